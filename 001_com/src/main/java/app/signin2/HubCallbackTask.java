/*
 * Background loader tied to a SignInHubActivity that holds a semaphore and a set of API clients.
 * Each onComplete callback releases one permit.
 */
package app.signin2;

import app.loader.BackgroundLoader;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.Set;
import java.util.concurrent.Semaphore;

public final class HubCallbackTask extends BackgroundLoader<Void> implements com.google.android.gms.common.api.internal.n_2 {
    /**
     * Must be assigned before onComplete runs, or release() throws NullPointerException.
     */
    public Semaphore completionSignal;
    public Set<com.google.android.gms.common.api.c_2> pendingClients;

    public HubCallbackTask(SignInHubActivity signInHubActivity) {
        super(signInHubActivity);
    }

    @Override
    public final void onComplete() {
        this.completionSignal.release();
    }
}
