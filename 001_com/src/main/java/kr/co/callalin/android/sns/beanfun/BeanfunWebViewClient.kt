package kr.co.callalin.android.sns.beanfun

import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.callalin.core.toylog.ToyLog
import com.callalin.core_ktx.core.utils.NXPStringUtil

import kr.co.callalin.toy.android.ui.board.NPWebDialogBase

// Catches the beanfun login callback and hands the token to the dialog's success listener.
internal fun NUIBeanfunLoginWebDialog.beanfunWebViewClient(): NPWebDialogBase.NPWebViewClient =
    object : NPWebDialogBase.NPWebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            ToyLog.dd("shouldOverrideUrlLoading: ${request?.url}")
            // A null request turns into the string "null", which fails the prefix check and falls
            // through to the default handling.
            val requestURL = request?.url.toString()
            // Without an access_token the url is not the login callback and gets the default handling.
            val tokenIndex = requestURL.indexOf("access_token")
            if (requestURL.startsWith("https://galaxy.beanfun.com/webapi/view/") && tokenIndex >= 0) {
                val parameterString = requestURL.substring(tokenIndex)
                val queryPair = NXPStringUtil.parseQueryString(parameterString)

                // Missing keys become empty strings, and the listener is still called.
                val accessToken = queryPair["access_token"] ?: ""
                val expiredAt = queryPair["expired_at"] ?: ""
                successListener?.invoke(accessToken, expiredAt)
                // Returning true stops the WebView from loading the callback page itself.
                return true
            }

            return super.shouldOverrideUrlLoading(view, request)
        }
    }
