package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

/**
 * The encrypted token of the signed-in Nexon member (result.encrypt).
 */
public class NXPGetEncryptTokenByNexonSNResult extends NXToyResult {

    public ResultSet result = new ResultSet();

    public static class ResultSet {
        public String encrypt = "";
    }
}
