/*
 * Wraps one of two static handlers as a SingleArgFunction, combining the two stored objects with
 * the value passed to invoke.
 */
package com.callalin.platform.ui.auth.provider.naver;

import android.app.Activity;

import com.callalin.platform.ui.auth.selector.login.NUILoginSelectDialog;
import com.callalin.platform.ui.model.NUIError;

import functions.NoArgFunction;
import functions.SingleArgFunction;

// Shared one-argument callback; kind selects which target is invoked.
public final class NaverSwitchCallback1 implements SingleArgFunction {
   public final int kind;
   public final Object first;
   public final Object second;

   public NaverSwitchCallback1(int kind, Object first, Object second) {
      this.kind = kind;
      this.first = first;
      this.second = second;
   }

   @Override
   public final Object invoke(Object value) {
      switch(this.kind) {
         case 0:
            // The incoming value is unboxed as a Boolean, so a null value throws
            // NullPointerException and any other type throws ClassCastException.
            return NUINaver.onInitializeResult((NoArgFunction)this.first, (NoArgFunction)this.second, ((Boolean)value).booleanValue());
         default:
            // Any kind other than 0 reads the value as an NUIError instead.
            return NUILoginSelectDialog.showPasswordResetError((NUILoginSelectDialog)this.first, (Activity)this.second, (NUIError)value);
      }
   }
}
