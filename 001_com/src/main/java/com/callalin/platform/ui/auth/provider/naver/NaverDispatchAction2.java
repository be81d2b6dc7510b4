/*
 * Packs a selector and two arguments so that one of four static calls, spanning login, chat and
 * banner code, can be run later through invoke, which returns that call's result.
 */
package com.callalin.platform.ui.auth.provider.naver;

import com.callalin.platform.auth.NXPOAuth;
import com.callalin.platform.ui.auth.selector.login.NUILoginSelectDialog;

import io.lorralor.sharedmodule.manager.KmmParseCloud;
import io.lorralor.sharedmodule.model.KmmChatSession;

import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXToyBannerPromotion;
import kr.co.callalin.toy.android.ui.banner.NPConditionalBannerDialog;

import functions.NoArgFunction;
import functions.CloudCallback;

// Shared no-argument action; kind selects which target is invoked.
public final class NaverDispatchAction2 implements NoArgFunction {
   public final int kind;
   public final Object first;
   public final Object second;

   /**
    * Here kind is the first parameter; first and second are stored as Object and are checked only
    * by the casts in invoke.
    */
   public NaverDispatchAction2(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            return NUINaver.refreshAccessTokenNotInitialized((NUINaver)this.first, (NXPOAuth.RefreshAccessTokenCallback)this.second);
         case 1:
            // The List is cast as a raw type, so its element type is not checked at this point.
            return NUILoginSelectDialog.onProviderSelected((NUILoginSelectDialog)this.first, (List)this.second);
         case 2:
            return KmmParseCloud.deliverChatSession((CloudCallback)this.first, (KmmChatSession)this.second);
         default:
            return NPConditionalBannerDialog.onPromotionSelected((NPConditionalBannerDialog)this.first, (NXToyBannerPromotion)this.second);
      }
   }
}
