/*
 * Fetches community data from the server and shows it in a community dialog, handling maintenance
 * notices, a region-change prompt and error results along the way. showCommunity chooses a request
 * type from the optional params and posts it. handleRequestError may adjust the result's error
 * code first; then, on success or maintenance, NXPCommunityDialog opens on the UI thread with
 * maintenance text parsed from the error detail. The singleton keeps the last activity, failure
 * listener and dialog in fields, so regionChange, called back by the dialog, only acts after
 * showCommunity has created a dialog. Preferences hold the last community id and an alert-shown
 * flag, and both decide whether the region-change alert appears.
 */
package kr.co.callalin.npaccount.board;

import android.app.Activity;
import android.view.View;

import com.google.gson.JsonObject;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.request.NXToyCommunityRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXCharUtil;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.HashMap;
import java.util.Map;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.board.request.NXToyGetCommunityInfoRequest;
import kr.co.callalin.npaccount.board.request.NXToyGetCommunityRequest;
import kr.co.callalin.npaccount.board.result.NXToyGetCommunityResult;
import kr.co.callalin.npaccount.listener.NPBannerClickListener;
import kr.co.callalin.npaccount.listener.NPCloseListener;
import kr.co.callalin.toy.android.ui.board.NXPCommunityDialog;
import kr.co.callalin.toy.android.ui.common.NXPAlertDialog;
import kr.co.callalin.toy.listener.NPListener;

public class NXPCommunityManager {

    /**
     * Key under which getMaintenanceInfo stores the formatted KST/PST/EST date range in its result
     * map; the JSON detail itself carries startDate and endDate instead.
     */
    public static final String KEY_MAINTENANCE_INFO_DATE = "date";
    /**
     * Used both as a key read from the JSON error detail and as the key for the unescaped text in
     * the result map.
     */
    public static final String KEY_MAINTENANCE_INFO_CONTENT = "content";
    public static final String KEY_MAINTENANCE_INFO_STARTDATE = "startDate";
    public static final String KEY_MAINTENANCE_INFO_ENDDATE = "endDate";

    /**
     * Dialog from the most recent successful showCommunity; each new show overwrites it, and
     * regionChange updates or dismisses this instance.
     */
    private NXPCommunityDialog communityDialog;
    /**
     * Stored so regionChange, which the dialog calls without arguments, can report its failures to
     * the listener of the last showCommunity call.
     */
    private NPListener failedListener;
    private Activity activity;
    /**
     * Holder class: the instance is created once, when getInstance first loads this class, and JVM
     * class initialization ensures every caller gets the same object.
     */
    private static class Singleton {
        public static final NXPCommunityManager instance = new NXPCommunityManager();
    }
    public static NXPCommunityManager getInstance() {
        return Singleton.instance;
    }

    /**
     * Convenience overload that sends no params, so createCommunityRequest builds the plain
     * community request.
     */
    public void showCommunity(final Activity activity, final NPBannerClickListener clickListener, final NPCloseListener closeListener, final NPListener failedListener) {
        showCommunity(activity, null, clickListener, closeListener, failedListener);
    }

