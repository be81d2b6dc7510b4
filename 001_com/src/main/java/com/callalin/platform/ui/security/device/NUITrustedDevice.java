/*
 * Checks whether the signed-in account's current device is a trusted device, and opens a web page
 * where the user registers this device or deletes registered ones. Both public entry points first
 * require a valid session of a main provider type. requestStatus always fetches and reports the
 * status type. showSettings reuses a cached status or fetches one, then shows either an alert or
 * the web dialog. The cached deviceStatus and maxDeviceCount are written by fetchStatus and by the
 * web page's scheme callbacks, and a session observer clears the cache when the session disappears
 * or its token changes. Only one settings request is open at a time: settingsCallback is held
 * until dispatchSettingsResult hands it the outcome and clears it.
 */
package com.callalin.platform.ui.security.device;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.session.NXPToySessionObserver;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXApplicationUtil;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.security.NXPSecurityErrorCode;
import com.callalin.core_ktx.security.NXPTrustedDeviceKt;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.security.device.internal.TrustedDeviceError;
import com.callalin.platform.ui.security.device.internal.TrustedDeviceStatus;
import com.callalin.platform.ui.security.device.internal.TrustedDeviceStatusType;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.web.NUIWebDialog;
import com.callalin.platform.ui.web.NUIWebInfo;

import java.util.Map;

/**
 * Single shared instance whose fields are read and replaced by the network callback, the web
 * dialog's scheme actions and the session observer.
 */
public class NUITrustedDevice {
    /**
     * URLs the web page navigates to in order to signal that a registration finished, that a
     * deletion finished, or that the page wants to close; each is bound to an action in
     * showTrustedDeviceSettingsDialog.
     */
    private static final String DEVICE_REGISTRATION_SCHEME = "safetydevice://registration";
    private static final String DEVICE_DELETION_SCHEME = "safetydevice://delete";
    private static final String DIALOG_CLOSE_SCHEME = "safetydevice://close";

    /**
     * Taken from the last successful fetch; it lets the deletion handler tell when a deletion
     * freed a slot on an account that had reached its limit.
     */
    private int maxDeviceCount;
    /**
     * Cached status together with the token of the session it belongs to; null means unknown,
     * which makes showSettings fetch again.
     */
    private TrustedDeviceStatus deviceStatus;

    /**
     * Internal result of fetchStatus; onFailure carries the error code, its text and its detail,
     * each turned into an empty string when missing.
     */
    public interface TrustedDeviceStatusCallback {
        void onSuccess(TrustedDeviceStatus status);

        void onFailure(int code, String message, String detail);
    }

    /**
     * Receives either a status type with a null error, or a null type with an error.
     */
    public interface NUITrustedDeviceStatusCallback {
        void onResult(TrustedDeviceStatusType type, NUIError error);
    }

    /**
     * On failure the type is null and the error is set; when the web dialog closes, the error is
     * null and the type is the cached one, or null if nothing is cached.
     */
    public interface NUITrustedDeviceSettingsCallback {
        void onResult(TrustedDeviceStatusType type, NUIError error);
    }

    /**
     * Non-null while a settings flow is pending; only dispatchSettingsResult clears it.
     */
    private NUITrustedDeviceSettingsCallback settingsCallback;

    /**
     * The instance is created on the first getInstance call, and its constructor registers the
     * session observer exactly once.
     */
    public static class LazyHolder {
        private static final NUITrustedDevice INSTANCE = new NUITrustedDevice();

        private LazyHolder() {}
    }

    public static NUITrustedDevice getInstance() {
        return LazyHolder.INSTANCE;
    }

    private NUITrustedDevice() {
        init();
    }

    /**
     * Does not read the cache, but a successful fetch still refreshes it; failures are passed
     * through with code, message and detail.
     */
    public void requestStatus(Context context, NUITrustedDeviceStatusCallback callback) {
        final Context localizedContext = NUILocaleManager.localizedContext(context);

        NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            callback.onResult(null, creteUIError(localizedContext, TrustedDeviceError.NEED_TO_LOGIN));
            return;
        }

