/*
 * Routes a view click to one of three static handlers chosen by kind, passing the clicked view
 * along with the two objects stored at construction.
 */
package com.callalin.platform.ui.auth.provider.nexonplay;

import android.content.Context;
import android.view.View;

import com.callalin.platform.ui.auth.accountmenu.util.NUIAccountMenuDialogModel;
import com.callalin.platform.ui.community.NUICommunityHomeBannerViewBase;
import com.callalin.platform.ui.community.models.NUICommunityBanner;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;

// Shared click listener; kind selects which target is invoked.
public final class NexonPlayClickListener implements View.OnClickListener {
   public final int kind;
   public final Object first;
   public final Object second;

   public NexonPlayClickListener(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onClick(View view) {
      switch(this.kind) {
         case 0:
            NUINexonPlay.onCancelClick((NPAuthListener)this.first, (Context)this.second, view);
            // Each non-default case returns so that control does not fall through into the
            // following case's casts and handler.
            return;
         case 1:
            NUICommunityHomeBannerViewBase.onSubBannerClick((NUICommunityHomeBannerViewBase)this.first, (NUICommunityBanner)this.second, view);
            return;
         // Kinds other than 0 and 1 all land here and read first as an NUIAccountMenuDialogModel.
         default:
            NUIAccountMenuDialogModel.onAccountChangeConfirmed((NUIAccountMenuDialogModel)this.first, (ToyLoginResult)this.second, view);
      }
   }
}
