// Stand-in for Firebase Analytics (firebase-analytics 21.5.0 and 19.0.0 were refused by the registry): keeps the events and user id it is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    /** One logged event: its name and parameters (null when it had none). */
    public static final class Event {
        public final String name;
        public final Bundle parameters;

        Event(String name, Bundle parameters) {
            this.name = name;
            this.parameters = parameters;
        }
    }

    private final List<Event> events = Collections.synchronizedList(new ArrayList<>());
    private volatile String userId;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle parameters) {
        events.add(new Event(name, parameters));
    }

    public void setUserId(String id) {
        userId = id;
    }

    public List<Event> getLoggedEvents() {
        return new ArrayList<>(events);
    }

    public String getUserId() {
        return userId;
    }
}
