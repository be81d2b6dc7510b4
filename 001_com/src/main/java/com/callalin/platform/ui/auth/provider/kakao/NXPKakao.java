/*
 * Adapts the Kakao game SDK to the platform's social-login plugin (NPAuthPlugin) and sign-in
 * (NXPSignIn) interfaces, translating each asynchronous SDK result into an NPAuthListener callback
 * with a result code, a message and, on success, a Bundle keyed by the KEY_* constants. The SDK
 * session must be started through initialize before login or logout can act; the initialized flag
 * is set only by the start callback. signIn chains initialize, then login, which first tries a
 * profile refresh on an existing session and falls back to the interactive login. A lifecycle
 * callback keeps a weak reference to the last resumed activity so logout can run without a
 * caller-supplied activity. Private SharedPreferences hold a has-logged-in flag and the set of
 * nickname agreements.
 */
package com.callalin.platform.ui.auth.provider.kakao;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.kakaogame.KGIdpProfile;
import com.kakaogame.KGKakaoAuthType;
import com.kakaogame.KGKakaoGuildChat;
import com.kakaogame.KGKakaoPicker;
import com.kakaogame.KGKakaoProfile;
import com.kakaogame.KGKakaoTalkMessage;
import com.kakaogame.KGLocalPlayer;
import com.kakaogame.KGPlayer;
import com.kakaogame.KGResult;
import com.kakaogame.KGSession;
import com.kakaogame.KGSessionForCustomUI;
import com.kakaogame.core.CoreManager;
import com.callalin.core_ktx.core.android.NXPActivityLifecycleCallbackAdapter;
import com.callalin.core.android.NXPActivityLifecycleCallbackManager;
import com.callalin.core.auth.AuthErrorCode;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;

/**
 * Holds the SDK start state, the last resumed activity and the preferences; every other piece of
 * state is read from the SDK on demand.
 */
public class NXPKakao extends NPAuthPlugin implements NXPSignIn {
    /**
     * Bundle keys shared with callers; "KEY_ID", "KEY_ACCESSTOKEN", "KEY_PERSON_NAME" and
     * "KEY_PICTURE_URL" are written as inline literals instead.
     */
    public static final String KEY_FRIEND_LIST                      = "KEY_FRIEND_LIST";
    public static final String KEY_MEMBER_KEY                       = "KEY_MEMBER_KEY";
    public static final String KEY_PROFILE_IMAGE_URL                = "KEY_PROFILE_IMAGE_URL";
    public static final String KEY_IS_ALLOWED_MESSAGE               = "KEY_IS_ALLOWED_MESSAGE";
    public static final String KEY_REMAINING_INVITE_COUNT           = "KEY_REMAINING_INVITE_COUNT";
    public static final String KEY_REMAINING_GROUP_MESSAGE_COUNT    = "KEY_REMAINING_GROUP_MESSAGE_COUNT";
    public static final String KEY_INVITABLE_FRIENDS_COUNT          = "KEY_INVITABLE_FRIENDS_COUNT";
    public static final String SERVICE_NAME                         = "kakao";

    /**
     * Preference keys inside KAKAO_PREF_NAME: a boolean written after a successful interactive
     * login, and a string set of "version-playerId" agreement entries.
     */
    private static final String PREF_KEY_HAS_LOGGED_IN              = "PREF_KEY_HAS_LOGGED_IN";
    private static final String PREF_KEY_NICKNAME_AGREEMENTS        = "PREF_KEY_NICKNAME_AGREEMENTS";
    private static final String KAKAO_PREF_NAME                     = "nxpKakaoPreferences";

    private final SharedPreferences preferences;

    /**
     * Becomes true only in initializeResult after a successful KGSession.start and is never reset
     * here; loginKakao and logout refuse to run while it is false.
     */
    private boolean initialized = false;
    /**
     * Last resumed activity, held weakly so this plugin does not keep a destroyed activity alive;
     * logout reads it because its own signature gives only a Context.
     */
    private WeakReference<Activity> weakActivity = null;

    /**
     * Registered in the constructor, so the tracked activity follows every resume from
     * construction on.
     */
    NXPActivityLifecycleCallbackAdapter activityLifecycleCallbackAdapter =
            new NXPActivityLifecycleCallbackAdapter() {
                @Override
                public void onActivityResumed(Activity activity) {
                    // The old reference is cleared before the new one is stored, so at most one
                    // activity is tracked at a time.
                    if(weakActivity != null){
                        weakActivity.clear();
                        weakActivity = null;
                    }
                    weakActivity = new WeakReference<>(activity);
                }
            };

    public NXPKakao(Context context) {
        super(context);
        preferences = context.getSharedPreferences(KAKAO_PREF_NAME, Context.MODE_PRIVATE);
        // Registration happens here rather than in initialize, so an activity resumed before the
        // SDK is started is still known when logout runs.
        NXPActivityLifecycleCallbackManager.getInstance().addActivityLifecycleCallbacks(activityLifecycleCallbackAdapter);
    }

