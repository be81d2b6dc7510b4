package com.callalin.platform.ui.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import com.callalin.core.requestpostman.constants.NXToyErrorCode
import com.callalin.core_ktx.core.networking.NXPError
import com.callalin.platform.ui.R
import com.callalin.platform.ui.common.NUIAlertDialog
import com.callalin.platform.ui.util.NUILocaleManager
import kr.co.callalin.mdev.android.activity.NPActivityResultManager

internal object NUICustomTabs {
    private const val SCHEME_HTTP = "http"
    private const val SCHEME_HTTPS = "https"
    /**
     * The same code is used to register the result callback and to start the browser. The two must
     * stay equal.
     */
    private const val REQUEST_CODE_PLCC_BROWSER = 50425

    /**
     * Check whether the intent filter is full browser.
     *
     * @param resolveInfo
     * ResolveInfo
     * @return Whether the intent filter is full browser.
     */
    private fun isFullBrowser(resolveInfo: ResolveInfo): Boolean {
        // The filter must match ACTION_VIEW, CATEGORY_BROWSEABLE, and at least one scheme,
        if (!resolveInfo.filter.hasAction(Intent.ACTION_VIEW) || !resolveInfo.filter.hasCategory(Intent.CATEGORY_BROWSABLE) || resolveInfo.filter.schemesIterator() == null) {
            return false
        }

        // The filter must not be restricted to any particular set authorities
        if (resolveInfo.filter.authoritiesIterator() != null) {
            return false
        }

        // The filter must support both HTTP and HTTPS.
        var supportsHttp = false
        var supportsHttps = false
        val schemeIter = resolveInfo.filter.schemesIterator()
        while (schemeIter.hasNext()) {
            val scheme = schemeIter.next()
            // Non-short-circuit `or` builds up both flags across schemes. The method returns as
            // soon as both http and https have been seen.
            supportsHttp = supportsHttp or (SCHEME_HTTP == scheme)
            supportsHttps = supportsHttps or (SCHEME_HTTPS == scheme)
            if (supportsHttp && supportsHttps) {
                return true
            }
        }

        // at least one of HTTP or HTTPS is not supported
        return false
    }

    /**
     * Check whether the browser supports customTabs.
     *
     * @param pm
     * PackageManager
     * @param browserPackage
     * Installed browserPackage
     * @return Whether the browserPackage supports customTabs.
     */
    private fun isSupportedCustomTab(pm: PackageManager, browserPackage: String): Boolean {
        val serviceIntent = Intent()
        serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
        serviceIntent.setPackage(browserPackage)

        // A non-null resolve means the package exports a Custom Tabs service.
        return pm.resolveService(serviceIntent, 0) != null
    }

    /**
     * <pre>
     * url 오픈을 위해 설치된 앱 중, Chrome Custom tabs 를 지원하는 앱이 있는지 확인
     * 위 조건에 해당하는 앱이 존재할 경우 해당 앱의 package name 반환
     * 해당 조건에 해당하는 앱이 없는 경우 null 반환
     * </pre>
     *
     * @param context
     * Context
     * @param url
     * Url to open
     */
    internal fun getCustomTabBrowserPackage(context: Context, url: String): String? {

        val pm = context.packageManager

        // Get default ACTION_VIEW handler.
        val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        val defaultResolveInfo = pm.resolveActivity(urlIntent, 0)
        // Null when nothing resolves the URL. Then no candidate can equal it, and the fallback is
        // used.
        val defaultBrowser =
            if (defaultResolveInfo == null) null else defaultResolveInfo.activityInfo.packageName

        // Get all apps that can handle VIEW intents.
        var firstCustomTabBrowser: String? = null
        val flagSupportAllApps = PackageManager.MATCH_ALL
        val flagGetResolvedFilter = PackageManager.GET_RESOLVED_FILTER
        // MATCH_ALL also lists non-default handlers. GET_RESOLVED_FILTER fills resolveInfo.filter,
        // which isFullBrowser reads.
        val resolveInfoList = pm.queryIntentActivities(urlIntent, flagSupportAllApps.or(flagGetResolvedFilter))
        for (resolveInfo in resolveInfoList) {
            // Ignore browsers that don't support ACTION_VIEW
            if (!isFullBrowser(resolveInfo)) {
                continue
            }

            val packageName = resolveInfo.activityInfo.packageName

            // Ignore browsers that don't support Custom Tabs.
            if (!isSupportedCustomTab(pm, packageName)) {
                continue
            }

            // Prefer the default browser.
            if (packageName == defaultBrowser) {
                return defaultBrowser
            }

            // Remember a fallback in case there is no default.
            firstCustomTabBrowser = packageName
        }

        return firstCustomTabBrowser
    }

    /**
     * 입력받은 Url을 ChromeCustomTabs를 이용하여 열어준다.
     * @param activity Activity
     * @param url [String] Url
     * @param callback If completed, This will be called with [NXPError]
     */
    fun showCustomTab(activity: Activity, url: String, callback: ((NXPError) -> Unit)?) {
        var targetUrl = url
        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            targetUrl = "https://$targetUrl"
        }

        val packageName = getCustomTabBrowserPackage(activity, targetUrl)
        if (packageName.isNullOrEmpty()) {
            val message = NUILocaleManager.localizedContext(activity.applicationContext)
                .getString(R.string.npres_url_call_settings_browser_not_found)

            NUIAlertDialog(activity).run {
                setMessage(message)
                setPositiveButtonText(
                    NUILocaleManager.localizedContext(activity.applicationContext).getString(
                        R.string.confirm
                    )
                )
                create()
                show()
            }

            // Called right after the dialog is shown, without waiting for it to be dismissed. No
            // activity is started on this path.
            callback?.invoke(NXPError(NXToyErrorCode.URL_CALL_SETTINGS_CUSTOM_TAB_NOT_SUPPORTED.code, message))

        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            // A fresh intent never has this extra, so it is always added. Its presence, even with
            // a null binder, asks the browser to open the URL as a Custom Tab.
            if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                val extras = Bundle()
                extras.putBinder("android.support.customtabs.extra.SESSION", null)
                intent.putExtras(extras)
            }

            val extras = Bundle()

            // 크롬 커스텀탭에서 인스턴트 앱을 활성화
            intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", true)
            intent.putExtras(extras)

            // 공유 상태는 기본값(0)으로 설정
            intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", 0)
            // Pinned to the package that was checked for Custom Tabs support.
            intent.setPackage(packageName)
            intent.setData(Uri.parse(targetUrl))

            // Registered before the start so the result is caught. It reports a default NXPError
            // whatever resultCode the browser returns.
            NPActivityResultManager.getInstance().registerActivityResultCallback(REQUEST_CODE_PLCC_BROWSER) { requestCode: Int, resultCode: Int, data: Intent? ->
                callback?.invoke(NXPError())
            }
            activity.startActivityForResult(intent, REQUEST_CODE_PLCC_BROWSER)
        }
    }
}
