package com.callalin.core.util;

import com.callalin.core_ktx.core.networking.NXPCryptoType;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encryption of Bolt bodies and npparams, and of the secure preferences: AES-128 in CBC mode
 * with PKCS#5 padding. Key and IV are the two halves of SHA-256 over the secret, so the same bytes
 * always encrypt the same way (the secure preferences look up their encrypted key names). The
 * secret of a crypto type is the type's own, and for PRIVATE also the user's npsn, so only that
 * user's requests open with it. NONE leaves the bytes as they are.
 */
public final class CipherUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK_SIZE = 16;

    private static final String COMMON_SECRET = "BOLT_COMMON_CRYPTO_KEY";
    private static final String PRIVATE_SECRET = "BOLT_NPSN_CRYPTO_KEY";
    private static final String NXCOMSIGNUP_SECRET = "BOLT_NXCOMSIGNUP_CRYPTO_KEY";

    private CipherUtil() {
    }

    public static byte[] encrypt(byte[] data, NXPCryptoType cryptoType, long npsn) {
        if (cryptoType == NXPCryptoType.NONE) {
            return data;
        }
        return encryptWithAES128(keyOf(cryptoType, npsn), data);
    }

    /**
     * Null when the bytes were not made with this type and npsn.
     */
    public static byte[] decrypt(byte[] data, NXPCryptoType cryptoType, long npsn) {
        if (cryptoType == NXPCryptoType.NONE) {
            return data;
        }
        return decryptWithAES128(keyOf(cryptoType, npsn), data);
    }

    public static byte[] encryptWithAES128(byte[] key, byte[] data) {
        return run(Cipher.ENCRYPT_MODE, key, data);
    }

    /**
     * Null when the bytes were not made with this key.
     */
    public static byte[] decryptWithAES128(byte[] key, byte[] data) {
        if (data == null || data.length == 0 || data.length % BLOCK_SIZE != 0) {
            return null;
        }
        return run(Cipher.DECRYPT_MODE, key, data);
    }

    private static byte[] run(int mode, byte[] secret, byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(secret);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(digest, 0, BLOCK_SIZE, "AES"),
                    new IvParameterSpec(digest, BLOCK_SIZE, BLOCK_SIZE));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    private static byte[] keyOf(NXPCryptoType cryptoType, long npsn) {
        switch (cryptoType) {
            case PRIVATE:
                return (PRIVATE_SECRET + ":" + npsn).getBytes(StandardCharsets.UTF_8);
            case NXCOMSIGNUP:
                return NXCOMSIGNUP_SECRET.getBytes(StandardCharsets.UTF_8);
            default:
                return COMMON_SECRET.getBytes(StandardCharsets.UTF_8);
        }
    }
}
