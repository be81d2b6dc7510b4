package kr.co.callalin.npaccount.urlcallsettings;

import android.app.Activity;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.platform.ui.web.NUICustomTabs;

import kotlin.Unit;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Opens the pages a menu item leads to outside the SDK's web views: a URL in a Custom Tab of the
 * browser, its failure told to the listener.
 */
public class NXPUrlCallSettingsManager {

    private static final NXPUrlCallSettingsManager instance = new NXPUrlCallSettingsManager();

    private NXPUrlCallSettingsManager() {
    }

    public static NXPUrlCallSettingsManager getInstance() {
        return instance;
    }

    public void showCustomTab(Activity activity, String url, NPListener listener) {
        NUICustomTabs.INSTANCE.showCustomTab(activity, url, error -> forwardErrorToListener(listener, error));
    }

    /** A null listener drops the error. */
    public static Unit forwardErrorToListener(NPListener listener, NXPError error) {
        if (listener != null) {
            listener.onResult(new NXToyResult(error.getErrorCode(), error.getStandardErrorMessage(), error.getStandardErrorDetail()));
        }
        return Unit.INSTANCE;
    }
}
