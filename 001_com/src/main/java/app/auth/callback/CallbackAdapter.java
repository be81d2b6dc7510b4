/*
 * Forwards callbacks from three listener interfaces to static helpers, passing along three objects
 * stored at construction. Only the request-result callback reads mode to choose between two
 * helpers; banner clicks and Google task completions always go to their single helper. Each path
 * casts the stored objects to its own types, so one instance is only usable for the callback whose
 * expected types it was built with; any other pairing throws ClassCastException.
 */
package app.auth.callback;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.callalin.core.requestpostman.cache.NXPRequestPostmanCache;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.platform.ui.auth.provider.google.NPGoogleGame;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NXPGetUrlCallSettingsListener;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.npaccount.urlcallsettings.NXPUrlCallSettingsManager;
import kr.co.callalin.toy.android.ui.banner.NPFullBannerDialog;

public final class CallbackAdapter implements NXToyRequestListener, OnCompleteListener, NPBannerClickListener {

    // 0: request postman cache callback, any other value: URL call settings callback
    public final int mode;
    /**
     * Cast per path: to NXToyRequest in mode 0, to NXPUrlCallSettingsManager in other modes, to
     * NXBannerManager on banner click, and to NPGoogleGame on task completion.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public CallbackAdapter(Object primary, Object secondary, Object tertiary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public void onComplete(NXToyResult nXToyResult) {
        switch (this.mode) {
            case 0:
                NXPRequestPostmanCache.a((NXToyRequest) this.primary, (String) this.secondary, (NXToyRequestListener) this.tertiary, nXToyResult);
                return;
            default:
                // Every nonzero mode lands here, so 1, 2 or -1 all take the URL call settings
                // path.
                NXPUrlCallSettingsManager.a((NXPUrlCallSettingsManager) this.primary, (NXPGetUrlCallSettingsListener) this.secondary, (Activity) this.tertiary, nXToyResult);
                return;
        }
    }

    @Override // kr.co.callalin.npaccount.listener.NPBannerClickListener
    public void onClickBanner(String urlScheme) {
        NXBannerManager.g((NXBannerManager) this.primary, (NPFullBannerDialog) this.secondary, (Activity) this.tertiary, urlScheme);
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        // The argument order differs from the other paths: secondary, cast to Activity, is passed
        // first, before the task and primary.
        NPGoogleGame.p((Activity) this.secondary, task, (NPGoogleGame) this.primary, (NPAuthListener) this.tertiary);
    }
}
