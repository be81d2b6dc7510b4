/*
 * Runs the startup handshake that loads the service's configuration, and then answers questions
 * about that configuration. enterToy stores a one-shot callback and waits for the advertising ID
 * to be cached. It then either replays a still-valid cached maintenance/busy response or sends a
 * fresh request. Each response passes through handleEnterToyResultResponse, which saves its fields
 * into preferences and into the singleton's currentService and inSign fields. It then pushes the
 * result through a chain of listeners, each able to act, wait, or rewrite the result before
 * forwarding it, ending in handleEnterToyResult. The query methods below read currentService and
 * inSign, so their answers stay at defaults until a response carrying a result set has been saved.
 */
package com.callalin.platform.ui.service;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.NXPBoltRequestPostmanCache;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXCollectionsUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuth;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil;
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.core_ktx.service.INXPService;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.core_ktx.service.internal.EnterToyResultCache;
import com.callalin.platform.auth.util.NXPIdentifierUtil;
import com.callalin.platform.games.Games;
import com.callalin.platform.settings.NXPOptionManager;
import com.callalin.platform.settings.NXPOptions;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.analytics.livestream.NUILivestream;
import com.callalin.platform.ui.auth.NUIAuth;
import com.callalin.platform.ui.auth.ban.NXPBanUserHandler;
import com.callalin.platform.ui.auth.sns.NXPGameCenterManager;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.common.NUIAlertDialog;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.push.NUIUserActivityDetection;
import com.callalin.platform.ui.push.NUIUserActivitySharedPreference;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.lang.ref.WeakReference;

