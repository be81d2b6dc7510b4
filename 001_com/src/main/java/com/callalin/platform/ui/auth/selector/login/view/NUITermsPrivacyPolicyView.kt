/*
 * Shows a localized terms-and-privacy sentence in a TextView, with the terms-of-use and
 * privacy-policy phrases turned into underlined, clickable regions. Both regions report taps to
 * one shared listener. Before calling it, the clicked view's tag is set to the tapped phrase so
 * the listener can tell which link was used. initView must resolve the TextView before show or the
 * color setters can have any effect. show builds the spans and then makes the layout visible.
 */
package com.callalin.platform.ui.auth.selector.login.view

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIRelativeLayout
import com.callalin.platform.ui.util.NUILocaleManager

internal class NUITermsPrivacyPolicyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NUIRelativeLayout(context, attrs, defStyleAttr) {
    /**
     * Pairs a phrase of the sentence with the span that handles taps on it; the phrase is found by
     * text, so it must match the localized sentence exactly.
     */
    class NXClickableSpan(var content: String, var clickableSpan: ClickableSpan)

    private var termsAndPrivacyPolicyTextView: TextView? = null

    /**
     * Read by both spans only when a tap happens, so it can be set or replaced after show has run.
     */
    private var linkClickListener: OnClickListener? = null

    /**
     * Each content must occur in originalString, and only its first occurrence is marked. For
     * example, a phrase of length 5 found at index 10 gets spans over 10 to 15, with the end
     * excluded.
     */
    private fun makeSpannable(originalString: String, clickableSpans: List<NXClickableSpan>): Spannable {
        val spannable = SpannableString(originalString)

        clickableSpans.forEach { nxClickableSpan ->
            originalString.indexOf(nxClickableSpan.content).let { startIndex ->
                val endIndex = startIndex + nxClickableSpan.content.length

                spannable.setSpan(nxClickableSpan.clickableSpan, startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannable.setSpan(UnderlineSpan(), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                spannable.setSpan(Color.parseColor("#000000"), startIndex, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
        }

        return spannable
    }

    /**
     * Until this runs the TextView is null, and show and setTextColor silently do nothing because
     * of the safe calls.
     */
    override fun initView() {
        termsAndPrivacyPolicyTextView = findViewById(R.id.tvTermsAndPrivacyPolicyLink)
    }

    fun setButtonClickListener(listener: OnClickListener?) {
        linkClickListener = listener
    }

    /**
     * The link color is set as well so the clickable phrases match the surrounding text instead of
     * the theme's link color.
     */
    fun setTextColor(textColor: Int) {
        termsAndPrivacyPolicyTextView?.apply {
            setTextColor(textColor)
            setLinkTextColor(textColor)
        }
    }

    fun setTextColorByUI(isLightUI: Boolean) {
        setTextColor(
            if (isLightUI) resources.getColor(R.color.toy_theme_light_onSurface, null)
            else resources.getColor(R.color.toy_theme_dark_onSurface, null)
        )
    }

    fun show() {
        // Returns early when the view is already on screen, so repeated calls do not rebuild the
        // text.
        if (isShown) return

        val clickableSpans = mutableListOf<NXClickableSpan>()
        val termsOfUseLinkText = NUILocaleManager.localizedContext(context).getString(
            R.string.npres_auth_arena_terms_of_use_link
        )
        val privacyPolicyLinkText = NUILocaleManager.localizedContext(context).getString(
            R.string.npres_auth_arena_privacy_policy_link
        )

        clickableSpans.add(NXClickableSpan(
            content = termsOfUseLinkText,
            clickableSpan = object: ClickableSpan() {
                override fun onClick(view: View) {
                    // The tag carries the localized link text so the shared listener can branch on
                    // which link was tapped.
                    view.tag = termsOfUseLinkText
                    linkClickListener?.onClick(view)
                }
            }
        ))

        clickableSpans.add(NXClickableSpan(
            content = privacyPolicyLinkText,
            clickableSpan = object: ClickableSpan() {
                override fun onClick(view: View) {
                    view.tag = privacyPolicyLinkText
                    linkClickListener?.onClick(view)
                }
            }
        ))

        termsAndPrivacyPolicyTextView?.apply {
            isClickable = true
            // A transparent highlight hides the background that would otherwise flash while a link
            // is pressed.
            highlightColor = Color.TRANSPARENT
            text = makeSpannable(
                NUILocaleManager.localizedContext(context).getString(
                    R.string.npres_auth_arena_terms_privacy_policy_text
                ), clickableSpans
            )
            // Without a link movement method, taps on the spans never reach ClickableSpan.onClick.
            movementMethod = LinkMovementMethod.getInstance()
        }

        visibility = VISIBLE
    }
}
