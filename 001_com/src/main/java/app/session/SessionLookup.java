/*
 * Kotlin function that casts its argument to v9.z_2, calls H0().b() on it, and returns that result
 * only when it is a B8.e_2, otherwise null.
 */
package app.session;

public final class SessionLookup implements kotlin.jvm.functions.Function1 {
    public static final SessionLookup INSTANCE = new SessionLookup();

    @Override
    public final Object invoke(Object o) {
        // An argument of another type throws ClassCastException here.
        v9.z_2 type = (v9.z_2) o;
        // reading the field makes sure SessionKey is initialized
        int initMarker = SessionKey.initMarker;
        B8.h_2 classifier = type.H0().b();
        if (classifier instanceof B8.e_2) {
            return (B8.e_2) classifier;
        }
        return null;
    }
}
