/*
 * Turns HTML strings into styled text for a TextView. Tags are renamed by getFormattedHTML before
 * parsing with a TagHandler. The setters then add auto-detected links alongside the HTML's own
 * anchors and make them clickable.
 */
package io.lorralor.sdk.common.util

import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.URLSpan
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.widget.TextView
import kotlin.jvm.JvmStatic

object HtmlUtil {

    @JvmStatic
    fun setHTMLString(textView: TextView?, string: String?) {
        textView?.apply {
            // Auto-linking is applied to the parsed text before it is assigned, so the anchors
            // from the HTML are kept.
            autoLinkMask = 0
            movementMethod = LinkMovementMethod.getInstance()
            isClickable = true
            // A null string leaves the current text in place, but the link handling above is still
            // applied.
            string?.let {text = withLinks(Html.fromHtml(getFormattedHTML(it), Html.FROM_HTML_MODE_COMPACT, null, TagHandler())) }
        }
    }

    fun setHTMLString(textView: TextView?, string: String?, color: Int?) {
        textView?.apply {
            autoLinkMask = 0
            movementMethod = LinkMovementMethod.getInstance()
            isClickable = true
            string?.let {text = withLinks(Html.fromHtml(getFormattedHTML(it), Html.FROM_HTML_MODE_COMPACT, null, TagHandler())) }
            // A null color keeps the view's current link color.
            color?.let { setLinkTextColor(it) }
        }
    }

    private fun withLinks(spanned: Spanned): Spannable {
        val spannable = SpannableString(spanned)
        // Anchors are collected before Linkify runs because addLinks removes existing URLSpans;
        // each is then set back at its original start, end and flags.
        val urlSpans = spanned.getSpans(0, spanned.length, URLSpan::class.java)
        Linkify.addLinks(spannable, Linkify.ALL)
        urlSpans.forEach { spannable.setSpan(it, spanned.getSpanStart(it), spanned.getSpanEnd(it), spanned.getSpanFlags(it)) }
        return spannable
    }

    fun getHTMLTextFromText(text: String?): Spanned? {
        // Unlike the setters, this adds no auto-detected links; a null text gives null.
        text?.let { return Html.fromHtml(getFormattedHTML(it), Html.FROM_HTML_MODE_COMPACT, null, TagHandler()) }
        return null
    }

    private fun getFormattedHTML(str: String?): String? {
        // Matching is case-insensitive and opening tags lose their attributes: <P class="x">Hi</p>
        // becomes <div>Hi</div>, and <ul><li>a</li></ul> becomes
        // <unordered><list>a</list></unordered>, names Html does not know, so they reach the
        // TagHandler.
        return str?.replace("(?i)<p[^>]*>".toRegex(), "<div>")?.replace("(?i)</p>".toRegex(), "</div>")?.replace("(?i)<ul[^>]*>".toRegex(), "<unordered>")?.replace("(?i)</ul>".toRegex(), "</unordered>")?.replace("(?i)<ol[^>]*>".toRegex(), "<ordered>")?.replace("(?i)</ol>".toRegex(), "</ordered>")?.replace("(?i)<li[^>]*>".toRegex(), "<list>")?.replace("(?i)</li>".toRegex(), "</list>")
    }
}
