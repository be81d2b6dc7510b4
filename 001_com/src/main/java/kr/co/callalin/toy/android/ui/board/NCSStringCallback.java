/*
 * Passes each value this ValueCallback receives, cast to String, to
 * NPNCSDialog.logEvaluateJavascriptResult.
 */
package kr.co.callalin.toy.android.ui.board;

import android.webkit.ValueCallback;

public final class NCSStringCallback implements ValueCallback {

    @Override
    public final void onReceiveValue(final Object value) {
        NPNCSDialog.logEvaluateJavascriptResult((String) value);
    }
}
