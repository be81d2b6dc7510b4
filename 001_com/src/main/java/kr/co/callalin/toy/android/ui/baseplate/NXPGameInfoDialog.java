/*
 * Shows a game-information dialog built from a JSON string whose keys are named by the
 * SerializedName annotations on GameInfo. newInstance stores the theme, an optional header title
 * and the raw JSON in the arguments. createView parses the JSON with NXJsonUtil, picks the header
 * title and maps the rating type code to an age-rating icon and label. It then adds one icon per
 * listed content field, fills the title, company and company-number texts, and makes the close
 * button dismiss the dialog. Rating types and fields are matched as upper-case word codes such as
 * RATING_15 and VIOLENCE.
 */
package kr.co.callalin.toy.android.ui.baseplate;


import com.google.gson.annotations.SerializedName;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.requestpostman.result.NXClassInfo;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.toy.android.ui.baseplate.view.NXPGameInfoView;

/**
 * 게임 정보 팝업 창 입니다.
 */
public class NXPGameInfoDialog extends NPDialogBase {
    public static final String TAG = "NXPGameInfoDialog";

    public static final String KEY_TITLE = "title";
    public static final String KEY_GAME_INFO = "gameInfo";

    /**
     * Rewritten from the arguments on each createView call.
     */
    private GameInfo gameInfo;

    public static NXPGameInfoDialog newInstance(Activity activity, String title, String gameInfo) {
        NXPGameInfoDialog dialog = new NXPGameInfoDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_GAME_INFO, gameInfo);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        NXPGameInfoView gameInfoView = (NXPGameInfoView) inflater.inflate(2131493117, container, false);

        String gameInfoStr = getArguments().getString(KEY_GAME_INFO);

        gameInfo = NXJsonUtil.fromObject(gameInfoStr, GameInfo.class);

        String title = getArguments().getString(KEY_TITLE);

        // A non-empty title argument wins. Otherwise the header shows the parsed game title, with
        // no fixed fallback text.
        if (NXStringUtil.isNotNull(title)) {
            gameInfoView.setTitle(title);
        } else {
            gameInfoView.setTitle(gameInfo.title);
        }

        int iconResId;
        String grbRating;

        // A null rating type becomes "" before the switch, because switching on a null String
        // throws NullPointerException. The "" value then falls into the default case.
        String ratingCode = gameInfo.ratingType == null ? "" : gameInfo.ratingType;
        // For example, "RATING_YOUTH_UNAVAILABLE" picks the juveniles icon and its label. An
        // unlisted code or "" gets the same all-ages pair as "RATING_ALL".
        switch (ratingCode) {
            case "RATING_12":
                iconResId = R.drawable.ic_rating_12;
                grbRating = "12세이용가";
                break;
            case "RATING_15":
                iconResId = R.drawable.ic_rating_15;
                grbRating = "15세이용가";
                break;
            case "RATING_YOUTH_UNAVAILABLE":
                iconResId = R.drawable.ic_rating_juveniles;
                grbRating = "청소년이용불가";
                break;
            case "RATING_TEST":
                iconResId = R.drawable.ic_rating_test;
                grbRating = "평가판";
                break;
            case "RATING_ALL":
                iconResId = R.drawable.ic_rating_all;
                grbRating = "전체이용가";
                break;
            default:
                iconResId = R.drawable.ic_rating_all;
                grbRating = "전체이용가";
                break;
        }

        // The age-rating icon is added before any field icon.
        gameInfoView.addGrbFieldRating(iconResId);

        // A missing list adds no field icons, unknown codes are skipped, and a repeated code adds
        // its icon again. FEAR maps to the horror icon and INAPPROPRIATE_LANGUAGE to the language
        // icon.
        List<String> ratingFields = gameInfo.ratingFields == null ? new ArrayList<>() : gameInfo.ratingFields;
        for (String grbField : ratingFields) {
            if ("SEXUALITY".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_sexuality);
            } else if ("VIOLENCE".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_violence);
            } else if ("DRUG".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_drug);
            } else if ("FEAR".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_horror);
            } else if ("CRIME".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_crime);
            } else if ("INAPPROPRIATE_LANGUAGE".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_language);
            } else if ("GAMBLING".equals(grbField)) {
                gameInfoView.addGrbFieldRating(R.drawable.ic_rating_gambling);
            }
        }

        gameInfoView.setAgeRating(grbRating);

        // Uses the parsed title even when the header showed the title argument instead.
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

    /**
     * Shape of the JSON payload. Each field is filled from the snake_case key in its
     * SerializedName annotation; for example, "game_rating_type" fills ratingType and
     * "game_rating_fields" fills the ratingFields list.
     */
    public class GameInfo extends NXClassInfo {
        @SerializedName("game_title")
        public String title; // 게임 제목
        @SerializedName("company_name")
        public String company; // 제작사
        @SerializedName("company_no")
        public String companyNo; // 사업자등록 번호
        @SerializedName("game_rating_type")
        public String ratingType; // 평가 등급
        @SerializedName("game_rating_fields")
        public List<String> ratingFields; // 이용자 주의사항

        private GameInfo() {}
    }
}
