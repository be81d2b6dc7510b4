/*
 * Routes a dialog cancel to one of two static handlers chosen by caseId, passing the stored target
 * and the cancelled dialog.
 */
package com.callalin.platform.ui.auth.migration.arena.fragment;

import android.content.DialogInterface;

import com.callalin.platform.ui.common.NUIAlertDialog;

public final class CancelDispatcher implements DialogInterface.OnCancelListener {
    public final int caseId;
    public final Object target;

    @Override // android.content.DialogInterface.OnCancelListener
    public final void onCancel(DialogInterface dialogInterface) {
        // Only 0 selects the fragment handler; every other id treats target as an NUIAlertDialog.
        switch (caseId) {
            case 0:
                NUIArenaAccountEmailVerificationFragment.onDialogCancel((l8.a_2) this.target, dialogInterface);
                return;
            default:
                NUIAlertDialog.handleCancel((NUIAlertDialog) this.target, dialogInterface);
                return;
        }
    }

    public CancelDispatcher(int i, Object obj) {
        this.caseId = i;
        this.target = obj;
    }
}