    @Override
    public String getServiceName() {
        return SERVICE_NAME;
    }

    //region kr.co.callalin.android.sns.NPAuthPlugin
    @Override
    public void login(Activity activity, NPAuthListener listener) {
        // Refreshes the profile first: if a session already exists and refresh succeeds,
        // loginResult hands back the cached player without UI; any other result makes loginResult
        // start the interactive Kakao login on this activity.
        refreshLocalPlayer(activity.getApplicationContext(), (code, message, data) -> loginResult(listener, activity, code, message, data));
    }

    @Override
    public void logout(Context context, NPAuthListener listener) {
        // Without a started session the SDK logout is not called and KAKAO_LOGOUT_FAILED is
        // reported.
        if (!initialized) {
            ToyLog.e("NXPKakao.logout - Not ready to call before initialize");

            if (listener != null) {
                listener.onResult(NXToyErrorCode.KAKAO_LOGOUT_FAILED.getCode(), "Not ready to call before initialize", null);
            }

            return;
        }

        Activity activity = weakActivity != null ? weakActivity.get() : null;
        // With no running activity the SDK's UI logout cannot be used, so a silent logout runs on
        // a background thread instead.
        if (NXActivityUtil.isNotRunningActivity(activity)) {
            ToyLog.i("Kakao logout is failed. Activity is not running");

            // A one-off single-thread executor runs silentLogoutWork; shutdown lets that task
            // finish and then releases the thread, and the result is posted back to the main
            // thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> silentLogoutWork(listener));
            executor.shutdown();

            return;
        }

        // The UI-based logout path; logoutResult reports Success to the listener whatever the SDK
        // returns.
        KGSessionForCustomUI.logout(activity, kgResult -> logoutResult(listener, kgResult));
    }

    @Override
    public boolean isConnected() {
        // Reads the SDK's session state directly; no local flag is involved, so this can be true
        // even while initialized is false.
        boolean isLoggedIn = KGSession.isLoggedIn();
        ToyLog.d("NXPKakao.isConnected, isLoggedIn:" + isLoggedIn);
        return isLoggedIn;
    }

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        // A null listener makes this a no-op; the answer comes synchronously from isConnected.
        if (listener == null) {
            return;
        }

