package kr.co.callalin.npaccount.auth;

import android.view.View;

/**
 * A view of a sign-in screen that handles its own clicks.
 */
public interface AuthClickContext {
    void onClick(View view);
}
