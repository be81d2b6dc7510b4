package com.callalin.core.session

/**
 * How a sign-in related to the user signed in before it: a first sign-in, the same user linked
 * again, or another user.
 */
enum class NXPSignInResultType(val value: Int) {
    Login(0),
    Linked(1),
    Changed(2);
}
