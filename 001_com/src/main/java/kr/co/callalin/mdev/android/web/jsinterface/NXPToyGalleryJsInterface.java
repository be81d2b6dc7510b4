package kr.co.callalin.mdev.android.web.jsinterface;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.callalin.platform.ui.web.NUIFileChooser;

import java.lang.ref.WeakReference;

@Deprecated
public class NXPToyGalleryJsInterface implements NXPWebJavascriptInterface {
    public interface NXPToyGalleryJsListener {
        void onResult(String result, String query);
    }

    private NXPToyGalleryJsInterface.NXPToyGalleryJsListener listener;

    /**
     * A weak reference keeps the bridge from holding the activity alive after it is destroyed.
     */
    private WeakReference<Activity> weakActivity;
    private String requestPermissionTitle;

    public NXPToyGalleryJsInterface(Activity activity, String requestPermissionTitle,
                                    NXPToyGalleryJsInterface.NXPToyGalleryJsListener listener) {
        this.weakActivity = new WeakReference<>(activity);
        this.requestPermissionTitle = requestPermissionTitle;
        this.listener = listener;
    }

    @JavascriptInterface
    public void callGallery() {
        // Passes a null query, so the listener receives null as its second argument.
        this.callGallery(null);
    }

    @JavascriptInterface
    public void callGallery(String query) {
        final Activity activity = weakActivity.get();
        if (activity != null && !activity.isFinishing()) {
            NUIFileChooser.INSTANCE.show(activity,
                    requestPermissionTitle,
                    "image/*",
                    (result) -> {
                        // The listener may be null; the picker still opens but its result is
                        // dropped.
                        if (listener != null) {
                            listener.onResult(result, query);
                        }
                    });
        }
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * The value returned by getName.
     */
    private static final String NAME = "toyGalleryJS";
}
