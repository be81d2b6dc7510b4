/*
 * Base for community home layouts. Subclasses receive community info and optional thread and
 * banner click callbacks through the three abstract setters. JvmOverloads generates the shorter
 * constructors that XML inflation needs.
 */
package com.callalin.platform.ui.community.interfaces

import android.content.Context
import android.util.AttributeSet
import com.callalin.platform.ui.base.NUIConstraintLayout
import com.callalin.platform.ui.community.NUICommunityWebView
import com.callalin.platform.ui.community.models.NUICommunityBanner
import com.callalin.platform.ui.community.models.NUICommunityInfo
import com.callalin.platform.ui.community.models.NUICommunityThread

abstract class NUICommunityHomeViewBase @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NUIConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Starts null, and nothing in this class assigns it.
     */
    var insignWebView: NUICommunityWebView.NUICommunityInsignWebView? = null

    abstract fun setCommunityInfo(communityInfo: NUICommunityInfo?)
    abstract fun setThreadListener(onThreadClick: ((NUICommunityThread) -> Unit)?)
    abstract fun setBannerListener(onBannerClick: ((NUICommunityBanner) -> Unit)?)
}
