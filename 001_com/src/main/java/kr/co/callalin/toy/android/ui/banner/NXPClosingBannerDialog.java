/*
 * Shows a single closing banner whose data arrives as a JSON string in the dialog arguments.
 * newInstance stores that string, and createView parses it into endingBanner before building the
 * image, the optional action button and the exit button. Every control, including the close button
 * and back press, ends in handleClosingBannerEvent with a code that tells the banner manager which
 * control was used: 0 for the image, 1 for the action button, 2 for exit and 3 for close or back.
 */
package kr.co.callalin.toy.android.ui.banner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;

import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.promotion.NXBannerManager;
import kr.co.callalin.toy.android.ui.banner.view.NUIClosingBannerView;

public class NXPClosingBannerDialog extends NPDialogBase {

    public static final String TAG = "NXPClosingBannerDialog";
    public static final String KEY_ENDING_BANNER_DATA = "endingBannerData";
    /**
     * Same numeric value that createView compares landType against to leave out the action button.
     */
    private static final int WORK_ON_BTN_TYPE_NONE = 2;
    private Bitmap closingBannerBitmap;
    private NUIClosingBannerView closingBannerView;
    private NXToyBanner endingBanner;

    public static NXPClosingBannerDialog newInstance(Activity activity, String endingBannerData) {
        NXPClosingBannerDialog closingBannerDialog = new NXPClosingBannerDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", getToyDefaultTheme(activity));
        args.putString(KEY_ENDING_BANNER_DATA, endingBannerData);
        closingBannerDialog.setArguments(args);
        return closingBannerDialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        closingBannerView = (NUIClosingBannerView) inflater.inflate(R.layout.banner_close_layout, container, false);

        String endingBannerJsonData = getArguments().getString(KEY_ENDING_BANNER_DATA);
        // Must run before the code below, since every later step reads endingBanner fields.
        setEnddingBannerData(endingBannerJsonData);

        closingBannerView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                NXPClosingBannerDialog.this.onBackPressed();
            }
        });

        // Only a banner with an image URL gets the image click handler (code 0); otherwise the
        // default image is shown and does nothing when tapped.
        if(NXStringUtil.isNotNull(endingBanner.imgURL)) {
            loadImage(endingBanner.imgURL);
            closingBannerView.setOnClosingBannerClickListener(new NUIClickListener() {
                @Override
                public void onSwallowClick(View v) {
                    handleClosingBannerEvent(0);
                }
            });
        } else {
            closingBannerView.setDefaultClosingBannerImage();
        }

        // The action button (code 1) is added only when there is button text and the land type is
        // not the no-action value.
        if( NXStringUtil.isNotNull(endingBanner.buttonText) && endingBanner.landType != WORK_ON_BTN_TYPE_NONE) {
            String workOnBtnText = endingBanner.buttonText;
            closingBannerView.setCustomButton(workOnBtnText, new NUIClickListener() {
                @Override
                public void onSwallowClick(View v) {
                    handleClosingBannerEvent(1);
                }
            });
        }

        closingBannerView.setExitButton(NUILocaleManager.localizedContext(applicationContext).getString(R.string.quit_game), new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                handleClosingBannerEvent(2);
            }
        });

        return closingBannerView;
    }

    @Override
    public void onBackPressed() {
        // Reports code 3 to the manager first and then lets the base class handle the back press.
        handleClosingBannerEvent(3);
        super.onBackPressed();
    }

    private void loadImage(String url) {
        closingBannerView.onLoadingComplete(url);
    }

    private void setEnddingBannerData(String endingBannerData) {
        ToyLog.d("Set Endding Banner Data. endingBannerJson:" + endingBannerData);
        // A null argument skips parsing, and the null check below then gives an empty banner, so
        // createView can read its fields without null checks.
        if(NXStringUtil.isNotNull(endingBannerData)) {
            endingBanner = new Gson().fromJson(endingBannerData, NXToyBanner.class);
        }

        if(endingBanner == null){
            endingBanner = new NXToyBanner();
        }
    }

    private void handleClosingBannerEvent(int buttonType) {
        Activity activity = getActivity();
        // When the dialog is no longer attached to an activity, the event is dropped instead of
        // being passed on with a null activity.
        if(activity == null){
            return;
        }
        NXBannerManager.getInstance().clickClosingBanner(activity, this, endingBanner, buttonType);
    }
}
