/*
 * Wraps one of nine zero-argument factory calls as a NoArgFunction: the selector fixed at
 * construction picks the call, and every invoke repeats that call and returns its result
 * unchanged.
 */
package com.callalin.datasdk;

import functions.NoArgFunction;
import io.lorralor.apptest.NexonGSMTKService;
import io.lorralor.sharedmodule.manager.KmmThinkerDataManager;
import io.lorralor.sharedmodule.model.AppTestSurveyType;
import io.lorralor.sharedmodule.model.KmmCampaignItem;
import io.lorralor.sharedmodule.model.KmmCommandFilterOperator;
import io.lorralor.sharedmodule.model.KmmParseObject;
import io.lorralor.sharedmodule.model.KmmSpellCheck;
import io.lorralor.sharedmodule.model._CampaignTask;

/** Dispatches to the factory selected by index. */
public final class FactoryDispatch implements NoArgFunction {
  public final int selector;

  /**
   * The index is stored as given, with no range check at construction.
   */
  public FactoryDispatch(int selector) {
    this.selector = selector;
  }

  @Override
  public final Object invoke() {
    // Selectors 0 to 7 each have their own case; any other value, negative or above 7, falls to
    // the default, so no selector throws here.
    switch (selector) {
      case 0: return NXDAnalytics.fetchMsgHandlerThread();
      case 1: return NexonGSMTKService.createLazyValue();
      case 2: return KmmThinkerDataManager._ParticipantDetail.createSerializer();
      case 3: return AppTestSurveyType.createSerializer();
      case 4: return KmmCampaignItem.createSerializer();
      case 5: return KmmCommandFilterOperator.createSerializer();
      case 6: return KmmParseObject.getSerializer();
      case 7: return KmmSpellCheck.possibleSerializer();
      default: return _CampaignTask.getOptionalSerializer();
    }
  }
}
