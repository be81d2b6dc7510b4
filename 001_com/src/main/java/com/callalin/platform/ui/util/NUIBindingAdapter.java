/*
 * Static helpers that push values onto views. Float sizes and margins are truncated to whole
 * pixels and written into the view's existing layout parameters, login types become an icon or a
 * display string, and RecyclerViews get a divider decoration. Each helper works on the view it is
 * given and keeps no state.
 */
package com.callalin.platform.ui.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.util.NUILoginUtil;

public class NUIBindingAdapter {

    public static void setFlexibleMinWidth(View view, float minWidth) {
        // The cast truncates toward zero, so 47.9f becomes a minimum width of 47.
        view.setMinimumWidth((int)minWidth);
    }

    public static void setFlexibleConstraintMaxSize(View view, float maxWidth, float maxHeight) {
        // Assumes the view sits in a ConstraintLayout. Other layout params fail this cast with
        // ClassCastException, and null params fail at the first field write.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();

        layoutParams.matchConstraintMaxWidth = (int)maxWidth;
        layoutParams.matchConstraintMaxHeight = (int)maxHeight;
        // Setting the params back, rather than only mutating them, makes the view request a new
        // layout so the change takes effect.
        view.setLayoutParams(layoutParams);
    }

    public static void setFlexibleConstraintMinSize(View view, float minWidth, float minHeight) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();

        layoutParams.matchConstraintMinWidth = (int)minWidth;
        layoutParams.matchConstraintMinHeight = (int)minHeight;
        view.setLayoutParams(layoutParams);
    }

    public static void setFlexibleConstraintTopMargin(View view, float topMargin) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = (int)topMargin;
        view.setLayoutParams(layoutParams);
    }

    public static void setFlexibleLinearTopMargin(View view, float topMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = (int)topMargin;
        view.setLayoutParams(layoutParams);
    }

    public static void setAuthProviderIcon(ImageView imageView, int loginType) {
        int resId = NUILoginUtil.loginIconType(loginType);

        // A result below 1 means no drawable is mapped for this login type, and the current image
        // is left as it was.
        if (resId < 1) {
            ToyLog.d("drawable resourceId not found. loginType:" + loginType);
            return;
        }

        imageView.setImageResource(resId);
    }

    public static void setTextWithLoginType(TextView textView, int loginType, String address) {
        textView.setText(getLoginTypeFormatText(textView.getContext(), loginType, address));
    }

    public static String getLoginTypeFormatText(Context context, int loginType, String address) {
        // Guest logins get a fixed localized message and ignore address; every other type is
        // converted to its enum and formatted with the address.
        if(loginType == NXToyLoginType.LoginTypeGuest.getValue()) {

            return NUILocaleManager.localizedContext(context).getString(R.string.nplogin_login_text_msg_guest);
        }

        return NUILoginUtil.getUserNameAsLoginTypeText(context, NXToyLoginType.convertIntLoginTypeToEnumLoginType(loginType), address);
    }

    public static void setItemDecoration(RecyclerView recyclerView, int size, boolean isFirstRv) {
        // Each call appends another decoration, so calling it twice on one list draws two
        // dividers.
        recyclerView.addItemDecoration(new NUISimpleDivideDecorator(recyclerView.getContext(), size, isFirstRv));
    }
}
