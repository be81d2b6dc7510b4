/*
 * Builds a Material app bar from an inflated layout that holds a toolbar, an image view, a hidden
 * right-side button and a linear progress indicator. The constructor looks up these children and
 * reads the custom XML attributes for the title and navigation icon. It also wires the navigation
 * click to finish the host activity, except when the bar is the home type. The public setters
 * change the title, icon and right button directly. The loading and progress calls post their work
 * to the main looper, so background threads can call them.
 */
package io.lorralor.sdk.common.custom.widget

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.BaseProgressIndicator
import com.google.android.material.progressindicator.LinearProgressIndicator
import io.lorralor.sdk.common.util.Util
import io.lorralor.sharedmodule.R

class MTKNavigationBarLayout : AppBarLayout {
    var toolbar: MaterialToolbar? = null
    var imageView: ImageView? = null
    var rightImageButton: ImageButton? = null
    var loadingIndicator: LinearProgressIndicator? = null
    var isHomeType: Boolean = false
    /**
     * Inflates into this AppBarLayout first, so the findViewById lookups below resolve against the
     * inflated children.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.mtk_navigation_appbar_layout, this)
        toolbar = findViewById<MaterialToolbar>(R.id.toolbar_internal)
        imageView = findViewById<ImageView>(R.id.toolbar_image_view)
        rightImageButton = findViewById<ImageButton>(R.id.toolbar_right_button)
        toolbar?.setTitleTextColor(context.getColor(R.color.mtk_common_baseTextColor))
        loadingIndicator = findViewById<LinearProgressIndicator>(R.id.loading_indicator)

        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.MTKNavigationBarLayout, 0, 0)
            val title = typedArray.getText(R.styleable.MTKNavigationBarLayout_mtk_nav_title)

            // Defaults to 1, the close icon; any other value selects the back arrow.
            val navIconValue = typedArray.getInt(R.styleable.MTKNavigationBarLayout_mtk_nav_icon_type, 1)
            isHomeType = typedArray.getBoolean(R.styleable.MTKNavigationBarLayout_mtk_nav_type_home, false)
            toolbar?.title = title
            // The home flag overrides the icon type: a home bar always shows the menu icon.
            if(isHomeType){
                toolbar?.navigationIcon = context.getDrawable(R.drawable.mtk_common_ic_baseline_menu_24)
            }else{
                if(navIconValue == 1){
                    toolbar?.navigationIcon = context.getDrawable(R.drawable.mtk_common_ic_baseline_close_24)
                }else{
                    toolbar?.navigationIcon = context.getDrawable(R.drawable.mtk_common_ic_baseline_arrow_back_24)
                }
            }
            toolbar?.setNavigationIconTint(context.getColor(R.color.mtk_common_base2TextColor))
            // The TypedArray is recycled only after every attribute has been read from it.
            typedArray.recycle()
        }

        // Home-type bars get no navigation listener here; only non-home bars finish the activity
        // on tap.
        if(!isHomeType){
            toolbar?.setNavigationOnClickListener{
                runFinishOnClick(context, it)
            }
        }
    }

    /**
     * Sets GONE and then calls hide(), so the bar disappears at once, without waiting for the hide
     * animation.
     */
    private fun runHideLoading() {
        loadingIndicator?.visibility = View.GONE
        loadingIndicator?.hide()
    }

    private fun runRightItemClick(callback: () -> Unit, view: View) {
        callback.invoke()
    }

    private fun runShowLoading() {
        loadingIndicator?.visibility = View.VISIBLE
        loadingIndicator?.showAnimationBehavior = BaseProgressIndicator.SHOW_INWARD
        loadingIndicator?.show()
    }

    /**
     * Posting to the main looper lets worker threads call this; the view change runs later, on the
     * UI thread.
     */
    fun hideLoadingOnNavigationBar() {
        Handler(Looper.getMainLooper()).post {
            runHideLoading()
        }
    }

    /**
     * Only the exact string "close" picks the close icon; any other value, such as "back" or "",
     * gives the back arrow.
     */
    fun setNavigationIcon(type: String) {
        if(type == "close"){
            toolbar?.navigationIcon = context.getDrawable(R.drawable.mtk_common_ic_baseline_close_24)
        }else{
            toolbar?.navigationIcon = context.getDrawable(R.drawable.mtk_common_ic_baseline_arrow_back_24)
        }
    }

    /**
     * Zero only hides the bar. Any other value makes it determinate and animates to that value,
     * e.g. 40 moves the bar to 40 of the indicator's max.
     */
    fun setProgressIndicatorProgress(progress: Int) {
        Handler(Looper.getMainLooper()).post {
            if(progress == 0) {
                loadingIndicator?.visibility = View.GONE
            } else {
                loadingIndicator?.visibility = View.VISIBLE
                loadingIndicator?.isIndeterminate = false
                loadingIndicator?.showAnimationBehavior = BaseProgressIndicator.SHOW_NONE
                loadingIndicator?.setProgressCompat(progress, true)
            }
        }
    }

    /**
     * The right button stays hidden until this is called; a later call replaces the icon,
     * description and callback.
     */
    fun setRightNavigationItem(iconRes: Int, desc: String, callback: () -> Unit) {
        rightImageButton?.setImageResource(iconRes)
        rightImageButton?.contentDescription = desc
        rightImageButton?.visibility = View.VISIBLE
        rightImageButton?.setOnClickListener {
            runRightItemClick(callback, it)
        }
    }

    /**
     * The mask clears only DISPLAY_SHOW_TITLE on the activity's support action bar, so that title
     * does not show beside the toolbar's own.
     */
    fun setTitleText(resId: Int) {
        val actionBar = (context as? AppCompatActivity)?.supportActionBar
        actionBar?.let {
            it.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE)
        }
        toolbar?.title = resources.getString(resId)
    }

    fun setTitleText(title: String) {
        val actionBar = (context as? AppCompatActivity)?.supportActionBar
        actionBar?.let {
            it.setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE)
        }
        toolbar?.title = title
    }

    fun showLoadingOnNavigationBar() {
        Handler(Looper.getMainLooper()).post {
            runShowLoading()
        }
    }

    /**
     * The cast requires the context to be an Activity; any other context throws
     * ClassCastException.
     */
    private fun runFinishOnClick(context: Context, view: View) {
        Util.addHaptic(view)
        (context as Activity).finish()
    }
}
