package kr.co.callalin.npaccount.board;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.session.NXToySession;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.board.NUIOperate;
import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.platform.ui.web.NUIWebInfo;

import java.lang.ref.WeakReference;
import java.util.Map;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.board.NPNCSDialog;
import kr.co.callalin.toy.android.ui.board.NXPSurveyDialog;

/**
 * The web pages the SDK opens for the game: the web dialog for an NXPWebInfo and closing it, the
 * survey page, the customer center (NCS) and the batch notice pages.
 * The activity that showed the last page is kept (weakly) so the page can be closed without one.
 */
public class NXBoardManager {

    private static volatile NXBoardManager instance;

    private WeakReference<Activity> webActivity = new WeakReference<>(null);

    private NXBoardManager() {
    }

    public static NXBoardManager getInstance() {
        if (instance == null) {
            synchronized (NXBoardManager.class) {
                if (instance == null) {
                    instance = new NXBoardManager();
                }
            }
        }
        return instance;
    }

    public void showWeb(Activity activity, NXPWebInfo webInfo, NPCloseListener closeListener) {
        showWeb(activity, webInfo, false, closeListener);
    }

    /**
     * Opens the web dialog on the page webInfo names; closeListener hears of its close with the
     * dialog's screen name and request tag.
     */
    public void showWeb(Activity activity, NXPWebInfo webInfo, boolean isLegacyUI, NPCloseListener closeListener) {
        NUIWebInfo nuiWebInfo = NXPWebInfo.toNUIWebInfo(webInfo);
        webActivity = new WeakReference<>(activity);
        NUIWeb.showWeb(activity, nuiWebInfo, isLegacyUI, (webTag, requestCode) -> {
            NXToyCloseResult result = new NXToyCloseResult();
            result.screenName = webTag;
            result.requestTag = requestCode;
            onBoardClosed(this, closeListener, result);
            return kotlin.Unit.INSTANCE;
        });
    }

    /** Closes the web dialog the last showWeb opened, if its activity is still there. */
    public void closeWeb() {
        Activity activity = webActivity.get();
        if (activity != null) {
            NUIWeb.closeWeb(activity);
        }
    }

    public static void onBoardClosed(NXBoardManager manager, NPCloseListener closeListener, NXToyCloseResult result) {
        if (closeListener != null) {
            closeListener.onClose(result);
        }
    }

    /** A survey page (a banner's survey landing); closeListener hears of its close. */
    public void showSurvey(Activity activity, NXPWebInfo webInfo, NPCloseListener closeListener) {
        NXPSurveyDialog dialog = NXPSurveyDialog.newInstance(activity, webInfo);
        dialog.setCloseListener(closeListener);
        dialog.showDialog(activity, NXPSurveyDialog.TAG);
    }

    /**
     * The customer center's in-game page, signed in with the current session; params are the
     * game's meta info the page is sent, title the dialog's title.
     */
    public void showNexonCustomerCenter(Activity activity, Map<String, Object> params, String title, NPCloseListener closeListener) {
        NXPWebInfo webInfo = new NXPWebInfo(getNcsBaseUrl());
        webInfo.setTitle(title);
        NPNCSDialog dialog = NPNCSDialog.newInstance(activity, webInfo, params == null ? null : NXJsonUtil.toJsonString(params));
        dialog.setCloseListener(closeListener);
        dialog.showDialog(activity, "NPNCSDialog");
    }

    /** The batch notice page: urlPath under it (the list or one notice) and the community it belongs to. */
    public Uri getBatchNoticeUri(String urlPath, String communityId) {
        return NUIOperate.Companion.getBatchNoticeUri(urlPath, communityId);
    }

    private static String getNcsBaseUrl() {
        return NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.NexonCustomerCenter) + "/ingame";
    }

    /**
     * The customer center URL for session: the client id always, the user and token only for a
     * signed-in session.
     */
    public static String getNcsUrl(NXToySession session) {
        StringBuilder url = new StringBuilder(getNcsBaseUrl());
        url.append("?client_id=").append(NXToyCommonPreferenceController.getInstance().getServiceClientId());
        if (session != null && NXStringUtil.isNotEmpty(session.getUserId())) {
            url.append("&npsn=").append(session.getUserId()).append("&np_token=").append(session.getNptoken());
        }
        return url.toString();
    }

    /** Opens the customer center for session in the browser, as its page asks when its token expired. */
    public static void openNcsUrl(Activity activity, NXToySession session) {
        if (activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getNcsUrl(session)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception e) {
            ToyLog.d("Failed to open the customer center: " + e);
        }
    }
}
