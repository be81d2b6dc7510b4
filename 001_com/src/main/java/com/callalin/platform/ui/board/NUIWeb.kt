package com.callalin.platform.ui.board

import android.app.Activity

import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.Web
import com.callalin.platform.ui.web.NUIWebDialog
import com.callalin.platform.ui.web.NUIWebInfo
import com.callalin.platform.ui.web.dialog.NUIShopWebDialog
import com.callalin.platform.ui.web.interfaces.NUIWebDialogHandle

/**
 * Web에 showWeb/closeWeb과 같은 기능을 정의하며,
 * 외부 모듈로부터 Web 컨트롤을 담당할 수 있는 엔트리 포인트로 사용될 수 있다.
 */
internal object NUIWeb {

    /**
     * These tags are what findFragmentByTag looks up, so they must match the tags passed to
     * showDialog.
     */
    const val WEB_TAG: String = "NUIWebDialog"
    const val SHOP_WEB_TAG: String = "NUIShopWebDialog"

    /**
     * 자바스크립트 코드를 통해서 웹페이지 조작을 위해 사용된다
     * @param [script] - 자바스크립트 코드를 입력한다
     */
    @JvmStatic
    fun evaluateJavascript(activity: Activity, script: String) {
        // Any exception is swallowed. With no fragment under WEB_TAG, or one that is not an
        // NUIWebDialogHandle, nothing happens. The shop dialog is never targeted.
        runCatching {
            ToyLog.d(Web.WEB_VIEW, "evaluateJavascript")
            (activity.fragmentManager.findFragmentByTag(WEB_TAG) as? NUIWebDialogHandle)?.evaluateJavascript(
                script
            )
        }
    }

    /**
     * 인게임 상점 웹 팝업을 연다
     * @param [activity] - 현재 활성화된 액티비티를 전달함
     * @param [url] - 기본 url을 전달함
     * @param [closeCallback] - 웹 팝업이 종료될때의 콜백함수
     */
    @JvmStatic
    fun showShopWeb(activity: Activity, url: String, closeCallback: ((webTag: String, requestCode: Int) -> Unit)? = null): NUIShopWebDialog {
        // The shop popup can be closed only by its button.
        val shopInfo = NUIWebInfo(
            url = url,
            isClosedByButtonOnly = true
        )

        return NUIShopWebDialog.newInstance(
            activity = activity,
            webInfo = shopInfo
        ).apply {
            // The close listener is set before showing, so close events from the shown dialog
            // reach closeCallback.
            setCloseListener(closeCallback)
            showDialog(activity, SHOP_WEB_TAG)
        }
    }

    /**
     * 오픈되어있는 웹 팝업을 종료시킨다.
     * @param [tag] - 종료할 팝업의 태그 (기본값 [NUIWeb.WEB_TAG])
     */
    @JvmStatic
    @JvmOverloads
    fun closeWeb(activity: Activity, tag: String = WEB_TAG) {
        // Defaults to WEB_TAG. Closing the shop popup needs SHOP_WEB_TAG. Failures are swallowed.
        runCatching {
            ToyLog.d(Web.WEB_VIEW, "closeWeb, tag: $tag")
            (activity.fragmentManager.findFragmentByTag(tag) as? NUIWebDialogHandle)?.dismiss()
        }
    }

    /**
     * 웹 팝업을 연다.
     * @param [activity] - 현재 활성화된 액티비티를 전달함
     * @param [webInfo] - 웹의 기본 구성을 정의하는 데이터클래스를 전달한다.
     * @param [isLegacyUI] - 레거시 UI 여부를 전달한다.
     * @param [closeCallback] - 웹 팝업이 종료될때의 콜백함수를 정의하도록 돕는다.
     */
    @JvmStatic
    @JvmOverloads
    fun showWeb(activity: Activity, webInfo: NUIWebInfo, isLegacyUI: Boolean = false, closeCallback: ((webTag: String, requestCode: Int) -> Unit)? = null): NUIWebDialog {
        return NUIWebDialog.newInstance(
            activity = activity,
            webInfo = webInfo,
            isLegacyUi = isLegacyUI
        ).apply {
            setCloseListener(closeCallback)
            showDialog(activity, WEB_TAG)
        }
    }
}
