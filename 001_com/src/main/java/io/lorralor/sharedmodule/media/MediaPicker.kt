/*
 * Runs a pick-or-capture flow for images and videos. show stores the result callback, requests
 * storage and camera permissions, then launches a chooser offering a content picker plus optional
 * camera capture. The host must forward onRequestPermissionsResult and onActivityResult here, both
 * keyed by one request code. Callbacks and the camera row Uri live in fields that each show
 * overwrites, and the final MediaFile, or null on denial or cancel, reaches the stored callback.
 */
package io.lorralor.sharedmodule.media

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import io.lorralor.sdk.common.custom.widget.MTKPopup
import io.lorralor.sharedmodule.R
import io.lorralor.sharedmodule.utils.KmmPermissionManager
import java.util.Date

class MediaPicker(val activity: ComponentActivity) {
    enum class PickType(val mimeType: Array<String>) {
        IMAGE(arrayOf("image/*")),
        VIDEO(arrayOf("video/*")),
        ALL(arrayOf("image/*", "video/*")),
    }

    private var onMediaPicked: (MediaFile?) -> Unit = {}
    /**
     * Holds the continuation of a permission request that was not granted at once;
     * onRequestPermissionsResult invokes it.
     */
    private var permissionCallback: (Boolean) -> Unit = {}

    /**
     * String form of the MediaStore row inserted for a photo capture; set only when an
     * image-capture intent is offered.
     */
    private var cameraUri: String? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE) return

        // The empty MediaStore row made for the camera is deleted unless it is the result.
        val photoUri = cameraUri
        // Cleared before any branch so a later result cannot reuse or delete this row again.
        cameraUri = null

        if (resultCode != Activity.RESULT_OK) {
            photoUri?.let { activity.contentResolver.delete(Uri.parse(it), null, null) }
            onMediaPicked(null)
            return
        }

        // With no data string the inserted photo row is taken as the result. A gallery pick
        // instead arrives as its own content Uri, differs from photoUri, and the unused row is
        // deleted.
        val uri = data?.dataString
            ?: photoUri
        if (uri != photoUri) photoUri?.let { activity.contentResolver.delete(Uri.parse(it), null, null) }

        val mediaFile = if (!uri.isNullOrEmpty()) {
            // fromUri throws IllegalArgumentException for a MIME type other than image or video,
            // and it is not caught here.
            MediaFile.fromUri(activity, Uri.parse(uri))
        } else {
            null
        }

        onMediaPicked(mediaFile)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray): Boolean {
        // Returns false for other request codes so the host can route them elsewhere.
        if (requestCode != REQUEST_CODE) return false

        with(KmmPermissionManager) {
            activity.handleDeniedPermissions(permissions as Array<String>, grantResults) {
                permissionCallback(it)
            }
        }

        return true
    }

    /**
     * Shows media pick.
     *
     * @param pickType picking type (IMAGE, VIDEO, ALL)
     * @param withCamera make an option with capturing in intent
     * @param onMediaPicked callback. Media file (or null when cancelled, permission denied, and etc.) will be given
     */
    fun show(pickType: PickType, withCamera: Boolean, onMediaPicked: (MediaFile?) -> Unit) {
        this.onMediaPicked = onMediaPicked

        requestPermissions(withCamera) { permissionGranted ->
            if (!permissionGranted) {
                onMediaPicked(null)
            } else {
                launchPickerIntent(withCamera, pickType)
            }
        }
    }

    fun showWithPrivacyWarning(pickType: PickType, withCamera: Boolean, onMediaPicked: (MediaFile?) -> Unit) {
        // Without a FragmentActivity the warning popup is skipped and the picker opens directly.
        val supportFragmentActivity = activity as? FragmentActivity
        if (supportFragmentActivity == null) {
            show(pickType, withCamera, onMediaPicked)
            return
        }

        MTKPopup()
            .setBodyText(
                supportFragmentActivity.getString(R.string.common_msg_nexon_no_profile_pic)
            )
            .setConfirmBlock {
                show(pickType, withCamera, onMediaPicked)
            }
            .show(supportFragmentActivity.supportFragmentManager, "")
    }

    private fun requestPermissions(withCamera: Boolean, onResult: (Boolean) -> Unit) {
        val permissions = mutableListOf<String>()

        // Storage permissions are only requested below API 29
        if (Build.VERSION.SDK_INT < 29) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (withCamera) {
            permissions.add(Manifest.permission.CAMERA)
        }

        // Only a true result continues synchronously; otherwise onResult waits in
        // permissionCallback.
        val granted = KmmPermissionManager.getPermissions(activity, permissions.toTypedArray(), REQUEST_CODE)

        if (granted) {
            // Reset so an older continuation is not replayed by a later permission result.
            permissionCallback = {}
            onResult(true)
        } else {
            permissionCallback = onResult
        }
    }

    private fun launchPickerIntent(withCamera: Boolean, type: PickType) {
        val intents = mutableListOf<Intent>()
        val packageManager = activity.packageManager

        // Capture image
        if (withCamera && (type == PickType.ALL || type == PickType.IMAGE)) {
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

            // The photo option is added only when some app handles capture and a MediaStore row
            // could be inserted to receive it.
            if (captureIntent.resolveActivity(packageManager) != null) {
                createCameraUri(activity.applicationContext)?.let {
                    cameraUri = it.toString()
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, it)
                    intents.add(captureIntent)
                }
            }
        }

        // Capture video
        if (withCamera && (type == PickType.ALL || type == PickType.VIDEO)) {
            val captureIntent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)

            if (captureIntent.resolveActivity(packageManager) != null) {
                // Video capture gets no EXTRA_OUTPUT and no row, so its result arrives only as the
                // returned data string.
                intents.add(captureIntent)
            }
        }

        // Pick (open '*document type intent')
        val initialIntents = intents.toTypedArray()

        val openIntent = Intent(Intent.ACTION_GET_CONTENT)
        openIntent.type = "*/*"
        openIntent.putExtra(Intent.EXTRA_MIME_TYPES, type.mimeType)

        // Show intents
        val main = Intent(Intent.ACTION_CHOOSER)
        main.putExtra(Intent.EXTRA_INTENT, openIntent)
        // For example, ALL with camera can list photo capture, video capture and file picking
        // together.
        main.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents)

        activity.startActivityForResult(main, REQUEST_CODE)
    }

    private fun createCameraUri(context: Context): Uri? {
        // API 29 and up use the primary external volume's image collection; older releases use the
        // legacy external images Uri.
        val volumeUri = if (Build.VERSION.SDK_INT >= 29) {
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }

        val values = ContentValues()
        // The display name embeds the current time in milliseconds; a failed insert returns null
        // and drops the photo option.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo_${Date().time}.jpg")

        return context.contentResolver.insert(volumeUri, values)
    }

    companion object {
        private const val REQUEST_CODE = 4999
    }
}
