/*
 * Contract for an analytics backend: open a named task bound to a listener holder, log events with
 * a service name, and set the user id.
 */
package app.analytics;

import listeners.AnalyticsListenerHolder;

import registration.AnalyticsRegistration;

import android.os.Bundle;

public interface AnalyticsEventSink {
    AnalyticsRegistration createTask(String name, AnalyticsListenerHolder listenerHolder);

    void logEvent(String eventName, String serviceName, Bundle eventParams);

    void setUserId(String userId);
}
