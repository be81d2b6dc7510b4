package com.callalin.core.util.NXCrypto;

import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.util.CipherUtil;
import com.callalin.core.util.NXByteUtil;
import com.callalin.core_ktx.core.networking.NXPCryptoType;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request encryption of the legacy (Volley) requests, done by CipherUtil, and the hashes the
 * requests send (HMAC-SHA256 of passwords and the ad id, SHA-256 and SHA-512 digests).
 */
public class NXCrypto {

    public byte[] encrypt(byte[] data, NXToyCryptoType cryptoType, long npsn) {
        return CipherUtil.encrypt(data, toCryptoType(cryptoType), npsn);
    }

    /**
     * Throws when the bytes were not made with this type and npsn, so the caller reports a
     * decryption failure.
     */
    public byte[] decrypt(byte[] data, NXToyCryptoType cryptoType, long npsn) {
        byte[] decrypted = CipherUtil.decrypt(data, toCryptoType(cryptoType), npsn);
        if (decrypted == null) {
            throw new IllegalStateException("decrypt failure. cryptoType:" + cryptoType);
        }
        return decrypted;
    }

    private static NXPCryptoType toCryptoType(NXToyCryptoType cryptoType) {
        for (NXPCryptoType type : NXPCryptoType.values()) {
            if (type.getValue() == cryptoType.getValue()) {
                return type;
            }
        }
        return NXPCryptoType.NONE;
    }

    public static byte[] encodeHmacSha256(String key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] encodeHmacSha256(String key, String data) {
        return encodeHmacSha256(key, data.getBytes(StandardCharsets.UTF_8));
    }

    public static String encodeHmacSha256ToHexString(String key, byte[] data) {
        return NXByteUtil.bytesToHexString(encodeHmacSha256(key, data));
    }

    public static String encodeHmacSha256ToHexString(String key, String data) {
        return NXByteUtil.bytesToHexString(encodeHmacSha256(key, data));
    }

    public static String sha512(byte[] data) {
        return digestToHexString("SHA-512", data);
    }

    public static String sha256HexString(String data) {
        return digestToHexString("SHA-256", data.getBytes(StandardCharsets.UTF_8));
    }

    private static String digestToHexString(String algorithm, byte[] data) {
        try {
            return NXByteUtil.bytesToHexString(MessageDigest.getInstance(algorithm).digest(data));
        } catch (GeneralSecurityException e) {
            return "";
        }
    }
}
