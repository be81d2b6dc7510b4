package kr.co.callalin.npaccount.auth.result.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * The membership account behind a sign-in, as the server names its fields.
 */
public class NexonUserInfo extends NXClassInfo {
    public long NexonSN;
    public int MainAuthLevel;
    public String NickName;
}
