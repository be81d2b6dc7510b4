package com.callalin.platform.ui.auth.accountmenu.interfaces;

import android.view.View;

/**
 * An account menu page whose close button the dialog listens to.
 */
public interface NUIAccountMenuOnClickListener {
    void setCloseButtonClickListener(View.OnClickListener listener);
}
