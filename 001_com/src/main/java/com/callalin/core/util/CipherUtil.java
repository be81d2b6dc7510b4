package com.callalin.core.util;

import com.callalin.core_ktx.core.networking.NXPCryptoType;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The encryption of Bolt bodies and npparams, and of the secure preferences: AES-128 in CBC mode
 * with PKCS#5 padding; a random 16-byte IV goes before the ciphertext. The key of a crypto type is
 * the first 16 bytes of SHA-256 over the type's secret, and for PRIVATE also over the user's npsn,
 * so only that user's requests open with it. NONE leaves the bytes as they are.
 */
public final class CipherUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final int BLOCK_SIZE = 16;

    private static final String COMMON_SECRET = "BOLT_COMMON_CRYPTO_KEY";
    private static final String PRIVATE_SECRET = "BOLT_NPSN_CRYPTO_KEY";
    private static final String NXCOMSIGNUP_SECRET = "BOLT_NXCOMSIGNUP_CRYPTO_KEY";

    private static final SecureRandom random = new SecureRandom();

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
        try {
            byte[] iv = new byte[BLOCK_SIZE];
            random.nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey(key), "AES"), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(data);
            byte[] result = Arrays.copyOf(iv, BLOCK_SIZE + encrypted.length);
            System.arraycopy(encrypted, 0, result, BLOCK_SIZE, encrypted.length);
            return result;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static byte[] decryptWithAES128(byte[] key, byte[] data) {
        if (data == null || data.length <= BLOCK_SIZE || data.length % BLOCK_SIZE != 0) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey(key), "AES"),
                    new IvParameterSpec(data, 0, BLOCK_SIZE));
            return cipher.doFinal(data, BLOCK_SIZE, data.length - BLOCK_SIZE);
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

    private static byte[] aesKey(byte[] secret) throws GeneralSecurityException {
        return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(secret), BLOCK_SIZE);
    }
}