        if (isConnected()) {
            listener.onResult(AuthErrorCode.Success.value, "", null);
        } else {
            listener.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "Kakao is not connected.", null);
        }
    }

    @Override
    public void getUserInfo(Context context, NPAuthListener listener) {
        // Runs the same refresh as login, then userInfoResult builds the full profile Bundle; a
        // refresh failure code is passed through unchanged.
        refreshLocalPlayer(context, (code, message, data) -> userInfoResult(listener, code, message, data));
    }

    /**
     * 카카오는 사용 안함.
     */
    @Override
    public void getAccessToken(Context context, NPAuthListener listener) {
    }

    /**
     * 카카오는 사용 안함.
     */
    @Override
    public void getFriends(Context context, boolean includingPlayerSelf, NPAuthFriendsListener listener) {
    }

    @Override
    public int getProviderCode() {
        return NXToyLoginType.LoginTypeKakao.getValue();
    }

    @Override
    public boolean supportSocialConnectWithGuest() {
        return false;
    }

    @Override
    public boolean needToLinkMemIdToNpsn() {
        return true;
    }

    /**
     * Starts the Kakao session, then logs the player in; the player id and the access token are
     * the credentials the platform server takes.
     */
    @Override
    public void signIn(Activity activity, NXPProviderAuthenticationListener listener) {
        // The initialize result is not checked: if start failed, initialized stays false, so when
        // no session exists loginKakao reports KAKAO_LOGIN_FAILED, which arrives here as a
        // failure.
        initialize(activity, (initCode, initMessage, initData) -> login(activity, (code, message, data) -> {
            if (code != AuthErrorCode.Success.value) {
                listener.onFailure(new NXPAuthError(code, message, ""));
                return;
            }
            // The player id from "KEY_ID" becomes the provider user id and the access token is
            // handed over as a char array, defaulting to an empty one when the Bundle has no
            // token.
            listener.onSuccess(new NXPProviderAuthenticationInfo(getProviderCode(), data.getString("KEY_ID"),
                    data.getString("KEY_ACCESSTOKEN", "").toCharArray()));
        }));
    }

    /**
     * Continuation of getFriends after the profile refresh: a failed refresh is forwarded as is, a
     * successful one goes on to load the friend list.
     */
    public void friendsResult(NPAuthListener listener, int code, String message, Bundle bundle) {
        if (code != AuthErrorCode.Success.value) {
            if (listener != null) {
                listener.onResult(code, message, bundle);
            }

            return;
        }

        loadFriends(listener);
    }
    //endregion

    //region Kakao
    /**
     * 친구 정보 가져오기.
     *
     * @param listener  - 내부 콜백
     */
    private void loadFriends(NPAuthListener listener) {
        // The SDK result is handled by loadFriendsResult, which builds one Bundle per friend.
        KGPlayer.loadFriendPlayers(kgResult -> loadFriendsResult(listener, kgResult));
    }

    /**
     * Kakao 로그인.
     *
     * @param   activity - 호출될 activity.
     * @param   listener - 내부 콜백
     */
    private void loginKakao(Activity activity, NPAuthListener listener) {
        // Guards the interactive login; reached from login when no usable session exists, so
        // calling login before initialize ends here with KAKAO_LOGIN_FAILED.
        if (!initialized) {
            ToyLog.e("NXPKakao.loginKakao - Not ready to call before initialize");

            if (listener != null) {
                listener.onResult(NXToyErrorCode.KAKAO_LOGIN_FAILED.getCode(), "Not ready to call before initialize", null);
            }

            return;
        }

        // KakaoAllType is passed through to the SDK unchanged; loginKakaoResult maps the outcome
        // and records the has-logged-in flag on success.
        KGSessionForCustomUI.loginKakao(activity, KGKakaoAuthType.KakaoAllType, kgResult -> loginKakaoResult(listener, kgResult));
    }
    //endregion

    //region public
    /**
     * Kakao 초기화
     *
     * @param   activity    - 호출될 activity
     * @param   listener    - 콜백 리스너
     */
    public void initialize(Activity activity, NPAuthListener listener) {
        // Idempotent: once started, later calls report Success at once without calling the SDK
        // again.
        if (initialized) {
            ToyLog.d("NXPKakao.initialize - Already initialized");

            if (listener != null) {
                listener.onResult(AuthErrorCode.Success.value, "", null);
            }

            return;
        }

        // initializeResult sets initialized only when the start succeeds, so a failed start can be
        // retried by calling initialize again.
        KGSession.start(activity, kgResult -> initializeResult(listener, kgResult));
    }

    /**
     * Kakao 친구정보 가져오기
     *
     * @param   listener - 내부 콜백
     */
    public void getFriends(Context context, NPAuthListener listener) {
        refreshLocalPlayer(context, (code, message, data) -> friendsResult(listener, code, message, data));
    }

    public void refreshLocalPlayer(Context context, NPAuthListener listener) {
        // When no session exists the SDK is not asked to refresh and KAKAO_NOT_CONNECTED is
        // reported directly; login relies on this non-success code to fall back to the interactive
        // login.
        if (!isConnected()) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "Kakao is not connected", null);
            }

            return;
        }

        // The context is passed on so that an expired-session result can trigger logout from
        // refreshLocalPlayerResult.
        KGIdpProfile.refreshLocalIdpProfile(kgResult -> refreshLocalPlayerResult(context, listener, kgResult));
    }

    /**
     * Kakao 친구 초대 메시지 보내기
     *
     * @param   activity        - 호출될 activity
     * @param   message         - 친구에게 보내질 메시지
     * @param   metadata        - 메시지와 함께 전달될 metadata
     * @param   listener        - 내부 콜백
     */
    public void sendInviteMessage(Activity activity, String message, Map<String, String> metadata, NPAuthListener listener) {
        // The boolean argument is passed to the SDK as shown; the picked user's nickname and uuid
        // come back in the result Bundle from sendInviteMessageResult.
        KGKakaoPicker.sendSingleInviteMessage(activity, false, message, metadata, kgResult -> sendInviteMessageResult(listener, kgResult));
    }

    /**
     * 카카오 메시지 설정 화면.
     *
     * @param   activity
     * @param   listener
     */
    public void showKakaoMessageSettings(Activity activity, NPAuthListener listener) {
        // On success the listener receives the current allow-message setting under
        // KEY_IS_ALLOWED_MESSAGE.
        KGKakaoTalkMessage.showAllowMessageSettingView(activity, kgResult -> showKakaoMessageSettingsResult(listener, kgResult));
    }

    /**
     * Kakao 그룹 채팅 동의 화면 표시
     *
     * @param   activity  - 개발사에서 전달한 activity
     * @param   listener  - 내부 콜백
     */
    public void showGuildChatAgreement(Activity activity, NPAuthListener listener) {
        // Both an SDK failure and an explicit disagreement are reported as
        // KAKAO_GUILD_CHAT_AGREEMENT_CANCELED.
        KGKakaoGuildChat.showGuildChatAgreementView(activity, kgResult -> showGuildChatAgreementResult(listener, kgResult));
    }

    /**
     * Kakao 길드 채팅방 표시
     *
     * @param   activity  - 개발사에서 전달한 activity
     * @param   listener  - 내부 콜백
     */
    public void openKakaoTalkChattingTab(Activity activity, NPAuthListener listener) {
        // Success carries no data; any failure becomes KAKAO_OPEN_CHATTING_TAB_FAILED.
        KGKakaoGuildChat.openKakaoTalkChattingTab(activity, kgResult -> openKakaoTalkChattingTabResult(listener, kgResult));
    }

    /**
     * 카카오 로그인 가능 여부 확인
     *      한국 단말이거나 카카오 로그인 성공기록이 있는 경우
     *
     * @return      true 인 경우 로그인 가능한 케이스, false 인 경우 로그인 불가 케이스
     */
    public boolean isConnectionSupported() {
        NXPLocale.LOCALE locale = NXPDevice.getLocale();
        // The JVM default locale is checked in addition to the platform's locale so either one
        // being KO_KR is enough.
        NXPLocale.LOCALE deviceLocale = NXPLocale.INSTANCE.getLocaleCode(Locale.getDefault().toString());
        NXPLocale.COUNTRY country = NXPDevice.getCountry();
        boolean hasLoggedIn = preferences.getBoolean(PREF_KEY_HAS_LOGGED_IN, false);
        // Any one condition suffices; e.g. app locale en_US, default locale en_US, country Korea,
        // no prior login gives true, and a device with none of these returns true only once an
        // interactive login has succeeded here.
        boolean isSupported = locale == NXPLocale.LOCALE.KO_KR || deviceLocale == NXPLocale.LOCALE.KO_KR || country == NXPLocale.COUNTRY.Korea || hasLoggedIn;

        ToyLog.d("NXPKakao.isConnectionSupported, locale:" + locale.name() + ", deviceLocale:" + deviceLocale.name()
                + ", country:" + country.name() + ", hasLoggedIn:" + hasLoggedIn);

        return isSupported;
    }

    /**
     * 닉네임 버전에 대한 약관 동의 여부 획득
     *
     * @return      true 인 경우 동의
     */
    public boolean isNicknameUsageAgreed(String nicknameAgreementVersion, String playerId) {
        // Entries are stored as version + "-" + playerId, e.g. version "2" and player "p1" give
        // "2-p1"; a missing set means no agreement has been recorded and yields false.
        Set<String> agreements = preferences.getStringSet(PREF_KEY_NICKNAME_AGREEMENTS, null);

        return agreements != null && agreements.contains(nicknameAgreementVersion + "-" + playerId);
    }

    /**
     * 닉네임 버전에 대한 약관 동의 설정
     */
    public void setNicknameUsageAgreed(String nicknameAgreementVersion, String playerId) {
        // SharedPreferences 가 돌려준 Set 은 직접 수정하면 저장되지 않으므로 복사본을 사용
        Set<String> agreements = new HashSet<>(preferences.getStringSet(PREF_KEY_NICKNAME_AGREEMENTS, new HashSet<>()));

        // Adding an entry that already exists leaves the set unchanged, so repeated calls are
        // harmless.
        agreements.add(nicknameAgreementVersion + "-" + playerId);

        // apply writes asynchronously; the new set is visible to isNicknameUsageAgreed through the
        // same preferences object right away.
        preferences.edit().putStringSet(PREF_KEY_NICKNAME_AGREEMENTS, agreements).apply();
    }

    /**
     * 현재 엑세스토큰 가져오기
     *
     * @return      현재 엑세스토큰
     */
    public String getAccessToken() {
        // Read straight from the SDK session each time; nothing is cached here.
        return KGSession.getAccessToken();
    }

    /**
     * 현재 유저의 플레이어 아이디
     *
     * @return      null 인 경우 로그인된 플레이어 아이디가 없는 경우.
     */
    public String getCurrentPlayerId() {
        // Returns null when the SDK has no current player, e.g. before any login or after logout.
        KGLocalPlayer currentPlayer = KGLocalPlayer.getCurrentPlayer();
        String id = null;

        if (currentPlayer == null) {
            ToyLog.d("NXPKakao.getCurrentPlayerId - currentPlayer is null");
            return null;
        }

        id = currentPlayer.getPlayerId();

        ToyLog.dd("NXPKakao.getCurrentPlayerId, playerId:" + id);

        return id;
    }

    /**
     * 현재 유저의 멤버 키
     *
     * @return      null 인 경우 로그인된 멤버 키가 없는 경우.
     */
    public String getCurrentMemberKey() {
        // Same lookup as getCurrentPlayerId but returns the member key; null when there is no
        // current player.
        KGLocalPlayer currentPlayer = KGLocalPlayer.getCurrentPlayer();
        String key = null;

        if (currentPlayer == null) {
            ToyLog.d("NXPKakao.getCurrentMemberKey - currentPlayer is null");
            return null;
        }

        key = currentPlayer.getMemberKey();

        ToyLog.dd("NXPKakao.getCurrentMemberKey, memberKey:" + key);

        return key;
    }

    private void loginResult(NPAuthListener listener, Activity context, int code, String message, Bundle data) {
        // A success code from the refresh means a session already exists, so the cached player
        // Bundle is returned without showing login UI.
        if (code == NXToyErrorCode.SUCCESS.getCode()) {
            ToyLog.d("Kakao is already logged in, playerId:" + data.getString("KEY_ID"));

            if (listener != null) {
                listener.onResult(AuthErrorCode.Success.value, "", data);
            }
            return;
        }

        // Any other code, including KAKAO_NOT_CONNECTED or a refresh failure, falls through to the
        // interactive login.
        loginKakao(context, listener);
    }
    //endregion

    //region CallBack
    private void initializeResult(NPAuthListener listener, KGResult kgResult) {
        // Failure leaves initialized false, so a later initialize call starts the SDK again.
        if (!kgResult.isSuccess()) {
            ToyLog.e("Kakao SDK initialize(start) failed, errorCode: " + kgResult.getCode() + ", errorDesc:"
                    + kgResult.getDescription() + ", errorMessage:" + kgResult.getMessage());
        } else {
            initialized = true;
        }

        if (listener != null) {
            if (kgResult.isSuccess()) {
                listener.onResult(AuthErrorCode.Success.value, "", null);
            } else {
                // A start failure is reported with the login-failure code, since initialize is the
                // first step of signIn.
                listener.onResult(NXToyErrorCode.KAKAO_LOGIN_FAILED.getCode(), kgResult.getDescription(), null);
            }
        }
    }

    private void refreshLocalPlayerResult(Context context, NPAuthListener listener, KGResult kgResult) {
        ToyLog.d("Kakao getUserInfo(refreshLocalIdpProfile), resultCode: " + kgResult.getCode()
                + ", resultDesc: " + kgResult.getDescription() + ", resultMessage: " + kgResult.getMessage());

        if (!kgResult.isSuccess()) {
            int resultCode = kgResult.getCode();

            // 로그아웃 후 미연결 결과를 전달
            if (resultCode == -401 || resultCode == 4010) {
                logout(context, (code, message, data) -> refreshLocalPlayerNotConnected(listener, code, message, data));
                return;
            }

            // Other refresh failures keep the SDK description but use the get-user-info failure
            // code; login treats this like any non-success and starts the interactive login.
            if (listener != null) {
                listener.onResult(NXToyErrorCode.KAKAO_GET_USERINFO_FAILED.getCode(), kgResult.getDescription(), null);
            }

            return;
        }

        if (listener != null) {
            KGLocalPlayer localPlayer = KGLocalPlayer.getCurrentPlayer();

            // Refresh can succeed while the SDK still has no current player; that case is reported
            // as not connected.
            if (localPlayer == null) {
                listener.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "Kakao is not connected", null);
                return;
            }

            Bundle bundle = new Bundle();

            bundle.putString("KEY_ID", localPlayer.getPlayerId());
            bundle.putString(KEY_MEMBER_KEY, localPlayer.getMemberKey());
            // The access token is read at callback time so the Bundle carries the token of the
            // refreshed session.
            bundle.putString("KEY_ACCESSTOKEN", KGSession.getAccessToken());

            listener.onResult(AuthErrorCode.Success.value, "", bundle);
        }
    }

    private void loginKakaoResult(NPAuthListener listener, KGResult kgResult) {
        if (!kgResult.isSuccess()) {
            String logMessage = "Kakao login is failed, errorCode: " + kgResult.getCode() + ", errorDesc: "
                    + kgResult.getDescription() + ", errorMessage: " + kgResult.getMessage();

            if (listener != null) {
                int resultCode = kgResult.getCode();
                // SDK result codes are mapped to platform codes: 2001, 1001 and 2004 become a
                // network error, 403 becomes forbidden, 9001 becomes canceled and is not logged as
                // an error, anything else becomes a generic login failure.
                switch (resultCode) {
                    case 2001:
                    case 1001:
                    case 2004:
                        listener.onResult(NXToyErrorCode.KAKAO_NETWORK_ERROR.getCode(), kgResult.getDescription(), null);
                        ToyLog.e(logMessage);
                        break;
                    case 403:
                        listener.onResult(NXToyErrorCode.KAKAO_FORBIDDEN.getCode(), kgResult.getDescription(), null);
                        ToyLog.e(logMessage);
                        break;
                    case 9001:
                        listener.onResult(NXToyErrorCode.KAKAO_LOGIN_CANCELED.getCode(), kgResult.getDescription(), null);
                        break;
                    default:
                        ToyLog.e(logMessage);

                        listener.onResult(NXToyErrorCode.KAKAO_LOGIN_FAILED.getCode(), kgResult.getDescription(), null);
                }
            }

            return;
        }

        KGLocalPlayer localPlayer = KGLocalPlayer.getCurrentPlayer();

        // A successful login with no current player is treated as a failure, so callers never get
        // a success Bundle without a player id.
        if (localPlayer == null) {
            int errorCode = NXToyErrorCode.KAKAO_LOGIN_FAILED.getCode();
            String errorDesc = "Player Id is null or empty.";
            String logMessage = "Kakao login is failed, errorCode: " + errorCode + ", errorDesc: "
                    + errorDesc + ", errorMessage: ";

            ToyLog.e(logMessage);

            if (listener != null) {
                listener.onResult(errorCode, errorDesc, null);
            }

            return;
        }

        String playerId = localPlayer.getPlayerId();
        String memberKey = localPlayer.getMemberKey();

        ToyLog.d("Kakao login is success, playerId:" + playerId + ", memberKey:" + memberKey);

        // Recorded only here, after an interactive login succeeds; isConnectionSupported then
        // returns true on this device regardless of locale or country.
        preferences.edit().putBoolean(PREF_KEY_HAS_LOGGED_IN, true).apply();

        if (listener != null) {
            Bundle bundle = new Bundle();

            bundle.putString("KEY_ID", playerId);
            bundle.putString(KEY_MEMBER_KEY, memberKey);
            bundle.putString("KEY_ACCESSTOKEN", KGSession.getAccessToken());

            listener.onResult(AuthErrorCode.Success.value, "", bundle);
        }
    }

    /**
     * Static because it uses no instance state; the Bundle it builds holds a list of per-friend
     * Bundles under KEY_FRIEND_LIST.
     */
    private static void loadFriendsResult(NPAuthListener listener, KGResult kgResult) {
        if (!kgResult.isSuccess()) {
            ToyLog.e("Kakao loadFriendPlayers is failed, resultCode: " + kgResult.getCode()
                    + ", resultDesc: " + kgResult.getDescription() + ", resultMessage: "
                    + kgResult.getMessage());

            if (listener != null) {
                // Code 7202 is reported separately as not being a KakaoTalk user; every other
                // failure becomes KAKAO_GET_FRIENDS_FAILED.
                if (kgResult.getCode() == 7202) {
                    // 카카오톡 사용자가 아닌 경우
                    listener.onResult(NXToyErrorCode.KAKAO_NOT_KAKAOTALK_USER.getCode(), kgResult.getDescription(),
                            null);
                } else {
                    listener.onResult(NXToyErrorCode.KAKAO_GET_FRIENDS_FAILED.getCode(), kgResult.getDescription(), null);
                }
            }

            return;
        }

        Bundle bundle = new Bundle();
        ArrayList<Bundle> friendsList = new ArrayList<>();
        ArrayList<String> playerIds = new ArrayList<>();

        bundle.putParcelableArrayList(KEY_FRIEND_LIST, friendsList);

        // Unchecked cast of the SDK content; null content gives a success with an empty friend
        // list.
        List<KGPlayer> content = (List<KGPlayer>) kgResult.getContent();

        if (content != null) {
            for (KGPlayer player : content) {
                // Each friend's IdP profile is cast to the Kakao profile type to reach the message
                // and invite counts.
                KGKakaoProfile profile = (KGKakaoProfile) player.getIdpProfile();

                String playerId = player.getPlayerId();
                Bundle thisFriend = new Bundle();

                thisFriend.putString("KEY_ID", playerId);
                thisFriend.putString(KEY_MEMBER_KEY, profile.getMemberKey());
                thisFriend.putString("KEY_PERSON_NAME", profile.getNickname());
                thisFriend.putString(KEY_PROFILE_IMAGE_URL, profile.getProfileImageUrl());
                thisFriend.putString("KEY_PICTURE_URL", profile.getThumbnailImageUrl());
                thisFriend.putBoolean(KEY_IS_ALLOWED_MESSAGE, profile.isAllowedMessage());
                thisFriend.putInt(KEY_REMAINING_INVITE_COUNT, profile.getRemainingInviteCount());
                thisFriend.putInt(KEY_REMAINING_GROUP_MESSAGE_COUNT, profile.getRemainingGroupMessageCount());

                friendsList.add(thisFriend);
                // playerIds is only used for the log line after the loop.
                playerIds.add(playerId);
            }
        }

        ToyLog.d("Kakao loadFriendPlayers is success, count:" + friendsList.size() + ", playerIds:" + "[" + TextUtils.join(", ", playerIds) + "]");

        if (listener != null) {
            listener.onResult(AuthErrorCode.Success.value, "", bundle);
        }
    }

    private static void silentLogoutWork(NPAuthListener listener) {
        try {
            // Logs out through the SDK core directly, which needs no activity; this runs on the
            // executor thread created by logout.
            CoreManager.getInstance().logout();

        }catch (Exception e){
            ToyLog.e("kakao silent logout failed. exception:"+e);

        }finally {
            // In finally, so the listener gets Success even when the core logout throws.
            reportLogoutSuccess(listener);
        }
    }

    private static void reportLogoutSuccess(NPAuthListener listener){
        // Posted to the main handler so the listener runs on the main thread, as it does on the
        // activity-based logout path.
        NXActivityUtil.getMainHandler().post(()->{
            if(listener != null) {
                listener.onResult(AuthErrorCode.Success.value, "", null);
            }
        });
    }


    /**
     * The SDK result only decides which log level is used; the listener always receives Success
     * with no data.
     */
    private static void logoutResult(NPAuthListener listener, KGResult kgResult) {
        if (kgResult.isSuccess()) {
            String resultCode = "Kakao logout is success, resultCode: " + kgResult.getCode()
                    + ", resultDesc: " + kgResult.getDescription() + ", resultMessage: "
                    + kgResult.getMessage();
            ToyLog.d(resultCode);
        } else {
            ToyLog.e("Kakao logout is failed, resultCode: " + kgResult.getCode()
                    + ", resultDesc: " + kgResult.getDescription() + ", resultMessage: "
                    + kgResult.getMessage());
        }

        if (listener != null) {
            listener.onResult(AuthErrorCode.Success.value, "", null);
        }
    }

    private static void openKakaoTalkChattingTabResult(NPAuthListener listener, KGResult kgResult) {
        String resultLog = "Kakao openKakaoTalkChattingTab, resultCode" + kgResult.getCode() +
                ", resultDesc:" + kgResult.getDescription() + ", resultMessage:" + kgResult.getMessage();

        // The log text is built first but only written when a listener exists.
        if (listener == null) {
            return;
        }

        if (kgResult.isSuccess()) {
            ToyLog.d(resultLog);
            listener.onResult(AuthErrorCode.Success.value, "", null);

        } else {
            ToyLog.e(resultLog);
            listener.onResult(NXToyErrorCode.KAKAO_OPEN_CHATTING_TAB_FAILED.getCode(), kgResult.getDescription(), null);
        }
    }

    /**
     * Ignores its arguments: whatever the logout produced, the caller is told the session is not
     * connected.
     */
    private static void refreshLocalPlayerNotConnected(NPAuthListener listener, int code, String message, Bundle bundle) {
        if (listener != null) {
            listener.onResult(NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode(), "Kakao is not connected", null);
        }
    }

    /**
     * Runs after a refresh; a failure is forwarded unchanged, a success re-reads the current
     * player for the full profile.
     */
    private static void userInfoResult(NPAuthListener listener, int code, String message, Bundle data) {
        if (code != AuthErrorCode.Success.value) {
            if (listener != null) {
                listener.onResult(code, message, data);
            }

            return;
        }

        KGLocalPlayer localPlayer = KGLocalPlayer.getCurrentPlayer();
        String playerId = localPlayer.getPlayerId();
        String memberKey = localPlayer.getMemberKey();

        ToyLog.d("Kakao getUserInfo is success, playerId: " + playerId + ", memberKey: " + memberKey);

        if (listener != null) {
            // The profile is cast to the Kakao profile type, as in loadFriendsResult, to add name,
            // images, message permission and the remaining counts.
            KGKakaoProfile kakaoProfile = (KGKakaoProfile) localPlayer.getIdpProfile();
            Bundle bundle = new Bundle();

            bundle.putString("KEY_ID", playerId);
            bundle.putString(KEY_MEMBER_KEY, memberKey);
            bundle.putString("KEY_PERSON_NAME", kakaoProfile.getNickname());
            bundle.putString(KEY_PROFILE_IMAGE_URL, kakaoProfile.getProfileImageUrl());
            bundle.putString("KEY_PICTURE_URL", kakaoProfile.getThumbnailImageUrl());
            bundle.putBoolean(KEY_IS_ALLOWED_MESSAGE, kakaoProfile.isAllowedMessage());
            bundle.putInt(KEY_REMAINING_INVITE_COUNT, kakaoProfile.getRemainingInviteCount());
            bundle.putInt(KEY_REMAINING_GROUP_MESSAGE_COUNT, kakaoProfile.getRemainingGroupMessageCount());
            // Unlike the refresh Bundle, this one carries all profile fields plus the access
            // token.
            bundle.putString("KEY_ACCESSTOKEN", KGSession.getAccessToken());
            listener.onResult(AuthErrorCode.Success.value, "", bundle);
        }
    }

    private static void sendInviteMessageResult(NPAuthListener listener, KGResult kgResult) {
        // The Bundle is always sent; on failure or empty content it is empty.
        Bundle bundle = new Bundle();
        int errorCode;
        String message;

        if (kgResult.isSuccess()) {
            ToyLog.d("Kakao sendInviteMessage is success");
            // Success uses the same SUCCESS constant that loginResult compares against, and the
            // SDK description becomes the message.
            errorCode = NXToyErrorCode.SUCCESS.getCode();
            message = kgResult.getDescription();

            if (kgResult.getContent() != null) {
                // Content, when present, is the user picked as the invite target; its nickname and
                // uuid are returned.
                bundle.putString("KEY_PERSON_NAME", ((KGKakaoPicker.KGKakaoUser) kgResult.getContent()).getNickname());
                bundle.putString("uuid", ((KGKakaoPicker.KGKakaoUser) kgResult.getContent()).getUuid());
            }
        } else {
            ToyLog.e("Kakao sendInviteMessage is failed, resultCode:" + kgResult.getCode()
                    + ", resultDesc:" + kgResult.getDescription() + ", resultMessage:" + kgResult.getMessage());

            message = kgResult.getDescription();

            // SDK codes 7001, 7002, 7101, 9001 and 7202 each map to a specific platform code; any
            // other failure becomes KAKAO_SEND_INVITE_MESSAGE_FAILED.
            switch (kgResult.getCode()) {
                case 7001:
                    errorCode = NXToyErrorCode.KAKAO_EXCEED_MONTHLY_USAGE.getCode();
                    break;
                case 7002:
                    errorCode = NXToyErrorCode.KAKAO_EXCEED_DAILY_USAGE.getCode();
                    break;
                case 7101:
                    errorCode = NXToyErrorCode.KAKAO_MESSAGE_SETTING_DISABLE.getCode();
                    break;
                case 9001:
                    errorCode = NXToyErrorCode.KAKAO_SEND_INVITE_MESSAGE_CANCELED.getCode();
                    break;
                case 7202:
                    errorCode = NXToyErrorCode.KAKAO_NOT_KAKAOTALK_USER.getCode();
                    break;
                default:
                    errorCode = NXToyErrorCode.KAKAO_SEND_INVITE_MESSAGE_FAILED.getCode();
            }
        }

        if (listener != null) {
            listener.onResult(errorCode, message, bundle);
        }
    }

    private static void showGuildChatAgreementResult(NPAuthListener listener, KGResult kgResult) {
        String resultLog = "Kakao showGuildChatAgreement, resultCode: " + kgResult.getCode() + ", resultDesc: "
                + kgResult.getDescription() + ", resultMessage: " + kgResult.getMessage();

        // With no listener the result is dropped without logging.
        if (listener == null) {
            return;
        }

        if (!kgResult.isSuccess()) {
            ToyLog.e(resultLog);

            listener.onResult(NXToyErrorCode.KAKAO_GUILD_CHAT_AGREEMENT_CANCELED.getCode(), kgResult.getDescription(), null);

            return;
        }

        ToyLog.d(resultLog);

        // Content is unboxed to a boolean telling whether the user agreed in the view.
        boolean agreement = (Boolean) kgResult.getContent();
        // true: agreed, false: disagreed
        if(agreement){
            listener.onResult(AuthErrorCode.Success.value, "", null);
        }else{
            listener.onResult(NXToyErrorCode.KAKAO_GUILD_CHAT_AGREEMENT_CANCELED.getCode(), "User disagrees with the agreement", null);
        }
    }

    private static void showKakaoMessageSettingsResult(NPAuthListener listener, KGResult kgResult) {
        String resultLog = "Kakao showKakaoMessageSettings, resultCode: " + kgResult.getCode() + ", resultDesc:"
                + kgResult.getDescription() + ", resultMessage:" + kgResult.getMessage();

        // Logged at debug level before the null-listener check, so every outcome is logged even
        // with no listener.
        ToyLog.d(resultLog);

        if (listener == null) {
            return;
        }

        if (!kgResult.isSuccess()) {
            // Code 7202 is reported as not a KakaoTalk user, like in loadFriendsResult and
            // sendInviteMessageResult; other failures become KAKAO_MESSAGE_SETTINGS_FAILED.
            if (kgResult.getCode() == 7202) {
                listener.onResult(NXToyErrorCode.KAKAO_NOT_KAKAOTALK_USER.getCode(), kgResult.getDescription(), null);
            } else {
                listener.onResult(NXToyErrorCode.KAKAO_MESSAGE_SETTINGS_FAILED.getCode(), kgResult.getDescription(), null);
            }

            return;
        }

        Bundle bundle = new Bundle();
        // The SDK content is returned under KEY_IS_ALLOWED_MESSAGE, the same key used for a
        // player's profile.
        bundle.putBoolean(KEY_IS_ALLOWED_MESSAGE, (Boolean) kgResult.getContent());

        listener.onResult(AuthErrorCode.Success.value, "", bundle);
    }
    //endregion
}
