/*
 * Sits between an auth result and its caller and decides whether a popup must be shown first.
 * onResult sorts the result by error code. Ban codes, when the ban-dialog preference is on, get a
 * confirm-only popup. The identity-verification code gets a popup whose confirm button opens a
 * verification page through ACTION_VIEW and then waits for an activity to resume. Any other result
 * passes straight through with handled set to false. Every path ends in dispatchResult, which
 * hands the result to whichever listener was supplied and then clears the activity and both
 * listeners, so each instance reports at most once.
 */
package com.callalin.platform.ui.auth.ban;



import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callalin.core_ktx.core.android.NXPActivityLifecycleCallbackAdapter;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyLoginResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.model.NsrrsPenaltyInfo;

public class NXPBanUserHandler implements NUILegacyListener {

  /**
   * Set to null by dispatchResult, so onResult must run before any dispatch on this instance.
   */
  private Activity activity;
  private NXPBanUserCallback banUserCallback;
  private NUILegacyListener npListener;
  /**
   * Fixed to the Korean locale whatever the device locale is. It supplies the
   * identity-verification button and the cancel label. The ban popup's confirm text comes from the
   * default localized context instead.
   */
  private Context koKrLocalizedContext;

  public interface NXPBanUserCallback {
    /**
     * The flag is true when this handler dealt with the result through a popup, and false when the
     * result passed through untouched.
     */
    void onHandled(boolean v, NXToyResult result);
  }

  private static final String IDENTITY_VERIFICATION_URL_FORMAT = "https://account-security.platform.example/security/gamerestrict/toy?token=%s";

  /**
   * Sets only the legacy listener. The other constructor sets only the typed callback, so exactly
   * one delivery slot is filled.
   */
  public NXPBanUserHandler(Activity activity, NUILegacyListener listener) {
    this.activity = activity;
    this.npListener = listener;
    this.banUserCallback = null;
    this.koKrLocalizedContext = NUILocaleManager.localizedContext(activity, NXPLocale.LOCALE.KO_KR);
  }

  public NXPBanUserHandler(Activity activity, NXPBanUserCallback callback) {
    this.activity = activity;
    this.npListener = null;
    this.banUserCallback = callback;
    this.koKrLocalizedContext = NUILocaleManager.localizedContext(activity, NXPLocale.LOCALE.KO_KR);
  }


