// Stand-in for Firebase's FirebaseApp (no registry serves Firebase core or Crashlytics here; firebase-crashlytics 18.6.4 and 17.4.1 were refused): the default app exists once initializeApp has run, or, as the host's init provider makes it at the application's start, once an application runs.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
        }
        return defaultApp;
    }

    /**
     * The default app: the host's init provider makes it from the application at its start, so it
     * is made here from the running application; as Firebase does, getInstance fails with none.
     */
    public static synchronized FirebaseApp getInstance() {
        if (defaultApp == null) {
            try {
                initializeApp((Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (ReflectiveOperationException | RuntimeException e) {
                throw new IllegalStateException("Default FirebaseApp is not initialized in this process.");
            }
        }
        return defaultApp;
    }

    public Context getApplicationContext() {
        return context;
    }
}
