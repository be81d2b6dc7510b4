// Stand-in for the sdk api's key route and the cart server's key check: routes of PlatformServer.
package com.callalin.stubs.server;

/**
 * Hands a signed-in user (the "guid" header names one the server issued a token to) the SDK's API
 * keys (the cart server's "incart" key among them); a cart request that does not carry that key is
 * refused with HTTP 401 and reaches no cart.
 */
public class CartRoutes {
    /** The cart server's API key that the key route hands out. */
    public static final String INCART_KEY = "incart-stand-in-key";
    /** The sdk api's code for an unauthorized request. */
    public static final int ERROR_UNAUTHORIZED = 205001;

    /** Null when the path is not one of these routes or the request may go on to the cart routes. */
    StampRoutes.Reply handle(String path, String apiKey, boolean signedIn) {
        if (path.equals("/use-case/sdk/keys")) {
            if (!signedIn) {
                return new StampRoutes.Reply(401, "{\"errorCode\":" + ERROR_UNAUTHORIZED
                        + ",\"errorText\":\"Unauthorized.\",\"errorDetail\":\"Unknown user.\"}");
            }
            return new StampRoutes.Reply(200, "{\"errorCode\":0,\"errorText\":\"\",\"errorDetail\":\"\",\"service\":\"sdk-use-case-svc\","
                    + "\"result\":{\"api_keys\":{\"incart\":\"" + INCART_KEY + "\",\"boara\":\"boara-stand-in-key\"}}}");
        }
        if (path.startsWith("/v1/carts") && !INCART_KEY.equals(apiKey)) {
            return new StampRoutes.Reply(401, "");
        }
        return null;
    }
}
