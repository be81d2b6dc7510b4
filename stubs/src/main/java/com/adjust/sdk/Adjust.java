// Stand-in for the Adjust SDK (no registry here serves com.adjust.sdk:adjust-android; 5.0.0, 4.38.5 and 4.28.7 were refused): keeps the config, events, ad revenues and deep links it is sent.
package com.adjust.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Adjust {
    private static volatile AdjustConfig config;
    private static volatile boolean resumed;
    private static final List<AdjustEvent> events = Collections.synchronizedList(new ArrayList<>());
    private static final List<AdjustAdRevenue> adRevenues = Collections.synchronizedList(new ArrayList<>());
    private static final List<AdjustDeeplink> deeplinks = Collections.synchronizedList(new ArrayList<>());

    private Adjust() {
    }

    public static void initSdk(AdjustConfig adjustConfig) {
        config = adjustConfig;
    }

    public static void onResume() {
        resumed = true;
    }

    public static void onPause() {
        resumed = false;
    }

    public static void trackEvent(AdjustEvent event) {
        events.add(event);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        adRevenues.add(adRevenue);
    }

    public static void processDeeplink(AdjustDeeplink deeplink, android.content.Context context) {
        deeplinks.add(deeplink);
    }

    public static AdjustConfig getConfig() {
        return config;
    }

    public static boolean isResumed() {
        return resumed;
    }

    public static List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(events);
    }

    public static List<AdjustAdRevenue> getTrackedAdRevenues() {
        return new ArrayList<>(adRevenues);
    }

    public static List<AdjustDeeplink> getProcessedDeeplinks() {
        return new ArrayList<>(deeplinks);
    }
}
