/*
 * Runnable that opens a web view through NPAccountJNISupport in one of two forms, picked by the
 * constructor. Operation 0 passes a scheme with its action and close listeners, and operation 1
 * passes three strings. The two Object fields hold whatever the chosen form needs, and run casts
 * them back.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import kr.co.callalin.mdev.android.web.NXPWebSchemeActionListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.listener.NPCloseListener;

public final class NPAccountSchemeActionRunnable implements Runnable {
    public final NPAccount account;
    public final Activity activity;
    public final String value;
    /**
     * Holds the NXPWebSchemeActionListener when operation is 0.
     */
    public final Object payload;
    /**
     * Holds the NPCloseListener when operation is 0.
     */
    public final Object extra;
    public final int operation;

    public NPAccountSchemeActionRunnable(String scheme, NXPWebSchemeActionListener schemeActionListener, NPAccount account, Activity activity, NPCloseListener closeListener) {
        this.operation = 0;
        this.account = account;
        this.activity = activity;
        this.value = scheme;
        this.payload = schemeActionListener;
        this.extra = closeListener;
    }

    /**
     * For operation 1, value is useSkey, payload is pid and extra is url. All three reach
     * showWebWithThreeBody as strings.
     */
    public NPAccountSchemeActionRunnable(NPAccount account, Activity activity, String useSkey, String pid, String url) {
        this.operation = 1;
        this.account = account;
        this.activity = activity;
        this.value = useSkey;
        this.payload = pid;
        this.extra = url;
    }

    @Override
    public final void run() {
        // Only the two constructors set operation, to 0 or 1, so each cast below matches the type
        // stored by the constructor that set it.
        switch (operation) {
        case 0:
            NPAccountJNISupport.showWebWithSchemeBody(value, (NXPWebSchemeActionListener)payload, account, activity, (NPCloseListener)extra);
            break;
        default:
            NPAccountJNISupport.showWebWithThreeBody(account, activity, value, (String)payload, (String)extra);
        }
    }
}
