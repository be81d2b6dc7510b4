/*
 * Routes a view click to one of four handlers chosen by an integer set at construction. Each
 * handler is a static method that takes the stored object, cast to its own type, plus the clicked
 * view. One class serves two dialogs, an input view and an adapter view holder, so a listener's
 * behaviour depends only on the pair passed to the constructor.
 */
package com.callalin.platform.ui.auth.terms.view;

import android.view.View;

import com.callalin.platform.ui.auth.terms.view.adapter.NUITermsAdapter;
import com.callalin.platform.ui.auth.terms.viewmodel.NUITermsAgreementViewModel;
import com.callalin.platform.ui.legacy.view.NXInputEditView;
import com.callalin.platform.ui.plate.view.NPUserInfoDialog;

// Shared click listener; kind selects which handler receives target and the clicked view.
public final class TermsClickListener implements View.OnClickListener {

    /**
     * Values 0 to 2 pick explicit branches; anything else, including negatives, goes to the view
     * holder handler.
     */
    public final int kind;

    /**
     * Must be an instance of the type the chosen branch casts to, otherwise the first click throws
     * ClassCastException rather than construction failing.
     */
    public final Object target;

    public TermsClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                NUITermsAgreementDialog$propertyChangeObserver$1.iResultLambda((NUITermsAgreementViewModel.ViewModelEvent) this.target, view);
                return;
            case 1:
                NXInputEditView.setEditTextLambda((NXInputEditView) this.target, view);
                return;
            case 2:
                NPUserInfoDialog.doCreateDialogLambda((NPUserInfoDialog) this.target, view);
                return;
            default:
                NUITermsAdapter.NUITermsViewHolder.bindLambda((NUITermsAdapter.NUITermsViewHolder) this.target, view);
                return;
        }
    }
}
