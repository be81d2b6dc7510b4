package kr.co.callalin.npaccount.jnisupport;

import com.google.gson.Gson;

/**
 * The Gson the JNI listeners share to turn a result into the JSON the engine reads: one
 * instance, default settings (null fields left out).
 */
public class NXPToyResultListenerJNISupport {
    private static final Gson defaultGson = new Gson();

    public static Gson sharedDefaultGson() {
        return defaultGson;
    }
}
