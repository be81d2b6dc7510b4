/*
 * Checks and requests Android runtime permissions and explains denials. getPermissions requests
 * missing permissions. The Activity's permission-result callback can then pass its arrays to
 * handleDeniedPermissions, which builds a localized explanation with
 * getRationalePermissionMessage. It shows that text in a popup whose confirm button opens the
 * app's settings page. appName is shared state read into the explanation header, so it should be
 * set before a message is built.
 */
package io.lorralor.sharedmodule.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import io.lorralor.sharedmodule.utils.KmmStrings.get
import io.lorralor.sharedmodule.widget.SimplePopup

object KmmPermissionManager {

    /**
     * Used whenever getPermissions receives a null requestCode.
     */
    private val defaultRequestCode = 99921

    var appName = ""

    /**
     * Returns true without asking when context is null, permissions is null or empty, or every
     * permission is granted. If any permission is missing, all the given permissions are requested
     * and false is returned. In that case the context must be an Activity, or the cast throws.
     */
    fun getPermissions(context: Context?, permissions: Array<String>?, requestCode: Int?): Boolean {
        context?.let {
            val shouldCheckPermission =
                if (permissions == null) false else permissions.isNotEmpty()

            if (!shouldCheckPermission) return@let

            permissions!!.map { permission ->
                ContextCompat.checkSelfPermission(it, permission) == PackageManager.PERMISSION_GRANTED
            }.let { isGranteds ->
                if (isGranteds.isNotEmpty()) {
                    for (isGranted in isGranteds) {
                        if (!isGranted) {
                            ActivityCompat.requestPermissions(context as Activity, permissions, requestCode ?: defaultRequestCode)
                            return false
                        }
                    }
                }
            }
        }

        return true
    }

    /**
     * Null or empty input gives an empty string. Lines follow input order, one per recognized
     * permission, and unrecognized ones add nothing. For example, [CAMERA, READ_EXTERNAL_STORAGE,
     * WRITE_EXTERNAL_STORAGE] gives the header, a blank line, the camera line and one storage
     * line.
     */
    fun getRationalePermissionMessage(context: Context, permissions: List<String>?): String {
        val permissionsNotEmpty = permissions?.takeIf { it.isNotEmpty() } ?: return ""

        val builder = StringBuilder()
        builder.run {
            append(String.format(context.get("android_msg_company_need_permission"), appName))
            append("\n\n")

            // Copied so that removing the read permission leaves the caller's list unchanged.
            var permissionsCopied = ArrayList<String>(permissionsNotEmpty)

            // Read and write storage share one description line
            if (permissionsNotEmpty.contains(Manifest.permission.READ_EXTERNAL_STORAGE) && permissionsNotEmpty.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionsCopied.remove(Manifest.permission.READ_EXTERNAL_STORAGE)
            }

            for (permission in permissionsCopied) {
                when (permission) {
                    Manifest.permission.BLUETOOTH_CONNECT -> {
                        append(String.format("\u2022 %s : %s\n", context.get("common_text_bluetooth"), context.get("common_msg_android_permission_bluetooth_connect")))
                    } Manifest.permission.RECORD_AUDIO -> {
                        append(String.format("\u2022 %s : %s\n", context.get("common_text_microphone"), context.get("common_msg_android_permission_audio_recording")))
                    } Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                        append(String.format("\u2022 %s : %s\n", context.get("common_text_nexon_storage_desc"), context.get("common_msg_android_permission_storage")))
                    } Manifest.permission.CAMERA -> {
                        append(String.format("\u2022 %s : %s\n", context.get("common_text_camera"), context.get("common_msg_android_permission_camera")))
                    } Manifest.permission.ACCESS_COARSE_LOCATION -> {
                        append(String.format("\u2022 %s : %s\n", context.get("common_text_location"), context.get("common_msg_android_permission_location")))
                    }
                }
            }
        }

        return builder.toString()
    }

    /**
     * Pairs permissions and grantResults by index, so grantResults must be at least as long as
     * permissions. onResult gets false as soon as the popup is shown, not after the user answers
     * it. An empty grantResults counts as all granted.
     */
    fun Activity.handleDeniedPermissions(permissions: Array<String>, grantResults: IntArray, onResult: ((Boolean) -> Unit)?) {
        val hasDeniedPermission = grantResults.any { it != PackageManager.PERMISSION_GRANTED }

        if (hasDeniedPermission) {
            val deniedPermissions = ArrayList<String>()
            for (i in permissions.indices) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i])
                }
            }

            SimplePopup()
                .setBodyText(getRationalePermissionMessage(this, deniedPermissions))
                .setConfirmBlock {
                    sendUserToSettingAppDetail()
                }
                .setConfirmButtonTextKey("common_text_go_to_set_permissions")
                .showWithContext(this)
            onResult?.invoke(false)
        } else {
            onResult?.invoke(true)
        }
    }

    fun Activity.sendUserToSettingAppDetail() {
        // Opens this app's details page in system settings, started in a new task because of the
        // flag.
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        val uri = Uri.fromParts("package", packageName, null)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.data = uri
        startActivity(intent)
    }

    fun Activity.sendUserToSettingNotifications() {
        // The action and extra are raw strings for the app notification settings screen. The
        // labelled receiver makes packageName the Activity's.
        val intent = Intent()
        intent.run {
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", this@sendUserToSettingNotifications.packageName)
        }
        startActivity(intent)
    }

}
