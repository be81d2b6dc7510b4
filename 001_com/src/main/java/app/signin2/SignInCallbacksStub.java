/*
 * Binder stub built with the ISignInCallbacks interface descriptor. All three of its callbacks
 * throw UnsupportedOperationException, so a subclass must override each callback it expects to
 * receive.
 */
package app.signin2;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public class SignInCallbacksStub extends BinderStub {
    public SignInCallbacksStub() {
        super("com.google.android.gms.auth.api.signin.internal.ISignInCallbacks");
    }

    @Override
    public void L(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void U(GoogleSignInAccount googleSignInAccount, Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void s(Status status) {
        throw new UnsupportedOperationException();
    }
}
