package com.callalin.core.requestpostman.constants;

/**
 * How a Bolt body or npparams header is encrypted: not at all, with the common key, with a key
 * made from the user's npsn, or with the sign-up key. The values match NXPCryptoType's.
 */
public enum NXToyCryptoType {
    NONE(0),
    COMMON(1),
    NPSN(2),
    NXCOMSIGNUP(3);

    private final int value;

    NXToyCryptoType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