        // Sessions that are not of a main provider type, such as guest logins per the error used,
        // are rejected before any request.
        if (!NXToyLoginType.isMainProviderType(session.getType())) {
            callback.onResult(null, creteUIError(localizedContext, TrustedDeviceError.GUEST_UNSUPPORTED));
            return;
        }

        fetchStatus(session, context, new TrustedDeviceStatusCallback() {
            @Override
            public void onSuccess(TrustedDeviceStatus status) {
                callback.onResult(status.getType(), null);
            }

            @Override
            public void onFailure(int code, String message, String detail) {
                callback.onResult(null, new NUIError(code, message, detail));
            }
        });
    }

    /**
     * Builds an error with a message localized for the given context and no detail.
     */
    private NUIError creteUIError(Context context, TrustedDeviceError error) {
        return new NUIError(error.getCode(), error.getMessage(context));
    }

    public void showSettings(Activity activity, NUITrustedDeviceSettingsCallback settingsCallback) {
        //Ignore while a previous settings request is still pending.
        if (this.settingsCallback != null) {
            return;
        }
        // The callback is stored before the checks, so every early exit below must still end in
        // dispatchSettingsResult, through the alert buttons or the dialog close, before another
        // request is accepted.
        this.settingsCallback = settingsCallback;

        NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            handleSettingsClientError(activity, TrustedDeviceError.NEED_TO_LOGIN);
            return;
        }

        if (!NXToyLoginType.isMainProviderType(session.getType())) {
            handleSettingsClientError(activity, TrustedDeviceError.GUEST_UNSUPPORTED);
            return;
        }

        // A cached status skips the network call; at the device limit the alert is shown first,
        // and its confirm button opens the deletion page.
        if (deviceStatus != null) {
            if (deviceStatus.getType() == TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE) {
                handleSettingsClientError(activity, TrustedDeviceError.CAN_NOT_REGISTER_ANYMORE);
                return;
            }
            showTrustedDeviceSettingsDialog(activity, deviceStatus.getType());
            return;
        }

        // The application context is used only for localized messages, while the activity is kept
        // for the dialogs.
        fetchStatus(session, activity.getApplicationContext(), new TrustedDeviceStatusCallback() {
            @Override
            public void onSuccess(TrustedDeviceStatus status) {
                if (status.getType() == TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE) {
                    handleSettingsClientError(activity, TrustedDeviceError.CAN_NOT_REGISTER_ANYMORE);
                    return;
                }
                showTrustedDeviceSettingsDialog(activity, status.getType());
            }

            @Override
            public void onFailure(int code, String message, String detail) {
                handleSettingsServerError(activity, code, message, detail);
            }
        });
    }

    private void init() {
        NXToySessionManager.getInstance().addToySessionObserver(sessionObserver);
    }

    /**
     * Cancel reports the error; confirm goes through retryClientError, which opens the deletion
     * page for the device-limit error and otherwise reports the same error.
     */
    private void handleSettingsClientError(Activity activity, TrustedDeviceError error) {
        int errorCode = error.getCode();
        String errorMessage = error.getMessage(NUILocaleManager.localizedContext(activity));
        Runnable dispatchError = () -> dispatchClientErrorResult(errorCode, errorMessage);

        showAlertDialog(activity, errorMessage, () -> retryClientError(errorCode, activity, dispatchError), dispatchError);
    }

    /**
     * The code is appended to the shown title, e.g. title "Failed" with code 500 shows
     * "Failed\n(500)"; the description is not shown but goes into the reported error, and both
     * buttons report it.
     */
    private void handleSettingsServerError(Activity activity, int errorCode, String title, String description) {
        Runnable action = () -> dispatchServerErrorResult(errorCode, title, description);
        String titleMessage = title + "\n(" + errorCode + ")";
        showAlertDialog(activity, titleMessage, action, action);
    }

    /**
     * The message is shown as given; only the confirm label is localized here.
     */
    private void showAlertDialog(Activity activity, String message, Runnable confirmAction, Runnable cancelAction) {
        String confirmTitle = NUILocaleManager.localizedContext(activity).getString(R.string.confirm);

        NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton(confirmTitle, s -> confirmAction.run());
        alertDialog.setOnCancelListener(dialog -> cancelAction.run());

        alertDialog.show();
    }

    private void fetchStatus(NXToySession session, Context context, final TrustedDeviceStatusCallback callback) {
        final Context localizedContext = NUILocaleManager.localizedContext(context);

        // Each branch returns null to satisfy the callback's return type.
        NXPTrustedDeviceKt.INSTANCE.validateTrustedDevice((result, error) -> {
            if (error != null) {
                //Drop the cached status when the trusted device console is off.
                if (error.getErrorCode() == NXPSecurityErrorCode.TRUSTED_DEVICE_CONSOLE_OFF.getCode()) {
                    deviceStatus = null;
                }

                callback.onFailure(error.getErrorCode(), NXStringUtil.getOrEmpty(error.getErrorText()), NXStringUtil.getOrEmpty(error.getErrorDetail()));
                return null;
            }
            // A missing result, or a status number unknown to TrustedDeviceStatusType below, is
            // reported as an internal error and leaves the cache untouched.
            if (result == null) {
                ToyLog.e("TrustedDevice fetchStatus success, response is null");
                TrustedDeviceError internalError = TrustedDeviceError.INTERNAL_ERROR;
                callback.onFailure(internalError.getCode(), internalError.getMessage(localizedContext), "");
                return null;
            }

            int status = result.getResult().getStatus();
            TrustedDeviceStatusType type = TrustedDeviceStatusType.Companion.from(status);
            if (type == null) {
                ToyLog.e("Undefined deviceStatus:" + status);
                TrustedDeviceError internalError = TrustedDeviceError.INTERNAL_ERROR;
                callback.onFailure(internalError.getCode(), internalError.getMessage(localizedContext), "");
                return null;
            }

            // The session's token is stored with the status so the session observer can detect an
            // account switch.
            deviceStatus = new TrustedDeviceStatus(type, session.getNptoken());
            maxDeviceCount = result.getResult().getMaxDeviceCount();
            callback.onSuccess(deviceStatus);

            return null;
        });
    }


    /**
     * Only the device-limit error leads anywhere but the passed runnable: it opens the deletion
     * page, whose close later reports the outcome.
     */
    private void retryClientError(int errorCode, Activity activity, Runnable retry) {
        if (errorCode == TrustedDeviceError.CAN_NOT_REGISTER_ANYMORE.getCode()) {
            showTrustedDeviceSettingsDialog(activity, TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE);
        } else {
            retry.run();
        }
    }

    /**
     * The field is cleared before the callback runs, so a callback that calls showSettings again
     * is not ignored.
     */
    private void dispatchSettingsResult(TrustedDeviceStatusType status, NUIError error) {
        NUITrustedDeviceSettingsCallback popSettingsCallback = settingsCallback;
        settingsCallback = null;
        if (popSettingsCallback != null) {
            popSettingsCallback.onResult(status, error);
        }
    }

    private void dispatchClientErrorResult(int errorCode, String errorMessage) {
        dispatchSettingsResult(null, new NUIError(errorCode, errorMessage));
    }

    private void dispatchServerErrorResult(int code, String message, String detail) {
        dispatchSettingsResult(null, new NUIError(code, message, detail));
    }

    /**
     * REGISTERED and CAN_NOT_REGISTER_ANYMORE open the device list for deletion, identified by the
     * SHA-256 hex of the UUID; every other type opens registration with the raw UUID, app name and
     * device model. Example: in the ARENA environment with REGISTERED, the URL is the server URL
     * plus /global/arena/mobile/devices?serviceid=…&mid=…&locale=….
     */
    private String getTrustedDeviceUrlString(Context context, TrustedDeviceStatusType status) {
        NXToyCommonPreferenceController commonPreferenceController = NXToyCommonPreferenceController.getInstance();
        String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
        String serverUrl = NXPApplicationConfigManager.getInstance().getServerURL(NXPApplicationConfigInterface.ServerType.TrustedDevice);
        String uuid = commonPreferenceController.getUUID();

        Uri.Builder uriBuilder = Uri.parse(serverUrl).buildUpon();

        boolean isDeviceDeletion = (status == TrustedDeviceStatusType.REGISTERED) || (status == TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE);
        if (isDeviceDeletion) {
            //URL for deletion has different path and parameters.
            uriBuilder = addPathForSettings(uriBuilder);

            uriBuilder.appendQueryParameter("serviceid", serviceId)
                    .appendQueryParameter("mid", NXStringUtil.getOrEmpty(NXCrypto.sha256HexString(uuid)))
                    .appendQueryParameter("locale", NXPDevice.getLocale().getLocaleCode());
        } else {
            //URL for registration
            uriBuilder = addPathForRegistration(uriBuilder);

            uriBuilder.appendQueryParameter("serviceid", serviceId)
                    .appendQueryParameter("gamename", NXApplicationUtil.getApplicationName(context))
                    .appendQueryParameter("mid", uuid)
                    .appendQueryParameter("model", commonPreferenceController.getDeviceModel())
                    .appendQueryParameter("os", "Android")
                    .appendQueryParameter("locale", NXPDevice.getLocale().getLocaleCode());
        }

        return uriBuilder.build().toString();
    }

    /**
     * JPPC and ARENA get a region prefix before the shared mobile/devices path; other environments
     * get none.
     */
    private Uri.Builder addPathForSettings(Uri.Builder builder) {
        NXPAuthenticationEnvironment authenticationEnvironment = NXPService.INSTANCE.getAuthenticationEnvironment();
        switch (authenticationEnvironment) {
            case JPPC:
                builder.appendPath("global").appendPath("japan");
                break;
            case ARENA:
                builder.appendPath("global").appendPath("arena");
                break;
            default:
                break;
        }
        builder.appendPath("mobile").appendPath("devices");
        return builder;
    }

    /**
     * Same prefixes as addPathForSettings, with a trailing registration segment.
     */
    private Uri.Builder addPathForRegistration(Uri.Builder builder) {
        NXPAuthenticationEnvironment authenticationEnvironment = NXPService.INSTANCE.getAuthenticationEnvironment();
        switch (authenticationEnvironment) {
            case JPPC:
                builder.appendPath("global").appendPath("japan");
                break;
            case ARENA:
                builder.appendPath("global").appendPath("arena");
                break;
            default:
                break;
        }
        builder.appendPath("mobile").appendPath("devices").appendPath("registration");

        return builder;
    }

    /**
     * The status passed in decides which page is opened and is what the deletion handler compares
     * against, even if the cache changes while the dialog is open.
     */
    private void showTrustedDeviceSettingsDialog(Activity activity, TrustedDeviceStatusType status) {
        String urlString = getTrustedDeviceUrlString(activity, status);
        NUIWebInfo webInfo = new NUIWebInfo(urlString);
        webInfo.setInSignSSO(true);
        webInfo.setHasTitleBar(false);
        // A finished registration marks the cache as REGISTERED; nothing is reported until the
        // dialog closes.
        webInfo.addSchemeAction(DEVICE_REGISTRATION_SCHEME, (scheme, queryString) -> {
            ToyLog.dd("completed to device registration.");
            updateDeviceStatusType(TrustedDeviceStatusType.REGISTERED);
        });

        webInfo.addSchemeAction(DEVICE_DELETION_SCHEME, (scheme, queryString) -> {
            ToyLog.dd("completed to device deletion. " + "queryString:" + queryString);

            Map<String, String> queryParams = NXStringUtil.parseQueryString(queryString);

            // A deletion without a key is ignored and changes nothing.
            String uuid = queryParams.get("key");
            if (NXStringUtil.isNullOrEmpty(uuid)) {
                ToyLog.e("invalid queryString. uuid:" + uuid);
                return;
            }

            // The value is parsed as an int with no check of its own here.
            int remain = Integer.parseInt(queryParams.get("remain"));

            // Example with maxDeviceCount 3: opened at the limit and remain 2 means a slot was
            // freed, so the status becomes NOT_REGISTERED_DEVICE whichever device was deleted.
            // Remain 0 means NOT_REGISTERED_ANY_DEVICE. Otherwise the status changes only when the
            // deleted key is this device's UUID.
            if ((status == TrustedDeviceStatusType.CAN_NOT_REGISTER_ANYMORE) && (remain == (maxDeviceCount - 1))) {
                updateDeviceStatusType(TrustedDeviceStatusType.NOT_REGISTERED_DEVICE);
            } else if (remain == 0) {
                updateDeviceStatusType(TrustedDeviceStatusType.NOT_REGISTERED_ANY_DEVICE);
            } else {
                if (!uuid.equals(NXToyCommonPreferenceController.getInstance().getUUID())) {
                    return;
                }
                updateDeviceStatusType(TrustedDeviceStatusType.NOT_REGISTERED_DEVICE);
            }
        });

        // Dismissing here leads to the close listener, which reports the result.
        webInfo.addSchemeAction(DIALOG_CLOSE_SCHEME, (scheme, queryString) -> {
            ToyLog.dd("close webView");
            if (settingsDialog != null) {
                settingsDialog.dismiss();
            }
        });

        //set custom parameter
        webInfo.setBackButtonHidden(true);

        // Kept in a field so the close scheme can dismiss it; onCloseSettingsDialog clears it.
        settingsDialog = NUIWebDialog.newInstance(activity, webInfo, true);
        settingsDialog.setCloseListener((data, reason) -> {
            onCloseSettingsDialog();
            return null;
        });
        settingsDialog.showDialog(activity, "NUIWebDialog");
    }

    /**
     * Keeps the cached token so the observer still matches the account; with no cache it takes the
     * token of the current session.
     */
    private void updateDeviceStatusType(TrustedDeviceStatusType type) {
        String npToken;
        if (deviceStatus != null) {
            npToken = deviceStatus.getNpToken();
        } else {
            ToyLog.i("trustedDeviceStatus is null. restore from default value");
            npToken = NXToySessionManager.getInstance().getSession().getNptoken();
        }
        deviceStatus = new TrustedDeviceStatus(type, npToken);
    }

    private NUIWebDialog settingsDialog;

    /**
     * Reports the cached type with no error, or a null type when the cache is empty, and then ends
     * the pending settings flow.
     */
    private void onCloseSettingsDialog() {
        if (deviceStatus == null) {
            ToyLog.e("deviceStatus unknown. cached status is null.");
            dispatchSettingsResult(null, null);
        } else {
            dispatchSettingsResult(deviceStatus.getType(), null);
        }
        settingsDialog = null;
    }

    /**
     * Both session change and update run the same check, so a cached status never outlives the
     * account it was fetched for.
     */
    private final NXPToySessionObserver sessionObserver = new NXPToySessionObserver() {
        @Override
        public void onChange(NXToySession nxToySession) {
            clearCacheIfNeeded(nxToySession);
        }

        @Override
        public void onUpdate(NXToySession nxToySession) {
            clearCacheIfNeeded(nxToySession);
        }

        private void clearCacheIfNeeded(NXToySession session) {
            //clear cached data when account is changed
            if (deviceStatus == null) return;

            // A missing session clears the cache.
            if (session == null) {
                deviceStatus = null;
                return;
            }

            // A different token means a different account, so the cached status is dropped.
            if (!(session.getNptoken().equals(deviceStatus.getNpToken()))) {
                deviceStatus = null;
            }
        }
    };

}
