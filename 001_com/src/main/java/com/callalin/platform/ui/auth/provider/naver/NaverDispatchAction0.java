/*
 * Bundles a selector and one target object so that any of five unrelated static calls can be
 * passed around as a single NoArgFunction and run later, returning that call's result.
 */
package com.callalin.platform.ui.auth.provider.naver;

import com.callalin.platform.ui.auth.terms.view.NUITermsAgreementDialog;
import com.callalin.platform.ui.policy.fundssettlement.NUIFundsSettlementAgeCheckDialog;
import com.callalin.platform.ui.util.NUISimpleDivideDecorator;

import io.lorralor.sharedmodule.manager.KmmSurveyValidationManager;

import kr.co.callalin.android.sns.NPAuthListener;

import functions.NoArgFunction;
import functions.ResultHandler;

// Shared no-argument action; kind selects which target is invoked.
public final class NaverDispatchAction0 implements NoArgFunction {
   public final int kind;
   /**
    * Cast to the type the chosen branch expects; a mismatch between kind and target throws
    * ClassCastException only when invoke runs, not at construction.
    */
   public final Object target;

   public NaverDispatchAction0(int kind, Object target) {
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            return NUINaver.reportConnectionUnavailable((NPAuthListener)this.target);
         case 1:
            return NUITermsAgreementDialog.readTicket((NUITermsAgreementDialog)this.target);
         case 2:
            return NUIFundsSettlementAgeCheckDialog.createProgressBar((NUIFundsSettlementAgeCheckDialog)this.target);
         case 3:
            return NUISimpleDivideDecorator.getDividerDrawable((NUISimpleDivideDecorator)this.target);
         // Any kind other than 0 to 3, including negative values, lands here and treats the target
         // as a ResultHandler.
         default:
            return KmmSurveyValidationManager.denyProceed((ResultHandler)this.target);
      }
   }
}
