package com.callalin.datasdk.util;

import java.security.SecureRandom;

/**
 * Makes ULIDs: 26 Crockford base32 characters, a 48-bit millisecond time followed by 80 random bits.
 */
public class NPAUlidGenerator {
    private static final char[] ENCODING = "0123456789ABCDEFGHJKMNPQRSTVWXYZ".toCharArray();
    private static NPAUlidGenerator instance;

    private final SecureRandom random = new SecureRandom();

    private NPAUlidGenerator() {
    }

    public static synchronized NPAUlidGenerator getInstance() {
        if (instance == null) {
            instance = new NPAUlidGenerator();
        }
        return instance;
    }

    public String randomULID() {
        char[] ulid = new char[26];
        long time = System.currentTimeMillis();
        for (int i = 9; i >= 0; i--) {
            ulid[i] = ENCODING[(int) (time & 0x1F)];
            time >>>= 5;
        }
        byte[] randomBytes = new byte[10];
        random.nextBytes(randomBytes);
        // 80 random bits give 16 characters of 5 bits each.
        int bitBuffer = 0;
        int bitCount = 0;
        int index = 10;
        for (byte b : randomBytes) {
            bitBuffer = (bitBuffer << 8) | (b & 0xFF);
            bitCount += 8;
            while (bitCount >= 5) {
                bitCount -= 5;
                ulid[index++] = ENCODING[(bitBuffer >>> bitCount) & 0x1F];
            }
        }
        return new String(ulid);
    }
}
