// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games.playergameevent;

import android.os.Bundle;
import android.os.SystemClock;

public class PlayerGameEvent {
    final String name;
    final Bundle properties;
    final long timestamp;

    PlayerGameEvent(String name, Bundle properties) {
        this.name = name;
        this.properties = properties;
        this.timestamp = SystemClock.elapsedRealtime();
    }

    public static class Builder {
        private static final int MAX_STRING_LENGTH = 1024;
        private final String name;
        private final Bundle properties = new Bundle();

        public Builder(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("Event name must not be empty");
            }
            this.name = name;
        }

        public Builder addProperty(String key, String value) {
            if (value == null) {
                throw new NullPointerException("value cannot be null");
            }
            if (value.length() > MAX_STRING_LENGTH) {
                throw new IllegalArgumentException("Property's string value cannot exceed " + MAX_STRING_LENGTH + " characters.");
            }
            properties.putString(key, value);
            return this;
        }

        public Builder addProperty(String key, boolean value) {
            properties.putBoolean(key, value);
            return this;
        }

        public Builder addProperty(String key, long value) {
            properties.putLong(key, value);
            return this;
        }

        public Builder addProperty(String key, double value) {
            properties.putDouble(key, value);
            return this;
        }

        public PlayerGameEvent build() {
            return new PlayerGameEvent(name, properties);
        }
    }
}
