/*
 * Holds one user's identifying values and gives four views of them: a key-to-value map for
 * logging, a test for whether anything is set, a check of one keyed value, and a field-by-field
 * comparison with another instance. The map keys in info() and the switch labels in
 * isEqualUserInfo use the same KEY_ constants plus the literal "sessionid", so any key that info()
 * emits can be passed back to isEqualUserInfo. In info(), zero numbers and null or empty strings
 * count as unset.
 */
package kr.co.callalin.npaccount.stats.analytics;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kr.co.callalin.npaccount.stats.analytics.util.NPAEmptyUtil;

public class NPAUserInfo {
    /**
     * Fields are public and are assigned directly by callers. A zero npsn or nexonSn is treated as
     * unset, just like null, by info() and isEmpty().
     */
    public Long npsn;
    public String guid;
    public String sessionId;
    public String accountNo;
    public String accountType;
    public String umk;
    public Long nexonSn;
    public String tpaType;

    //field
    public static final String KEY_NPSN = "npsn";
    public static final String KEY_GUID = "guid";
    public static final String KEY_ACCOUNTNO = "accountno";
    public static final String KEY_ACCOUNTTYPE = "accounttype";
    public static final String KEY_UMK = "umk";
    public static final String KEY_NEXONSN = "nexonsn";
    public static final String KEY_TPATYPE = "tpatype";

    public NPAUserInfo() {

    }

    /**
     * Copies each field reference one by one into the new instance, so every field of the copy
     * starts equal to the source. The argument must not be null, or the first read throws
     * NullPointerException.
     */
    public NPAUserInfo(NPAUserInfo userInfo) {
        npsn = userInfo.npsn;
        guid = userInfo.guid;
        nexonSn = userInfo.nexonSn;
        accountNo = userInfo.accountNo;
        accountType = userInfo.accountType;
        sessionId = userInfo.sessionId;
        umk = userInfo.umk;
        tpaType = userInfo.tpaType;
    }

    public Map<String, Object> info() {
        // ConcurrentHashMap rejects null values, which is why each put below is guarded by a null
        // check. For example, npsn=0, guid="" and sessionId="abc" produce the single entry
        // "sessionid"→"abc".
        Map<String, Object> packet = new ConcurrentHashMap<>();
        if(npsn != null && npsn != 0) {
            packet.put(KEY_NPSN, npsn);
        }
        if(guid != null && !guid.isEmpty()) {
            packet.put(KEY_GUID, guid);
        }
        if(sessionId != null && !sessionId.isEmpty()) {
            packet.put("sessionid", sessionId);
        }
        if(accountNo != null && !accountNo.isEmpty()) {
            packet.put(KEY_ACCOUNTNO, accountNo);
        }
        if(accountType != null && !accountType.isEmpty()) {
            packet.put(KEY_ACCOUNTTYPE, accountType);
        }
        if(umk != null && !umk.isEmpty()) {
            packet.put(KEY_UMK, umk);
        }
        if(nexonSn != null && nexonSn != 0) {
            packet.put(KEY_NEXONSN, nexonSn);
        }
        if(tpaType != null && !tpaType.isEmpty()) {
            packet.put(KEY_TPATYPE, tpaType);
        }

        return packet;
    }

    /**
     * Returns true only when all eight fields are unset. The two numeric fields count as unset
     * when they are null or 0, and the strings count as unset when NPAEmptyUtil.isNull accepts
     * them.
     */
    public boolean isEmpty() {
        return ((npsn == null || npsn == 0) &&
                (nexonSn == null || nexonSn == 0) &&
                NPAEmptyUtil.isNull(guid) &&
                NPAEmptyUtil.isNull(accountNo) &&
                NPAEmptyUtil.isNull(accountType) &&
                NPAEmptyUtil.isNull(sessionId) &&
                NPAEmptyUtil.isNull(umk) &&
                NPAEmptyUtil.isNull(tpaType));
    }

    /**
     * Picks the field named by key and returns true only if that field is non-null and equals()
     * requestValue. For numeric keys the argument must be a Long: npsn 5L compared with Integer 5
     * gives false. An unknown key, or a null key or value, returns false.
     */
    public boolean isEqualUserInfo(String key, Object requestValue) {
        if(key == null || requestValue == null) {
            return false;
        }
        switch (key) {
            case KEY_NPSN:
                if(npsn != null && npsn.equals(requestValue)) {
                    return true;
                }
                break;
            case KEY_UMK:
                if(umk != null && umk.equals(requestValue)) {
                    return true;
                }
                break;
            case "sessionid":
                if(sessionId != null && sessionId.equals(requestValue)) {
                    return true;
                }
                break;
            case KEY_GUID:
                if(guid != null && guid.equals(requestValue)) {
                    return true;
                }
                break;
            case KEY_TPATYPE:
                if(tpaType != null && tpaType.equals(requestValue)) {
                    return true;
                }
                break;
            case KEY_NEXONSN:
                if(nexonSn != null && nexonSn.equals(requestValue)) {
                    return true;
                }
                break;
            case KEY_ACCOUNTNO:
                if(accountNo != null && accountNo.equals(requestValue)) {
                    return true;
                }
                break;
            case KEY_ACCOUNTTYPE:
                if(accountType != null && accountType.equals(requestValue)) {
                    return true;
                }
                break;
        }
        return false;
    }

    public boolean isEquals(NPAUserInfo userInfo) {
        if(userInfo == null) {
            return false;
        }

        // A field matches when NPAEmptyUtil.isNull holds for both sides, or when this side is set
        // and equals the other's value. All eight results are computed before they are combined.
        boolean isNpsnEquals = (NPAEmptyUtil.isNull(npsn, userInfo.npsn)) || (!NPAEmptyUtil.isNull(npsn) && npsn.equals(userInfo.npsn));
        boolean isGuidEquals = (NPAEmptyUtil.isNull(guid, userInfo.guid)) || (!NPAEmptyUtil.isNull(guid) && guid.equals(userInfo.guid));
        boolean isNexonSnEquals = (NPAEmptyUtil.isNull(nexonSn, userInfo.nexonSn)) || (!NPAEmptyUtil.isNull(nexonSn) && nexonSn.equals(userInfo.nexonSn));
        boolean isAccountNoEquals = (NPAEmptyUtil.isNull(accountNo, userInfo.accountNo)) || (!NPAEmptyUtil.isNull(accountNo) && accountNo.equals(userInfo.accountNo));
        boolean isAccountTypeEquals = (NPAEmptyUtil.isNull(accountType, userInfo.accountType)) || (!NPAEmptyUtil.isNull(accountType) && accountType.equals(userInfo.accountType));
        boolean isSessionIdEquals = (NPAEmptyUtil.isNull(sessionId, userInfo.sessionId)) || (!NPAEmptyUtil.isNull(sessionId) && sessionId.equals(userInfo.sessionId));
        boolean isUmkEquals = (NPAEmptyUtil.isNull(umk, userInfo.umk)) || (!NPAEmptyUtil.isNull(umk) && umk.equals(userInfo.umk));
        boolean isTpaTypeEquals = (NPAEmptyUtil.isNull(tpaType, userInfo.tpaType)) || (!NPAEmptyUtil.isNull(tpaType) && tpaType.equals(userInfo.tpaType));

        // The two instances are equal only when all eight fields match. A single mismatched field,
        // such as different sessionIds, makes the result false.
        return isNpsnEquals &&
                isGuidEquals &&
                isNexonSnEquals &&
                isAccountNoEquals &&
                isAccountTypeEquals &&
                isSessionIdEquals &&
                isUmkEquals &&
                isTpaTypeEquals;
    }
}
