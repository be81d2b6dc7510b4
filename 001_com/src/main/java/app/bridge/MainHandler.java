/*
 * Handler that dispatches messages on the looper given at construction.
 */
package app.bridge;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler extends Handler {
    public MainHandler(Looper looper) {
        super(looper);
        Looper.getMainLooper();
    }
}
