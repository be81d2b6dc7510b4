/*
 * Builds and stores a user agent string and warms device identifiers once the application is
 * available. The object's init block registers a lifecycle callback that calls initialize with the
 * application, so that registration only happens once something first touches this object.
 * initialize first asks for the advertising id so that it gets cached, then stores the user agent,
 * then requests the app set id with a listener that only logs the outcome.
 */
package com.callalin.platform.ui

import android.app.Application
import android.content.Context
import android.os.Build
import com.callalin.core.android.NXPApplicationLifeCycleManager
import com.callalin.core.android.NXPDeviceListener
import com.callalin.core.preference.NXToyCommonPreferenceController
import com.callalin.core.toylog.ToyLog
import com.callalin.core_ktx.core.android.NXPDevice
import com.callalin.core_ktx.core.utils.NXPStringUtil
import kr.co.callalin.android.util.NXAdsUtil

internal object GameScaleSDKInitializer {
    init {
        NXPApplicationLifeCycleManager.getInstance().addApplicationLifecycleCallbacks { application ->
            initialize(application = application)
        }
    }

    // 단말 및 앱 정보로 UA를 구성해 저장
    private fun initApplicationUserAgent(applicationContext: Context) {
        // Inside apply, density, widthPixels and heightPixels come from the display metrics.
        applicationContext.resources.displayMetrics.apply {
            val packageManager = applicationContext.packageManager
            val packageName = applicationContext.packageName
            val versionName = packageManager.getPackageInfo(packageName, 0).versionName ?: "Unknown"
            // A model name that is not valid ASCII becomes null, and the template then writes
            // "Unknown device" in its place.
            val model = Build.MODEL.takeIf { NXPStringUtil.isValidASCIIText(it) }
            // For example, package com.example.game, version 1.2.0, model ModelA, release 14,
            // density 2.625 and 1080x2400 pixels give "com.example.game/1.2.0 (ModelA; Android 14;
            // Density/2.625; 1080x2400)".
            val userAgent = "$packageName/$versionName (${model ?: "Unknown device"}; Android ${Build.VERSION.RELEASE}; Density/$density; ${widthPixels}x$heightPixels)"
            // The whole string is checked again because the version name or release can still hold
            // non-ASCII text, and in that case a fixed marker string is stored instead.
            with(
                userAgent.takeIf { NXPStringUtil.isValidASCIIText(it) }
                    ?: "Unexpected Character inputted on userAgent!!"
            ) {
                NXToyCommonPreferenceController.getInstance().setUserAgent(this)
            }
        }
    }

    /**
     * Each call stores the user agent again and sends a new app set id query.
     */
    fun initialize(application: Application) {
        // 비동기이지만, 캐싱을 위해 초기화해둠.
        NXAdsUtil.getAdvertisingIdAfterCaching(application.applicationContext, null)
        // init 시, UA 적재
        application.applicationContext.also { applicationContext ->
            initApplicationUserAgent(applicationContext)
            // 번들아이디별 단말 ID 값 적재
            NXPDevice.queryAppSetId(
                applicationContext,
                object : NXPDeviceListener {
                    override fun onSuccessGetAppSetId(
                        scope: Int,
                        idValue: String
                    ) {
                        ToyLog.dd("onSuccessGetAppSetId() Scope[$scope], ID[$idValue]")
                    }

                    override fun onFailureGetAppSetId(
                        errorCode: Int,
                        errorMessage: String
                    ) {
                        ToyLog.e("onFailureGetAppSetId() : code[$errorCode], message[$errorMessage]")
                    }
                })
        }
    }
}
