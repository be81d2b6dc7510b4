/*
 * Shows a game-information dialog built from a JSON string passed through the fragment arguments.
 * newInstance stores the theme and the raw JSON. createView parses the JSON with Gson into a
 * result set and sets the header title. It then maps the numeric rating code to one age-rating
 * icon and label, adds one icon per listed content field, fills the title, company and
 * company-number texts, and makes the close button dismiss the dialog. The parsed object is kept
 * in the gameInfo field, which createView rewrites.
 */
package kr.co.callalin.toy.android.ui.baseplate;


import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.plate.result.NXToyGameInfoResult;
import kr.co.callalin.toy.android.ui.baseplate.view.NXPGameInfoView;

/**
 * 게임 정보 팝업 창 입니다.
 */
@Deprecated
public class NPGameInfoDialog extends NPDialogBase {
    public static final String TAG = "NPGameInfoDialog";
    public static final String KEY_GAME_INFO = "gameInfo";

    /**
     * Parsed game info. It stays null until createView parses a non-empty argument, and createView
     * swaps in an empty result when nothing was parsed.
     */
    private NXToyGameInfoResult.ResultSet gameInfo;

    public static NPGameInfoDialog newInstance(Activity activity, String gameInfo) {
        NPGameInfoDialog dialog = new NPGameInfoDialog();
        Bundle bundle = new Bundle();
        // Both values go into the arguments bundle, but createView reads back only KEY_GAME_INFO.
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putString(KEY_GAME_INFO, gameInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        // The inflated view is cast to NXPGameInfoView, so the layout's root must be that view or
        // the cast throws.
        NXPGameInfoView gameInfoView = (NXPGameInfoView) inflater.inflate(2131493117, container, false);

        String gameInfoStr = getArguments().getString(KEY_GAME_INFO);

        if (NXStringUtil.isNotNull(gameInfoStr)) {
            // Gson throws on malformed JSON, so createView fails here instead of falling back to
            // defaults.
            gameInfo = new Gson().fromJson(gameInfoStr, NXToyGameInfoResult.ResultSet.class);
        }

        // The header falls back to "Setting" both when no info was parsed and when the title is
        // empty. This check runs before a null gameInfo is replaced below, so the replacement
        // never changes the header.
        if (gameInfo != null) {
            if (NXStringUtil.isNotNull(gameInfo.title)) {
                gameInfoView.setTitle(gameInfo.title);
            } else {
                gameInfoView.setTitle("Setting");
            }
        } else {
            gameInfoView.setTitle("Setting");
        }

        // Without game info the dialog shows what an empty one shows: the fallbacks below.
        if (gameInfo == null) {
            gameInfo = new NXToyGameInfoResult().result;
        }

        int iconResId;
        String grbRating;

        // Codes are compared as exact strings. For example, "15" picks the 15 icon and its label,
        // while any other value, including null, gets the same all-ages pair as "0".
        if ("0".equals(gameInfo.grbRating)) {
            iconResId = R.drawable.ic_rating_all;
            grbRating = "전체이용가";
        } else if ("12".equals(gameInfo.grbRating)) {
            iconResId = R.drawable.ic_rating_12;
            grbRating = "12세이용가";
        } else if ("15".equals(gameInfo.grbRating)) {
            iconResId = R.drawable.ic_rating_15;
            grbRating = "15세이용가";
        } else if ("18".equals(gameInfo.grbRating)) {
            iconResId = R.drawable.ic_rating_juveniles;
            grbRating = "청소년이용불가";
        } else if ("99".equals(gameInfo.grbRating)) {
            iconResId = R.drawable.ic_rating_test;
            grbRating = "평가판";
        } else {
            iconResId = R.drawable.ic_rating_all;
            grbRating = "전체이용가";
        }

        // The age-rating icon is added before any field icon.
        gameInfoView.addGrbFieldRating(iconResId);

        // Fields must match these Korean labels exactly. A missing list adds no icon, unknown
        // entries add no icon, and a repeated entry adds its icon again.
        List<String> grbFields = gameInfo.grbField == null ? new ArrayList<>() : gameInfo.grbField;
        for (String grbField : grbFields) {
            if ("선정성".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_sexuality);
            } else if ("폭력성".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_violence);
            } else if ("약물".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_drug);
            } else if ("공포".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_horror);
            } else if ("범죄".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_crime);
            } else if ("언어의 부적절성".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_language);
            } else if ("사행성".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_gambling);
            }
        }

        gameInfoView.setAgeRating(grbRating);

        // Unlike the header, this text has no fallback, so a missing title stays missing here.
        gameInfoView.setServiceTitleText(gameInfo.title);
        gameInfoView.setCompanyNameText(gameInfo.company);
        gameInfoView.setCompanyNoText(gameInfo.companyNo);

        gameInfoView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                dismiss();
            }
        });

        return gameInfoView;
    }

    /**
     * Dismisses the dialog, the same as the close-button listener.
     */
    public void onCloseBtnClick(View view) {
        dismiss();
    }
}
