/*
 * Adapts three static functions to one Kotlin Function1, choosing among them by the kind fixed at
 * construction and returning the callee's result unchanged.
 */
package com.callalin.platform.ui.community;

import com.callalin.platform.ui.community.models.NUICommunityBanner;
import com.callalin.platform.ui.obd.file.NUIObdFile;
import com.callalin.platform.ui.obd.worker.NUIObdDownloadWorker;

import io.lorralor.apptest.manager.NexonGSRTCManager;

// Single-argument function that forwards to the handler selected by kind.
public final class CommunityObdFunctionAdapter implements kotlin.jvm.functions.Function1 {
    public final int kind;

    public CommunityObdFunctionAdapter(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object p1) {
        // The argument's runtime type must match kind: 0 needs a NUICommunityBanner, 1 a
        // NUIObdFile and any other kind a String, or the cast throws when invoked.
        switch (kind) {
            case 0:
                return NUICommunityHomeType6PageRow.ignoreBannerClick(
                        (NUICommunityBanner) p1);
            case 1:
                return NUIObdDownloadWorker.isOverSizeLimit(
                                (NUIObdFile) p1);
            default:
                return NexonGSRTCManager.h((String) p1);
        }
    }
}
