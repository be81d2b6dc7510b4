/*
 * Opens a system chooser to pick a file or to capture a photo or video, then reports one URI
 * string, or null, to a listener. On the isHpePlatform platform, show refuses at once. Otherwise
 * it asks for camera permission, plus storage permission on older SDKs. Once all are granted, it
 * builds capture intents and a GET_CONTENT intent, registers a result callback and starts the
 * chooser. The callback picks between the chosen content and a MediaStore photo row made in
 * advance, and deletes that row when it goes unused.
 */
package com.callalin.platform.ui.web

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import com.callalin.core.toylog.ToyLog
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil
import com.callalin.platform.ui.R
import com.callalin.platform.ui.policy.permission.NUIPermissionRequestCodes
import com.callalin.platform.ui.policy.permission.NUIRequestPermissionInfo
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission
import com.callalin.platform.ui.util.NUILocaleManager
import com.callalin.platform.ui.util.NUIToastUtil
import com.callalin.platform.ui.web.interfaces.NUIFileChooserListener
import java.util.ArrayList
import java.util.Date
import kr.co.callalin.mdev.android.activity.NPActivityResultManager

internal object NUIFileChooser {

    /**
     * The same request code must be used for the callback registration and for
     * startActivityForResult.
     */
    private const val REQUEST_FILECHOOSER_EX = 10011

    /**
     * This is set only when a camera intent is being prepared. Until then deletePhotoFile does
     * nothing.
     */
    private var appContext: Context? = null

    /**
     * Deletes the MediaStore row made by createPhotoFile, parsing the stored URI string back. A
     * null path or an unset context skips the delete.
     */
    private fun deletePhotoFile(photoPath: String?) {
        val context = appContext ?: return
        if (photoPath != null) context.contentResolver.delete(Uri.parse(photoPath), null, null)
    }

    /**
     * Inserts an image row named photo_ plus the current epoch milliseconds plus .jpg, giving the
     * camera app a target URI. From Q onward the primary external volume URI is used.
     */
    private fun createPhotoFile(context: Context): Uri? {
        val resolver = context.contentResolver
        val uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        else
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI

        val cv = ContentValues()
        cv.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo_" + Date().time + ".jpg")
        return resolver.insert(uri, cv)
    }

    /**
     * Binds this request's photo path and listener into the callback. The callback is registered
     * again on each granted request.
     */
    private fun registerActivityResultCallback(
        cameraPhotoPath: String?,
        fileChooserListener: NUIFileChooserListener?
    ) {
        NPActivityResultManager.getInstance().registerActivityResultCallback(
            REQUEST_FILECHOOSER_EX
        ) { requestCode: Int, resultCode: Int, intent: Intent? ->
            if (fileChooserListener == null) return@registerActivityResultCallback

            // A cancel or failure deletes the photo row made in advance and reports null.
            if (resultCode != Activity.RESULT_OK) {
                deletePhotoFile(cameraPhotoPath)
                fileChooserListener.onReceiveResult(null)
            } else {
                // A picked file wins over the camera output
                val result = if (intent != null && intent.data != null)
                    intent.dataString
                else
                    cameraPhotoPath

                // Example: the user picks a gallery image, so result is that data string, it
                // differs from the photo path, and the unused camera row is deleted. If the camera
                // was used and no data came back, result equals cameraPhotoPath and the row is
                // kept.
                if (result != cameraPhotoPath) deletePhotoFile(cameraPhotoPath)
                fileChooserListener.onReceiveResult(result)
            }
        }
    }

    fun show(
        activity: Activity,
        requestPermissionTitle: String?,
        acceptType: String?,
        fileChooserListener: NUIFileChooserListener?
    ) {
        // On this platform no permission is requested. A toast explains why, and the listener gets
        // null right away.
        if (NXPGooglePlayGamesUtil.isHpePlatform(activity.applicationContext)) {
            ToyLog.dd("Not supported permission with GPG platform.(FileChooser)")
            val message = NUILocaleManager.localizedContext(activity)
                .getString(R.string.npres_common_not_supported_env)
            NUIToastUtil.show(activity, message)
            fileChooserListener?.onReceiveResult(null)
            return
        }

        val permissionInfo = NUIRequestPermissionInfo().apply {
            title = requestPermissionTitle
            addPermission(
                Manifest.permission.CAMERA,
                NUILocaleManager.localizedContext(activity.applicationContext)
                    .getString(R.string.npres_runtime_permission_group_camera_description_2)
            )

            // WRITE_EXTERNAL_STORAGE is requested only up to API 28.
            if (Build.VERSION.SDK_INT <= 28) {
                addPermission(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    NUILocaleManager.localizedContext(activity.applicationContext)
                        .getString(R.string.npres_runtime_permission_group_read_storage_description_2)
                )
            }
        }

        NUIRuntimePermission.requestPermissionsInternal(
            activity,
            permissionInfo,
            NUIPermissionRequestCodes.REQUEST_PERMISSIONS_FILE_CHOOSER.code
        ) { _: Int, _: Array<String>, grantResults: IntArray ->
            if (activity.isFinishing) {
                // A finishing Activity cannot start the chooser, so the request ends with null.
                fileChooserListener?.onReceiveResult(null)
                return@requestPermissionsInternal
            }

            // An empty grant array is treated as a cancel.
            if (grantResults.isEmpty()) {
                fileChooserListener?.onReceiveResult(null)
                return@requestPermissionsInternal
            }

            // Any denied permission ends the flow with a toast and null.
            if (!NUIRuntimePermission.isGrantsAllPermission(grantResults)) {
                val message = NUILocaleManager.localizedContext(activity)
                    .getString(R.string.npres_runtime_permission_short_message_after_deny)

                NUIToastUtil.show(activity, message)
                fileChooserListener?.onReceiveResult(null)
                return@requestPermissionsInternal
            }

            ToyLog.dd("FileChooser acceptType: $acceptType")

            // A missing accept type means all types, which also turns on both capture intents
            // below.
            val contentTypes = if (acceptType.isNullOrEmpty()) {
                "*/*"
            } else {
                acceptType
            }

            var photoPath: String? = null
            val intentList = ArrayList<Intent>()

            if (contentTypes.contains("*/*") || contentTypes.contains("image")) {
                val camera = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                if (camera.resolveActivity(activity.packageManager) != null) {
                    appContext = activity.applicationContext
                    val photoUri = createPhotoFile(activity.applicationContext)

                    // The camera is offered only if a capture app exists and the row was inserted.
                    // Otherwise photoPath stays null.
                    if (photoUri != null) {
                        photoPath = photoUri.toString()
                        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                        intentList.add(camera)
                    }
                }
            }

            // Video capture gets no output URI, so the callback takes its result from the returned
            // intent data.
            if (contentTypes.contains("*/*") || contentTypes.contains("video")) {
                val camCorder = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                if (camCorder.resolveActivity(activity.packageManager) != null) {
                    intentList.add(camCorder)
                }
            }

            val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
            getContentIntent.type = contentTypes

            // The GET_CONTENT picker is the main target, and the capture intents appear as extra
            // choices.
            val chooserIntent = Intent(Intent.ACTION_CHOOSER)
            chooserIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent)
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray())

            // The callback is registered before the chooser starts, so a handler is in place when
            // the result comes back.
            registerActivityResultCallback(photoPath, fileChooserListener)
            activity.startActivityForResult(chooserIntent, REQUEST_FILECHOOSER_EX)
        }
    }
}
