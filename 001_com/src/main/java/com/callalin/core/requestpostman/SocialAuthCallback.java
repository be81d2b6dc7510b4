/*
 * Holds three captured values and implements three callback interfaces. Each callback casts the
 * same slots to different types and passes them, with its argument, to a static handler. So an
 * instance is usable only through the interface whose slot types it was built with.
 */
package com.callalin.core.requestpostman;

import android.app.Activity;
import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.result.NXToyResult;

import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.sns.NXPKakaoSocialManager;
import kr.co.callalin.toy.listener.NPListener;

/** A 3-slot closure whose callbacks each forward the captured values to a static handler. */
public final class SocialAuthCallback implements Response.ErrorListener, NPListener, NXToyRequestListener {
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;

    public SocialAuthCallback(Object primary, Object secondary, Object tertiary) {
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public void onComplete(NXToyResult result) {
        // The slots are read as listener, Activity and Context here.
        NXPKakaoSocialManager.handleRequestResult((NPListener) primary, (Activity) secondary, (Context) tertiary, result);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // For a Volley error, the same slots must instead be postman, request and listener, or the
        // casts throw.
        NXToyRequestPostman.deliverVolleyError(
                (NXToyRequestPostman) primary, (NXToyRequest) secondary,
                (NXToyRequestListener) tertiary, error);
    }

    @Override
    public void onResult(NXToyResult result) {
        // The first slot must be the auth manager and the third an NPListener, the reverse of the
        // layout onComplete expects.
        NXToyAuthManager.handleAuthRequestResult((NXToyAuthManager) primary, (Activity) secondary,
                (NPListener) tertiary, result);
    }
}
