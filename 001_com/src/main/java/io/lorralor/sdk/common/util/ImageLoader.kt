package io.lorralor.sdk.common.util

import android.content.Context
import android.widget.ImageView
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration
import io.lorralor.sdk.common.util.imageLoader.UILLoaderLoad1
import com.nostra13.universalimageloader.core.ImageLoader as UIL

/**
 * Loads remote images into views through universal-image-loader, set up once per process.
 */
class ImageLoader private constructor(private val loader: UIL) {

    fun load(url: String?, view: ImageView, onSuccess: () -> Unit, onError: () -> Unit) {
        loader.displayImage(url, view, UILLoaderLoad1({}, onError, onSuccess))
    }

    companion object {
        @JvmStatic
        fun get(context: Context): ImageLoader {
            val loader = UIL.getInstance()
            if (!loader.isInited) {
                loader.init(ImageLoaderConfiguration.createDefault(context.applicationContext))
            }
            return ImageLoader(loader)
        }
    }
}
