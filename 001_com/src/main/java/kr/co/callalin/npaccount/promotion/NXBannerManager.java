/*
 * Singleton that fetches promotion banners, shows them in a full-screen dialog, and turns clicks
 * on full and ending (closing) banners into landing actions such as an external URL, a web view, a
 * survey, a community screen or a callback. showBanner fetches the banner list, drops banners the
 * user asked not to see again, and shows the dialog on the UI thread. The full-banner dialog and
 * the closing dialog call back into clickBanner, clickClosingBanner, dismissBannerDialog and
 * notifyClosingBannerClosed. State is shared through three fields: showBanner sets bannerListener
 * and bannerGroupCode, and showEndingBanner sets endingBannerListener. Each new call overwrites
 * them, so only the latest caller is notified, and clickBanner counts clicks under whichever group
 * code was passed to showBanner last.
 */
package kr.co.callalin.npaccount.promotion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.community.NUICommunity;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.HashMap;

import kr.co.callalin.mdev.android.web.NXPWebInfo;
import kr.co.callalin.npaccount.auth.result.model.NXToyBanner;
import kr.co.callalin.npaccount.board.NXBoardManager;
import kr.co.callalin.npaccount.community.NPCommunity;
import kr.co.callalin.npaccount.listener.NPBannerListener;
import kr.co.callalin.npaccount.listener.NPEndingBannerListener;
import kr.co.callalin.npaccount.promotion.request.NXToyGetBannerListRequest;
import kr.co.callalin.npaccount.promotion.request.NXToyIncrBannerClickCountRequest;
import kr.co.callalin.npaccount.promotion.result.NXToyBannerListResult;
import kr.co.callalin.toy.android.ui.banner.NPFullBannerDialog;
import kr.co.callalin.toy.android.ui.banner.NXPClosingBannerDialog;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Manager class for promotion/banner<br>
 * 프로모션/배너 Manager class
 */
public class NXBannerManager {

    ////////////////////////////////////////////////////////////
    // constant - define
    ////////////////////////////////////////////////////////////

    //뱅너클릭 URL 통계 카운트를 위한 구분자
    public static final int BANNER_GROUPCODE_ENDING_BANNER = 0;
    /**
     * The REQ_* values are sent as reqType in the click-count request. Full-banner and
     * ending-banner image and button clicks share the values 0 and 1, so the group code is what
     * tells them apart.
     */
    public static final int REQ_BANNER_CLICK_IMG = 0;
    public static final int REQ_BANNER_CLICK_BTN = 1;
    public static final int REQ_ENDINGBANNER_CLICK_IMG = 0;
    public static final int REQ_ENDINGBANNER_CLICK_BTN = 1;
    public static final int REQ_ENDINGBANNER_CLICK_END = 2;
    public static final int REQ_ENDINGBANNER_DISMISS = 3;

    ////////////////////////////////////////////////////////////
    // Member variable
    ////////////////////////////////////////////////////////////

    private NPBannerListener bannerListener;
    /**
     * Set only by showBanner and read by clickBanner for click statistics. Before the first
     * showBanner it is the int default 0, the same value as BANNER_GROUPCODE_ENDING_BANNER.
     */
    private int bannerGroupCode;
    private NPEndingBannerListener endingBannerListener;

    ////////////////////////////////////////////////////////////
    // constructor
    ////////////////////////////////////////////////////////////

    private NXBannerManager() {}

    /**
     * Holder idiom: the JVM initializes LazyHolder only when INSTANCE is first read, so the single
     * instance is created lazily and exactly once, even across threads.
     */
    public static class LazyHolder {
        private static final NXBannerManager INSTANCE = new NXBannerManager();

        private LazyHolder() {}
    }

    public static NXBannerManager getInstance() {

        return LazyHolder.INSTANCE;
    }

    ////////////////////////////////////////////////////////////
    // private/protected/public method [NXToy external: SDK External]
    ////////////////////////////////////////////////////////////

