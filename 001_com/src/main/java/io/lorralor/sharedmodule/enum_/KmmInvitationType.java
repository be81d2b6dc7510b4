package io.lorralor.sharedmodule.enum_;

import A2.m_2;

import f8.a_2;

public enum KmmInvitationType {
    /**
     * Constant names are lowercase; name() and valueOf use these exact spellings.
     */
    apply,
    accept,
    publicAccept;

    private static final a_2<KmmInvitationType> entries = m_2.t(values());

    public static a_2<KmmInvitationType> getEntries() {
        return entries;
    }
}
