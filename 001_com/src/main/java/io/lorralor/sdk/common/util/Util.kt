/*
 * Groups helpers shared across the SDK: dp and pixel conversion, recursive conversion between
 * org.json values and Kotlin maps and lists, Base64 encoding of files, and toast, keyboard, haptic
 * and fade helpers. It also takes screenshots compressed to JPEG and shows an upload-progress
 * overlay on an activity's content frame. Several helpers post their work to the main looper
 * through a Handler, so callers on background threads can use the toast, delay and overlay
 * helpers. Ordinary views are captured through takeScreenShotToBitmap and SurfaceViews through
 * PixelCopy, and the byte-array results of both go through makeJpeg. The overlay is found by a
 * fixed tag, so showing and hiding it rely on the same tag value.
 */
package io.lorralor.sdk.common.util

import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import android.animation.Animator
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.provider.MediaStore
import android.text.format.DateFormat
import android.util.Base64
import android.view.HapticFeedbackConstants
import android.view.PixelCopy
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import io.lorralor.sdk.common.custom.widget.MTKUploadProgressView
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.util.Locale
import kotlin.math.ceil
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object Util {

  /**
   * Called from hideUploadProgress through runOnMainThread, which supplies the Unit argument, so
   * the removal happens on the main thread.
   */
  private fun removeProgressView(layout: ViewGroup, progressView: MTKUploadProgressView, it: Unit) {
    layout.removeView(progressView)
  }

  /**
   * Backing value for isDebug, held by the singleton object and shared process-wide; it stays null
   * until a caller sets it, and reads and writes are not synchronized.
   */
  private var _isDebug: Boolean? = null
  var isDebug: Boolean?
    get() = _isDebug
    set(value) { _isDebug = value }


  /**
   * Scales by densityDpi over the 160 dpi baseline: on a 480 dpi screen, 10 dp becomes 10 * 3 = 30
   * px.
   */
  @JvmStatic
  fun convertDpToPixel(context: Context, dp: Float): Float {
    val resources = context.resources
    val metrics = resources.displayMetrics
    val px = dp * (metrics.densityDpi / 160f)
    return px
  }

  /**
   * Inverse of convertDpToPixel: at 480 dpi, 30 px gives 10 dp.
   */
  fun convertPixelsToDp(context: Context, px: Float): Float {
    val resources = context.resources
    val metrics = resources.displayMetrics
    val dp = px / (metrics.densityDpi / 160f)
    return dp
  }

  /**
   * A null array yields an empty list. A JSONException stops the copy and returns the elements
   * gathered so far. Elements are cast to T without conversion, so objects inside the array stay
   * as JSONObject.
   */
  @JvmStatic
  fun <T> convertJSONArrayToList(jsonArray: JSONArray?): List<T> {
    val result = ArrayList<T>()
    if( jsonArray != null) {
      try {
        for (i in 0 until jsonArray.length()) {
          result.add(jsonArray.get(i) as T)
        }
      } catch (e: JSONException) {
        e.printStackTrace()
      }
    }
    return result
  }

  /**
   * Values go through JSONObject.wrap, which turns collections, maps and arrays into JSON types.
   * Keys are cast to String, and a failed put is printed and skipped so the other entries are
   * still added.
   */
  fun convertMapToJSON(data: Map<*, *>): JSONObject {
    val result = JSONObject()
    for( item in data.entries ) {
      try {
        result.put(item.key as String, JSONObject.wrap(item.value))
      } catch (e: JSONException) {
        e.printStackTrace()
      }

    }
    return result
  }

  /**
   * Recurses into nested objects and turns arrays into lists through convertJSONArrayToList. For
   * example, {"a":{"b":[1,{"c":2}]}} becomes a map whose "a" maps "b" to a list holding 1 and a
   * JSONObject. JSON nulls stay as the JSONObject.NULL sentinel that get returns.
   */
  @JvmStatic
  @Throws(JSONException::class)
  fun convertJSONToMap(json: JSONObject): Map<String, Any> {
    val result = HashMap<String, Any>()
    val keys = json.keys()
    while (keys.hasNext()) {
      val key = keys.next()
      var value = json.get(key)
      if( value is JSONArray) {
        value = convertJSONArrayToList<Any>(value)
      } else if(value is JSONObject) {
        value = convertJSONToMap(value)
      }
      result.put(key, value)
    }
    return result
  }

  /**
   * Reads the whole file in 1024-byte chunks and returns Base64 text with the DEFAULT flags, which
   * insert line breaks. A null path or a missing file returns null. A read error partway through
   * is printed, and the bytes read up to then are still encoded.
   */
  @JvmStatic
  fun convertMediaFileToBase64(imagePath: String?): String? {
    if( imagePath == null ) return null
    val inputStream : FileInputStream
    try {
      inputStream = FileInputStream(File(imagePath))
    } catch (e: FileNotFoundException) {
      e.printStackTrace()
      return null
    }

    val buffer = ByteArrayOutputStream()
    var size: Int
    // create a read buffer
    var byte_size = 1024
    val bytes = ByteArray(byte_size)

    try {
      // use closes the stream even when read throws.
      inputStream.use {
        while (inputStream.read(bytes).also { size = it } != -1) {
          buffer.write(bytes, 0, size)
        }
      }
    } catch (e: IOException) {
      e.printStackTrace()
    }

    val jpeg = buffer.toByteArray()

    val result = Base64.encode(jpeg, Base64.DEFAULT)
    return String(result)
  }

  /**
   * Either argument may be null: a null context skips the call, and a null view passes a null
   * token.
   */
  @JvmStatic
  fun dismissKeyboardOnInput(context: Context?, windowToken: View?) {
    val focusedInputMethodManager = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    focusedInputMethodManager?.hideSoftInputFromWindow(windowToken?.windowToken, 0)
  }

  @JvmStatic
  fun getImageColorFilter(gradientColor: Int): ColorFilter? {
    // API 29 and up gets the compat blend-mode filter, older releases a PorterDuff filter. Both
    // use SRC_ATOP, so the color covers only the drawn pixels and keeps their alpha.
    return if (Build.VERSION.SDK_INT >= 29) {
      BlendModeCompat.SRC_ATOP?.let { mode ->
        BlendModeColorFilterCompat.createBlendModeColorFilterCompat(gradientColor, mode)
      }
    } else {
      PorterDuff.Mode.SRC_ATOP?.let { mode ->
        PorterDuffColorFilter(gradientColor, mode)
      }
    }
  }

  /**
   * Reads the DATA column for the uri through the content resolver. A null uri, a null cursor or
   * an empty result gives null, and getColumnIndexOrThrow throws when the provider lacks that
   * column.
   */
  @JvmStatic
  fun getMediaPath(context: Context, uri: Uri?): String? {
    if( uri == null ) return null
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
      val columnIndex: Int = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
      if (!cursor.moveToFirst()) return null
      return cursor.getString(columnIndex)
    }
    return null
  }

  /**
   * In the US default locale the skeleton is returned as given. Any other locale gets the
   * platform's best pattern for that skeleton.
   */
  fun getDateFormat(skeletonFormat: String): String {
    // US locale doesn't require re-arranging.
    if (Locale.US == Locale.getDefault()) return skeletonFormat
    val bestFormat = DateFormat.getBestDateTimePattern(Locale.getDefault(), skeletonFormat)

    // Strip brackets around day of week for non-US date format
    return bestFormat!!.replace("(EEE)", "EEE").replace("(EE)","EE")
  }

  /**
   * Quality 20 out of 100 keeps the output small at the cost of detail; the byte-array screenshot
   * paths all end here.
   */
  private fun makeJpeg(bitmap: Bitmap): ByteArray {
    val bos = ByteArrayOutputStream()
    val quality = 20
    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos)

    val bArray = bos.toByteArray()

    return bArray
  }

  @JvmStatic
  fun Float.runAfterDelay(code: () -> Unit) {
    // The receiver is in seconds: 1.5f runs code 1500 ms later on the main thread, and any part of
    // a millisecond is dropped by toLong.
    Handler(Looper.getMainLooper()).postDelayed({ code() }, (this * 1000).toLong())
  }

  // Delay is given in seconds
  @JvmStatic
  fun Long.runAfterDelay(code: () -> Unit) {
    // 3L runs code 3000 ms later on the main looper.
    val handler = Handler(Looper.getMainLooper())
    handler.postDelayed ( { code() }, this * 1000)
  }

  /**
   * A null URL returns without opening the image screen.
   */
  @JvmStatic
  fun showPhoto(context: Context, imageUrl: String?) {
    imageUrl ?: return
    MTKImageActivity.open(context, imageUrl)
  }

  @JvmStatic
  fun showToastMessage(context: Context, message: String?, longDuration: Boolean) {
    message?.takeIf { it.isNotEmpty() }?.let {
      val duration = if (longDuration) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
      // Posting to the main looper lets this be called from any thread. A null or empty message
      // shows nothing.
      Handler(Looper.getMainLooper()).post { Toast.makeText(context, it, duration).show() }
    }
  }

  /**
   * The fade starts from alpha 0 only when the view is not already visible and opaque, so calling
   * this on a shown view does not flash. setListener(null) clears a listener left on the view's
   * animator by startFadeOutAnimation, which would otherwise set the view to GONE when this fade
   * ends.
   */
  @JvmStatic
  fun startFadeInAnimation(view: View?, durationMillis: Long) {
    view ?: return
    if( view.visibility != View.VISIBLE || view.alpha != 1F ) {
      view.alpha = 0F
      view.visibility = View.VISIBLE
      view.animate().setDuration(durationMillis).alpha(1F).setListener(null)
    }
  }

  /**
   * Skips views that are already gone and transparent. When the fade ends, the view is set to GONE
   * so it no longer takes layout space.
   */
  @JvmStatic
  fun startFadeOutAnimation(view: View?, durationMillis: Long) {
    view ?: return
    if( view.visibility != View.GONE || view.alpha != 0F ) {
      view.animate().alpha(0F).setDuration(durationMillis).setListener(object : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
          view.visibility = View.GONE
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationRepeat(animation: Animator) {
        }

      })
    }
  }

  /**
   * A SurfaceView's content isn't drawn by View.draw, so its frame is copied with PixelCopy onto a
   * temporary HandlerThread. The callback runs on that thread and receives JPEG bytes, or null
   * when the copy fails or the request is rejected. The thread is quit after the callback in every
   * case.
   */
  private fun takeSurfaceViewScreenshot(surfaceView: SurfaceView, onSuccess: (ByteArray?) -> Unit) {
    val bitmap = Bitmap.createBitmap(surfaceView.width, surfaceView.height, Bitmap.Config.ARGB_8888)

    val handlerThread = HandlerThread("PixelCopier").apply { start() }

    try {
      PixelCopy.request(surfaceView, bitmap, { copyResult ->
        val imageData = if (copyResult == PixelCopy.SUCCESS) {
          makeJpeg(bitmap)
        } else {
          null
        }

        onSuccess(imageData)

        handlerThread.quitSafely()
      }, Handler(handlerThread.looper))
    } catch (e: IllegalArgumentException) {
      onSuccess(null)
      handlerThread.quitSafely()
    }
  }

  /**
   * Java-visible form of the extension below, exported as addHapticTo.
   */
  @JvmName("addHapticTo")
  fun addHaptic(view: View?) = view.addHaptic()

  /**
   * Stops early when the stored haptic preference is off. A null view passes hapticEnabled's
   * default of true and then stops at the null check.
   */
  fun View?.addHaptic() {
    if( this?.context.hapticEnabled() == false ) return
    val g = this ?: return

    g.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
  }

  /**
   * Calls block only when both members are non-null and passes them as non-null types: (1 to
   * null).allLet { a, b -> a } returns null without calling block.
   */
  fun <T1: Any, T2: Any, R: Any> Pair<T1?, T2?>.allLet(block: (T1, T2) -> R?): R? {
    return when {
      first != null && second != null -> block(first!!, second!!)
      else -> null
    }
  }

  /**
   * The callback takes Unit, so a caller's lambda gets Unit as it. The callback is posted even
   * from the main thread, so it always runs later.
   */
  fun runOnMainThread(callback: (Unit) -> Unit) {
    Handler(Looper.getMainLooper()).post { callback(Unit) }
  }

  /**
   * Unwraps ContextWrapper layers recursively until an Activity turns up. A chain ending in a base
   * context that is neither returns null.
   */
  fun Context.getActivity(): Activity? {
    return when (this) {
      is Activity -> this
      is ContextWrapper -> baseContext.getActivity()
      else -> null
    }
  }

  /**
   * Reads a flag from the private haptic_feedback preferences file; a null context or an unset key
   * counts as enabled.
   */
  fun Context?.hapticEnabled(): Boolean {
    return this?.getSharedPreferences("haptic_feedback", Context.MODE_PRIVATE)?.getBoolean("haptic_feedback", true) ?: true
  }

  /**
   * Unlike dismissKeyboardOnInput, the context must be non-null, and the cast throws if the
   * service comes back null.
   */
  fun hideKeyBoard(context: Context, view: TextView?) {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
  }

  fun Activity.hideUploadProgress() {
    // The !! throws when the activity has no content frame. The removal is posted, so the overlay
    // is still attached when this returns, and nothing happens when the tagged child is some other
    // view type.
    val contentFrame = findViewById<ViewGroup>(android.R.id.content)!!

    // The progress overlay is found by its tag
    contentFrame.children.firstOrNull { it.tag == 111234 }?.let { child ->
      if (child is MTKUploadProgressView) {
        runOnMainThread { removeProgressView(contentFrame, child, it) }
      }
    }
  }

  /**
   * Blank means empty or whitespace only, so "  " returns null without calling block.
   */
  fun <R: Any> String.notBlankLet(block: (String) -> R?): R? {
    if (isBlank()) {
      return null
    } else return block(this)
  }

  // Transparent spacer between the layout's children
  fun LinearLayout.setDivider(horizontal: Boolean, size: Int) {
    // SHOW_DIVIDER_MIDDLE draws the spacer only between children, not before the first or after
    // the last.
    showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
    val drawable = GradientDrawable()
    drawable.setColor(Color.TRANSPARENT)
    // When horizontal is true, size becomes the drawable's height and its width is fixed at 20;
    // otherwise size is the width and the height is 20.
    if (horizontal) {
      drawable.setSize(20, size)
    } else {
      drawable.setSize(size, 20)
    }
    dividerDrawable = drawable
  }

  // The same spacer called with the layout as the first argument.
  @JvmName("setDividerOn")
  fun setDivider(linearLayout: LinearLayout, isVertical: Boolean, dividerSize: Int) = linearLayout.setDivider(isVertical, dividerSize)

  /**
   * An existing tagged overlay only has its progress updated, on the calling thread. Otherwise a
   * full-size overlay is added on the UI thread, but only when uploaded differs from total, so a
   * call with equal values never creates one.
   */
  fun Activity.showUploadProgress(uploaded: Long, total: Long) {
    val contentFrame = findViewById<ViewGroup>(android.R.id.content)!!

    contentFrame.children.firstOrNull { it.tag == 111234 }?.let {
      if (it is MTKUploadProgressView) {
        it.setUploadProgress(uploaded, total)
        return
      }
    }

    if (total != uploaded) {
      val progressView = MTKUploadProgressView(this).apply {
        layoutParams = ConstraintLayout.LayoutParams(
          ConstraintLayout.LayoutParams.MATCH_PARENT,
          ConstraintLayout.LayoutParams.MATCH_PARENT)
      }

      runOnUiThread {
        contentFrame.addView(progressView)
        progressView.setUploadProgress(uploaded, total)
      }
    }
  }

  fun showVideo(activity: Activity, uri: Uri?) {
    val intent = Intent().apply {
      action = Intent.ACTION_VIEW
      setDataAndType(uri, "video/*")
    }

    activity.startActivity(intent)
  }

  /**
   * A SurfaceView answers asynchronously on a background thread. Any other view is captured
   * synchronously, and onSuccess runs only when that capture yields bytes.
   */
  fun takeScreenShot(view: View, onSuccess: (ByteArray?) -> Unit) {
    if (view is SurfaceView) {
      takeSurfaceViewScreenshot(view, onSuccess)
      return
    }

    takeScreenShot(view)?.let { onSuccess(it) }
  }

  /**
   * Captures the window's decor view, the root of its whole view tree; a null activity or window
   * returns null.
   */
  fun takeScreenShotToBitmap(activity: Activity?): Bitmap? {
    activity ?: return null
    activity.window?.decorView?.let { rootView ->
      return takeScreenShotToBitmap(rootView)
    }
    return null
  }

  fun takeScreenShotToBitmap(view: View): Bitmap? {
    // A view with zero width or height, such as one not yet laid out, returns null, since
    // createBitmap rejects zero sizes.
    if (view.width == 0 || view.height == 0) {
      return null
    }
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    return bitmap
  }

  fun takeScreenShot(view: View): ByteArray? {
    return takeScreenShotToBitmap(view)?.let { bitmap ->
      makeJpeg(bitmap)
    }
  }

  /**
   * Uses the same decor-view lookup as takeScreenShotToBitmap(activity) but returns JPEG bytes.
   */
  fun takeScreenShot(activity: Activity?): ByteArray? {
    activity ?: return null
    activity.window?.decorView?.let { rootView ->
      return takeScreenShot(rootView)
    }
    return null
  }

  fun Double.timeFormatted(): String {
    // Rounds up to whole seconds, then picks the shortest form: 42.2 gives "(43 sec)", 125.0 gives
    // "(02:05)", and 3725.0 gives 1 hour, 2 minutes and 5 seconds as "(01:02:05)". String.format
    // uses the default locale's digits.
    val totalSeconds = ceil(this).toInt()
    val seconds = totalSeconds % 60
    val minutes = totalSeconds / 60 % 60
    val hours = totalSeconds / 3600

    return when {
      hours == 0 -> {
        when (minutes) {
          0 -> {
            String.format("(%d sec)", seconds)
          }
          else -> {
            String.format("(%02d:%02d)", minutes, seconds)
          }
        }
      }
      else -> {
        String.format("(%02d:%02d:%02d)", hours, minutes, seconds)
      }
    }
  }

  /**
   * Three-value form of the Pair version: block runs only when all three members are non-null.
   */
  fun <A: Any, B: Any, C: Any, R: Any> Triple<A?, B?, C?>.allLet(block: (A, B, C) -> R?): R? {
    return when {
      first != null && second != null && third != null -> block(first!!,second!!,third!!)
      else -> null
    }
  }

}
