/*
 * Gates every logcat message from this SDK behind one flag, which initLogcatLevel sets once from a
 * package check. That check reads the signing certificates of one named companion package, hashes
 * each with SHA-1, Base64-encodes the digest and compares it with a fixed value. Until
 * initLogcatLevel runs, the flag stays false and d, v, i, w and e drop all messages.
 */
package com.callalin.datasdk.util

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.util.Base64
import android.util.Log
import java.security.MessageDigest

internal object NXDLogger {
    private const val NXLOG_TAG = "[NXLog]"

    private const val PACKAGE_NAME_TOY_CONTROLLER = "com.callalin.platform.mobile.toycontroller"

    /**
     * Written only by initLogcatLevel; every log method reads it on each call.
     */
    private var debugFlag = false

    fun initLogcatLevel(context: Context) {
        val packageManager = context.packageManager
        debugFlag = isToyControllerAppInstalled(packageManager)

        // This line uses Log.d directly, so it prints whatever the flag's value.
        Log.d(NXLOG_TAG, "DebugFlag is set to $debugFlag")
    }

    fun d(message: String) {
        if (debugFlag) {
            Log.d(NXLOG_TAG, message)
        }
    }

    fun v(message: String) {
        if (debugFlag) {
            Log.v(NXLOG_TAG, message)
        }
    }

    fun i(message: String) {
        if (debugFlag) {
            Log.i(NXLOG_TAG, message)
        }
    }

    fun w(message: String) {
        if (debugFlag) {
            Log.w(NXLOG_TAG, message)
        }
    }

    fun e(message: String) {
        if (debugFlag) {
            Log.e(NXLOG_TAG, message)
        }
    }

    private fun isToyControllerAppInstalled(packageManager: PackageManager): Boolean {
        try {
            var signatures: Array<Signature>?
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // On API 28 and later the signers come from signingInfo, which may be null,
                // leaving signatures null and the result false.
                val pkgInfo = packageManager.getPackageInfo(
                    PACKAGE_NAME_TOY_CONTROLLER,
                    PackageManager.GET_SIGNING_CERTIFICATES
                );
                signatures = pkgInfo.signingInfo?.apkContentsSigners
            } else {
                // Below API 28 the older GET_SIGNATURES flag is the only way to read signers.
                signatures = packageManager.getPackageInfo(
                    PACKAGE_NAME_TOY_CONTROLLER,
                    PackageManager.GET_SIGNATURES
                ).signatures
            }

            if (signatures != null && signatures.isNotEmpty()) {
                for (signature in signatures) {
                    val md = MessageDigest.getInstance("SHA-1");
                    md.update(signature.toByteArray());
                    // Base64.DEFAULT ends its output with a newline, which is why the constant it
                    // is compared against also ends in one.
                    val currentSignature = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                    // A single matching signer is enough; the remaining signers are not checked.
                    if (currentSignature == "8bv6YOGFv0JgnF+aEwTIpKoHA3w=\n") {
                        return true;
                    }
                }
            }
            return false;
        } catch (e: Exception) {
            // A missing package throws NameNotFoundException and lands here, but any other
            // exception gives the same message and false.
            Log.d(NXLOG_TAG, "ToyControllerApp was not installed.")
            return false;
        }
    }
}