    public void showCommunity(final Activity activity, final Map<String, String> params, final NPBannerClickListener clickListener, final NPCloseListener closeListener, final NPListener failedListener) {
        // These fields are overwritten on every call, so a later showCommunity redirects
        // regionChange failures to the newer listener.
        this.activity = activity;
        this.failedListener = failedListener;

        final String countryCode = NXToyLocaleManager.getInstance(activity.getApplicationContext()).getCountry().getCountryCode();
        final long lastAccessCommunityId = getLastAccessCommunityId();
        final NXToyCommunityRequest communityRequest = createCommunityRequest(params, countryCode, lastAccessCommunityId);

        // Null only when params is non-empty but holds no non-empty boardId or threadId; the call
        // then ends after a log line, and no listener is notified.
        if (communityRequest == null) {
            ToyLog.d("invalid request");
            return;
        }

        NXToyRequestPostman.getInstance().postRequest(communityRequest, nxToyResult -> {
            NXToyGetCommunityResult result = (NXToyGetCommunityResult) nxToyResult;

            // A true return means the coming-soon popup has taken over, and its button or cancel
            // reports the failure; otherwise the code may have been shifted and falls through to
            // the checks below.
            if (handleRequestError(activity, result, this.failedListener)) {
                return;
            }

            boolean isMaintenance = result.errorCode == NXToyErrorCode.COMMUNITY_MAINTENANCE.getCode();
            // Parsed for every response, including success; it is null whenever the detail lacks
            // startDate, endDate and content, and the dialog receives that null.
            HashMap<String, String> maintenanceInfo = getMaintenanceInfo(result.errorDetail);

            if (isMaintenance || result.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                if (NXActivityUtil.isNotRunningActivity(activity)) {
                    ToyLog.d("Failed showCommunity. Activity is not running.");
                    return;
                }
                boolean isShownAlert = NXToyCommonPreferenceController.getInstance().isRegionChangeAlertShown();

                // Prompts only when a community was visited before, the response lists no region
                // changes, and the alert flag is unset. Confirm reruns the request unchanged; the
                // popup has already set the flag, so the rerun skips the prompt. Cancel clears the
                // stored id and the flag, so the rerun sends id 0 and also skips it.
                if ((lastAccessCommunityId > 0) && (result.regionChangeList.isEmpty()) && !isShownAlert) {
                    showRegionChangeAlertPopup(activity, result.userTitle, v ->
                            showCommunity(activity, params, clickListener, closeListener, failedListener), v -> {
                        NXToyCommonPreferenceController.getInstance().removeLastAccessCommunityId();
                        NXToyCommonPreferenceController.getInstance().removeRegionChangeAlertShown();
                        showCommunity(activity, params, clickListener, closeListener, failedListener);
                    });
                    return;
                }

                activity.runOnUiThread(() -> {
                    // The fragment lookup by tag keeps a second community dialog from stacking on
                    // one that is already showing.
                    if (activity.getFragmentManager().findFragmentByTag(NXPCommunityDialog.TAG) == null) {
                        communityDialog = NXPCommunityDialog.newInstance(result, params, maintenanceInfo);
                        communityDialog.setBannerClickListener(clickListener);
                        communityDialog.setCloseListener(closeListener);
                        // The dialog calls back with the chosen community id, and regionChange
                        // then reloads content into this same dialog.
                        communityDialog.setRegionChangeListener(this::regionChange);
                        communityDialog.showDialog(activity, NXPCommunityDialog.TAG);
                    } else {
                        ToyLog.d("Failed showCommunity. Community has already been shown.");
                    }
                });
            } else {
                sendFailedResultToListener(result, this.failedListener);
            }
        });
    }