import kr.co.callalin.android.util.NXAdsUtil;
import kr.co.callalin.npaccount.auth.request.NXPCheckMaintenanceRequest;
import kr.co.callalin.npaccount.auth.request.NXToyEnterToyRequest;
import kr.co.callalin.npaccount.auth.result.NXToyAdIdResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetUserSecurityInfoResult;
import kr.co.callalin.npaccount.auth.result.internal.CheckMaintenanceResult;
import kr.co.callalin.npaccount.auth.result.internal.EnterToyResult;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPLivestreamUsage;
import kr.co.callalin.npaccount.auth.result.internal.model.NXPLorralorUsage;
import kr.co.callalin.npaccount.auth.result.model.NXPToyInSign;
import kr.co.callalin.npaccount.auth.result.model.NXToyService;
import kr.co.callalin.npaccount.ping.NXPToyPing;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NUIService implements INXPService {
	public static NUIService getInstance() {
		return LazyHolder.getInstance();
	}

	/**
	 * Private so the only instance is the one LazyHolder creates.
	 */
	private NUIService() {}

	/**
	 * Always handed a CheckMaintenanceResult, because non-matching results are rebuilt from their
	 * error code and text first.
	 */
	public interface CheckMaintenanceCallback {
		void onResult(CheckMaintenanceResult result);
	}

	// Lazy holder
	public static class LazyHolder {
		/**
		 * Created when LazyHolder is first initialized, which the JVM performs once and
		 * thread-safely on the first getInstance call.
		 */
		private static final NUIService INSTANCE = new NUIService();

		public static NUIService getInstance() {
			return INSTANCE;
		}
	}

	/**
	 * Set by enterToy. requestEnterToy reads it for MCC/MNC and saveToyBaseInfo reads it for the
	 * activity preference, so both need enterToy to have run first.
	 */
	private Context applicationContext;

	/**
	 * Null until a response with a result set is saved; most query methods return false, empty or
	 * UNKNOWN while it is null.
	 */
	private NXToyService currentService;
	/**
	 * Replaced on every saved response, including with null, which makes both simple-signup checks
	 * return false.
	 */
	private NXPToyInSign inSign;

	@FunctionalInterface
	public interface EnterToyCallback {
		void onResult(EnterToyResult result);
	}

	/**
	 * One-shot: handleEnterToyResult clears it before invoking it, and enterToy overwrites any
	 * callback still pending.
	 */
	private EnterToyCallback enterToyCallback;

	/**
	 * Final step of every enterToy path, reached through the listener chain. Any result type is
	 * accepted, and results that are not EnterToyResult are rebuilt from their three error fields.
	 */
	public void handleEnterToyResult(final NXToyResult result) {
		final EnterToyResult enterToyResult;

		if (result instanceof EnterToyResult) {
			enterToyResult = (EnterToyResult) result;
		} else {
			enterToyResult = new EnterToyResult(
				result.errorCode,
				result.errorText,
				result.errorDetail
			);
		}

		NXPService.INSTANCE.fetchGtable(null);
		// The field is cleared before the call so a second delivery does nothing. If the callback
		// itself calls enterToy again, the new callback it stores is not wiped out afterwards.
		EnterToyCallback enterToyCallbackInstance = this.enterToyCallback;
		this.enterToyCallback = null;

		if (enterToyCallbackInstance != null) {
			enterToyCallbackInstance.onResult(enterToyResult);
		}
	}

	/**
	 * Saves the response, then builds the listener chain from the innermost step outward. Each
	 * step wraps the one created before it, so execution runs in the reverse order of
	 * construction.
	 */
	private void handleEnterToyResultResponse(
		final Activity activity,
		final EnterToyResult requestResult,
		final NUILegacyListener listener
	) {
		// Only a response that carries a result set updates currentService; an error response
		// without one leaves the previous service in place.
		if (requestResult.result != null) {
			saveToyBaseInfo(requestResult.result);

			if (currentService != null) {
				// For buildVer 2 the server's enablePlexLogging decides whether logs are sent; for
				// any other build version, sending is always on.
				if (currentService.buildVer == 2) {
					ToyLog.setSendToServer(requestResult.result.enablePlexLogging);
				} else {
					ToyLog.setSendToServer(true);
				}

				// Applies the same rule to the second logger as one expression: true unless
				// buildVer is 2, in which case the server flag decides.
				com.callalin.core_ktx.core.log.ToyLog.INSTANCE.setSendToServer(
					currentService.buildVer != 2 || requestResult.result.enablePlexLogging
				);
			}
		}

		// The login type is captured when the chain is built, so later steps see the type from
		// before any sign-out the chain triggers.
		final int currentLoginType = NXToySessionManager.getInstance().getSession().getType();
		final NXToyCommonPreferenceController preferenceManager = NXToyCommonPreferenceController.getInstance();
		final NXToySession session = NXToySessionManager.getInstance().getSession();
		final String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();
		final NUILegacyListener enterToyResultHandler = new EnterToyResultHandler(activity, listener);
		// Runs the user-activity detection step, then hands the result to EnterToyResultHandler.
		// It sits between the ban handler and that final handler.
		final NUILegacyListener listenerWrapper = result -> requestUserActivityDetection(requestResult, activity, enterToyResultHandler, result);

		// When the ban handler asks for the session to be cleared, the user is signed out and the
		// chain continues with an auth-not-valid error, whatever the sign-out error was. Otherwise
		// the handler's own result continues.
		final NUILegacyListener banUserHandler = new NXPBanUserHandler(activity, (clearSession, bannedResult) -> {
			if (clearSession) {
				NUIAuth.internalSignOut(error -> {
					ToyLog.d("currentLoginType : " + currentLoginType + ", internalSignOut error: " + error);
					final String errorText = NUILocaleManager.localizedContext(activity.getApplicationContext()).getString(R.string.npres_get_userinfo_fail);
					final int failErrorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
					listenerWrapper.onResult(new EnterToyResult(failErrorCode, errorText, errorText));
					return null;
				});
			} else {
				listenerWrapper.onResult(bannedResult);
			}
		});

		// Chain order at run time: exact-alarm prompt, third-party pre-process, livestream init,
		// network-quality ping, OTP check, ban handling, activity detection, final handler,
		// callback.
		final NUILegacyListener nexonOTPDecorator = new NexonOTPDecorator(banUserHandler, activity.getApplicationContext());
		final NUILegacyListener qualityMeasurementDecorator = new UserNetworkQualityMeasurementDecorator(
			activity,
			serviceId,
			preferenceManager.getAdvertisingId(),
			session.getUserId(),
			nexonOTPDecorator
		);
		// Null when the response has no service block, which makes the livestream step a
		// pass-through.
		final NXPLivestreamUsage livestreamUsage =
			requestResult.result.service == null
				? null
				: requestResult.result.service.livestreamUsage;
		final NUILegacyListener livestreamInitialization = new LivestreamInitializationDecorator(
			activity.getApplicationContext(),
			livestreamUsage,
			qualityMeasurementDecorator
		);
		final NUILegacyListener accountPreProcess = new ThirdPartyAccountPreProcess(activity, livestreamInitialization, currentLoginType);
		final NUILegacyListener exactAlarmActivateDecorator = new ExactAlarmActivateDecorator(activity, accountPreProcess);

		// Starts the chain at its outermost step; the callback fires only once every step has
		// forwarded the result.
		exactAlarmActivateDecorator.onResult(requestResult);
	}

	private static void notifyMaintenanceCallback(CheckMaintenanceCallback callback, NXToyResult result) {
		CheckMaintenanceResult checkMaintenanceResult;

		if (result instanceof CheckMaintenanceResult) {
			checkMaintenanceResult = (CheckMaintenanceResult) result;
		} else {
			checkMaintenanceResult = new CheckMaintenanceResult(
				result.errorCode,
				result.errorText
			);
		}

		callback.onResult(checkMaintenanceResult);
	}

	/**
	 * The ad-ID result itself is ignored; its arrival only signals that caching has finished.
	 */
	private void handleAdvertisingIdCached(final Activity activity, final NXToyAdIdResult result) {
		requestEnterToyCache(activity);
	}

	/**
	 * Last step before the stored callback. It turns a success without a logged-in session into an
	 * auth error and runs any extra terms agreement required by the response.
	 */
	public static class EnterToyResultHandler implements NUILegacyListener {
		private final WeakReference<Activity> activityRef;
		private final NUILegacyListener listener;

		private EnterToyResultHandler(final Activity activity, final NUILegacyListener listener) {
			this.activityRef = new WeakReference<>(activity);
			this.listener = listener;
		}

		@Override
		public void onResult(final NXToyResult result) {
			final Activity activity = activityRef.get();

			// If the activity is gone, no UI can be shown, so the result goes on unchanged and the
			// terms step is skipped.
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				listener.onResult(result);

				return;
			}

			final Context context = NUILocaleManager.localizedContext(activity.getApplicationContext());
			final NXToyCommonPreferenceController preferenceManager = NXToyCommonPreferenceController.getInstance();
			final NXToySession currentSession = NXToySessionManager.getInstance().getSession();

			final String serviceId = NXPApplicationConfigManager.getInstance().getServiceId();

			// For service IDs containing any of the three substrings, the phone-number flag is
			// removed once. The set flag that follows keeps this from repeating on later launches.
			if (serviceId != null &&
				(serviceId.contains("1492") || serviceId.contains("1430") || serviceId.contains("1431")) &&
				!preferenceManager.getIsInitializedHasPhoneNumberFlag()
			) {
				//특정 서비스에서 전화번호 플래그를 1회 초기화
				preferenceManager.removePhoneNumberFlag();
				preferenceManager.setIsInitializedHasPhoneNumberFlag();
			}

			if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
				listener.onResult(result);
			} else if (currentSession.getType() == NXToyLoginType.LoginTypeNotLogined.getValue()) {
				final String errorText = context.getString(R.string.npres_get_userinfo_fail);
				ToyLog.d("Handle EnterToyResult. getLoginType() is LoginTypeNotLogined so set 5001 to errorCode.");

				result.errorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
				result.errorDetail = errorText;
				result.errorText = errorText;

				listener.onResult(result);
			} else {
				// A null termsAgree list becomes an empty list. The cast relies on a successful
				// result at this point being an EnterToyResult.
				NUIAuth.agreeTermsIfHasAdditionalTerms(activity, NXCollectionsUtil.getOrEmptyList(((EnterToyResult) result).result.termsAgree), termsAgreementResult -> {
					// A new EnterToyResult is sent on, not the server result, so the callback does
					// not receive the response's result set from this path.
					final EnterToyResult finalResult = new EnterToyResult();

					if (termsAgreementResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
						listener.onResult(finalResult);
					} else {
						// Whatever error the sign-out reports is ignored; the user always gets a
						// login-cancelled auth-not-valid result.
						final Function1<NUIError, Unit> signOutCallback = error -> {
							final String errorText = context.getString(R.string.npres_logincancel);
							finalResult.errorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
							finalResult.errorText = errorText;
							finalResult.errorDetail = errorText;

							listener.onResult(finalResult);

							return null;
						};

						// Sessions of the PlayNow login type go through requestSignOut; every
						// other type uses internalSignOut.
						if (currentSession.getType() == NXToyLoginType.LoginTypePlayNow.getValue()) {
							NUIAuth.requestSignOut(null, signOutCallback);
						} else {
							NUIAuth.internalSignOut(signOutCallback);
						}
					}
				});
			}
		}
	}

	/**
	 * When no valid session exists but stored auto-sign-in credentials do, asks the server whether
	 * the user must pass OTP. It then forwards an OTP-required or auth-not-valid result instead of
	 * the original.
	 */
	public static class NexonOTPDecorator implements NUILegacyListener {
		private final NUILegacyListener listener;
		private final Context context;

		private NexonOTPDecorator(final NUILegacyListener listener, final Context context) {
			this.listener = listener;
			this.context = context.getApplicationContext();
		}

		@Override
		public void onResult(final NXToyResult result) {
			final NXToySessionManager sessionManager = NXToySessionManager.getInstance();

			if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
				listener.onResult(result);

				return;
			}

			// A valid session means sign-in already succeeded, so the OTP check is not needed.
			if (sessionManager.getValidSession() != null) {
				listener.onResult(result);

				return;
			}

			final long storedMemberSNForAutoSignIn = sessionManager.getOtpUserSession().getMemberSNForAutoSignIn();
			final String storedPlatformUserIdForAutoSignIn = sessionManager.getOtpUserSession().getPlatformUserIdForAutoSignIn();
			final boolean isNexonOTPServer = NUIService.getInstance().useNexonOTP() || NUIService.getInstance().useArena2FA();
			// True only when both are missing: member SN 0 and a null or empty platform user ID.
			// One present value is enough to run the check.
			final boolean hasNoCredential = storedMemberSNForAutoSignIn == 0L && NXStringUtil.isNullOrEmpty(storedPlatformUserIdForAutoSignIn);

			//session이 없을 때 OTP 사용 서비스이고 자동 로그인 정보가 있으면 OTP 사용자인지 확인한다.
			if (
				!isNexonOTPServer ||
				hasNoCredential
			) {
				listener.onResult(result);

				return;
			}

			// Every outcome is tagged with the EnterToy request tag, so downstream listeners treat
			// it like the original response.
			final Function1<NXToyResult, Unit> callbackResult = otpResult -> {
				otpResult.requestTag = NXToyRequestTag.EnterToy.getValue();

				if (otpResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
					listener.onResult(new EnterToyResult(otpResult.errorCode, otpResult.errorText, otpResult.errorDetail));

					return null;
				}

				// A successful lookup is assumed to be a security-info result.
				final int securityInfoSecurityState = ((NXToyGetUserSecurityInfoResult)otpResult).result.securityState;
				final NXToyErrorCode toyErrorCode;

				// A user without OTP has the stored user cleared and gets auth-not-valid. Any
				// other security state falls through to the OTP-required result below.
				if (securityInfoSecurityState == NXToyGetUserSecurityInfoResult.SecurityState.NOT_OTP_USER.getValue()) {
					NXToySessionManager.getInstance().onUpdateUser(null);

					final Context localizedContext = NUILocaleManager.localizedContext(context);
					final String errorText = localizedContext.getString(R.string.npres_get_userinfo_fail);
					toyErrorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID;

					listener.onResult(new EnterToyResult(toyErrorCode.value, errorText, errorText));

					return null;
				}

				final String errorText = "Need to Nexon OTP Authentication";
				toyErrorCode = NXToyErrorCode.NEED_OTP_AUTHENTICATION;

				listener.onResult(new EnterToyResult(toyErrorCode.value, errorText, errorText));

				return null;
			};

			//securityInfo 조회시 nexonOTPDeviceId 전달
			final String nexonOTPDeviceId = NXPIdentifierUtil.getOtpDeviceIdentifier(context);
			// The arena lookup needs useArena2FA and the ARENA environment. When the earlier gate
			// passed only on useArena2FA, the member-SN lookup below is used instead.
			final boolean isArena2FA = NUIService.getInstance().isAvailableArena2FA();

			if (isArena2FA) {
				NXPAuth.INSTANCE.getArenaUserSecurityInfo(
					storedPlatformUserIdForAutoSignIn,
					nexonOTPDeviceId,
					callbackResult
				);
			} else {
				// A fresh identifier is generated for each lookup and sent with the stored member
				// SN.
				final String globalIdentifier = NXPIdentifierUtil.generateOtpAuthIdentifier();

				NXPAuth.INSTANCE.getUserSecurityInfo(
					globalIdentifier,
					storedMemberSNForAutoSignIn,
					nexonOTPDeviceId,
					callbackResult
				);
			}
		}
	}

	/**
	 * Optionally reports network conditions, sampled at a server-given rate, then forwards the
	 * result unchanged without waiting for the report.
	 */
	public static class UserNetworkQualityMeasurementDecorator implements NUILegacyListener {
		private final Context applicationContext;
		private final String serviceId;
		private final String advertisingId;
		private final String npsn;
		private final NUILegacyListener listener;

		private UserNetworkQualityMeasurementDecorator(
			final Activity activity,
			final String serviceId,
			final String advertisingId,
			final String npsn,
			final NUILegacyListener listener
		) {
			this.listener = listener;
			applicationContext = activity.getApplicationContext();
			this.serviceId = serviceId;
			this.advertisingId = advertisingId;
			this.npsn = npsn;
		}

		@Override
		public void onResult(NXToyResult result) {
			if (!(result instanceof EnterToyResult)) {
				listener.onResult(result);

				return;
			}

			final EnterToyResult enterToyResult = (EnterToyResult) result;
			// For example, serviceId "100", advertisingId "abc" and npsn "7" give "100_abc_7". A
			// null part appears as "null" through string concatenation.
			final String joinedPingIdentifier = serviceId + "_" + advertisingId + "_" + npsn;
			final float networkCheckSampleRate;

			// Forced ping logging raises the rate to 100. Otherwise the service's own rate is
			// used, or 0 when there is no service block.
			if (enterToyResult.result.enableForcePingLogging) {
				networkCheckSampleRate = 100f;
			} else if (enterToyResult.result.service != null) {
				networkCheckSampleRate = enterToyResult.result.service.networkCheckSampleRate;
			} else {
				networkCheckSampleRate = 0f;
			}

			// A rate of 0 or less skips reporting entirely.
			if (networkCheckSampleRate > 0) {
				NXPToyPing.reportNetworkCondition(
					applicationContext,
					networkCheckSampleRate,
					NXPLocale.getCountryCode(enterToyResult.result.country),
					joinedPingIdentifier
				);
			}

			listener.onResult(result);
		}
	}

	/**
	 * Holds the chain until livestream initialization finishes, then continues from its completion
	 * callback.
	 */
	public static class LivestreamInitializationDecorator implements NUILegacyListener {
		private final Context context;
		private final NXPLivestreamUsage livestreamUsage;
		private final NUILegacyListener listener;

		private LivestreamInitializationDecorator(
			final Context context,
			final NXPLivestreamUsage livestreamUsage,
			final NUILegacyListener listener
		) {
			this.context = context;
			this.livestreamUsage = livestreamUsage;
			this.listener = listener;
		}

		@Override
		public void onResult(NXToyResult result) {
			// No usage data means nothing to initialize, so the result is forwarded at once.
			if (livestreamUsage == null) {
				listener.onResult(result);
				return;
			}

			NUILivestream.INSTANCE.initialize(
				context,
				livestreamUsage,
				NXPDevice.getCountry().getCountryCode(),
				NXPDevice.getLocale().getLocaleCode(),
				() -> listener.onResult(result)
			);

		}
	}

	/**
	 * For game-center logins, or the fast-login case, connects to the game center before
	 * continuing. The connection result is ignored and the original result is forwarded.
	 */
	public static class ThirdPartyAccountPreProcess implements NUILegacyListener {
		private final int currentLoginType;
		private final NUILegacyListener listener;
		private final WeakReference<Activity> activityRef;

		private ThirdPartyAccountPreProcess(
			final Activity activity,
			final NUILegacyListener listener,
			final int currentLoginType
		) {
			this.listener = listener;
			this.currentLoginType = currentLoginType;
			this.activityRef = new WeakReference<>(activity);
		}

		@Override
		public void onResult(final NXToyResult result) {
			final boolean hasFlags =
				currentLoginType == NXToyLoginType.LoginTypeGameCenter.getValue() ||
				isFastLogin(currentLoginType);

			if (!hasFlags) {
				listener.onResult(result);

				return;
			}

			final Activity activity = activityRef.get();

			// Connecting needs a live activity; if it is gone, the chain continues without
			// connecting.
			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				listener.onResult(result);

				return;
			}

			NXPGameCenterManager.getInstance().connect(
				activity,
				gameCenterResult -> {
					listener.onResult(result);
				}
			);
		}

		/**
		 * Fast login applies only to the LoginTypeGoogle login type while the matching NXPOptions
		 * switch is on.
		 */
		private boolean isFastLogin (final int currentLoginType) {
			final NXPOptions options = NXPOptionManager.getInstance().getOptions();
			final boolean allowFastLogin = options.isGoogleSignInInsteadOfGcidLogin();

			return currentLoginType == NXToyLoginType.LoginTypeGoogle.getValue() &&
				allowFastLogin;
		}
	}

	/**
	 * Asks once for exact-alarm permission when the service enables it, and continues the chain
	 * after the dialog is dismissed.
	 */
	public static class ExactAlarmActivateDecorator implements NUILegacyListener {
		private final NUILegacyListener listener;
		private final WeakReference<Activity> activityWeakReference;

		public ExactAlarmActivateDecorator(final Activity activity, final NUILegacyListener listener) {
			this.activityWeakReference = new WeakReference<>(activity);
			this.listener = listener;
		}

		@Override
		public void onResult(final NXToyResult result) {
			boolean useExactAlarmActivation = false;

			// Results that are not EnterToyResult keep the flag false and later pass straight
			// through. An EnterToyResult without a service block is forwarded immediately.
			if (result instanceof EnterToyResult) {
				final NXToyService service = ((EnterToyResult) result).result.service;

				if (service == null) {
					listener.onResult(result);
					return;
				}

				useExactAlarmActivation = (service.useExactAlarmActivation == 1);
			}

			final Activity activity = activityWeakReference.get();

			if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
				listener.onResult(result);

				return;
			}

			final AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
			final boolean isExactAlarmChecked = NXToyCommonPreferenceController.getInstance().getExactAlarmChecked();

			// No prompt on the platform that check flags, when the service flag is off, or below
			// API 31, where canScheduleExactAlarms does not exist.
			if (
				NXPGooglePlayGamesUtil.isHpePlatform(activity.getApplicationContext()) ||
				!useExactAlarmActivation ||
				Build.VERSION.SDK_INT < Build.VERSION_CODES.S
			) {
				listener.onResult(result);

				return;
			}

			final boolean canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();

			//이미 확인했거나 권한이 켜져 있으면 알람 권한 요청 없이 처리 종료
			if (isExactAlarmChecked || canScheduleExactAlarms) {
				listener.onResult(result);

				return;
			}

			final Context localizedContext = NUILocaleManager.localizedContext(activity.getApplicationContext());
			final String dialogMessage = localizedContext.getString(R.string.npres_exact_alarm_permission_desc);
			final String dialogHighlightMessage = localizedContext.getString(R.string.npres_exact_alarm_permission_desc_highlight);
			final String subMessage = localizedContext.getString(R.string.npres_exact_alarm_permission_desc_sub);
			final SpannableStringBuilder spannableStringBuilder = getSpannableStringBuilder(dialogMessage,"\u203B " + subMessage, dialogHighlightMessage);

			final NUIAlertDialog dialog = new NUIAlertDialog(activity);

			dialog.setSpannable(spannableStringBuilder);
			dialog.setPositiveButton(localizedContext.getString(R.string.npterms_agree_btn), new NUIClickListener() {
				@Override
				public void onSwallowClick(View view) {
					// Opens the system screen where the user grants exact-alarm permission; the
					// dialog does not wait for their choice.
					final Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					activity.startActivity(intent);
				}
			});
			dialog.setNegativeButton(localizedContext.getString(R.string.npterms_disagree_btn), null);
			// The chain continues only from here, so both buttons rely on the dialog being
			// dismissed. Dismissal also records that the user has been asked.
			dialog.setOnDismissListener(dialogInterface -> {
				NXToyCommonPreferenceController.getInstance().setExactAlarmChecked(true);
				listener.onResult(result);
			});
			dialog.create();
			dialog.show();
		}

		/**
		 * Joins the message and sub-message with a blank line, shrinks the sub-message to 0.8
		 * size, and underlines and bolds the first occurrence of the highlight text. With message
		 * "AB" and sub "※ C", the text is "AB\n\n※ C", so the sub span runs from 4 to 7.
		 */
		private static SpannableStringBuilder getSpannableStringBuilder(
			final String spannableStringMessage,
			final String spannableStringMessageSub,
			final String dialogHighlightMessage
		) {
			final SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
				spannableStringMessage + "\n\n" + spannableStringMessageSub
			);

			final RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.8f);
			// indexOf returns the first match, so if the sub-message text also appears inside the
			// main message, the earlier copy is the one resized.
			final int subMessageStringStartIndex = spannableStringBuilder.toString()
				.indexOf(spannableStringMessageSub);
			final int subMessageStringEndIndex = spannableStringMessageSub.length() + subMessageStringStartIndex;
			spannableStringBuilder.setSpan(
				sizeSpan,
				subMessageStringStartIndex,
				subMessageStringEndIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);

			final UnderlineSpan underlineSpan = new UnderlineSpan();
			// The highlight is also located by first match in the combined text, so it gets styled
			// in the main message when it appears there.
			final int highlightMessageStringStartIndex = spannableStringBuilder.toString()
				.indexOf(dialogHighlightMessage);
			final int highlightMessageStringEndIndex = dialogHighlightMessage.length() + highlightMessageStringStartIndex;
			spannableStringBuilder.setSpan(
				underlineSpan,
				highlightMessageStringStartIndex,
				highlightMessageStringEndIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);

			final StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
			spannableStringBuilder.setSpan(
				styleSpan,
				highlightMessageStringStartIndex,
				highlightMessageStringEndIndex,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
			);
			return spannableStringBuilder;
		}
	}

	/**
	 * Skips detection, forwarding the result unchanged, when there is no service,
	 * useCollectUserActivity is not 1, or no push-notification settings were sent.
	 */
	static void requestUserActivityDetection(final EnterToyResult enterToyResult, final Activity activity, final NUILegacyListener listener, final NXToyResult result) {
		final NXToyService service = enterToyResult.result.service;

		if (service == null || service.useCollectUserActivity != 1 || service.userActivityDataPushNotification == null) {
			listener.onResult(result);

			return;
		}

		controllerRequestActivityDetection(activity, listener, result, enterToyResult);
	}

	/**
	 * The change points are sent to the detector as a JSON string along with the notification
	 * type.
	 */
	private static void controllerRequestActivityDetection(final Activity activity, final NUILegacyListener listener, final NXToyResult result, final EnterToyResult resultSet) {
		final NUIUserActivityDetection userActivityDetection = new NUIUserActivityDetection();

		userActivityDetection.requestActivityDetection(
			activity,
			resultSet.result.service.userActivityDataPushNotification.getNotificationType(),
			NXJsonUtil.toJsonString(resultSet.result.service.userActivityDataPushNotification.getChangePoints()),
			() -> {
				// The chain continues whatever the detection's outcome.
				listener.onResult(result);
				return Unit.INSTANCE;
			}
		);
	}

	/**
	 * Caches maintenance and too-busy responses with the current time so that requestEnterToyCache
	 * can replay them without a network call. All codes then go through the same chain.
	 */
	private void processEnterToyResponse(final NXToyCommonPreferenceController preferenceManager, final Activity activity, final NXToyResult result) {
		final EnterToyResult enterToyResult = (EnterToyResult)result;
		NXToyErrorCode errorEnum = NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(enterToyResult.errorCode);

		switch (errorEnum) {
			case TOYSERVER_CONSOLE_MAINTENANCE:
			case TOYSERVER_TOO_BUSY:
				// The cache holds a timestamp plus the whole result serialized as a nested JSON
				// string.
				preferenceManager.setCacheEnterToyResultJsonString(NXJsonUtil.toJsonString(
					new EnterToyResultCache(
						System.currentTimeMillis(),
						NXJsonUtil.toJsonString(enterToyResult)
					)
				));
				ToyLog.it(NXToyIntegrationTestCode.Maintenance,"Maintenance. Set expire millisecond time is " + System.currentTimeMillis() + ", country is " + preferenceManager.getCountry());
				break;
			default:
				break;
		}

		handleEnterToyResultResponse(activity, enterToyResult, this::handleEnterToyResult);
	}

	/**
	 * Sends a fresh enter request carrying the SIM's MCC and MNC as integers.
	 */
	private void requestEnterToy(final Activity activity){
		final NXToyCommonPreferenceController preferenceManager = NXToyCommonPreferenceController.getInstance();
		final String mccString = NXPTelephonyUtil.getMcc(applicationContext);
		final String mnc = NXPTelephonyUtil.getMnc(applicationContext);
		int mccValue = 0;
		int mncValue = 0;

		// MNC is parsed first and only copied after MCC parses, so any parse failure sends both as
		// 0. For example, MNC "05" with MCC "abc" sends 0 and 0.
		try {
			final int parsedMnc = (mnc == null) ? 0 : Integer.parseInt(mnc);
			mccValue = (mccString == null) ? 0 : Integer.parseInt(mccString);
			mncValue = parsedMnc;
		} catch (Exception e) {
			//NO OP
		}

		// The raw strings are stored even when they are null or did not parse.
		preferenceManager.setMNC(mnc);
		preferenceManager.setMCC(mccString);

		final NXToyEnterToyRequest request = new NXToyEnterToyRequest(mncValue, mccValue);

		NXToyRequestPostman.getInstance().postRequest(request, result -> processEnterToyResponse(preferenceManager, activity, result));
	}

	/**
	 * Replays a stored maintenance or busy response while it is still valid; otherwise removes it
	 * and sends a new request.
	 */
	private void requestEnterToyCache (final Activity activity) {
		final NXToyCommonPreferenceController preferenceManager = NXToyCommonPreferenceController.getInstance();
		final String cacheEnterToyResultJsonString = preferenceManager.getCacheEnterToyResultJsonString();

		// A null or blank cache string skips straight to a network request.
		if (!NXStringUtil.isNullOrBlank(cacheEnterToyResultJsonString)) {
			final EnterToyResultCache enterToyResultCache = NXJsonUtil.fromObject(cacheEnterToyResultJsonString, EnterToyResultCache.class);

			// While the cache's next sending time is in the future, the stored response is handled
			// as if it had just arrived.
			if (enterToyResultCache.getNextSendingTime() > System.currentTimeMillis()) {
				ToyLog.it(
					NXToyIntegrationTestCode.Maintenance,
					"Maintenance. Remain response cache expire millisecond time is " + (enterToyResultCache.getNextSendingTime() - System.currentTimeMillis()) + ", country is " + NXToyCommonPreferenceController.getInstance().getCountry()
				);

				handleEnterToyResultResponse(
					activity,
					NXJsonUtil.fromObject(enterToyResultCache.getEnterToyResultJsonString(), EnterToyResult.class),
					this::handleEnterToyResult
				);

				return;
			} else {
				// An expired entry is removed, so only a later maintenance or busy response
				// creates a new one.
				preferenceManager.removeCacheEnterToyResultJsonString();
			}
		}
		//캐시가 없거나 만료된 경우 enterToy 호출
		requestEnterToy(activity);
	}

	/**
	 * Entry point. The callback fires once, after the full listener chain, and any callback from
	 * an earlier unfinished call is replaced.
	 */
	public void enterToy(final Activity activity, final EnterToyCallback enterToyCallback) {
		this.enterToyCallback = enterToyCallback;
		applicationContext = activity.getApplicationContext();

		// 초기화 옵션 설정
		if (NXPApplicationConfigManager.getInstance().getDeleteUserOnInitialize()) {
			NXToySessionManager.getInstance().onUpdateUser(null);
		}

		// The request waits until an advertising ID is cached, because later steps read it.
		if (NXStringUtil.isNotEmpty(NXAdsUtil.getCachedAdvertisingId())) {
			requestEnterToyCache(activity);
		} else {
			NXAdsUtil.getAdvertisingIdAfterCaching(applicationContext, result -> handleAdvertisingIdCached(activity, result));
		}
	}

	/**
	 * Answers at once with an error when there is no valid session or the game server code is null
	 * or empty. Otherwise it records the code and sends the maintenance request for it.
	 */
	public void checkMaintenance(final Context context, final String gameServerCode, final CheckMaintenanceCallback callback) {
		final Context localizedContext = NUILocaleManager.localizedContext(context);
		final NXToySessionManager sessionManager = NXToySessionManager.getInstance();

		if (sessionManager.getValidSession() == null) {
			callback.onResult(new CheckMaintenanceResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), localizedContext.getString(R.string.npres_get_userinfo_fail)));
		} else if (NXStringUtil.isNullOrEmpty(gameServerCode)) {
			callback.onResult(new CheckMaintenanceResult(NXToyErrorCode.CHECK_MAINTENANCE_INVALID_GAME_SERVER_CODE.getCode(), localizedContext.getString(R.string.npres_check_maintenance_invalid_game_server_code)));
		} else {
			Games.getInstance().setGameServerCode(gameServerCode);

			final NXPCheckMaintenanceRequest request = new NXPCheckMaintenanceRequest();

			// The game server code is passed alongside the request, and any result type is
			// converted to CheckMaintenanceResult before the callback.
			NXPBoltRequestPostmanCache.getInstance().postRequest(request, gameServerCode, result -> notifyMaintenanceCallback(callback, result));
		}
	}

	/**
	 * Copies the response's service settings into preferences, turning each integer flag into true
	 * only when it equals 1. It also updates country data and the in-sign block.
	 */
	private void saveToyBaseInfo(EnterToyResult.ResultSet resultSet) {
		ToyLog.d("Save enterToyResult.");
		currentService = resultSet.service;
		NXToyCommonPreferenceController toyCommonPreferenceController = NXToyCommonPreferenceController.getInstance();

		if (currentService != null) {
			toyCommonPreferenceController.setServiceTitle(currentService.title);
			toyCommonPreferenceController.setLoginUIType(currentService.loginUIType);
			toyCommonPreferenceController.setNxkATL(currentService.nxkATL);
			toyCommonPreferenceController.setServiceClientId(currentService.clientId);
			toyCommonPreferenceController.setUseMemberships(NXJsonUtil.toJsonString(currentService.useMemberships));
			toyCommonPreferenceController.setPolicyApiVer(currentService.policyApiVer);
			toyCommonPreferenceController.setTermsApiVer(currentService.termsApiVer);
			toyCommonPreferenceController.setUseTPA(currentService.useTPA == 1);
			toyCommonPreferenceController.setUseGbNpsn(currentService.useGbNpsn == 1);
			toyCommonPreferenceController.setUseGbKrpc(currentService.useGbKrpc == 1);
			toyCommonPreferenceController.setUseGbArena(currentService.useGbArena == 1);
			toyCommonPreferenceController.setUseGbJppc(currentService.useGbJppc == 1);
			toyCommonPreferenceController.setUseMintrocket(currentService.useMintrocket == 1);
			toyCommonPreferenceController.setUseGamania(currentService.useGamania == 1);
			toyCommonPreferenceController.setUseBanDialog(currentService.useToyBanDialog == 1);
			toyCommonPreferenceController.setNkMemberAccessCode(currentService.nkMemberAccessCode);
			toyCommonPreferenceController.setUseArenaCSByRegion(currentService.useArenaCSByRegion == 1);
			toyCommonPreferenceController.setUsePlayNow(currentService.usePlayNow == 1);

			// Relies on applicationContext having been set by enterToy.
			final NUIUserActivitySharedPreference sharedPreference = new NUIUserActivitySharedPreference(applicationContext);

			sharedPreference.setEnableActivityDetection(currentService.useCollectUserActivity == 1);
		}

		inSign = resultSet.insign;

		// The ending banner is written only when present, so an earlier one stays when a response
		// has none.
		if (resultSet.endBanner != null) {
			toyCommonPreferenceController.setEndingBanner(NXJsonUtil.toJsonString(resultSet.endBanner));
		}

		// An empty country leaves all three country values untouched.
		String country = resultSet.country;
		if(NXStringUtil.isNotEmpty(country)) {
			//초기 국가 정보가 없는 경우에만 저장
			if ("".equals(toyCommonPreferenceController.getInitCountryFlag())) {
				toyCommonPreferenceController.setCountry(country);
			}

			//초기 국가 정보가 없는 경우에만 저장
			if("".equals(toyCommonPreferenceController.getInitialCountry())){
				toyCommonPreferenceController.setInitialCountry(country);
			}

			// Always updated to the latest non-empty country, which ends the one-time write above.
			toyCommonPreferenceController.setInitCountryFlag(country);
		}

		// Overwritten on every save, even with null.
		toyCommonPreferenceController.setUserArenaRegion(resultSet.userArenaRegion);

		// The environment is derived from the currentService just assigned. For the environment
		// checked here, the CI option is switched off and saved back.
		if(getAuthenticationEnvironment() == NXPAuthenticationEnvironment.MINTROCKET) {
			NXPOptions options = NXPOptionManager.getInstance().getOptions();
			options.setUseNexonCI(false);
			NXPOptionManager.getInstance().setOptions(options);
		}
	}

	/**
	 * True once a response with a service block has been saved.
	 */
	public boolean isLoaded () {
		return this.currentService != null;
	}

	@Override
	public NXPAuthenticationEnvironment getAuthenticationEnvironment() {
		if(currentService == null) {
			ToyLog.e("service information not found");
			return NXPAuthenticationEnvironment.UNKNOWN;
		}

		if (currentService.useGamania == 1) {
			return NXPAuthenticationEnvironment.GAMANIA;
		}

		if (currentService.useMintrocket == 1) {
			return NXPAuthenticationEnvironment.MINTROCKET;
		}

		if (currentService.useGbNpsn != 1) {
			if (currentService.useTPA == 1) {
				return NXPAuthenticationEnvironment.TPA;
			} else {
				return NXPAuthenticationEnvironment.TOYNPSN;
			}
		}

		// The device country matters only for the KRPC and JPPC checks, and only when
		// useRegionLock is not 1.
		NXPLocale.COUNTRY country = NXPDevice.getCountry();
		NXToyService loadedService = this.currentService;

		//useRegionLock 값에 따라 지역을 확인해야한다.
		//useRegionLock 기능 0일 경우 : 국가 여부를 확인하여 내려온 groupbuying 속성값을 따라간다.
		//useRegionLock 기능 1일 경우 : 국가 여부와 무관하게 API에서 내려온 groupbuying 속성만 따라간다.
		if (loadedService.useGbKrpc == 1 && (loadedService.useRegionLock == 1 || country == NXPLocale.COUNTRY.Korea)) {
			return NXPAuthenticationEnvironment.KRPC;
		}

		if (loadedService.useGbJppc == 1 && (loadedService.useRegionLock == 1 || country == NXPLocale.COUNTRY.Japan)) {
			return NXPAuthenticationEnvironment.JPPC;
		}

		if (loadedService.useGbArena == 1) {
			return NXPAuthenticationEnvironment.ARENA;
		}

		//기본값
		ToyLog.d("enterToy server response, useGbKrpc:" + currentService.useGbKrpc + "," +
			" useGbJppc:" + currentService.useGbJppc + ", useGbArena:" + currentService.useGbArena + ", useMintrocket:" + currentService.useMintrocket + ", membershipList:" + currentService.useMemberships);

		return NXPAuthenticationEnvironment.TOYNPSN;
	}

	/**
	 * 글로벌 계정을 탈퇴할 수 있는지 여부
	 */
	@Override
	public boolean canDeleteGlobalAccount() {
		// True only for the ARENA environment.
		final NXPAuthenticationEnvironment env = getAuthenticationEnvironment();
		if(env == NXPAuthenticationEnvironment.ARENA) {
			return true;
		}
		return false;
	}

	/**
	 * KRPC 계정을 탈퇴할 수 있는지 여부
	 */
	@Override
	public boolean canDeleteKRPCAccount() {
		// KRPC always allows it, TPA defers to the app config, and every other environment
		// refuses.
		final NXPAuthenticationEnvironment env = getAuthenticationEnvironment();
		switch(env) {
			case KRPC:
			{
				return true;
			}
			case TPA:
			{
				return NXPApplicationConfigManager.getInstance().getNexonAccountWithdrawalEnabled();
			}
		}
		return false;
	}

	/**
	 * 회원탈퇴 가능 여부
	 */
	public boolean canDeleteAccount() {
		// Without a valid session of a main-provider login type, deletion is refused before the
		// environment is checked.
		final NXToySession validSession = NXToySessionManager.getInstance().getValidSession();

		if(validSession == null || NXToyLoginType.isMainProviderType(validSession.getType()) == false) {
			return false;
		}

		// getInstance returns this same singleton, so this reads the same currentService.
		final NUIService service = NUIService.getInstance();
		final NXPAuthenticationEnvironment authenticationEnvironment = service.getAuthenticationEnvironment();
		switch(authenticationEnvironment) {
			case KRPC:
			case ARENA:
			case MINTROCKET:
			{
				return true;
			}
			case TPA:
			{
				return NXPApplicationConfigManager.getInstance().getNexonAccountWithdrawalEnabled();
			}
		}
		return false;
	}

	/**
	 * 앱 인증 로그인 아이콘 URL
	 */
	@Override
	public String getAppAppAuthLoginIconUrl() {
		// Returns an empty string, never null, when no service or icon URL is loaded.
		if (currentService != null && currentService.appAppAuthLoginIconUrl != null) {
			return currentService.appAppAuthLoginIconUrl;
		}

		return "";
	}

	/**
	 * 간편가입 사용여부 (KRPC)
	 */
	@Override
	public boolean useKrpcSimpleSignUp() {
		if(inSign == null) {
			return false;
		}

		return inSign.useKrpcSimpleSignup == 1;
	}

	/**
	 * 간편가입 사용여부 (ARENA)
	 */
	@Override
	public boolean useArenaSimpleSignUp() {
		if(inSign == null) {
			return false;
		}

		return inSign.useArenaSimpleSignup == 1;
	}

	/**
	 * 넥슨OTP 사용 따른 초기 기능 활성화 여부 판단
	 */
	public boolean isAvailableNexonOTP() {
		// Needs both the useNexonOTP flag and a KRPC or TPA environment; the flag alone is not
		// enough.
		if(currentService == null) {
			return false;
		}

		final NXPAuthenticationEnvironment authEnv = getAuthenticationEnvironment();

		//넥슨OTP 사용 여부 및 인증 환경을 확인한다.
		return currentService.useNexonOTP == 1 &&
			(authEnv == NXPAuthenticationEnvironment.KRPC ||
				authEnv == NXPAuthenticationEnvironment.TPA);
	}

	/**
	 * Arena OTP 인증을 사용하는 게임 여부 반환
	 *
	 * @return Arena OTP 사용 game 인지 boolean 값 반환
	 */
	public boolean isAvailableArena2FA() {
		// Needs the arena 2FA flag and the ARENA environment, unlike useArena2FA, which checks
		// only the flag.
		if (currentService == null) {
			return false;
		}

		final NXPAuthenticationEnvironment authEnv = getAuthenticationEnvironment();

		//Arena OTP 사용 여부 및 인증 환경을 확인한다.
		return useArena2FA() && authEnv == NXPAuthenticationEnvironment.ARENA;
	}

	/**
	 * Nexon OTP 사용 여부
	 *
	 * @return Nexon OTP 사용 game 인지 boolean 값 반환
	 */
	@Override
	public boolean useNexonOTP() {
		// Reads only the service flag, with no environment check; the OTP decorator uses this as
		// its gate.
		if (currentService == null) {
			return false;
		}

		return currentService.useNexonOTP == 1;
	}

	/**
	 * Arena OTP 사용 여부
	 *
	 * @return Arena OTP 사용 game 인지 boolean 값 반환
	 */
	@Override
	public boolean useArena2FA() {
		if (currentService == null) {
			return false;
		}

		return currentService.useArena2FA == 1;
	}

	/**
	 * Never returns null: with no service or no usage data, it returns a new object built with
	 * three zeros.
	 */
	public NXPLorralorUsage getLorralorUsage() {
		if (currentService != null && currentService.lorralorUsage != null) {
			return currentService.lorralorUsage;
		}
		return new NXPLorralorUsage(0,0,0);
	}

}
