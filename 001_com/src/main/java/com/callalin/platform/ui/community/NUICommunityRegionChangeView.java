/*
 * Shows a screen where the user picks a community from a spinner and then confirms or cancels. On
 * confirm, the chosen community's id goes to a listener; on cancel, a toast appears and the
 * spinner goes back to the current index. initView looks up the child views, hides the back and
 * close buttons in the top bar and fills in the localized texts. setRegionChangeList fills the
 * spinner and wires both buttons, and setCurrentCommunityIndex sets the index that cancel returns
 * to. initView must run before setRegionChangeList, which uses the spinner and buttons without
 * null checks, and the click listener must be set before confirm is pressed.
 */
package com.callalin.platform.ui.community;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.community.interfaces.NUICommunityContentView;
import com.callalin.platform.ui.community.interfaces.NUICommunityRegionChangeButtonClickListener;
import com.callalin.platform.ui.community.models.NUIRegionChange;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class NUICommunityRegionChangeView extends NUIConstraintLayout implements NUICommunityContentView {
    /**
     * Receives the selected community id when confirm is pressed.
     */
    private NUICommunityRegionChangeButtonClickListener regionChangeButtonClickListener;
    private ImageButton confirmButton;
    private ImageButton cancelButton;
    private Spinner regionChangeSpinner;
    /**
     * Kept so that a confirm click can map the spinner position back to the item it came from.
     */
    private List<NUIRegionChange> regionChangeList;
    /**
     * Spinner position that cancel restores; 0 until setCurrentCommunityIndex is called.
     */
    private int currentCommunityIndex = 0;
    /**
     * Last orientation applied; 0 is Configuration.ORIENTATION_UNDEFINED, so the first real
     * portrait or landscape value always sets the margins.
     */
    private int orientation = 0;

    public NUICommunityRegionChangeView(Context context) {
        super(context);
    }

    public NUICommunityRegionChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUICommunityRegionChangeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        confirmButton = findViewById(R.id.confirmButton);
        cancelButton = findViewById(R.id.cancelButton);
        regionChangeSpinner = findViewById(R.id.spinnerRegion);

        // The shared top bar keeps only its title here, because its back and close buttons are set
        // to GONE.
        View topContainer = findViewById(R.id.topContainer);
        ImageButton backBtn = topContainer.findViewById(R.id.backBtn);
        backBtn.setVisibility(View.GONE);
        ImageButton closeBtn = topContainer.findViewById(R.id.closeBtn);
        closeBtn.setVisibility(View.GONE);
        TextView title = topContainer.findViewById(R.id.title);
        title.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_region_change));

        TextView textViewRegionChange = findViewById(R.id.textViewRegionChange);
        textViewRegionChange.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_region_change_guide));

        TextView textViewNickNameRecreate = findViewById(R.id.textViewNickNameRecreate);
        textViewNickNameRecreate.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_region_change_guide_nickname_warning));

        TextView textViewChooseCommunity = findViewById(R.id.textViewChooseCommunity);
        textViewChooseCommunity.setText(NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_select));
    }

    @Override
    public void setScreenOrientation(int orientation) {
        // A repeated orientation returns early, so margins are only recomputed when the
        // orientation changes.
        if (this.orientation == orientation) return;

        this.orientation = orientation;

        // Landscape uses its own dimension; portrait and any other value use the portrait one. The
        // margins mirror each other: confirm gets a right margin and cancel gets a left margin of
        // the same size.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (confirmButton != null) {
                // The cast requires the button's parent to be a ConstraintLayout; the margin is
                // written into the existing params object.
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) confirmButton.getLayoutParams();
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.community_region_change_button_margin_side_landscape);
            }
            if (cancelButton != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cancelButton.getLayoutParams();
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.community_region_change_button_margin_side_landscape);
            }
        } else {
            if (confirmButton != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) confirmButton.getLayoutParams();
                params.rightMargin = getResources().getDimensionPixelSize(R.dimen.community_region_change_button_margin_side_portrait);
            }
            if (cancelButton != null) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) cancelButton.getLayoutParams();
                params.leftMargin = getResources().getDimensionPixelSize(R.dimen.community_region_change_button_margin_side_portrait);
            }
        }
    }

    public void setConfirmButtonClickListener(NUICommunityRegionChangeButtonClickListener regionChangeButtonClickListener) {
        this.regionChangeButtonClickListener = regionChangeButtonClickListener;
    }

    /**
     * Stores the index for later cancels and also moves the spinner to it right away.
     */
    public void setCurrentCommunityIndex(int currentCommunityIndex) {
        this.currentCommunityIndex = currentCommunityIndex;
        setSelection(currentCommunityIndex);
    }

    public void setRegionChangeList(List<NUIRegionChange> regionChangeList) {
        // The list is stored even when it is null or empty, but the early return then leaves the
        // adapter and button listeners from any earlier call in place.
        this.regionChangeList = regionChangeList;

        if (regionChangeList == null || regionChangeList.isEmpty()) {
            return;
        }

        // Titles are added in list order, so spinner position i matches regionChangeList.get(i).
        ArrayList<String> titles = new ArrayList<>();
        for (NUIRegionChange regionChange : this.regionChangeList) {
            titles.add(regionChange.getUserTitle());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.nui_community_region_change_spinner_dropdown_item_light, titles);
        regionChangeSpinner.setAdapter(arrayAdapter);

        // The list is looked up when the click happens: with entries A (id 10) and B (id 20),
        // selecting B gives position 1, so 20 is reported.
        confirmButton.setOnClickListener(v -> {
            int spinnerPosition = regionChangeSpinner.getSelectedItemPosition();
            long selectedCommunityId = this.regionChangeList.get(spinnerPosition).getCommunityId();
            regionChangeButtonClickListener.onRegionChangeButtonClicked(selectedCommunityId);
        });

        cancelButton.setOnClickListener(v -> cancelRegionChange(v));
    }

    /**
     * Shows the localized cancel toast and puts the spinner back on currentCommunityIndex; the
     * listener is not called.
     */
    private void cancelRegionChange(View v) {
        String message = NUILocaleManager.localizedContext(getContext()).getString(R.string.npres_community_region_change_canceled);
        NUIToastUtil.show(getContext(), message);
        setSelection(currentCommunityIndex);
    }

    /**
     * The null check lets setCurrentCommunityIndex run before initView has found the spinner.
     */
    private void setSelection(int communityIndex) {
        if (regionChangeSpinner == null) {
            return;
        }

        regionChangeSpinner.setSelection(communityIndex);
    }
}
