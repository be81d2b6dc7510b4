/*
 * Holds three arguments and a selector so that one of two static calls can be deferred behind the
 * NoArgFunction interface.
 */
package com.callalin.platform.ui.auth.provider.naver;

import android.app.Activity;
import android.content.Context;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.inappaccount.NPInAppAccount;
import kr.co.callalin.toy.listener.NPListener;

import functions.NoArgFunction;

// Shared no-argument action; kind selects which target is invoked.
public final class NaverDispatchAction1 implements NoArgFunction {
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;

   /**
    * Unlike the sibling action classes, kind comes last here, so callers must pass the three
    * objects first.
    */
   public NaverDispatchAction1(Object first, Object second, Object third, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
   }

   @Override
   public final Object invoke() {
      switch(this.kind) {
         case 0:
            return NUINaver.getUserInfoWhenReady((NUINaver)this.first, (Context)this.second, (NPAuthListener)this.third);
         // Every kind other than 0 reaches this branch, which reads first as an Activity rather
         // than a NUINaver.
         default:
            return NPInAppAccount.showAccountMenu2((Activity)this.first, (NPInAppAccount)this.second, (NPListener)this.third);
      }
   }
}
