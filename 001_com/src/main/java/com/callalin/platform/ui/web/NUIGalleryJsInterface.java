package com.callalin.platform.ui.web;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.callalin.platform.ui.web.jsinterface.NUIWebJavascriptInterface;

import java.lang.ref.WeakReference;

public class NUIGalleryJsInterface implements NUIWebJavascriptInterface {

    private static final String NAME = "toyGalleryJS";

    /**
     * Held weakly so this interface does not keep a destroyed activity alive; once it is
     * collected, calls from the page do nothing.
     */
    private final WeakReference<Activity> weakActivity;
    private final String requestPermissionTitle;
    private final NXPToyGalleryJsListener listener;

    public NUIGalleryJsInterface(Activity activity, String requestPermissionTitle, NXPToyGalleryJsListener listener) {
        this.weakActivity = new WeakReference<>(activity);
        this.requestPermissionTitle = requestPermissionTitle;
        this.listener = listener;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @JavascriptInterface
    public void callGallery() {
        // The no-argument form passes a null name, which the listener then receives as its first
        // argument.
        callGallery(null);
    }

    @JavascriptInterface
    public void callGallery(String name) {
        Activity activity = weakActivity.get();
        // A missing or finishing activity ends the call silently, so the listener is never called
        // for that request.
        if (activity == null || activity.isFinishing()) return;

        NUIFileChooser.INSTANCE.show(activity, requestPermissionTitle, "image/*",
                filePath -> dispatchResult(this, filePath, name));
    }

    // Called by the file chooser callback to forward its result
    public static void dispatchResult(NUIGalleryJsInterface galleryJsInterface, String filePath, String name) {
        galleryJsInterface.deliverResult(filePath, name);
    }

    // Handles the file chooser result
    private void deliverResult(String filePath, String name) {
        // Note the swapped order: the listener gets the name first and the path second, and with
        // no listener the result is dropped.
        if (listener != null) listener.onResult(name, filePath);
    }

    public interface NXPToyGalleryJsListener {

        /**
         * Get this galley photo file path
         *
         * @param filePath : Full path to the photo file
         * @param name     : Parameter for result callback
         */
        void onResult(String name, String filePath);
    }
}
