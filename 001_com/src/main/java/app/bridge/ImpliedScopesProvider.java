/*
 * Client builder for GAMES_API that reports the scopes the games API implies: a single-element
 * list holding the games OAuth scope, built through FixedList after a per-element null check.
 */
package app.bridge;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import config.PlayGamesOptions;
import format.MessageFormatter;

import java.util.List;

public final class ImpliedScopesProvider extends GamesClientFactory {
    @Override
    public final List a(GoogleSignInOptions signInOptions) {
        PlayGamesOptions options = (PlayGamesOptions) (Object) signInOptions;
        Object[] scopes = {new Scope(1, "https://www.googleapis.com/auth/games")};
        for (int i = 0; i < 1; i++) {
            ListMarker marker = FixedList.MARKER;
            if (scopes[i] == null) {
                // Capacity covers the 9-character prefix "at index " plus the digits of i, e.g. 10
                // for i = 0.
                int capacity = String.valueOf(i).length() + 9;
                String message = MessageFormatter.withNumber(i, "at index ", new StringBuilder(capacity));
                throw new NullPointerException(message);
            }
        }
        return FixedList.of(1, scopes);
    }
}
