// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.authenticated));
    }

    /** The sign-in screen: the local player signs in. */
    public Task<AuthenticationResult> signIn() {
        if (!PlayGamesSdk.isInitialized()) {
            return Tasks.forResult(new AuthenticationResult(false));
        }
        PlayGames.authenticated = true;
        PlayGames.signIns++;
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
