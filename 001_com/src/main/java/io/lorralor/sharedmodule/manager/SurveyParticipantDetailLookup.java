/*
 * One-argument Kotlin function that casts its argument to KmmCampaignParticipant and returns
 * KmmSurveyDataManager.lookupParticipantDetail's result; any other type throws ClassCastException.
 */
package io.lorralor.sharedmodule.manager;

import io.lorralor.sharedmodule.model.KmmCampaignParticipant;

public final class SurveyParticipantDetailLookup implements kotlin.jvm.functions.Function1 {
    @Override
    public final Object invoke(Object arg) {
        return KmmSurveyDataManager.lookupParticipantDetail((KmmCampaignParticipant) arg);
    }
}
