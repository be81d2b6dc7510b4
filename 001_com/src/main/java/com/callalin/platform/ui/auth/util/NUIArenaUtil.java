/*
 * Builds the account-portal URLs for sign-up, terms and privacy from the stored country and server
 * configuration, and offers small UI helpers for toasts, error alerts and clickable link text. The
 * URL methods share getLanguage, which maps the preference country to a language code. They also
 * share shouldUseJapanURL, which overrides that choice when region-based support is on and the
 * initial country flag is JP. showToastMessage posts to the activity's UI thread, while
 * showToastText and showErrorAlert run on the caller's thread.
 */
package com.callalin.platform.ui.auth.util;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIToastUtil;

import java.util.List;

public class NUIArenaUtil {
    public static final int VERIFY_MODE_C = 0;
    public static final int VERIFY_MODE_N = 1;
    public static final int VERIFY_MODE_S = 2;

    /**
     * Pairs a substring of the text given to makeSpannable with the span to attach to it; the
     * substring is found by searching the text, not by index.
     */
    public static class NUIClickableSpan {
        ClickableSpan clickableSpan;
        String content;

        public ClickableSpan getClickableSpan() {
            return this.clickableSpan;
        }

        public String getContent() {
            return this.content;
        }

        public NUIClickableSpan(String content, ClickableSpan clickableSpan) {
            this.content = content;
            this.clickableSpan = clickableSpan;
        }
    }

    public static String getSignUpURL() {
        String serverURL = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.Arena);
        String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
        String language = getLanguage();
        if (shouldUseJapanURL()) {
            language = "ja";
        }
        // With country DE and no Japan override this gives serverURL +
        // "/account/de/global/signup?app_type=toy_region&app_id=" + the service id; with the
        // override the language segment is ja whatever the country.
        return serverURL + "/account/" + language + "/global/signup?app_type=toy_region&app_id=" + serviceId;
    }

    private static String getLanguage() {
        // The country must not be null, since a switch on a null String throws
        // NullPointerException. Unlisted codes, lowercase ones included, fall back to en, and TW
        // maps to zh.
        String country = NXToyCommonPreferenceController.getInstance().getCountry();
        switch (country) {
            case "DE":
                return "de";
            case "ES":
                return "es";
            case "FR":
                return "fr";
            case "IT":
                return "it";
            case "NL":
                return "nl";
            case "PL":
                return "pl";
            case "PT":
                return "pt";
            case "RU":
                return "ru";
            case "TH":
                return "th";
            case "TR":
                return "tr";
            case "TW":
                return "zh";
            default:
                return "en";
        }
    }

    private static String getLegalURL() {
        return "https://" + getHost() + ".gameportal.example/main/" + getLanguage() + "/legal";
    }

    // Thai and Chinese use their own legal-site hosts; every other language uses "www".
    private static String getHost() {
        String language = getLanguage();
        return language.equals("th") ? "th" : (language.equals("zh") ? "tw" : "www");
    }

    public static String getTermURL() {
        // The Japan override returns a fixed page and skips the country-based legal path entirely.
        if (shouldUseJapanURL()) {
            return "https://m.gameportal.example/terms/12";
        }
        return getLegalURL() + "/tou?isToy=true";
    }

    public static String getPolicyURL() {
        if (shouldUseJapanURL()) {
            return "https://m.gameportal.example/terms/13";
        }
        return getLegalURL() + "/privacy?isToy=true";
    }

    private static boolean shouldUseJapanURL() {
        NXToyCommonPreferenceController instance = NXToyCommonPreferenceController.getInstance();
        // Both conditions are needed: the region flag alone, or a JP initial country alone, keeps
        // the country-based URLs.
        return instance.getUseArenaCSByRegion() && "JP".equals(instance.getInitCountryFlag());
    }

    public static void showToastText(Activity activity, String message) {
        NUIToastUtil.show(activity, message, 1);
    }

    public static void showToastMessage(Activity activity, String message) {
        // Can be called from any thread because the toast is posted to the activity's UI thread.
        activity.runOnUiThread(() -> showToastText(activity, message));
    }

    public static void showErrorAlert(Activity activity, String message, int code) {
        // Success and NotVerifiedArenaUser show the message as given; any other code is appended
        // in parentheses, so "Login failed" with code 5 becomes "Login failed(5)".
        if (!(code == AuthErrorCode.Success.value || code == AuthErrorCode.NotVerifiedArenaUser.value)) {
            message = message + "(" + code + ")";
        }
        NUIAlertDialog dialog = new NUIAlertDialog(activity);
        dialog.setMessage(message);
        dialog.setPositiveButton(NUILocaleManager.localizedContext(activity).getString(R.string.confirm), null);
        dialog.show();
    }

    /**
     * Each content marks only its first occurrence in text. Content not found gives indexOf -1, and
     * setSpan then throws IndexOutOfBoundsException.
     */
    public static Spannable makeSpannable(String text, List<NUIClickableSpan> spans) {
        SpannableString spannableString = new SpannableString(text);
        // An empty list returns the text with no spans attached.
        for (NUIClickableSpan span : spans) {
            String content = span.getContent();
            int start = text.indexOf(content);
            // end is exclusive: for text "Agree to Terms" and content "Terms", start is 9 and end
            // is 14.
            int end = content.length() + start;
            spannableString.setSpan(span.getClickableSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            // Each content gets its own UnderlineSpan and color span instances, and the color is
            // parsed from the hex string on every iteration.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }
}