  /**
   * URL-encodes the release token as UTF-8 before putting it in the query. For example, "a b+c"
   * becomes "a+b%2Bc". If encoding throws, the error is logged and the query value stays empty.
   */
  private Uri createIdentityVerificationUri(String releaseToken){
    String encodedReleaseToken = "";
    try {
      encodedReleaseToken = URLEncoder.encode(releaseToken, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      ToyLog.e("createIdentityVerificationUri failed. exception:" + e.getMessage());
    }

    String uri = "https://account-security.platform.example/security/gamerestrict/toy?token=" + encodedReleaseToken;

    // The release token is kept out of the log.
    ToyLog.d("identityVerificationUrl : https://account-security.platform.example/security/gamerestrict/toy?token=***");

    return Uri.parse(uri);
  }

  /**
   * Both fields are cleared before their callbacks run, so a re-entrant or later call finds null
   * and delivers nothing. The typed callback is invoked before the legacy listener.
   */
  private void dispatchResult(boolean v, NXToyResult result) {
    this.activity = null;
    NXPBanUserHandler.NXPBanUserCallback callback = this.banUserCallback;
    this.banUserCallback = null;
    if (callback != null) {
      callback.onHandled(v, result);
    }

    NUILegacyListener listener = this.npListener;
    this.npListener = null;
    if (listener != null) {
      listener.onResult(result);
    }
  }  

  /**
   * Only login, user-info and enter results carry penalty info. Any other result type, or a
   * missing penalty object, yields an empty string. The token itself is read through getOrEmpty.
   */
  private String getReleaseTokenInResult(NXToyResult result) {
    NsrrsPenaltyInfo nsrrsPenaltyInfo = null;

    if (result instanceof ToyLoginResult) {
      nsrrsPenaltyInfo = ((ToyLoginResult) result).result.nsrrsPenaltyInfo;
    } else if (result instanceof ToyUserInfoResult) {
      nsrrsPenaltyInfo = ((ToyUserInfoResult) result).result.nsrrsPenaltyInfo;
    } else if (result instanceof EnterToyResult) {
      nsrrsPenaltyInfo = ((EnterToyResult) result).result.nsrrsPenaltyInfo;
    }

    if (nsrrsPenaltyInfo != null) {
      return NXStringUtil.getOrEmpty(nsrrsPenaltyInfo.releaseToken);
    } else {
      return "";
    }
  }

  /**
   * Posts the dialog to the UI thread. If the activity has stopped running by then, it runs the
   * cancel path so a result is still delivered. A negative button is added only when a negative
   * callback is given, so the ban popup, which passes null, has a confirm button only.
   */
  private void showConfirmPopup(final Activity activity, final String message, final String confirmText, final ConfirmCallback onConfirm, final CancelCallback onCancel, final NegativeCallback onNegativeClick) {
    activity.runOnUiThread(() -> {
      if (NXActivityUtil.isNotRunningActivity(activity)) {
        onCancel.onCancel();
        return;
      }

      NUIAlertDialog alertDialog = new NUIAlertDialog(activity);
      alertDialog.setMessage(message);
      alertDialog.setPositiveButton(confirmText, (dialog) -> onConfirm.onConfirm());
      alertDialog.setOnCancelListener((dialog) -> onCancel.onCancel());

      if (onNegativeClick != null) {
        alertDialog.setNegativeButton(
          koKrLocalizedContext.getString(R.string.npres_cancel),
          (dialog) -> onNegativeClick.onNegativeClick()
        );
      }

      alertDialog.show();
    });
  }

  /**
   * A static entry point so the anonymous lifecycle callback can dispatch through the outer
   * instance with handled set to true.
   */
  public static void dispatchHandledResult(NXPBanUserHandler handler, NXToyResult result) {
    handler.dispatchResult(true, result);
  }

  @Override
  public void onResult(NXToyResult result) {
    // Three error codes count as a ban.
    boolean isBanUser = (result.errorCode == AuthErrorCode.AuthBannedUser.value ||
        result.errorCode == AuthErrorCode.BanGamaniaLocktype1.value ||
        result.errorCode == AuthErrorCode.BanGamaniaLocktype2.value);
    boolean useBanDialog = NXToyCommonPreferenceController.getInstance().useBanDialog();
    boolean needConfirmIdentity = result.errorCode == AuthErrorCode.NsrrsBlockIdentityVerification.value;

    // The ban check comes before the identity check. With the preference off, a ban result skips
    // the popup and reaches the final pass-through with false.
    if (isBanUser && useBanDialog) {
      // Builds the message as the error text followed by the code in parentheses. For example,
      // "Banned" with code 1234 gives "Banned(1234)".
      String message = new StringBuilder().append(result.errorText).append("(")
        .append(result.errorCode).append(")").toString();
      String confirmText =
        NUILocaleManager.localizedContext(activity.getApplicationContext())
          .getString(R.string.confirm);

      // Both confirming and cancelling report true, because the popup itself counts as handling
      // the result.
      showConfirmPopup(activity, message, confirmText,
        () -> dispatchResult(true, result),
        () -> dispatchResult(true, result),
        null);

      return;
    }

    if (needConfirmIdentity) {
      String message = result.errorText;
      String confirmText = koKrLocalizedContext.getString(R.string.npres_identity_verification);

      showConfirmPopup(activity, message, confirmText,
        () -> {
          // The activity is checked again because it may have stopped between the popup appearing
          // and the tap.
          if (NXActivityUtil.isNotRunningActivity(activity)) {
            dispatchResult(true, result);
            return;
          }

          // The resume listener is registered before the page is launched, so returning to the app
          // is caught. It removes itself on the first resumed activity, whichever that is, so it
          // dispatches only once.
          NXPActivityLifecycleCallbackManager
            .getInstance()
            .addActivityLifecycleCallbacks(new NXPActivityLifecycleCallbackAdapter() {
              @Override
              public void onActivityResumed(Activity activity) {
                NXPActivityLifecycleCallbackManager
                  .getInstance()
                  .removeActivityLifecycleCallbacks(this);

                dispatchHandledResult(NXPBanUserHandler.this, result);
              }
            });

          Intent activityIntent = new Intent(Intent.ACTION_VIEW);
          Uri uri = createIdentityVerificationUri(getReleaseTokenInResult(result));
          activityIntent.setData(uri);
          activity.startActivity(activityIntent);
        },
        () -> dispatchResult(true, result),
        () -> dispatchResult(true, result));

      return;
    }

    // Results that are neither ban nor identity-verification codes are forwarded unchanged with
    // handled set to false.
    dispatchResult(false, result);
  }

  public interface ConfirmCallback {
    void onConfirm();
  }

  public interface CancelCallback {
    void onCancel();
  }

  public interface NegativeCallback {
    void onNegativeClick();
  }
}