    /**
     * 배너 클릭 통계 카운트
     */
    private void incrBannerClickCount(int groupCode, int bannerSn, int reqType) {
        // The request is posted with a null callback, so the count is fire-and-forget and its
        // result is never checked.
        NXToyIncrBannerClickCountRequest request = new NXToyIncrBannerClickCountRequest(groupCode, bannerSn, reqType);
        NXToyRequestPostman.getInstance().postRequest(request, null);
    }

    /**
     * The failure paths below call the listener parameter rather than the field, so they reach
     * this call's listener even if a later showBanner has replaced bannerListener.
     */
    public void showBanner(Activity activity, int bannerGroupCode, NPBannerListener listener) {

        bannerListener = listener;
        this.bannerGroupCode = bannerGroupCode;
        NXToyGetBannerListRequest request = new NXToyGetBannerListRequest(bannerGroupCode);

        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            // Any non-success result, including network errors, is forwarded unchanged and no
            // dialog is shown.
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onFailed(result);
                return;
            }

            // The cast relies on the postman returning an NXToyBannerListResult for a
            // GetBannerList request.
            NXToyBannerListResult bannerListResult = (NXToyBannerListResult) result;
            ArrayList<NXToyBanner> bannerList = new ArrayList<>(bannerListResult.result.bannerList);
            if (bannerList.isEmpty()) {
                // An empty server list is reported as NOT_REGISTERED_BANNER with a localized
                // message, and the request tag is set explicitly so the listener sees a
                // GetBannerList result.
                NXToyResult notRegisteredResult = new NXToyBannerListResult(NXToyErrorCode.NOT_REGISTERED_BANNER.getCode(),
                        NUILocaleManager.localizedContext(activity.getApplicationContext())
                                .getString(R.string.npres_banner_not_registered));
                notRegisteredResult.requestTag = NXToyRequestTag.GetBannerList.getValue();
                listener.onFailed(notRegisteredResult);
                return;
            }

            // 더이상 보지않기로 설정된 배너(만료 시간 이전 또는 오늘 날짜)는 제외
            ArrayList<NXToyBanner> showableBanners = new ArrayList<>();
            // Today's date as year, month and day digits, compared against the date string stored
            // by setNotShowDateForBanner.
            String today = NXDateUtil.getCurrentTimeFormat("yyyyMMdd");
            for (NXToyBanner banner : bannerList) {
                NXToyCommonPreferenceController preference = NXToyCommonPreferenceController.getInstance();
                // A banner is hidden while its stored expire time is at or after the current
                // millis, or when its stored date equals today. For example, an expire time set to
                // now + 86,400,000 hides the banner for 24 hours.
                if (preference.getNotShowExpireTimeForBanner(banner.sn) >= System.currentTimeMillis()
                        || preference.getNotShowDateForBanner(banner.sn).equalsIgnoreCase(today)) {
                    continue;
                }
                showableBanners.add(banner);
            }

            // If every banner is suppressed, the code is HAVENT_SHOW_BANNER, although the message
            // reuses the not-registered string.
            if (showableBanners.isEmpty()) {
                NXToyResult noShowableResult = new NXToyBannerListResult(NXToyErrorCode.HAVENT_SHOW_BANNER.getCode(),
                        NUILocaleManager.localizedContext(activity.getApplicationContext())
                                .getString(R.string.npres_banner_not_registered));
                noShowableResult.requestTag = NXToyRequestTag.GetBannerList.getValue();
                listener.onFailed(noShowableResult);
                return;
            }

