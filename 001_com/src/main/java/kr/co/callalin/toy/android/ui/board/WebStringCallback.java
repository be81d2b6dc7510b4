/*
 * Passes each value this ValueCallback receives, cast to String, to
 * NPWebDialogBase.logJavascriptResult.
 */
package kr.co.callalin.toy.android.ui.board;

import android.webkit.ValueCallback;

public final class WebStringCallback implements ValueCallback {

    @Override
    public final void onReceiveValue(final Object value) {
        NPWebDialogBase.logJavascriptResult((String) value);
    }
}
