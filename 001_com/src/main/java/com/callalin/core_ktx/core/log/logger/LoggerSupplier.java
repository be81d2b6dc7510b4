/*
 * Produces one object on demand, chosen by the id fixed at construction. Nothing is cached here;
 * each invoke calls the chosen static method again.
 */
package com.callalin.core_ktx.core.log.logger;

import com.callalin.platform.ui.web.NUIWebDialogBase;

import io.lorralor.apptest.NexonGSMTKService;
import io.lorralor.sharedmodule.model.KmmAnswer;
import io.lorralor.sharedmodule.model.KmmCampaignParticipant;
import io.lorralor.sharedmodule.model.KmmConfig;
import io.lorralor.sharedmodule.model.KmmQuestion;
import io.lorralor.sharedmodule.model.KmmSurveySection;
import io.lorralor.sharedmodule.model._LocalizedStringsArray;

import l8.a_2;

/**
 * Zero-argument function whose result is chosen by {@code factoryId}.
 */
public final class LoggerSupplier implements a_2 {
    public final int factoryId;
    public LoggerSupplier(int factoryId) { this.factoryId = factoryId; }

    @Override
    public final Object invoke() {
        // Ids 0 through 7 each have their own case; any other id, negative or 8 and above, falls
        // to the default.
        switch (factoryId) {
            case 0: return NXPPlexLogger.getSharedOkHttpClient();
            case 1: return NUIWebDialogBase.createJavascriptInterfaces();
            case 2: return ((NexonGSMTKService.Companion) null).provideValue();
            case 3: return KmmAnswer.serializer2();
            case 4: return KmmCampaignParticipant.provideValue();
            case 5: return KmmConfig.provideValue();
            case 6: return KmmQuestion.choicesSerializer();
            case 7: return KmmSurveySection.getSectionLayoutListSerializer();
            default: return _LocalizedStringsArray.koSerializer();
        }
    }
}