            NXToyBannerListResult.ResultSet resultSet = bannerListResult.result;
            // The server's list in the result is replaced by the filtered list, so the dialog
            // receives only the showable banners.
            resultSet.bannerList = showableBanners;
            // The request callback may not run on the main thread, and runOnUiThread posts the
            // dialog creation there, or runs it at once if it is already on that thread.
            activity.runOnUiThread(() -> {
                NPFullBannerDialog bannerDialog = NPFullBannerDialog.newInstance(activity);
                bannerDialog.setBannerInfoList(resultSet.bannerList);
                bannerDialog.setGroupCode(bannerGroupCode);
                bannerDialog.showDialog(activity, "NPFullBannerDialog");
            });
        });
    }

    /**
     * No network request here: the banner data is the string stored in preferences by
     * getEndingBanner. The listener is kept so that clickClosingBanner can notify it later.
     */
    public void showEndingBanner(Activity activity, NPEndingBannerListener endingBannerListener) {

        this.endingBannerListener = endingBannerListener;

        String banner = NXToyCommonPreferenceController.getInstance().getEndingBanner();
        NXPClosingBannerDialog dialog = NXPClosingBannerDialog.newInstance(activity, banner);
        dialog.showDialog(activity, NXPClosingBannerDialog.class.getSimpleName());
    }

    /**
     * Returns the raw list result with no suppression filtering and without touching the shared
     * fields; a null listener simply drops the result.
     */
    public void getBanners(int groupCode, NPListener listener) {
        NXToyGetBannerListRequest request = new NXToyGetBannerListRequest(groupCode);
        NXToyRequestPostman.getInstance().postRequest(request, result -> {
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    /***
     * text 로 전달된 Url 을 Parsing 처리
     */
    public Uri parseUriFromUrlString(String url) {

        // Returns null for null or empty input. Otherwise it trims surrounding whitespace and
        // hands the text to Uri.parse, which does not validate it, so a malformed string still
        // produces a Uri.
        Uri result = null;

        if (NXStringUtil.isNullOrEmpty(url)) {
            ToyLog.d("In parseUriFromUrlString, url is empty string:[" + url + "]");
            return result;
        }

        url = url.trim();

        Uri builtUri = Uri.parse(url);
        result = builtUri;

        return result;
    }

    /**
     * 팝업창을 더이상 보지않기 위하여 요청한일자 설정
     */
    public void setNotShowDateForBanner(int bannerSN, String strDate) {

        NXToyCommonPreferenceController.getInstance().setNotShowDateForBanner(bannerSN, strDate);
    }

    /**
     * 팝업창을 더이상 보지않기 위한 만료 시간 설정
     */
    public void setNotShowExpireTimeForBanner(int bannerSN, long millSeconds) {

        NXToyCommonPreferenceController.getInstance().setNotShowExpireTimeForBanner(bannerSN, millSeconds);
    }

    /**
     * The dialog is closed before the listener is told, so a listener that shows something new is
     * not stacked under the closing dialog.
     */
    public void dismissBannerDialog(Dialog dialog) {

        dialog.dismiss();

        if (bannerListener != null) {
            bannerListener.onDismissBanner();
        }
    }

    /**
     * Called from the full-banner dialog. The click is counted under the stored bannerGroupCode
     * before any landing runs, and landing types not listed in the switch do nothing beyond that
     * count.
     */
    public void clickBanner(final Activity activity, NPFullBannerDialog dialog, NXToyBanner bannerInfo, int reqType) {

        //배너 클릭 통계 카운트
        incrBannerClickCount(bannerGroupCode, bannerInfo.sn, reqType);

        NXToyBanner.NXToyBannerLandType landType = NXToyBanner.NXToyBannerLandType.valueOf(bannerInfo.landType);
        switch (landType) {
            // META closes the dialog and hands the landing info string to the game's listener to
            // interpret.
            case META: {
                dialog.closeBanner();
                if (bannerListener != null) {
                    bannerListener.onBannerClick(activity, bannerInfo.landInfo);
                }
                break;
            }

            // SURVEY and the web-based cases leave the banner dialog open underneath the new
            // screen.
            case SURVEY: {

                NXPWebInfo webInfo = new NXPWebInfo(bannerInfo.landURL);
                NXBoardManager.getInstance().showSurvey(activity, webInfo, null);

                break;
            }

            case COMMUNITY: {

                // Skips the community screen when the activity is finishing or no longer running.
                if (NXActivityUtil.isNotRunningActivity(activity)) break;

                HashMap<String, String> trackingInfo = new HashMap<>();
                if (bannerInfo.community != null)
                    trackingInfo.put("threadId", String.valueOf(bannerInfo.community.threadId));

                // The first callback closes the banner and reports the returned value as a click
                // followed by a dismiss. The error callback stays silent for a restricted country,
                // shows a coming-soon popup for an invalid parameter, and shows an unavailable
                // popup for any other error.
                NPCommunity.Companion.showCommunity(
                    activity,
                    trackingInfo,
                    value -> notifyFullBannerClosed(dialog, activity, value),
                    closeResult -> {
                        // 커뮤니티 닫힘 결과는 별도 처리하지 않음
                    },
                    result -> {
                        if (NXActivityUtil.isNotRunningActivity(activity)
                                || result.errorCode == NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.getCode()) {
                            return;
                        }
                        if (result.errorCode == NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.getCode()) {
                            NUICommunity.Companion.showComingSoonPopup(activity, null);
                            return;
                        }
                        NUICommunity.Companion.showUnavailablePopup(activity, null);
                    }
                );

                break;
            }

            case NOTICE: {
                // NOTICE and WEB_VIEW build the same web info (no title bar, event web). They
                // differ only in the extra true argument passed to showWeb here.
                NXPWebInfo webInfo = new NXPWebInfo(bannerInfo.landURL);
                webInfo.setTitleBar(false);
                webInfo.setEventWeb(true);
                NXBoardManager.getInstance().showWeb(activity, webInfo, true, null);
                break;
            }

            case OPEN_URL: {

                try {

                    // An empty landURL gives a null Uri, so the intent carries no data. If no
                    // activity can handle the intent, startActivity throws, the failure is logged
                    // and nothing else happens.
                    Uri uri = parseUriFromUrlString(bannerInfo.landURL);
                    Intent action = new Intent("android.intent.action.VIEW", uri);
                    // NEW_TASK starts the external viewer as its own task rather than inside this
                    // app's back stack.
                    action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(action);
                } catch (Exception e) {
                    ToyLog.d("FullBanner uri moving failed. exception:" + e);
                    break;
                }

                break;
            }

            case WEB_VIEW: {
                NXPWebInfo webInfo = new NXPWebInfo(bannerInfo.landURL);
                webInfo.setTitleBar(false);
                webInfo.setEventWeb(true);
                NXBoardManager.getInstance().showWeb(activity, webInfo, null);
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Ending 배너 클릭
     */
    public void clickClosingBanner(Activity activity, NXPClosingBannerDialog dialog, NXToyBanner bannerInfo, int reqType) {

        // Only image and button clicks are counted, always under group code 0. END calls onExit
        // and DISMISS calls onDismissBanner; neither closes the dialog here.
        switch (reqType) {
            case REQ_ENDINGBANNER_CLICK_IMG:
            case REQ_ENDINGBANNER_CLICK_BTN:
                incrBannerClickCount(BANNER_GROUPCODE_ENDING_BANNER, bannerInfo.sn, reqType);
                handleClosingBannerClick(activity, dialog, bannerInfo, reqType);
                break;
            case REQ_ENDINGBANNER_CLICK_END:
                if (endingBannerListener != null) {
                    endingBannerListener.onExit(activity);
                }
                break;
            case REQ_ENDINGBANNER_DISMISS:
                if (endingBannerListener != null) {
                    endingBannerListener.onDismissBanner();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Ending 배너의 이미지/버튼 클릭 시 랜딩 처리
     */
    private void handleClosingBannerClick(Activity activity, NXPClosingBannerDialog dialog, NXToyBanner bannerInfo, int reqType) {

        int landType;
        String landURL;
        String landInfo;
        NXToyBanner.NXToyBannerCommunity community;
        String failMessage;

        // An image click uses the img* landing fields. Every other reqType, which in practice is
        // only the button click, uses the plain landing fields.
        if (reqType == REQ_ENDINGBANNER_CLICK_IMG) {
            landType = bannerInfo.imgLandType;
            landURL = bannerInfo.imgLandURL;
            landInfo = bannerInfo.imgLandInfo;
            community = bannerInfo.imgCommunity;
            failMessage = "endingBanner image uri moving failed. exception:";
        } else {
            landType = bannerInfo.landType;
            landURL = bannerInfo.landURL;
            landInfo = bannerInfo.landInfo;
            community = bannerInfo.community;
            failMessage = "endingBanner button uri moving failed. exception:";
        }

        // OPEN_URL returns right after a successful launch and leaves the dialog open. A null URL
        // or a failed launch falls through to break with no further action. NONE does nothing. Any
        // other type dismisses the dialog and passes landInfo to the ending listener.
        switch (NXToyBanner.NXToyBannerLandType.valueOf(landType)) {
            case OPEN_URL: {
                if (NXStringUtil.isNotNull(landURL)) {
                    try {
                        Intent action = new Intent("android.intent.action.VIEW", parseUriFromUrlString(landURL));
                        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(action);
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToyLog.d(failMessage + e.toString());
                    }
                }
                break;
            }

            case COMMUNITY: {
                handleEndingBannerToCommunity(activity, dialog, community);
                return;
            }

            case NONE: {
                break;
            }

            default: {
                dialog.dismiss();
                if (endingBannerListener != null) {
                    endingBannerListener.onBannerClick(activity, landInfo);
                }
                break;
            }
        }
    }

    private void handleEndingBannerToCommunity(Activity activity, NXPClosingBannerDialog dialog, NXToyBanner.NXToyBannerCommunity community) {

        // Returns without showing anything when the activity is not running; community tracking
        // then gets the thread id only if a community entry exists.
        if (NXActivityUtil.isNotRunningActivity(activity)) return;

        HashMap<String, String> trackingInfo = new HashMap<>();
        if (community != null) trackingInfo.put("threadId", String.valueOf(community.threadId));

        NPCommunity.Companion.showCommunity(
            activity,
            trackingInfo,
            value -> notifyClosingBannerClosed(dialog, activity, value),
            closeResult -> {
                // 커뮤니티 닫힘 결과는 별도 처리하지 않음
            },
            result -> {
                if (NXActivityUtil.isNotRunningActivity(activity)
                        || result.errorCode == NXToyErrorCode.COMMUNITY_RESTRICT_COUNTRY.getCode()) {
                    return;
                }
                if (result.errorCode == NXToyErrorCode.COMMUNITY_INVALID_PARAMETER.getCode()) {
                    NUICommunity.Companion.showComingSoonPopup(activity, null);
                    return;
                }
                NUICommunity.Companion.showUnavailablePopup(activity, null);
            }
        );
    }

    /**
     * The banner is closed first, then the listener receives the click value and, after that, the
     * dismiss event, in that order.
     */
    private void notifyFullBannerClosed(NPFullBannerDialog dialog, Activity activity, String value) {

        dialog.closeBanner();

        if (bannerListener != null) {
            bannerListener.onBannerClick(activity, value);
            bannerListener.onDismissBanner();
        }
    }

    /**
     * Counterpart of notifyFullBannerClosed for the ending banner: it dismisses the closing
     * dialog, then reports the click and the dismiss to the ending-banner listener.
     */
    public void notifyClosingBannerClosed(NXPClosingBannerDialog dialog, Activity activity, String value) {

        dialog.dismiss();

        if (endingBannerListener != null) {
            endingBannerListener.onBannerClick(activity, value);
            endingBannerListener.onDismissBanner();
        }
    }
}
