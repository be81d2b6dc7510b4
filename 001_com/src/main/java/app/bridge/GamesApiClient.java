/*
 * GoogleApi subclass for the games service, plus the shared GAMES_API descriptor passed when it is
 * built. GAMES_API pairs the name Games.API with an ImpliedScopesProvider, which builds the
 * GamesServiceClient and lists the games scope, and a fresh client key.
 */
package app.bridge;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;

import common.ClientConfig;
import config.PlayGamesOptions;

public final class GamesApiClient extends GoogleApi {
    public static final Api GAMES_API;

    static {
        Api api = new Api<>("Games.API", new ImpliedScopesProvider(), new Api.ClientKey<>());
        GAMES_API = api;
    }

    /**
     * Returns the settings builder from the superclass without changing it.
     */
    @Override // com.google.android.gms.common.api.GoogleApi
    public final ClientConfig.Builder createClientSettingsBuilder() {
        ClientConfig.Builder builder = super.createClientSettingsBuilder();
        Api.ApiOptions apiOptions = this.e;
        if (apiOptions != null) {
            PlayGamesOptions options = (PlayGamesOptions) apiOptions;
        }
        return builder;
    }

    public GamesApiClient(Context context, Activity activity, Api api, Api.ApiOptions apiOptions,
            GoogleApi.Settings settings) {
        super(context, activity, api, apiOptions, settings);
    }
}
