/*
 * Passes each consent change to the shared analytics holder, wrapping the payload's enabled flag
 * with the holder's SDK client and submitting it to that client.
 */
package app.analytics;

import checks.Preconditions;

import com.google.android.gms.internal.measurement.O0_2;
import com.google.android.gms.internal.measurement.zzff;

import consent.ConsentChangeEvent;
import consent.ConsentChangeHandler;

public final class ConsentCollectionUpdater implements ConsentChangeHandler {
    @Override // ConsentChangeHandler
    public final void onConsentChanged(ConsentChangeEvent event) {
        boolean enabled = event.payload.enabled;
        // Reads the static holder under the ConsentHolder class lock.
        synchronized (ConsentHolder.class) {
            ConsentHolder consentHolder = ConsentHolder.instance;
            Preconditions.checkNotNull(consentHolder);
            zzff client = consentHolder.sdk.client;
            client.b(new O0_2(client, enabled));
        }
    }
}
