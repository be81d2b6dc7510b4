package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

import java.util.List;

/**
 * One sign-in of the user: the account's email, the providers used and when.
 */
public class NXPToyLoginHistory extends NXClassInfo {
    public String email;
    public List<Integer> memTypes;
    public String lastAccessDate;
}
