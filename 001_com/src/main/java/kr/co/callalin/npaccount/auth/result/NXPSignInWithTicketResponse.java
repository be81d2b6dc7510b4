package kr.co.callalin.npaccount.auth.result;

import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

/**
 * The answer to a sign-in with a ticket (a web sign-in, a recovered user): the same user data as
 * any sign-in, turned into a ToyLoginResult for the caller.
 */
public class NXPSignInWithTicketResponse extends NXToyResult {

    public ToyLoginResult.ResultSet result = new ToyLoginResult.ResultSet();

    public NXPSignInWithTicketResponse() {
        this(0, "", "");
    }

    public NXPSignInWithTicketResponse(int errorCode, String errorText, String errorDetail) {
        super(errorCode, errorText, errorDetail);
    }

    public ToyLoginResult convertToLoginResult() {
        ToyLoginResult loginResult = new ToyLoginResult(errorCode, errorText, errorDetail);
        loginResult.result = result;
        return loginResult;
    }
}
