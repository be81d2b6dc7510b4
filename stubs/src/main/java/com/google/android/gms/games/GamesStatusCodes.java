// Stand-in for Play Games Services v2 (com.google.android.gms:play-services-games-v2 20.1.2 and 19.0.0 tried, and play-services-games, not served): only the members the platform calls; a local sign-in service with one player.
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int CLIENT_RECONNECT_REQUIRED = 26502;
    public static final int NETWORK_ERROR_NO_DATA = 26504;
    public static final int NETWORK_ERROR_OPERATION_FAILED = 26506;
    public static final int LICENSE_CHECK_FAILED = 26507;
    public static final int APP_MISCONFIGURED = 26508;
    public static final int GAME_NOT_FOUND = 26509;
    public static final int CONSENT_REQUIRED = 26703;

    private GamesStatusCodes() {
    }

    public static String getStatusCodeString(int statusCode) {
        switch (statusCode) {
            case CLIENT_RECONNECT_REQUIRED: return "CLIENT_RECONNECT_REQUIRED";
            case NETWORK_ERROR_NO_DATA: return "NETWORK_ERROR_NO_DATA";
            case NETWORK_ERROR_OPERATION_FAILED: return "NETWORK_ERROR_OPERATION_FAILED";
            case LICENSE_CHECK_FAILED: return "LICENSE_CHECK_FAILED";
            case APP_MISCONFIGURED: return "APP_MISCONFIGURED";
            case GAME_NOT_FOUND: return "GAME_NOT_FOUND";
            case CONSENT_REQUIRED: return "CONSENT_REQUIRED";
            default: return "unknown status code: " + statusCode;
        }
    }
}
