/*
 * Signs in silently with Google for an API client. It first looks in SignInStorage for a saved
 * sign-in whose options cover the requested ones and whose account is not close to its limit. If
 * one is found, it is returned wrapped in a StatusPendingResult. Otherwise a SilentSignInCall is
 * handed to the client and that call is wrapped instead. Both paths return the same wrapper type,
 * so callers cannot tell a cached answer from a fresh one by type.
 */
package app.signin2;

import android.accounts.Account;
import android.content.Context;

import app.logging.TagLogger;
import app.pending.StatusPendingResult;
import app.signin.AuthApi;
import app.signinresult.SavedSignInResult;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.HashSet;

public final class SilentSignInHelper {
    public final com.google.android.gms.common.api.internal.l_2 silentSignIn2(com.google.android.gms.common.api.c_2 apiClient) {
        Context context = apiClient.g();
        GoogleSignInOptions googleSignInOptions = ((SignInApiClient) apiClient.f(AuthApi.CLIENT_KEY)).signInOptions;
        TagLogger logger = SignInLogging.logger;
        logger.debug("silentSignIn()");
        logger.debug("getEligibleSavedSignInResult()");
        Z2.o_2.i(googleSignInOptions);
        SignInStorage storage = SignInStorage.getInstance(context);
        GoogleSignInOptions savedOptions;
        // Storage fields are read under the storage's own lock. Options and account come from two
        // separate locked reads, so they may reflect different moments.
        synchronized (storage) {
            savedOptions = storage.options;
        }
        SavedSignInResult savedResult;
        if (savedOptions != null) {
            Account savedAccount = savedOptions.c;
            Account requestedAccount = googleSignInOptions.c;
            // The saved result is reused only when all of these hold: the accounts match, with two
            // nulls counting as a match; the request does not set e; a request with d needs saved
            // options that have d and an equal g; and the saved E1() collection contains every
            // requested element. Example: saved {a,b,c} covers requested {a,b}, but requested
            // {a,x} falls through to SilentSignInCall.
            if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount))
                    && !googleSignInOptions.e
                    && (!googleSignInOptions.d || savedOptions.d && googleSignInOptions.g.equals(savedOptions.g))
                    && new HashSet<>(savedOptions.E1()).containsAll(new HashSet<>(googleSignInOptions.E1()))) {
                SignInStorage accountStorage = SignInStorage.getInstance(context);
                GoogleSignInAccount googleSignInAccount;
                synchronized (accountStorage) {
                    googleSignInAccount = accountStorage.account;
                }
                // The saved account must stay valid for at least 300 more seconds.
                if (googleSignInAccount != null && System.currentTimeMillis() / 1000L < googleSignInAccount.g + -300L) {
                    savedResult = new SavedSignInResult(googleSignInAccount, Status.e);
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
        } else {
            savedResult = null;
        }
        // savedResult is null whenever any check above fails, which routes control to the silent
        // call below.
        if (savedResult != null) {
            logger.debug("Eligible saved sign in result found");
            BasePendingResult result = new StatusPendingResult<>(apiClient);
            result.e(savedResult);
            return new com.google.android.gms.common.api.internal.l_2<>(result);
        }
        logger.debug("trySilentSignIn()");
        // The call is built with the same context and options and passed to the client's c method.
        // Its return value is wrapped the same way as the cached path.
        com.google.android.gms.common.api.internal.c_2 call = apiClient.c(new SilentSignInCall(apiClient, context, googleSignInOptions));
        return new com.google.android.gms.common.api.internal.l_2<>(call);
    }
}
