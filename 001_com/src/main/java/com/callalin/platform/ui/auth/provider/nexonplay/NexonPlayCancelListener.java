/*
 * Lets one OnCancelListener class route a dialog cancel to either of two static handlers,
 * forwarding the cancelled dialog along with two stored objects.
 */
package com.callalin.platform.ui.auth.provider.nexonplay;

import android.content.Context;
import android.content.DialogInterface;

import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

// Shared cancel listener; kind selects which target is invoked.
public final class NexonPlayCancelListener implements DialogInterface.OnCancelListener {
   /**
    * Fixed at construction because all fields are final, so each instance always routes to the
    * same handler.
    */
   public final int kind;
   public final Object first;
   public final Object second;

   public NexonPlayCancelListener(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onCancel(DialogInterface dialog) {
      switch(this.kind) {
         case 0:
            NUINexonPlay.onCancelDialog((NPAuthListener)this.first, (Context)this.second, dialog);
            // Without this return, case 0 would fall through into the default branch and run its
            // casts and handler as well.
            return;
         default:
            NUIAccountMenuDialogModel.onAccountChangeDismissed((NUIAccountMenuDialogModel)this.first, (ToyLoginResult)this.second, dialog);
      }
   }
}
