package kr.co.callalin.npaccount.jnisupport;

import kr.co.callalin.npaccount.auth.result.NXToyRuntimePermissionResultExt;

/**
 * Told the outcome of a runtime permission request the engine made.
 */
public interface NPRuntimePermissionListenerJNISupport {
    void onResult(NXToyRuntimePermissionResultExt result);
}
