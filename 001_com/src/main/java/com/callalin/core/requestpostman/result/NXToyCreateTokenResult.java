package com.callalin.core.requestpostman.result;

/**
 * The reply of createNPToken: the user's new token.
 */
public class NXToyCreateTokenResult extends NXToyResult {
    public ResultSet result = new ResultSet();

    public static class ResultSet {
        public String npToken;
    }
}
