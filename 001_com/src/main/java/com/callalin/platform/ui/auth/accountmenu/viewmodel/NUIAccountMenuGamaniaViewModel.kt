/*
 * Holds two data-binding observables, a Beanfun binding flag and a login type, for views to watch.
 */
package com.callalin.platform.ui.auth.accountmenu.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

class NUIAccountMenuGamaniaViewModel {
    val isBindBeanfunAccount: ObservableBoolean = ObservableBoolean()
    var loginType: ObservableInt = ObservableInt()
}
