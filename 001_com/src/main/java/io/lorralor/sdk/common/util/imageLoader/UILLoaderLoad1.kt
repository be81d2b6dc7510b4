/*
 * Adapts the image loader's listener interface to three plain callbacks, ignoring the URI, view,
 * loaded bitmap and fail reason.
 */
package io.lorralor.sdk.common.util.imageLoader

import android.graphics.Bitmap
import android.view.View
import com.nostra13.universalimageloader.core.assist.FailReason
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener

class UILLoaderLoad1(
    private val onStarted: (() -> Unit),
    private val onFailed: (() -> Unit),
    private val onComplete: (() -> Unit)
): ImageLoadingListener {

    override fun onLoadingStarted(imageUri: String?, view: View?) {
        onStarted.invoke()
    }

    override fun onLoadingFailed(imageUri: String?, view: View?, failReason: FailReason?) {
        onFailed.invoke()
    }

    override fun onLoadingComplete(imageUri: String?, view: View?, loadedImage: Bitmap?) {
        onComplete.invoke()
    }

    /**
     * Cancellation is reported through the same callback as failure.
     */
    override fun onLoadingCancelled(imageUri: String?, view: View?) {
        onFailed.invoke()
    }
}
