package kr.co.callalin.npaccount.board;

import android.app.Activity;

import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.platform.ui.web.NUIWebInfo;

import java.lang.ref.WeakReference;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.NXToyCloseResult;
import kr.co.callalin.npaccount.listener.NPCloseListener;

/**
 * The web pages the SDK opens for the game: the web dialog for an NXPWebInfo, and closing it.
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
}
