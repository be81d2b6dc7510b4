/*
 * Tab icon with a numeric badge: initView finds the icon and badge and starts with the badge
 * hidden, and setCount writes the number and shows or hides the badge.
 */
package com.callalin.platform.ui.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIConstraintLayout;

public class NUICommunityTabItemView extends NUIConstraintLayout {
    private ImageView icon;
    private TextView newBadge;

    public NUICommunityTabItemView(Context context) {
        super(context);
    }

    public NUICommunityTabItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUICommunityTabItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        icon = this.findViewById(R.id.icon);
        newBadge = this.findViewById(R.id.new_badge);
        // The badge starts hidden, so it appears only after showNewBadge or a positive setCount.
        hideNewBadge();
    }

    public void setIconResource(int resId) {
        if (this.icon != null) {
            this.icon.setImageResource(resId);
        }
    }

    public void showNewBadge() {
        if (this.newBadge != null) {
            this.newBadge.setVisibility(View.VISIBLE);
        }
    }

    public void hideNewBadge() {
        if (this.newBadge != null) {
            // INVISIBLE rather than GONE, so the badge keeps its layout space when hidden.
            this.newBadge.setVisibility(View.INVISIBLE);
        }
    }

    public void setCount(int count) {
        if (this.newBadge == null) {
            return;
        }

        // Zero or negative hides the badge; 5 shows "5", and 150 is capped to "99+".
        if (count > 0) {
            if (count > 99) {
                newBadge.setText("99+");
            } else {
                newBadge.setText(String.valueOf(count));
            }
            showNewBadge();
        } else {
            hideNewBadge();
        }
    }
}
