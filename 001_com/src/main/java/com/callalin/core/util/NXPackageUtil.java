/*
 * Reads facts about the running app and one other installed package from PackageManager: version
 * name and code, package name, target SDK, runtime permission state, enabled state and
 * signing-certificate digests. The two public signing-key methods share getSHA1FromKeyStore, which
 * hashes the app's signatures with SHA-1. One method then formats the 20-byte digest as Base64 and
 * the other as colon-separated upper-case hex. isToyControllerAppInstalled looks up a fixed
 * package name and accepts it only when one of its signer digests matches a fixed Base64 value.
 * Several lookups catch the PackageManager failure and fall back to a default such as -1, 0, false
 * or an empty string.
 */
package com.callalin.core.util;

import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.util.Base64;

import com.callalin.core.toylog.ToyLog;

import java.security.MessageDigest;
import java.util.Arrays;

public class NXPackageUtil {

    public static String getAppVersion(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo.versionName;
    }

    public static int getAppVersionCode(Context context) {
        // -1 marks a failed lookup, because the catch block leaves this initial value in place.
        int versionCode = -1;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getApplicationId(Context context) {
        return context.getPackageName();
    }

    /**
     * Base64 formatting sha1 key string 리턴
     *
     * @param context
     * @return base64 formatting sha1 key string
     */
    public static String getBase64SHA1FromKeyStore(Context context) {
        byte[] sha1 = getSHA1FromKeyStore(context);

        // An empty digest means the lookup or hashing failed, or there were no signatures, so an
        // empty string is returned. NO_WRAP keeps the 28-character Base64 text of a 20-byte digest
        // on one line with no trailing newline.
        if (sha1.length <= 0)
            return "";

        return Base64.encodeToString(sha1, Base64.NO_WRAP);
    }

    /**
     * Hex 스타일의 HexString SHA1 key 리턴
     *
     * @return "AA:BB:..:FF" Hex 스타일의 HexString SHA1 key
     */
    public static String getHexStringSHA1FromKeyStore(Context context) {
        byte[] sha1 = getSHA1FromKeyStore(context);

        if (sha1.length <= 0)
            return "";

        StringBuilder hexString = new StringBuilder();

        // Each byte is masked with 0xFF so a negative byte prints as two hex digits rather than
        // sign-extended, e.g. (byte)-1 becomes "FF". A colon follows every byte but the last, so a
        // 20-byte digest gives 59 characters.
        for (int i = 0; i < sha1.length; i++) {
            hexString.append(String.format("%02x", 0xFF & sha1[i]).toUpperCase());

            if (i < sha1.length - 1)
                hexString.append(":");
        }

        String resultSha1 = hexString.toString();
        ToyLog.v("Get HexString SHA1 From KeyStore. SHA1 : " + resultSha1);
        return resultSha1;
    }

    /**
     * Hashes the app's signing certificates with the JDK's "SHA" algorithm, which is SHA-1. It
     * returns a zero-length array on any exception or when the package info is null.
     */
    private static byte[] getSHA1FromKeyStore(Context context) {
        byte[] sha1 = new byte[0];

        try {

            String apkName = context.getPackageName();
            ToyLog.d("Get SHA1 From KeyStore with Package Name : " + apkName);
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(apkName, PackageManager.GET_SIGNATURES);

            if (packageInfo == null)
                return sha1;

            // Each pass creates a fresh digest and overwrites sha1, so with several signatures
            // only the digest of the last one is returned.
            for (Signature signature : packageInfo.signatures) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");
                messageDigest.update(signature.toByteArray());
                sha1 = messageDigest.digest();
            }
        } catch (Exception e) {
            ToyLog.d(Arrays.toString(e.getStackTrace()));
        }
        return sha1;
    }

    /**
     * Returns 0 when the package is not found or no ApplicationInfo comes back.
     */
    public static int getTargetSdkVersion(Context context) {
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            ApplicationInfo appInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (appInfo != null)
                return appInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * True only if every listed permission is granted; it stops at the first denied one. With no
     * arguments the loop never runs and the result is true.
     */
    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * A missing package or any other exception gives false, so the boxed Boolean returned here is
     * never null.
     */
    public static Boolean isAppEnabled(PackageManager packageManager, String packageName) {
        try {
            return packageManager.getApplicationInfo(packageName, 0).enabled;
        } catch (Exception ignored) {
        }
        return false;
    }

    public static boolean isToyControllerAppInstalled(PackageManager packageManager) {
        try {
            Signature[] signatures;

            PackageInfo packageInfo;
            // From API 28 (P) the signers come from signingInfo, requested with
            // GET_SIGNING_CERTIFICATES; older releases read the signatures field, requested with
            // GET_SIGNATURES.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                packageInfo = packageManager.getPackageInfo("com.callalin.platform.mobile.toycontroller", PackageManager.GET_SIGNING_CERTIFICATES);
                signatures = packageInfo.signingInfo != null
                        ? packageInfo.signingInfo.getApkContentsSigners()
                        : null;
            } else {
                packageInfo = packageManager.getPackageInfo("com.callalin.platform.mobile.toycontroller", PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }

            if (signatures != null && signatures.length != 0) {
                MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");

                // Each digest() call returns the hash and resets the MessageDigest, so every
                // signature is hashed on its own. Base64.DEFAULT appends a line break, which is
                // why the compared constant ends in "\n".
                for (Signature signature : signatures) {
                    messageDigest.update(signature.toByteArray());
                    if ("8bv6YOGFv0JgnF+aEwTIpKoHA3w=\n".equals(Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            // A missing package throws NameNotFoundException, which lands here and makes the
            // method return false.
            ToyLog.d("ToyControllerApp was not installed.");
        }
        return false;
    }
}
