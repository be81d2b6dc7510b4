/*
 * Immutable credential pairing a user id string with a token, plus a numeric npsn parsed from the
 * id once at construction. An id that NXStringUtil.isNotEmpty rejects gives npsn 0, and a
 * non-numeric id makes either constructor throw NumberFormatException. copyWith keeps the id and
 * swaps only the token.
 */
package com.callalin.core.requestpostman.request;

import com.callalin.core.session.NXToySession;
import com.callalin.core.util.NXStringUtil;

public class NXPAuthRequestCredential {
    private final String guid;
    private final long npsn;
    private final String npToken;

    public NXPAuthRequestCredential(String guid, String npToken) {
        this.guid = guid;
        this.npToken = npToken;
        this.npsn = NXStringUtil.isNotEmpty(guid) ? Long.parseLong(guid) : 0L;
    }

    /**
     * Takes the id and token from the session at this moment; later session changes do not reach
     * this object.
     */
    public NXPAuthRequestCredential(NXToySession nxToyUser) {
        this.guid = nxToyUser.getUserId();
        this.npsn = NXStringUtil.isNotEmpty(guid) ? Long.parseLong(guid) : 0L;
        this.npToken = nxToyUser.getNptoken();
    }

    public NXPAuthRequestCredential copyWith(String npToken) {
        return new NXPAuthRequestCredential(this.guid, npToken);
    }

    public String getGuid() {
        return guid;
    }

    public String getNpToken() {
        return npToken;
    }

    public long getNpsn() {
        return npsn;
    }
}
