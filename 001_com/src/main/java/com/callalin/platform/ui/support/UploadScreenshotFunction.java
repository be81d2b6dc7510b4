/*
 * Carries an upload request so that an NXPError reported later reaches the screenshot upload's
 * error handler together with that request; the handler's result is returned.
 */
package com.callalin.platform.ui.support;

import com.callalin.core_ktx.core.networking.NXPError;

import kotlin.jvm.functions.Function1;
import l8.q_2;

public final class UploadScreenshotFunction implements Function1 {
    public final q_2 request;

    public UploadScreenshotFunction(q_2 request) {
        this.request = request;
    }

    @Override
    public final Object invoke(Object obj) {
        return NUIScreenshot$uploadScreenshot$1.onUploadError(this.request, (NXPError) obj);
    }
}
