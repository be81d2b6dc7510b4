/*
 * Lets one NPListener serve as both a plate listener and a game input result listener.
 */
package kr.co.callalin.npaccount.jnisupport;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.NPGameInputResult;
import kr.co.callalin.npaccount.listener.NPGameInputResultListener;
import kr.co.callalin.npaccount.listener.NPPlateListener;
import kr.co.callalin.toy.listener.NPListener;

public final class NPListenerAdapter implements NPPlateListener, NPGameInputResultListener {

    public final NPListener toyCallback;

    public NPListenerAdapter(NPListener callback) {
        toyCallback = callback;
    }

    @Override
    public void onActionPerformedResult(NXToyResult result) {
        // Plate action results reach the wrapped listener unchanged, while game input results in
        // onResult go through setGameInputMapBody instead.
        toyCallback.onResult(result);
    }

    @Override
    public void onResult(NPGameInputResult result) {
        NPAccountJNISupport.setGameInputMapBody(toyCallback, result);
    }
}
