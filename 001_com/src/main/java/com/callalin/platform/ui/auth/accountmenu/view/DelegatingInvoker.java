/*
 * Lets one NoArgFunction class stand in for ten different no-argument callbacks. The constructor
 * stores an integer selector and a target object. invoke later casts the target to the type that
 * the chosen static helper expects, calls that helper and returns its result. Callers must pair
 * each selector with a target of the matching type: a mismatch is not caught when the object is
 * built, only as a ClassCastException when invoke runs.
 */
package com.callalin.platform.ui.auth.accountmenu.view;

import com.callalin.platform.ui.auth.migration.arena.fragment.NUIArenaAccountSignUpFragment;
import com.callalin.platform.ui.auth.migration.arena.fragment.NUIArenaAccountSignUpFragment$propertyChangeObserver$1;
import com.callalin.platform.ui.auth.selector.login.NUILoginSelectDialog;
import com.callalin.platform.ui.auth.terms.view.NUITermsAgreementDialog;
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsRecyclerItem;
import com.callalin.platform.ui.promotion.NUIQRCodeDialog;
import com.callalin.platform.ui.store.billing.restore.NUIBillingDeliverer;
import com.callalin.platform.ui.store.model.NUIStoreMutableTransaction;
import com.callalin.platform.ui.web.NUIWebDialogBase;

import io.lorralor.sharedmodule.manager.KmmSurveyValidationManager;

import kr.co.callalin.npaccount.screenshot.NPScreenshot;
import kr.co.callalin.toy.listener.NPListener;

import functions.NoArgFunction;
import functions.ResultHandler;

// Runs one of several lambda bodies, chosen by selector, on the given target.
public final class DelegatingInvoker implements NoArgFunction {
  /**
   * Held as a plain Object and cast only inside invoke, so its real type must match what the
   * selector's branch expects.
   */
  public final Object target;
  public final int selector;

  /**
   * The selector comes first and the target second, which is the reverse of the field order above.
   */
  public DelegatingInvoker(int i, Object obj) {
    this.selector = i;
    this.target = obj;
  }

  @Override // functions.NoArgFunction
  public final Object invoke() {
    // Only 0 through 8 are matched explicitly. Any other value, including negatives or numbers
    // above 9, falls into the default branch.
    switch (this.selector) {
      case 0:
        return NUIAccountMenuGamaniaView.signOutBtn$lambda$2$lambda$1((NUIAccountMenuGamaniaView) this.target);
      case 1:
        return NUIArenaAccountSignUpFragment$propertyChangeObserver$1.createDropdownAdapter$lambda$4$lambda$0(
            (NUIArenaAccountSignUpFragment) this.target);
      case 2:
        return NUILoginSelectDialog.initializeWebViewLoginClient$lambda$3((NUILoginSelectDialog) this.target);
      case 3:
        return NUITermsAgreementDialog.checkNetworkAccessibility$lambda$1((NUITermsAgreementDialog) this.target);
      case 4:
        return NUITermsRecyclerItem.populateItemView$lambda$3((NUITermsRecyclerItem) this.target);
      case 5:
        return NUIQRCodeDialog.processQrCodeFailure$lambda$1((NUIQRCodeDialog) this.target);
      case 6:
        // This branch casts the target to NUIStoreMutableTransaction rather than to the class that
        // owns the helper, because the helper is static and takes the transaction as its argument.
        return NUIBillingDeliverer.sessionOf$lambda$2((NUIStoreMutableTransaction) this.target);
      case 7:
        return NUIWebDialogBase.webViewClientLoginReq$lambda$5((NUIWebDialogBase) this.target);
      case 8:
        return NPScreenshot.shareScreenshot$lambda$1((NPListener) this.target);
      // The default branch expects a ResultHandler target.
      default:
        return KmmSurveyValidationManager.checkSurveyValidationFail$lambda$2((ResultHandler) this.target);
    }
  }
}
