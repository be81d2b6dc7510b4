/*
 * A linear layout for a share panel. initView looks up the title, close button, description and
 * grid children by resource id and hides any back button. The setters then write into whichever of
 * those views was found. Every setter checks its view for null, so a call made while the field is
 * unset, or on a layout lacking that id, does nothing.
 */
package com.callalin.platform.ui.auth.sns.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUILinearLayout;

public class NXPShareView extends NUILinearLayout {

    private ImageButton closeButton;
    private GridView shareGridView;
    private TextView titleTextView, descriptionTextView;

    public NXPShareView(Context context) {
        super(context);
    }

    public NXPShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        titleTextView = findViewById(R.id.title);
        closeButton = findViewById(R.id.closeBtn);

        View backbtnView = findViewById(R.id.backBtn);

        if (backbtnView != null) {
            // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
            backbtnView.setVisibility(View.INVISIBLE);
        }

        // The description text lives under the npshare_title id, while the header text comes from
        // the title id above.
        descriptionTextView = findViewById(R.id.npshare_title);
        shareGridView = findViewById(R.id.share_type_Info);
    }

    public void setTitle(String titleText) {
        if (titleTextView != null) {
            titleTextView.setText(titleText);
        }
    }

    public void setDescriptionText(String text) {
        if (descriptionTextView != null) {
            descriptionTextView.setText(text);
        }
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public void setListAdapter(ListAdapter adapter) {

        // A null adapter is only logged, so the grid keeps whatever adapter it already had.
        if (adapter == null) {
            ToyLog.d("NXPShareView Adapter is null");
            return;
        }

        if (shareGridView != null) {
            shareGridView.setAdapter(adapter);
        }
    }
}
