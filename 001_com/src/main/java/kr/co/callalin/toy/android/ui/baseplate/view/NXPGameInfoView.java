/*
 * Binds the child views of a game information panel and offers setters that fill them: a title, an
 * age rating text, a service title, a company name and number, and rating images added to a grid.
 * initView looks up every view once, caches all but the back button in fields, and hides the back
 * button. Each setter checks its cached view for null, so a layout missing an id turns that call
 * into a no-op instead of an error. Every setter except setTitle reads a field assigned only in
 * initView, so those calls do nothing until initView has run.
 */
package kr.co.callalin.toy.android.ui.baseplate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callalin.platform.ui.R;

import com.callalin.platform.ui.base.NUILinearLayout;

public class NXPGameInfoView extends NUILinearLayout {

    private TextView titleTextView;
    private ImageButton closeButton;
    private GridLayout grbInfoGridLayout;
    private TextView ageRatingTextView;
    private TextView serviceTitleTextView;
    private TextView companyNameTextView;
    private TextView companyNoTextView;

    public NXPGameInfoView(Context context) {
        super(context);
    }

    public NXPGameInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPGameInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        titleTextView = findViewById(R.id.title);
        closeButton = findViewById(R.id.closeBtn);

        // The back button is looked up locally and never stored. INVISIBLE keeps its space in the
        // layout, where GONE would remove it.
        View backButton = findViewById(R.id.backBtn);
        if (backButton != null) {
            backButton.setVisibility(INVISIBLE);
        }

        grbInfoGridLayout = findViewById(R.id.grb_info_grid_layout);
        ageRatingTextView = findViewById(R.id.grb_field_rating_age_text);
        serviceTitleTextView = findViewById(R.id.service_title_text);
        companyNameTextView = findViewById(R.id.company_name_text);
        companyNoTextView = findViewById(R.id.company_no_text);
    }

    public void setTitle(String title) {
        // Unlike the other setters, this one looks the view up again on each call, so it works
        // even before initView has run.
        titleTextView = findViewById(R.id.title);
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }

    /**
     * A listener passed before initView has found the close button is dropped, not kept for later.
     */
    public void setOnCloseButtonClickListener(OnClickListener listener) {
        if (closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    /**
     * Each call inflates a new item and appends it to the grid, and nothing here removes earlier
     * items. Calling twice with the same resId therefore shows the image twice.
     */
    public void addGrbFieldRating(int resId) {
        if (grbInfoGridLayout != null) {
            LinearLayout nxpGridItemView = (LinearLayout) LinearLayout.inflate(getContext(), R.layout.nxp_item_grb_rating, null);
            // The item layout must contain this image id, because the lookup result is used
            // without a null check.
            ImageView grbRatingImageView = nxpGridItemView.findViewById(R.id.grb_field_rating_age_image);
            grbRatingImageView.setImageResource(resId);
            grbInfoGridLayout.addView(nxpGridItemView);
        }
    }

    public void setAgeRating(String age) {
        if (ageRatingTextView != null) {
            ageRatingTextView.setText(age);
        }
    }

    public void setServiceTitleText(String serviceTitle) {
        if (serviceTitleTextView != null) {
            serviceTitleTextView.setText(serviceTitle);
        }
    }

    public void setCompanyNameText(String companyName) {
        if (companyNameTextView != null) {
            companyNameTextView.setText(companyName);
        }
    }

    public void setCompanyNoText(String companyNo) {
        if (companyNoTextView != null) {
            companyNoTextView.setText(companyNo);
        }
    }
}
