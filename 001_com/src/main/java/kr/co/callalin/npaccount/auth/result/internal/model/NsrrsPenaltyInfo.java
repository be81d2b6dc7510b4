package kr.co.callalin.npaccount.auth.result.internal.model;

import com.callalin.core.requestpostman.result.NXClassInfo;

/**
 * A sanction the server put on the user; releaseToken lifts it once the user has seen it.
 */
public class NsrrsPenaltyInfo extends NXClassInfo {
    public String releaseToken;
}