    /**
     * Reloads the open dialog for another community. It sends a plain request with no params,
     * shows a progress indicator, and on success or maintenance saves the new id, clears the alert
     * flag and restarts the dialog with the new result. Any other outcome dismisses the dialog and
     * reports COMMUNITY_REGION_CHANGE_FAIL.
     */
    private void regionChange(final long communityId) {
        if (communityDialog == null) {
            return;
        }

        // Without a live activity there is nowhere to run the UI update, so the dialog is closed
        // and the failure is reported at once.
        if (activity == null || activity.isFinishing()) {
            communityDialog.dismiss();
            sendRegionChangeFailedResultToListener(failedListener);
            return;
        }

        String countryCode = NXToyLocaleManager.getInstance(activity.getApplicationContext()).getCountry().getCountryCode();
        NXToyCommunityRequest communityInfo = createCommunityRequest(null, countryCode, communityId);
        communityDialog.showProgressDialog();

        NXToyRequestPostman.getInstance().postRequest(communityInfo, nxToyResult -> {
            NXToyGetCommunityResult result = (NXToyGetCommunityResult) nxToyResult;

            // For the coming-soon code this path also reaches the listener twice: once from the
            // popup button and once with the region-change failure code.
            if (handleRequestError(activity, result, failedListener)) {
                communityDialog.dismissProgressDialog();
                communityDialog.dismiss();
                sendRegionChangeFailedResultToListener(failedListener);
                return;
            }

            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode() && result.errorCode != NXToyErrorCode.COMMUNITY_MAINTENANCE.getCode()) {
                communityDialog.dismissProgressDialog();
                communityDialog.dismiss();
                sendRegionChangeFailedResultToListener(failedListener);
                return;
            }

            // Saved only after a good response, so a failed switch leaves the earlier community as
            // the one remembered for the next showCommunity.
            NXToyCommonPreferenceController.getInstance().setLastAccessCommunityId(communityId);
            communityDialog.dismissProgressDialog();
            NXToyCommonPreferenceController.getInstance().removeRegionChangeAlertShown();
            final HashMap<String, String> maintenanceInfo = getMaintenanceInfo(result.errorDetail);
            activity.runOnUiThread(() -> {
                communityDialog.setCommunityInfo(result);
                communityDialog.setMaintenanceInfo(maintenanceInfo);
                communityDialog.restartDialog();
            });
        });
    }

    private long getLastAccessCommunityId() {
        return NXToyCommonPreferenceController.getInstance().getLastAccessCommunityId();
    }

    /**
     * Picks the request from params: null or empty uses the client id with
     * NXToyGetCommunityRequest, and otherwise boardId wins over threadId. For example, boardId
     * "12" with threadId "34" builds a "board" request for "12". Returns null when neither key has
     * a non-empty value.
     */
    private NXToyCommunityRequest createCommunityRequest(Map<String, String> params, String countryCode, long communityId) {
        NXToyCommunityRequest communityRequest = null;
        String clientId = NXToyCommonPreferenceController.getInstance().getServiceClientId();

        if (params == null || params.isEmpty()) {
            communityRequest = new NXToyGetCommunityRequest(clientId, countryCode, communityId);
        } else if (NXStringUtil.isNotEmpty(params.get("boardId"))) {
            String value = params.get("boardId");
            communityRequest = new NXToyGetCommunityInfoRequest("board", value, countryCode, communityId);
        } else if (NXStringUtil.isNotEmpty(params.get("threadId"))) {
            String value = params.get("threadId");
            communityRequest = new NXToyGetCommunityInfoRequest("thread", value, countryCode, communityId);
        }

        return communityRequest;
    }

    /**
     * Returns true only for the coming-soon code, after showing its popup. The listed codes are
     * shifted by adding the COMMUNITY_NOT_AVAILABLE code; for example, 4 becomes that code plus 4,
     * which the caller then compares against success and maintenance before passing it to the
     * failure listener. Other codes pass through unchanged.
     */
    private Boolean handleRequestError(Activity activity, NXToyGetCommunityResult result, NPListener failedListener) {
        switch (result.errorCode) {
            case 33920 : // coming soon
                showComingSoonPopup(activity, view -> sendFailedResultToListener(result, failedListener));
                return true;
            case 1 :
            case 4 :
            case 14:
            case 99:
                // The result object is changed in place, so later checks and the failure listener
                // see the shifted value, not the server's code.
                result.errorCode += NXToyErrorCode.COMMUNITY_NOT_AVAILABLE.getCode();
                break;
            case 7:
            case 8:
                result.errorCode += NXToyErrorCode.COMMUNITY_NOT_AVAILABLE.getCode();
                break;

            default:
                break;
        }

        return false;
    }

    /**
     * Builds a two-entry map of formatted date and unescaped content. It returns null when the
     * detail does not parse to a JSON object, lacks any of the three keys, or throws while
     * reading, for example when a value is not a primitive.
     */
    private HashMap<String, String> getMaintenanceInfo(String errorDetail) {
        HashMap<String, String> maintenanceInfo = null;
        try {
            maintenanceInfo = new HashMap<>();

            String startDateString;
            String endDateString;
            String content;

            JsonObject detailInfo = NXJsonUtil.fromJsonString(errorDetail);
            if (detailInfo == null) {
                return null;
            }

            if (detailInfo.has(KEY_MAINTENANCE_INFO_STARTDATE) && detailInfo.has(KEY_MAINTENANCE_INFO_ENDDATE) && detailInfo.has(KEY_MAINTENANCE_INFO_CONTENT)) {
                startDateString = detailInfo.get(KEY_MAINTENANCE_INFO_STARTDATE).getAsString();
                endDateString = detailInfo.get(KEY_MAINTENANCE_INFO_ENDDATE).getAsString();
                content = detailInfo.get(KEY_MAINTENANCE_INFO_CONTENT).getAsString();
            } else {
                return null;
            }

            String maintenanceDate = generateMaintenanceDateString(startDateString, endDateString);
            String maintenanceContent = unescapeMaintenanceContentString(content);

            maintenanceInfo.put(KEY_MAINTENANCE_INFO_DATE, maintenanceDate);
            maintenanceInfo.put(KEY_MAINTENANCE_INFO_CONTENT, maintenanceContent);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return maintenanceInfo;
    }

    /**
     * Copies code, text and detail into a fresh NXToyResult tagged as ShowCommunity; a null
     * listener makes this a no-op.
     */
    private void sendFailedResultToListener (NXToyGetCommunityResult result, NPListener listener) {
        if (listener != null) {
            NXToyResult nxToyResult = new NXToyResult();
            nxToyResult.errorCode = result.errorCode;
            nxToyResult.errorText = result.errorText;
            nxToyResult.errorDetail = result.errorDetail;
            nxToyResult.requestTag = NXToyRequestTag.ShowCommunity.getValue();

            listener.onResult(nxToyResult);
        }
    }

    /**
     * Carries only the fixed region-change failure code and the ShowCommunity tag, with no error
     * text or detail.
     */
    private void sendRegionChangeFailedResultToListener (NPListener listener) {
        if (listener != null) {
            NXToyResult nxToyResult = new NXToyResult();
            nxToyResult.errorCode = NXToyErrorCode.COMMUNITY_REGION_CHANGE_FAIL.getCode();
            nxToyResult.requestTag = NXToyRequestTag.ShowCommunity.getValue();

            listener.onResult(nxToyResult);
        }
    }

    /**
     * Cancelling the dialog calls the same listener with a null view, so the listener must not
     * rely on its view argument.
     */
    public static void showComingSoonPopup(Activity activity, View.OnClickListener listener) {
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(activity);
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();

        builder
                .setMessage(localeManager.getString(R.string.npres_community_error_coming_soon))
                .setPositiveButton(localeManager.getString(R.string.confirm), listener)
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                })
                .show();
    }

    /**
     * Same layout as the coming-soon popup but with a different message; cancel also calls the
     * listener with a null view.
     */
    public static void showUnavailablePopup(Activity activity, View.OnClickListener listener) {
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(activity);
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance();

        builder
                .setMessage(localeManager.getString(R.string.npres_community_error_in_baseplate))
                .setPositiveButton(localeManager.getString(R.string.confirm), listener)
                .setOnCancelListener(dialog -> {
                    if (listener != null) {
                        listener.onClick(null);
                    }
                })
                .show();
    }

    public static void showRegionChangeAlertPopup(Activity activity, String title, View.OnClickListener confirmListener, View.OnClickListener cancelListener) {
        // The flag is set before the dialog appears, so it stays set however the dialog is closed,
        // unless the cancel handler clears it.
        NXToyCommonPreferenceController.getInstance().setRegionChangeAlertShown();
        NXPAlertDialog.Builder builder = new NXPAlertDialog.Builder(activity);
        NXToyLocaleManager localeManager = NXToyLocaleManager.getInstance(activity.getApplicationContext());

        String remain = localeManager.getString(R.string.npres_community_region_change_remain);
        String notRemain = localeManager.getString(R.string.npres_community_region_change_not_remain);

        // The localized message is expected to hold one format slot, which is filled with the
        // community title from the result.
        builder.setMessage(String.format(localeManager.getString(R.string.npres_community_region_change_not_support_popup_message), title))
                .setPositiveButton(remain, confirmListener)
                .setNegativeButton(notRemain, cancelListener)
                .setOnCancelListener(dialog -> {
                    if (cancelListener != null) {
                        cancelListener.onClick(null);
                    }
                })
                .show();
    }

    /**
     * Runs NXCharUtil.unescape over the characters of value and rebuilds a String; value must be
     * non-null because toCharArray is called on it.
     */
    public static String unescapeMaintenanceContentString(String value) {
        return String.valueOf(NXCharUtil.unescape(value.toCharArray()));
    }

    /**
     * Returns three lines: the KST range as given, then the same range shifted by fixed offsets of
     * -17 and -14 hours in yyyy.MM.dd HH:mm. For example, a start of 10:00 KST is shown as 17:00
     * PST and 20:00 EST on the previous day.
     */
    public static String generateMaintenanceDateString(String startDate, String endDate) {
        String kst = String.format("[KST] %s - %s" , startDate, endDate);
        String pst = String.format("[PST] %s - %s" , NXDateUtil.changeHour(startDate,"yyyy.MM.dd HH:mm", -17), NXDateUtil.changeHour(endDate ,"yyyy.MM.dd HH:mm", -17));
        String est = String.format("[EST] %s - %s", NXDateUtil.changeHour(startDate,"yyyy.MM.dd HH:mm",-14), NXDateUtil.changeHour(endDate, "yyyy.MM.dd HH:mm", -14));
        return String.format("%s\n%s\n%s", kst, pst, est);
    }
}
