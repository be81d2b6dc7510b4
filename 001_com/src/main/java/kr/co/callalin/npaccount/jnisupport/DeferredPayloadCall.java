/*
 * Defers a keyed payload delivery as a Runnable. One constructor stores a String message and sets
 * state 0; the other stores a byte array and sets state 1. The run method then forwards the key,
 * payload, account, activity and listener to the matching NPAccountJNISupport call.
 */
package kr.co.callalin.npaccount.jnisupport;

import android.app.Activity;

import java.io.Serializable;

import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.toy.listener.NPListener;

public final class DeferredPayloadCall implements Runnable {
    public final int state; // 0 String(runPayloadMessageCall), 1 byte[](runPayloadBytesCall)
    public final String key;
    /**
     * Declared Serializable so that both a String and a byte[] fit one final field without a
     * wrapper.
     */
    public final Serializable payload; // state 0: String, state 1: byte[]
    public final NPAccount account;
    public final Activity activity;
    public final NPListener listener;

    public DeferredPayloadCall(final String key, final NPAccount account, final Activity activity, final String message, final NPListener listener) {
        this.state = 0;
        this.account = account;
        this.activity = activity;
        this.key = key;
        this.payload = message;
        this.listener = listener;
    }

    public DeferredPayloadCall(final String customKey, final byte[] data, final NPAccount account, final Activity activity, final NPListener listener) {
        this.state = 1;
        this.key = customKey;
        this.payload = data;
        this.account = account;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void run() {
        switch (state) {
            case 0:
                NPAccountJNISupport.runPayloadMessageCall(key, account, activity, (String) payload, listener);
                break;
            default:
                // Relies on the byte-array constructor being the only source of a non-zero state,
                // which is what makes the cast to byte[] hold.
                NPAccountJNISupport.runPayloadBytesCall(key, (byte[]) payload, account, activity, listener);
                break;
        }
    }
}
