/*
 * One-argument Kotlin function that casts its argument to KmmCampaignParticipant and returns
 * KmmSurveyDataManager.lookupParticipant's result; other types throw ClassCastException.
 */
package io.lorralor.sharedmodule.manager;

import io.lorralor.sharedmodule.model.KmmCampaignParticipant;

public final class SurveyParticipantLookup implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object arg) {
        return KmmSurveyDataManager.lookupParticipant((KmmCampaignParticipant) arg);
    }
}
