/*
 * Supplies a value on demand, with the kind fixed at construction choosing which static supplier
 * runs. Kind 0 asks NUIWebView, kind 1 the test service, and kinds 2 to 6 return one model
 * serializer each. Any other kind returns the compensation detail's optional serializer.
 */
package com.callalin.platform.ui.web;

import io.lorralor.apptest.NexonGSMTKService;
import io.lorralor.sharedmodule.model.ForumAttachedFile;
import io.lorralor.sharedmodule.model.KmmCampaignItem;
import io.lorralor.sharedmodule.model.KmmCommandFilterRes;
import io.lorralor.sharedmodule.model.KmmProfilingQuestion;
import io.lorralor.sharedmodule.model.KmmSurveyPack;
import io.lorralor.sharedmodule.model._CompensationDetail;

import functions.NoArgFunction;

public final class NUIValueSupplier implements NoArgFunction {
    public final int kind;

    public NUIValueSupplier(int i) {
        this.kind = i;
    }

    @Override
    public final Object invoke() {
        // Negative kinds and kinds of 7 or more all fall to the default branch, and each result is
        // returned without change.
        switch (this.kind) {
            case 0:
                return NUIWebView.isWebViewTimerEnabled$lambda$17();
            case 1:
                return NexonGSMTKService.lazyValue();
            case 2:
                return ForumAttachedFile.lazySerializer();
            case 3:
                return KmmCampaignItem.lazySerializer();
            case 4:
                return KmmCommandFilterRes.lazySerializer();
            case 5:
                return KmmProfilingQuestion.lazySerializer();
            case 6:
                return KmmSurveyPack.lazySerializer();
            default:
                return _CompensationDetail.optionalSerializer$lambda$18();
        }
    }
}
