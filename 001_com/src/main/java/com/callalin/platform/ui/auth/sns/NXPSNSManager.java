/*
 * Connects legacy callers to social-network provider plugins taken from NXPProviderManager and
 * reports every outcome to an NUILegacyListener as a result object carrying a request tag. It
 * covers connection status, connecting a provider to the signed-in account and disconnecting it,
 * access tokens, user info, friend lists, invites, sharing and Facebook analytics pass-throughs.
 * Queries over all providers run one plugin at a time: a single callback re-issues the call on the
 * next plugin in the list. Connect, disconnect and friend flows pair a provider call with a server
 * request posted through NXToyRequestPostman, and the per-type connection state lives in the
 * session manager's SNS-enable flags. The class keeps no mutable state of its own and is reached
 * through Singleton.get().
 */
package com.callalin.platform.ui.auth.sns;


import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.constants.NXToyShareType;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyUserInfo;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.NXPProviderManager;
import com.callalin.platform.ui.auth.provider.facebook.NPFacebook;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.NPAuthUser;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.npaccount.auth.request.NXToyGetNPSNsRequest;
import kr.co.callalin.npaccount.auth.request.NXToyLinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyUnlinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.result.NXAuthConnectionStatusListResult;
import kr.co.callalin.npaccount.auth.result.NXAuthResult;
import kr.co.callalin.npaccount.auth.result.NXAuthTokenResult;
import kr.co.callalin.npaccount.auth.result.NXToyAppLinkDataResult;
import kr.co.callalin.npaccount.auth.result.NXToyFriendsResult;
import kr.co.callalin.npaccount.auth.result.NXToyMapResult;
import kr.co.callalin.npaccount.auth.result.NXToyNPSNsResult;
import kr.co.callalin.npaccount.auth.result.NXToyShareResult;
import kr.co.callalin.npaccount.auth.result.internal.ToyUserInfoResult;
import kr.co.callalin.npaccount.auth.result.model.NXAuthConnectionStatus;
import kr.co.callalin.npaccount.auth.result.model.NXAuthToken;

/**
 * A null listener does not stop most methods from running the provider work; they just skip
 * reporting. queryAllConnectionStatus, getTokenList, getUserInfo and both getFriends overloads are
 * the exceptions: they return at once when the listener is null, because the callback is their
 * only output.
 */
@ExcludeFromDocs
public class NXPSNSManager {
    /**
     * Holder idiom: the JVM creates the instance when this nested class is first initialized, on
     * the first get() call, and class initialization is thread-safe, so no locking is needed.
     */
    public static class Singleton {
        private static final NXPSNSManager instance = new NXPSNSManager();

        private Singleton() {}

        public static NXPSNSManager get() {
            return instance;
        }
    }

    /**
     * The three-argument getFriends compares these filter strings ignoring case, so "FRIENDS" also
     * matches. The paged getFriends overload uses exact equals, so there a differently cased value
     * falls to the unsupported-filter error.
     */
    public static final String FRIEND_FILTER_TYPE_FRIENDS = "friends";
    public static final String FRIEND_FILTER_TYPE_INVITES = "invites";

    /**
     * Each call returns the same shared instance held by Singleton.
     */
    public static NXPSNSManager getInstance() { return Singleton.get(); }

    /**
     * Accepts Google as well as Facebook, Twitter and Line; any other type gives null. In this
     * class only getUserInfo uses this lookup, so Google user info can be read even though Google
     * cannot be connected or queried for friends.
     */
    private NPAuthPlugin getLegacySnsProvider(int type) {
        switch(NXToyLoginType.convertIntLoginTypeToEnumLoginType(type)) {
            case LoginTypeFaceBook:
            case LoginTypeTwitter:
            case LoginTypeLine:
            case LoginTypeGoogle:
                return NXPProviderManager.getInstance().getProvider(type);
            default:
                break;
        }
        return null;
    }

    /**
     * Provider lookup for connect, disconnect and friend calls. Only Facebook, Twitter and Line
     * map to a plugin; any other type, such as the current session type of a guest, gives null,
     * and callers treat that null as unsupported.
     */
    private NPAuthPlugin getSnsProvider(int type) {
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(type)) {
            case LoginTypeFaceBook:
            case LoginTypeTwitter:
            case LoginTypeLine:
                return NXPProviderManager.getInstance().getProvider(type);
            default:
                break;
        }
        return null;
    }

    /**
     * Only Facebook and Twitter have a name here. Every other type, Line included, gives null, and
     * that null goes into the result's name field in connectToNpsn and disconnectFromNpsn.
     */
    private String getSnsServiceName(int type) {
        switch (NXToyLoginType.convertIntLoginTypeToEnumLoginType(type)) {
            case LoginTypeFaceBook:
                return "facebook";
            case LoginTypeTwitter:
                return "twitter";
            default:
                break;
        }
        return null;
    }

    //---------------------------------------------------- Nexon Social Network Service

    public void queryAllConnectionStatus(final Activity activity, final NUILegacyListener listener) {
        // The listener is the only output of this asynchronous walk, so the call is pointless
        // without one and returns before any provider is touched.
        if (null == listener) {
            ToyLog.d("getTokenList listener param is null.");
            return;
        }

        // The list is created empty before any provider is asked, so the caller always gets a
        // non-null list, even when no provider is registered.
        final List<NPAuthPlugin> snsList = NXPProviderManager.getInstance().getAllSNSList();
        final NXAuthConnectionStatusListResult result = new NXAuthConnectionStatusListResult();

        result.requestTag = NXToyRequestTag.GetSnsConnectionStatus.getValue();
        result.result.list = new ArrayList<>();

        // With no providers there is nothing to chain, so the empty result goes back at once
        // instead of waiting for a callback that would never come.
        if (snsList.isEmpty()) {
            listener.onResult(result);
            return;
        }

        // Sequential chain: the first plugin gets this listener, and each callback passes the same
        // listener to the next plugin. The field i holds the index of the plugin whose reply is
        // being handled. With three plugins, i goes 0, 1, 2 across the replies and reaches 3 after
        // the last, which delivers the result once.
        snsList.get(0).isConnect(activity, new NPAuthListener() {
            private int i = 0;

            @Override
            public void onResult(int errorCode, String errorDetail, Bundle params) {
                NXAuthConnectionStatus status = new NXAuthConnectionStatus();
                // Reading snsList.get(i) before i is incremented ties this reply to the plugin
                // that produced it.
                status.name = snsList.get(i).getServiceName();
                int loginType = NXToyLoginType.LoginTypeDefault.getValue();

                switch (status.name) {
                    case "facebook":
                        loginType = NXToyLoginType.LoginTypeFaceBook.getValue();
                        break;
                    case "twitter":
                        loginType = NXToyLoginType.LoginTypeTwitter.getValue();
                        break;
                }
                // Only Facebook and Twitter entries go into the list. Other providers are still
                // queried so the chain keeps moving, but their replies leave no entry.
                if (loginType != NXToyLoginType.LoginTypeDefault.getValue()) {
                    status.type = loginType;
                    status.isConnect = 0;
                    // Connected (1) needs both a successful provider check and the session flag
                    // that connectToNpsn sets. A provider that reports success while the flag is
                    // false, for example after disconnectFromNpsn, is still reported as 0.
                    if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                        if (NXToySessionManager.getInstance().getSnsEnable(loginType)) {
                            status.isConnect = 1;
                        }
                    }
                    result.result.list.add(status);
                }

                // Either the next plugin is asked with this same listener, or the chain ends and
                // the result is delivered; no other path reports it.
                ++i;
                if (i < snsList.size()) {
                    snsList.get(i).isConnect(activity, this);
                } else {
                    listener.onResult(result);
                }
            }
        });
    }

    //Makes friend user info from a given NPUser object.
    private NXToyUserInfo makeFriendUserInfo(final NPAuthUser user, final long npsn, final int type) {
        NXToyUserInfo friendUserInfo = new NXToyUserInfo();

        friendUserInfo.npsn = npsn;
        friendUserInfo.guid = (npsn != 0) ? Long.toString(npsn) : null;
        friendUserInfo.memID = user.memID;
        friendUserInfo.subID = user.memID;
        friendUserInfo.name = user.name;
        friendUserInfo.gender = user.gender;
        friendUserInfo.pictureUrl = user.pictureURL;

        friendUserInfo.age_range_max = user.agerangeMax;
        friendUserInfo.age_range_min = user.agerangeMin;
        friendUserInfo.birthDay = user.birthDay;
        friendUserInfo.memType = type;
        friendUserInfo.firstName = user.firstName;
        friendUserInfo.lastName = user.lastName;

        return friendUserInfo;
    }

    /**
     * Connects SNS to NPSN
     *
     * @param activity
     * @param snsType
     * @param listener
     */
    public void connectToNpsn(final Activity activity, final int snsType, final NUILegacyListener listener) {
        // Error texts come from a context localized by NUILocaleManager, so messages follow the UI
        // locale rather than the device default.
        final Context context = NUILocaleManager.localizedContext(activity.getApplicationContext());
        final NXAuthResult authResult = new NXAuthResult();
        authResult.result.type = snsType;
        authResult.result.name = getSnsServiceName(snsType);
        // The request tag comes from the SNS type, so a caller sharing one listener across types
        // can tell which connect produced the result.
        authResult.requestTag = NXToyRequestTag.getSnsConnectCodeFromSnsType(snsType);

        // Uses getSnsProvider, so only Facebook, Twitter and Line can be connected. Google and
        // other types end in UNSUPPORTED before any session check.
        final NPAuthPlugin networkPlugin = getSnsProvider(snsType);
        if (null == networkPlugin) {
            ToyLog.d("Social Provider for type(" + snsType + ") is not supported.");
            if (null != listener) {
                authResult.errorCode = NXToyErrorCode.UNSUPPORTED.getCode();
                authResult.errorText = "Unsupported type";
                authResult.errorDetail = authResult.errorText;
                listener.onResult(authResult);
            }
            return;
        }

        // Checks run in a fixed order before any provider UI opens: a valid session type, not
        // LoginTypePlayNow, the guest rule, and finally that the requested type differs from the
        // session's own type.
        int loginType = NXToySessionManager.getInstance().getSession().getType();

        if (!NXToyLoginType.isValidLoginType(loginType)) {
            if (null != listener) {
                String errorMessage = context.getString(R.string.npres_get_userinfo_fail);

                authResult.errorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
                authResult.errorText = errorMessage;
                authResult.errorDetail = errorMessage;

                listener.onResult(authResult);
            }
            return;
        }

        // A session of the PlayNow login type may not connect any SNS and is refused with a
        // localized unsupported message.
        if (NXToyLoginType.LoginTypePlayNow.value == loginType) {
            if (null != listener) {
                String errorMessage = context.getString(R.string.npres_unsupported_when_logged_in_playnow);

                authResult.errorCode = NXToyErrorCode.UNSUPPORTED.getCode();
                authResult.errorText = errorMessage;
                authResult.errorDetail = errorMessage;

                listener.onResult(authResult);
            }
            return;
        }

        // Guest connection is allowed when either side permits it: the provider's own flag first,
        // then the app configuration, which is read only when the provider says no.
        boolean supportSnsConnectWithGuest = networkPlugin.supportSocialConnectWithGuest();

        //프로바이더가 허용하지 않으면 앱 설정 값을 따른다.
        if(!supportSnsConnectWithGuest){
            supportSnsConnectWithGuest = NXPApplicationConfigManager.getInstance().isSupportSnsConnectWithGuest();
        }

        // A session whose login type is not a main provider type is refused here unless the step
        // above allowed it. This result is built whether or not a listener exists, but it is only
        // delivered when one does.
        if(!NXToyLoginType.isMainProviderType(loginType) && !supportSnsConnectWithGuest) {
            authResult.errorCode = NXToyErrorCode.SNS_DONT_CONNECT_WITH_GUEST.getCode();
            authResult.errorText = context.getString(R.string.npres_dont_connect_with_guest);
            authResult.errorDetail = "The guest account cannot use the SNS connection.";

            if (null != listener) {
                listener.onResult(authResult);
            }
            return;
        }

        // Connecting the SNS the session is already logged in with is reported as
        // SNS_ALREADY_LOGIN instead of starting a second login.
        if (loginType != snsType) {
            // runOnUiThread runs the block at once when already on the UI thread and otherwise
            // posts it, so the provider login always starts on the activity's UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final NPAuthListener npAuthListener = new NPAuthListener() {
                        @Override
                        public void onResult(int errorCode, String errorDetail, Bundle params) {

                            // The Twitter invalid-token code gets its own fixed error code and
                            // English text, with the provider detail kept. It is checked before
                            // the generic failure branch so it never gets the localized
                            // login-failed message.
                            if (errorCode == NXToyErrorCode.TWITTER_INVALID_TOKEN.getCode()) {
                                if (listener != null) {
                                    authResult.errorCode = 89;
                                    authResult.errorText = "Invalid or expired token";
                                    authResult.errorDetail = errorDetail;
                                    listener.onResult(authResult);
                                }
                                return;
                            } else if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                                if (null != listener) {
                                    authResult.errorCode = errorCode;
                                    authResult.errorText = context.getString(R.string.npres_loginfailed);
                                    authResult.errorDetail = errorDetail;
                                    listener.onResult(authResult);
                                }
                                return;
                            } else {
                                // Some plugins need the server to link the social ID to the
                                // account. The ID comes from the provider bundle under "KEY_ID",
                                // and the flag is set only after the server replies. The early
                                // return makes the request callback the single place the listener
                                // is called on this path.
                                if (networkPlugin.needToLinkMemIdToNpsn()) {
                                    NXToyLinkMemIDtoNPSNRequest linkMemIDtoNPSNRequest =
                                            new NXToyLinkMemIDtoNPSNRequest(params.getString("KEY_ID"), snsType);
                                    NXToyRequestPostman.getInstance().postRequest(linkMemIDtoNPSNRequest,
                                            new NXToyRequestListener() {
                                                @Override
                                                public void onComplete(NXToyResult nxToyResult) {
                                                    if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                                                        // A failed link logs the provider out, passing no
                                                        // listener, so the provider login does not outlive a
                                                        // rejected link. The flag is set false and the
                                                        // server's error fields are copied into the result.
                                                        networkPlugin.logout(activity, null);
                                                        authResult.errorCode = nxToyResult.errorCode;
                                                        authResult.errorText = nxToyResult.errorText;
                                                        authResult.errorDetail = nxToyResult.errorDetail;
                                                        NXToySessionManager.getInstance().setSnsEnable(snsType, false);
                                                    } else {
                                                        NXToySessionManager.getInstance().setSnsEnable(snsType, true);
                                                    }
                                                    if(listener != null){
                                                        listener.onResult(authResult);
                                                    }
                                                }
                                            });
                                    return;
                                } else {
                                    // Without a server link the connection counts as done as soon
                                    // as the provider login succeeds.
                                    NXToySessionManager.getInstance().setSnsEnable(snsType, true);
                                }
                            }
                            // Reached only on success without linking; no error fields are set on
                            // authResult along this path.
                            if (null != listener) {
                                listener.onResult(authResult);
                            }
                        }
                    };
                    networkPlugin.login(activity, npAuthListener);
                }
            });
        } else {
            authResult.errorCode = NXToyErrorCode.SNS_ALREADY_LOGIN.getCode();
            authResult.errorText = context.getString(R.string.npres_already_login);
            authResult.errorDetail = "already login";

            if(null != listener) {
                listener.onResult(authResult);
            }
        }
    }

     /**
      * Mirrors connectToNpsn: find the provider, check the session type, then refuse to disconnect
      * the SNS the session itself is logged in with. The caller's context is used for the provider
      * logout, and a localized copy supplies the error texts.
      */
     public void disconnectFromNpsn(final Context context, final int snsType, final NUILegacyListener listener) {
         final NXAuthResult authResult = new NXAuthResult();
         final Context localizedContext = NUILocaleManager.localizedContext(context);
         authResult.result.type = snsType;
         authResult.result.name = getSnsServiceName(snsType);
         authResult.requestTag = NXToyRequestTag.getSNSDisconnectCodeFromSnsType(snsType);

        final NPAuthPlugin networkPlugin = getSnsProvider(snsType);
        if (null == networkPlugin) {
            ToyLog.d("Social Provider for type(" + snsType + ") is not supported.");
            if (null != listener) {
                authResult.errorCode = NXToyErrorCode.UNSUPPORTED.getCode();
                authResult.errorText = "Unsupported type";
                authResult.errorDetail = authResult.errorText;
                listener.onResult(authResult);
            }
            return;
        }

        // Unlike connectToNpsn there is no PlayNow or guest check here, so those sessions can
        // still disconnect a provider.
        int loginType = NXToySessionManager.getInstance().getSession().getType();

        if(!NXToyLoginType.isValidLoginType(loginType)){
            if(null != listener) {
                final String errorMessage = localizedContext.getString(R.string.npres_get_userinfo_fail);
                authResult.errorCode = NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
                authResult.errorText = errorMessage;
                authResult.errorDetail = errorMessage;
                listener.onResult(authResult);
            }
            return;
        }

        // Only an SNS other than the session's own login type can be disconnected; disconnecting
        // the current login type is answered with SNS_DONT_DISCONNECT_LOGINED_SNS.
        if (snsType != loginType ) {
            //Logout SNS
            networkPlugin.logout(context, new NPAuthListener() {
                @Override
                public void onResult(int errorCode, String errorDetail, Bundle params) {
                    // On logout failure the session flag is left unchanged, and both errorText and
                    // errorDetail carry the provider's raw detail, not a localized string.
                    if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        if(null != listener) {
                            authResult.errorCode = errorCode;
                            authResult.errorText = errorDetail;
                            authResult.errorDetail = errorDetail;
                            listener.onResult(authResult);
                        }
                    } else {
                        // The flag is cleared as soon as the provider logout succeeds, before any
                        // server unlink is tried.
                        NXToySessionManager.getInstance().setSnsEnable(snsType, false);

                        // For plugins that link through the server, an unlink request follows. Its
                        // result is only logged, and the listener gets authResult as it stood
                        // after the logout in every case.
                        if (networkPlugin.needToLinkMemIdToNpsn()) {
                            NXToyUnlinkMemIDtoNPSNRequest request = new NXToyUnlinkMemIDtoNPSNRequest(snsType);
                            NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                                @Override
                                public void onComplete(NXToyResult nxToyResult) {
                                    ToyLog.d("unlink result:"+nxToyResult);
                                    if(listener != null){
                                        listener.onResult(authResult);
                                    }
                                }
                            });
                        } else {
                            if(listener != null){
                                listener.onResult(authResult);
                            }
                        }
                    }
                }
            });
        } else {
            ToyLog.d("Disconnect With NPSN. CurrentLoginType :" + loginType + ", snsType :" + snsType);
            if(null != listener) {
                authResult.errorCode = NXToyErrorCode.SNS_DONT_DISCONNECT_LOGINED_SNS.getCode();
                authResult.errorText = localizedContext.getString(R.string.npres_dont_disconnect_logined_sns);
                authResult.errorDetail = "Do not logout logined sns";
                listener.onResult(authResult);
            }
        }
    }

    /**
     * Logs out every listed provider and then the Kakao provider, each with no listener, so
     * nothing is reported or awaited. Session SNS flags are not touched and no server unlink
     * request is sent.
     */
    public void disconnectAll(final Context context) {
        List<NPAuthPlugin> list = NXPProviderManager.getInstance().getAllSNSList();
        for (NPAuthPlugin plugin : list) {
            plugin.logout(context, null);
        }

        // The Kakao provider is fetched and logged out on its own, apart from the list loop, and
        // only when the provider manager returns one.
        NXPKakao kakaoProvider = NXPProviderManager.getInstance().getKakaoProvider();
        if (kakaoProvider != null) {
            kakaoProvider.logout(context, null);
        }
    }

    /**
     * Same one-at-a-time chaining as queryAllConnectionStatus, but over getAccessToken. The
     * listener fires once after the last plugin replies.
     */
    public void getTokenList(final Activity activity, final NUILegacyListener listener) {
        if (null == listener) {
            ToyLog.d("getTokenList listener param is null.");
            return;
        }

        final List<NPAuthPlugin> snsList = NXPProviderManager.getInstance().getAllSNSList();
        final NXAuthTokenResult nxAuthTokenResult = new NXAuthTokenResult();
        nxAuthTokenResult.requestTag = NXToyRequestTag.GetTokenList.getValue();
        nxAuthTokenResult.result.list = new ArrayList<NXAuthToken>();

        // An empty provider list returns the empty token list at once, since no callback would
        // ever arrive to finish the chain.
        if (snsList.isEmpty()) {
            listener.onResult(nxAuthTokenResult);
            return;
        }

        snsList.get(0).getAccessToken(activity, new NPAuthListener() {
            private int i = 0;

            @Override
            public void onResult(int errorCode, String errorDetail, Bundle params) {
                // Only providers that reply with success add a token, read from the bundle keys;
                // failed providers are skipped without any error in the result. With providers [A,
                // B, C] where B fails, the list holds A's and C's tokens.
                if (errorCode == NXToyErrorCode.SUCCESS.getCode()) {

                    NXAuthToken token = new NXAuthToken();
                    token.sns = params.getString("KEY_SNS_NAME");
                    token.accessToken = params.getString("KEY_ACCESSTOKEN");
                    token.secretToken = params.getString("KEY_SECRETTOKEN");
                    nxAuthTokenResult.result.list.add(token);
                }

                // i counts handled replies. It reaches the list size exactly after the last one,
                // which is when the result is delivered.
                ++i;

                if (i != snsList.size()) {
                    NPAuthPlugin plugin = snsList.get(i);
                    plugin.getAccessToken(activity, this);
                } else {
                    listener.onResult(nxAuthTokenResult);
                }
            }
        });

    }

    /**
     * 연결된 sns 사용자 정보를 반환합니다.
     *
     * @param snsType   {@link NXToyLoginType}
     * @param activity
     * @param listener
     */
    public void getUserInfo(final int snsType, final Activity activity, final NUILegacyListener listener) {
        // getUserInfo reads the profile of one provider type and fills an NXToyUserInfo, adding
        // the account's NPSN from the current session.
        if (listener == null) {
            ToyLog.d("getUserInfo listener param is null.");
            return;
        }

        final Context applicationContext = activity.getApplicationContext();
        final Context context = NUILocaleManager.localizedContext(applicationContext);
        final ToyUserInfoResult toyUserInfoResult = new ToyUserInfoResult();
        toyUserInfoResult.result.npsnUserInfo = new NXToyUserInfo();
        toyUserInfoResult.requestTag = NXToyRequestTag.getSnsUserInfoCodeFromSnsType(snsType);

        // Uses the legacy lookup, so Google is accepted here in addition to Facebook, Twitter and
        // Line.
        NPAuthPlugin plugin = getLegacySnsProvider(snsType);
        if (plugin == null) {
            // A missing provider is reported as SNS_GET_USERINFO_FAILED, not UNSUPPORTED as the
            // connect and disconnect methods do.
            toyUserInfoResult.errorCode = NXToyErrorCode.SNS_GET_USERINFO_FAILED.getCode();
            toyUserInfoResult.errorText = context.getString(R.string.npres_get_userinfo_fail);
            toyUserInfoResult.errorDetail = context.getString(R.string.npres_get_userinfo_fail);
            listener.onResult(toyUserInfoResult);
            return;
        }

        // The lambda stands for an NPAuthListener, and the plugin receives the application
        // context, not the activity.
        plugin.getUserInfo(applicationContext, (errorCode, errorDetail, params) -> {
            // Only the bundle keys are logged, as the bundle carries access tokens.
            ToyLog.dd("getUserInfo(sns) result. errorCode:" + errorCode + ", errorDetail:" + errorDetail + ", bundle:"
                    + (params != null ? params.keySet() : null));
            // On failure the text starts as the generic user-info failure and is replaced by a
            // specific localized message for three known codes. The provider's code and detail are
            // kept.
            if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                toyUserInfoResult.errorCode = errorCode;
                toyUserInfoResult.errorText = context.getString(R.string.npres_get_userinfo_fail);
                toyUserInfoResult.errorDetail = errorDetail;

                switch(NXToyErrorCode.convertIntErrorCodeToEnumErrorCode(errorCode)){
                    case FACEBOOK_NOT_ASSOCIATED_BUSINESS:
                        toyUserInfoResult.errorText = context.getString(R.string.npres_fbnot_associated_business);
                        break;
                    case FACEBOOK_GET_ACCESSTOKEN_FAILED:
                        toyUserInfoResult.errorText = context.getString(R.string.npres_fbgetting_access_token_failed);
                        break;
                    case TWITTER_GET_REQUEST_TOKEN_FAIL:
                        toyUserInfoResult.errorText = context.getString(R.string.npres_twitter_getting_access_token_failed);
                        break;
                    default:
                        break;
                }

                listener.onResult(toyUserInfoResult);
                return;
            }

            //Set UserInfo
            NXToyUserInfo userInfo = toyUserInfoResult.result.npsnUserInfo;
            // memType records which SNS supplied this profile, and subID is the provider's member
            // ID.
            userInfo.memType = snsType;
            userInfo.subID = params.getString("KEY_ID");
            userInfo.name = params.getString("KEY_PERSON_NAME");
            userInfo.pictureUrl = params.getString("KEY_PICTURE_URL");

            // The NPSN comes from the signed-in session, not from the provider. "1234" gives npsn
            // 1234 and guid "1234"; a null or empty ID gives npsn 0, with guid keeping the raw
            // value.
            String NPSN = NXToySessionManager.getInstance().getSession().getUserId();
            userInfo.npsn = NXStringUtil.isNullOrEmpty(NPSN) ? 0 : Long.parseLong(NPSN);
            userInfo.guid = NPSN;

            userInfo.email = params.getString("KEY_EMAIL");

            // Bundle.getInt gives 0 when a key is missing, so a provider that sends no gender or
            // age range leaves these fields at 0.
            userInfo.gender = params.getInt("KEY_GENDER");
            userInfo.age_range_max = params.getInt("KEY_AGERANGE_MAX");
            userInfo.age_range_min = params.getInt("KEY_AGERANGE_MIN");
            userInfo.birthDay = params.getString("KEY_BIRTHDAY");
            userInfo.firstName = params.getString("KEY_FIRSTNAME");
            userInfo.middleName = params.getString("KEY_MIDDLENAME");
            userInfo.lastName = params.getString("KEY_LASTNAME");

            //프로바이더로부터 받은 액세스 토큰을 userinfo 에 저장합니다.
            userInfo.thirdPartyToken = params.getString("KEY_ACCESSTOKEN", "");
            // Both tokens fall back to an empty string, which Bundle returns when the key is
            // missing or holds null, so these fields are never null from this path.
            userInfo.fbBizToken = params.getString("KEY_FB_BIZ_TOKEN", "");

            // The top-level result repeats the NPSN fields so callers can read them without
            // opening npsnUserInfo.
            toyUserInfoResult.result.npsn = userInfo.npsn;
            toyUserInfoResult.result.guid = userInfo.guid;
            toyUserInfoResult.result.npsnString = NPSN;

            listener.onResult(toyUserInfoResult);
        });
    }

    /**
     * 친구 목록을 가져옵니다. 호출 이전에 로그인이 필요합니다.
     *
     * @param context
     * @param filterType    NXPSNSManager.FRIEND_FILTER_TYPE_FRIENDS or NXPSNSManager.FRIEND_FILTER_TYPE_INVITES
     * @param listener
     */
    public void getFriends(final Context context, final String filterType, final NUILegacyListener listener) {
        // The SNS type is the current session login type, so this overload lists friends only of
        // the provider the user logged in with. A session type with no provider, such as guest,
        // fails with detail "guest".
        final int snsType = NXToySessionManager.getInstance().getSession().getType();
        // This integration-test log is written before the listener check, so it is written even
        // for calls that return at once.
        ToyLog.it(NXToyIntegrationTestCode.GetSNSFriendList, "NXPSnsManager.getFriends(), filterType:" + filterType + ", snsType:" + snsType);

        if (listener == null) {
            ToyLog.d("getFriends(Context, String, NPListener) listener param is null!!");
            return;
        }

        final Context applicationContext = context.getApplicationContext();
        final Context localizedContext = NUILocaleManager.localizedContext(applicationContext);

        final NPAuthPlugin authPlugin = getSnsProvider(snsType);
        if (authPlugin == null) {
            listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(),
                    localizedContext.getString(R.string.npres_get_friend_failed), "guest"));
            return;
        }

        // getFriendsAll asks the provider for the whole friend list in one callback; hasNext is
        // not used by this overload.
        authPlugin.getFriendsAll(applicationContext, new NPAuthFriendsListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, boolean hasNext, List<NPAuthUser> snsFriends) {
                // Token failures keep the provider's own code and get a specific localized text;
                // they are checked before the generic failure branch below.
                if (errorCode == NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.getCode()) {
                    listener.onResult(new NXToyFriendsResult(
                            errorCode, localizedContext.getString(R.string.npres_fbgetting_access_token_failed), errorDetail));
                    return;
                }

                if (errorCode == NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode()) {
                    listener.onResult(new NXToyFriendsResult(
                            errorCode, localizedContext.getString(R.string.npres_twitter_getting_access_token_failed), errorDetail));
                    return;
                }

                // Any other provider failure is remapped to TWITTER_GET_FRIENDS_FAIL for Twitter
                // sessions and to GET_FRIENDS_FAILED otherwise, keeping the provider detail.
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    if (snsType == NXToyLoginType.LoginTypeTwitter.getValue()) {
                        listener.onResult(new NXToyFriendsResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(),
                                localizedContext.getString(R.string.npres_get_friend_failed), errorDetail));
                    } else {
                        listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(),
                                localizedContext.getString(R.string.npres_get_friend_failed), errorDetail));
                    }
                    return;
                }

                //NPSN을 가져옵니다.
                ArrayList<String> memIDs = new ArrayList<>();
                // memIDs keep the provider's friend order. The lookup below pairs each reply entry
                // with the friend at the same index.
                for (NPAuthUser friend : snsFriends) {
                    memIDs.add(friend.memID);
                }

                // The server turns social member IDs into NPSNs. A friend without an account is
                // expected to come back as 0.
                NXToyGetNPSNsRequest getNPSNsRequest = new NXToyGetNPSNsRequest(snsType, memIDs);
                NXToyRequestPostman.getInstance().postRequest(getNPSNsRequest, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult nxToyResult) {
                        ToyLog.d("GetNPSNs result:" + nxToyResult.toString());
                        if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                            NXToyFriendsResult result = new NXToyFriendsResult(
                                    nxToyResult.errorCode, nxToyResult.errorText, nxToyResult.errorDetail);
                            listener.onResult(result);
                            return;
                        }

                        // The cast relies on the postman returning an NXToyNPSNsResult for this
                        // request whenever the error code is success.
                        final NXToyNPSNsResult getNPSNsResult = (NXToyNPSNsResult) nxToyResult;
                        final NXToyFriendsResult nxToyFriendsResult = new NXToyFriendsResult();
                        nxToyFriendsResult.result.friends = new ArrayList<>();
                        nxToyFriendsResult.result.invites = new ArrayList<>();

                        List<Long> npsns = getNPSNsResult.result.npSNs;

                        // Index pairing only holds when the server returns one NPSN per friend.
                        // Any difference in length fails the whole call instead of attaching NPSNs
                        // to the wrong people.
                        if (npsns.size() != snsFriends.size()) {
                            ToyLog.e("mismatch friend size from server");
                            if (snsType == NXToyLoginType.LoginTypeTwitter.getValue()) {
                                listener.onResult(new NXToyFriendsResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(),
                                        localizedContext.getString(R.string.npres_mismatch_friend_size), ""));
                            } else {
                                listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(),
                                        localizedContext.getString(R.string.npres_mismatch_friend_size), ""));
                            }
                            return;
                        }

                        // Without a filter, entries with npsn 0 go to invites and the rest to
                        // friends. With "friends", npsn 0 entries are skipped; with "invites",
                        // positive ones are skipped. For npsns [0, 42] and filter "friends", only
                        // the friend paired with 42 is returned.
                        for (int i = 0; i < npsns.size(); ++i) {
                            long npsn = npsns.get(i);
                            // Return completely all data when filterType is NULL or has empty string
                            if (null != filterType && !filterType.isEmpty()) {
                                // Return only friends data
                                if (FRIEND_FILTER_TYPE_FRIENDS.equalsIgnoreCase(filterType) && npsn == 0) continue;
                                // Return only invites data
                                if (FRIEND_FILTER_TYPE_INVITES.equalsIgnoreCase(filterType) && npsn > 0) continue;
                            }
                            NPAuthUser npAuthUser = snsFriends.get(i);
                            NXToyUserInfo userInfo = makeFriendUserInfo(npAuthUser, npsn, snsType);
                            if (npsn == 0) {
                                nxToyFriendsResult.result.invites.add(userInfo);
                            } else {
                                nxToyFriendsResult.result.friends.add(userInfo);
                            }
                        }

                        listener.onResult(nxToyFriendsResult);
                    }
                });
            }
        });
    }

    /**
     * Facebook 친구 목록을 페이지 단위로 가져옵니다.
     *
     * @param context       앱의 UI Context
     * @param nextPage      0보다 크면 다음 페이지를 요청합니다.
     * @param listener      친구목록을 전달받은 콜백. result에 friends와 hasNext를 담아 전달합니다.
     */
    public void fbGetFriends(final Context context, final int nextPage, final NUILegacyListener listener){
        // Facebook-only paging. The provider's raw NPAuthUser list is returned with no NPSN lookup
        // and no split into friends and invites.
        final NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();

        if (facebookProvider == null) {
            if (null != listener) {
                listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        "Unsupported type", "Unsupported type", NXToyRequestTag.GetFriends.getValue()));
            }
            return;
        }

        final Context applicationContext = context.getApplicationContext();

        // nextPage is reduced to a boolean: any value above 0 asks the provider to continue, and 0
        // or less starts over. Which page comes next is decided by the provider.
        facebookProvider.getFriends(applicationContext, nextPage > 0, new NPAuthFriendsListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, boolean hasNext, List<NPAuthUser> npAuthUsers) {
                // The listener is checked only here, so the provider request is still made when
                // the caller passes none.
                if (null == listener) {
                    ToyLog.d("fbGetFriends listener param is null");
                    return;
                }

                // Failures keep the provider's error code but show the localized get-friends text,
                // tagged GetFriends like the success result.
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    String errorText = NUILocaleManager.localizedContext(applicationContext)
                            .getString(R.string.npres_get_friend_failed);
                    NXToyMapResult result = new NXToyMapResult(errorCode, errorText, errorDetail);
                    result.requestTag = NXToyRequestTag.GetFriends.getValue();
                    listener.onResult(result);
                    return;
                }

                NXToyMapResult result = new NXToyMapResult();
                result.requestTag = NXToyRequestTag.GetFriends.getValue();

                // The map carries the provider's list under "friends" and hasNext as 1 or 0 rather
                // than a boolean.
                result.result.put("friends", npAuthUsers);
                result.result.put("hasNext", (hasNext) ? 1 : 0);

                listener.onResult(result);
            }
        });
    }

    /**
     * 친구 목록을 페이지 규격으로 가져옵니다.
     * @param context       앱의 UI Context
     * @param snsType       {@link NXToyLoginType}
     * @param nextPage      0보다 크면 다음 페이지를 요청합니다.
     * @param filterType    friends or invites 선언된 상수를 사용하세요.
     * @param listener      친구목록을 전달받은 콜백. FRIEND_FILTER_TYPE_FRIENDS 요청 시 result에는 friends 만 담기고,
     *                      FRIEND_FILTER_TYPE_INVITES 요청 시에는 invites 만 담겨서 옵니다.
     *
     *                      Facebook에서는 invites 타입을 사용할 수 없습니다.
     */
    public void getFriends(final Context context, final int snsType, final int nextPage, final String filterType, final NUILegacyListener listener) {
        // Paged variant with the SNS type chosen by the caller. It needs an exactly matching
        // filter: invites returns only accounts-less friends, friends returns only friends with
        // accounts plus their linked accounts, and any other value, null included, gets an error.
        ToyLog.it(NXToyIntegrationTestCode.GetSNSFriendList, "NXPSnsManager.getFriends() filterType:" + filterType + ", snsType:" + snsType + ", nextPage:" + nextPage);

        if (listener == null) {
            ToyLog.d("getFriends listener param is null!!");
            return;
        }

        final NPAuthPlugin authPlugin = getSnsProvider(snsType);
        final Context applicationContext = context.getApplicationContext();
        final Context localizedContext = NUILocaleManager.localizedContext(applicationContext);

        // A type with no provider fails before the filter is looked at, with detail "guest" and
        // the GetFriends tag.
        if (authPlugin == null) {
            listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(),
                    localizedContext.getString(R.string.npres_get_friend_failed), "guest", NXToyRequestTag.GetFriends.getValue()));
            return;
        }

        if (FRIEND_FILTER_TYPE_INVITES.equals(filterType)) {
            // Facebook cannot list invites, so the call ends with FACEBOOK_NOT_SUPPORT before any
            // provider request.
            if (snsType == NXToyLoginType.LoginTypeFaceBook.getValue()) {
                listener.onResult(new NXToyFriendsResult(NXToyErrorCode.FACEBOOK_NOT_SUPPORT.getCode(),
                        localizedContext.getString(R.string.npres_get_friend_failed)));
                return;
            }

            // As in fbGetFriends, nextPage > 0 only tells the provider to fetch the next page.
            authPlugin.getFriends(applicationContext, nextPage > 0, new NPAuthFriendsListener() {
                @Override
                public void onResult(int errorCode, String errorDetail, boolean hasNext, List<NPAuthUser> snsFriends) {

                    // Only the Twitter token failure has its own text in this branch, because
                    // Facebook never reaches it.
                    if (errorCode == NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode()) {
                        NXToyFriendsResult friendsResult = new NXToyFriendsResult(
                                errorCode, localizedContext.getString(R.string.npres_twitter_getting_access_token_failed), errorDetail);
                        listener.onResult(friendsResult);
                        return;
                    }

                    if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        if (snsType == NXToyLoginType.LoginTypeTwitter.getValue()) {
                            listener.onResult(new NXToyFriendsResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(), localizedContext.getString(R.string.npres_get_friend_failed), errorDetail));
                        } else {
                            listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localizedContext.getString(R.string.npres_get_friend_failed), errorDetail));
                        }
                        return;
                    }

                    //NPSN을 가져옵니다.
                    ArrayList<String> memIDs = new ArrayList<>();
                    for (NPAuthUser friend : snsFriends) {
                        memIDs.add(friend.memID);
                    }

                    NXToyGetNPSNsRequest getNPSNsRequest = new NXToyGetNPSNsRequest(snsType, memIDs);
                    NXToyRequestPostman.getInstance().postRequest(getNPSNsRequest, new NXToyRequestListener() {
                        @Override
                        public void onComplete(NXToyResult nxToyResult) {
                            ToyLog.d("GetNPSNs result:" + nxToyResult.toString());
                            if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                                NXToyFriendsResult result = new NXToyFriendsResult(nxToyResult.errorCode, nxToyResult.errorText, nxToyResult.errorDetail);
                                listener.onResult(result);
                                return;
                            }

                            final NXToyNPSNsResult getNPSNsResult = (NXToyNPSNsResult) nxToyResult;
                            // linkWithSNS maps a social member ID to further NPSNs and may be
                            // null. Here it is used only to leave out members that appear in it.
                            Map<String, List<Long>> linkWithSNS = getNPSNsResult.result.linkWithSNS;
                            List<Long> npsns = getNPSNsResult.result.npSNs;

                            final NXToyFriendsResult nxToyFriendsResult = new NXToyFriendsResult();
                            nxToyFriendsResult.requestTag = NXToyRequestTag.GetFriends.getValue();
                            nxToyFriendsResult.result.friends = new ArrayList<>();
                            nxToyFriendsResult.result.invites = new ArrayList<>();

                            // The same length check as in the other overload keeps the index
                            // pairing between NPSNs and friends valid.
                            if (npsns.size() != snsFriends.size()) {
                                ToyLog.e("mismatch friend size from server");
                                if (snsType == NXToyLoginType.LoginTypeTwitter.getValue()) {
                                    listener.onResult(new NXToyFriendsResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(), localizedContext.getString(R.string.npres_mismatch_friend_size), ""));
                                } else {
                                    listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localizedContext.getString(R.string.npres_mismatch_friend_size), ""));
                                }
                                return;
                            }

                            // Only entries whose npsn is 0 or below, and whose member ID has no
                            // linkWithSNS entry, become invites. For npsns [0, 7, 0] where the
                            // third member is in linkWithSNS, only the first member is returned.
                            for (int i = 0; i < npsns.size(); ++i) {
                                long npsn = npsns.get(i);
                                // filterType이 FRIEND_FILTER_TYPE_INVITES 인 경우는 npsn 값이 0 이하인 것만 추가
                                if (0 < npsn) continue;
                                NPAuthUser npAuthUser = snsFriends.get(i);

                                // 다른 계정과 연동된 유저는 제외
                                if (null != linkWithSNS && null != linkWithSNS.get(npAuthUser.memID)) continue;

                                NXToyUserInfo userInfo = makeFriendUserInfo(npAuthUser, npsn, snsType);

                                nxToyFriendsResult.result.invites.add(userInfo);
                            }

                            // hasNext comes from the provider's page and is stored as 1 or 0 so
                            // callers can ask for the next page.
                            nxToyFriendsResult.result.hasNext = hasNext ? 1 : 0;

                            listener.onResult(nxToyFriendsResult);
                        }
                    });
                }
            });
        } else if (FRIEND_FILTER_TYPE_FRIENDS.equals(filterType)) {

            // Unlike the invites branch, Facebook is allowed here, so its token failure gets its
            // own localized text.
            authPlugin.getFriends(applicationContext, nextPage > 0, new NPAuthFriendsListener() {
                @Override
                public void onResult(int errorCode, String errorDetail, boolean hasNext, List<NPAuthUser> snsFriends) {

                    if (errorCode == NXToyErrorCode.FACEBOOK_GET_ACCESSTOKEN_FAILED.getCode()) {
                        listener.onResult(new NXToyFriendsResult(errorCode, localizedContext.getString(R.string.npres_fbgetting_access_token_failed), errorDetail));
                        return;
                    }

                    if (errorCode == NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode()) {
                        listener.onResult(new NXToyFriendsResult(errorCode,localizedContext.getString(R.string.npres_twitter_getting_access_token_failed), errorDetail));
                        return;
                    }

                    if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        if (snsType == NXToyLoginType.LoginTypeTwitter.getValue()) {
                            listener.onResult(new NXToyFriendsResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(), localizedContext.getString(R.string.npres_get_friend_failed), errorDetail));
                        } else {
                            listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localizedContext.getString(R.string.npres_get_friend_failed), errorDetail));
                        }
                        return;
                    }

                    //NPSN을 가져옵니다.
                    ArrayList<String> memIDs = new ArrayList<>();
                    for(NPAuthUser friend : snsFriends) {
                        memIDs.add(friend.memID);
                    }

                    NXToyGetNPSNsRequest getNPSNsRequest = new NXToyGetNPSNsRequest(snsType, memIDs);
                    NXToyRequestPostman.getInstance().postRequest(getNPSNsRequest, new NXToyRequestListener() {
                        @Override
                        public void onComplete(NXToyResult nxToyResult) {
                            ToyLog.d("GetNPSNs result:" + nxToyResult.toString());
                            if (nxToyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                                NXToyFriendsResult result = new NXToyFriendsResult(nxToyResult.errorCode, nxToyResult.errorText, nxToyResult.errorDetail);
                                listener.onResult(result);
                                return;
                            }

                            // In this branch linkWithSNS adds entries: every NPSN listed for a
                            // member becomes one more friend entry.
                            final NXToyNPSNsResult getNPSNsResult = (NXToyNPSNsResult) nxToyResult;
                            Map<String, List<Long>> linkWithSNS = getNPSNsResult.result.linkWithSNS;
                            List<Long> npsns = getNPSNsResult.result.npSNs;

                            final NXToyFriendsResult nxToyFriendsResult = new NXToyFriendsResult();
                            nxToyFriendsResult.requestTag = NXToyRequestTag.GetFriends.getValue();
                            nxToyFriendsResult.result.friends = new ArrayList<>();
                            nxToyFriendsResult.result.invites = new ArrayList<>();

                            if (npsns.size() != snsFriends.size()) {
                                ToyLog.e("mismatch friend size from server");
                                if (snsType == NXToyLoginType.LoginTypeTwitter.getValue()) {
                                    listener.onResult(new NXToyFriendsResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(), localizedContext.getString(R.string.npres_mismatch_friend_size), ""));
                                } else {
                                    listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localizedContext.getString(R.string.npres_mismatch_friend_size), ""));
                                }
                                return;
                            }

                            // A non-zero npsn adds the member to friends, and each linked NPSN
                            // adds a copy with npsn and guid replaced. A member with npsn 0 and
                            // links [5, 9] gives entries 5 and 9 only; one with npsn 3 and links
                            // [8] gives 3 and 8. The invites list stays empty.
                            for (int i = 0; i < npsns.size(); ++i) {
                                long npsn = npsns.get(i);
                                NXToyUserInfo userInfo;

                                NPAuthUser npAuthUser = snsFriends.get(i);
                                userInfo = makeFriendUserInfo(npAuthUser, npsn, snsType);
                                if (npsn != 0) {
                                    nxToyFriendsResult.result.friends.add(userInfo);
                                }

                                if (null != linkWithSNS) {
                                    List<Long> linkNPSNS = linkWithSNS.get(npAuthUser.memID);

                                    if (null != linkNPSNS) {
                                        for (long linkNPSN : linkNPSNS) {
                                            NXToyUserInfo linkedUserInfo = new NXToyUserInfo();
                                            // The linked entry starts from the member's social
                                            // profile, and only its npsn and guid are then
                                            // overwritten.
                                            linkedUserInfo.copyFrom(userInfo);
                                            linkedUserInfo.npsn = linkNPSN;
                                            linkedUserInfo.guid = (linkNPSN != 0) ? Long.toString(linkNPSN) : null;
                                            nxToyFriendsResult.result.friends.add(linkedUserInfo);
                                        }
                                    }
                                }
                            }

                            nxToyFriendsResult.result.hasNext = hasNext ? 1 : 0;

                            listener.onResult(nxToyFriendsResult);
                        }
                    });
                }
            });
        } else {
            // A null or unknown filter type is refused with no provider call, using the
            // Twitter-specific code for Twitter and the generic code otherwise.
            if (snsType == NXToyLoginType.LoginTypeTwitter.getValue()) {
                listener.onResult(new NXToyFriendsResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(), localizedContext.getString(R.string.npres_get_friend_failed), "not supported filter type"));
            } else {
                listener.onResult(new NXToyFriendsResult(NXToyErrorCode.GET_FRIENDS_FAILED.getCode(), localizedContext.getString(R.string.npres_get_friend_failed), "not supported filter type"));
            }
        }
    }

    /**
     * Invites always go through the Facebook provider; snsType is not consulted. When no Facebook
     * provider exists, SNS_INVITE_FAILED is reported with the localized user-info failure text.
     */
    public void invite(final Activity activity, final int snsType, final List<String> memIds, final String title,
                       final String message, final NUILegacyListener listener) {

        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        final Context context = NUILocaleManager.localizedContext(activity.getApplicationContext());
        final NXToyResult result = new NXToyResult();
        if (facebookProvider == null) {
            if (listener != null) {
                result.errorCode = NXToyErrorCode.SNS_INVITE_FAILED.getCode();
                result.errorText = context.getString(R.string.npres_get_userinfo_fail);
                result.errorDetail = context.getString(R.string.npres_get_userinfo_fail);
                listener.onResult(result);
            }
            return;
        }

        facebookProvider.invite(activity, memIds, title, message, new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, Bundle params) {
                // The listener is checked only after the provider finishes, so the invite is still
                // sent when the caller passes none.
                if (listener == null) {
                    ToyLog.d("sns invite listener param is null");
                    return;
                }

                // The provider's code is passed through as is, with its detail used for both text
                // fields; no request tag is set on this result.
                NXToyResult result = new NXToyResult();
                result.errorCode = errorCode;
                result.errorText = errorDetail;
                result.errorDetail = errorDetail;
                listener.onResult(result);
            }
        });
    }

    //---------------------------------------------------- Facebook
    public void fbLogEvent(final String eventName) {
        // Each Facebook pass-through below does nothing but log when no Facebook provider is
        // registered, so calls are safe to make unconditionally.
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            ToyLog.d("Unsupported type. facebook provider not found.");
            return;
        }
        facebookProvider.logEvent(eventName);
    }

    public void fbLogEvent(final String eventName, final String parameters){
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            ToyLog.d("Unsupported type. facebook provider not found.");
            return;
        }
        facebookProvider.logEvent(eventName, parameters);
    }

    public void fbLogEvent(final String eventName, final double valueToSum) {
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            ToyLog.d("Unsupported type. facebook provider not found.");
            return;
        }
        facebookProvider.logEvent(eventName, valueToSum);
    }

    public void fbLogEvent(final String eventName, final double valueToSum, final String parameters){
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            ToyLog.d("Unsupported type. facebook provider not found.");
            return;
        }
        facebookProvider.logEvent(eventName, valueToSum, parameters);
    }

    /**
     * amount is a boxed Double and is passed to the provider unchanged, null included.
     */
    public void fbLogPurchase(final Double amount, final String currency, final String parameters) {
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            ToyLog.d("Unsupported type. facebook provider not found.");
            return;
        }
        facebookProvider.logPurchase(amount, currency, parameters);
    }

    /**
     * Both the missing-provider result and the provider's result are marked with the Facebook
     * share type, so callers of share() can tell which app handled it.
     */
    public void fbShare(Activity activity, final String title, final String url, final String imageUrl, final String description, final NUILegacyListener listener) {
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            if (listener != null) {
                NXToyShareResult result = new NXToyShareResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        "Unsupported type", "Unsupported type");
                result.result.shareAppNo = NXToyShareType.FACEBOOK.getType();
                listener.onResult(result);
            }
            return;
        }

        // The provider receives null for its second argument; the remaining values go through in
        // the order given.
        facebookProvider.share(activity, null, title, url, imageUrl, description, new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, Bundle params) {
                if (listener != null) {
                    // The provider detail fills both the text and the detail of the result.
                    NXToyShareResult result = new NXToyShareResult(errorCode, errorDetail, errorDetail);
                    result.result.shareAppNo = NXToyShareType.FACEBOOK.getType();
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * The result the provider hands back is tagged ShareImageFacebook before it reaches the
     * caller, and the missing-provider path carries the same tag.
     */
    public void fbShareImage(final Activity activity, final Bitmap bitmap, final NUILegacyListener listener) {
        final NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            if (null != listener) {
                listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        "Unsupported type", "Unsupported type", NXToyRequestTag.ShareImageFacebook.getValue()));
            }
            return;
        }
        facebookProvider.shareImage(activity, bitmap, result -> notifyFbShareImageResult(listener, result));
    }

    /**
     * Sets the request tag on the provider's result object itself, and only when there is a
     * listener to receive it.
     */
    private static void notifyFbShareImageResult(final NUILegacyListener listener, final NXToyResult result) {
        if (null != listener) {
            result.requestTag = NXToyRequestTag.ShareImageFacebook.getValue();
            listener.onResult(result);
        }
    }

    /**
     * Forwards the debug flag to the Facebook provider when one is registered; otherwise it only
     * logs.
     */
    public void fbSetIsDebugEnabled(final boolean enabled) {
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            ToyLog.d("Unsupported type. Facebook provider not found.");
            return;
        }
        facebookProvider.setIsDebugEnabled(enabled);
    }

    /**
     * Needs the Application rather than an Activity; it is simply forwarded to the Facebook
     * provider.
     */
    public void fbActivateApp(final Application application) {
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();
        if (facebookProvider == null) {
            ToyLog.d("Unsupported type. facebook provider not found.");
            return;
        }
        facebookProvider.activateApp(application);
    }

    /**
     * The permission request code is passed to the provider unchanged. On success errorText is
     * empty; on any failure it is the fixed English text, while the provider's detail is kept.
     */
    public void fbAddPermission(final Activity activity, final List<String> permissionNames,
                                final int permissionRequestCode, final NUILegacyListener listener) {
        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();

        if (facebookProvider == null) {
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(), "Unsupported type", "Unsupported type",
                        NXToyRequestTag.RequestPermissions.getValue()));
            }
            return;
        }

        facebookProvider.addPermission(activity, permissionNames, permissionRequestCode, new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, Bundle params) {
                if (listener == null) {
                    ToyLog.d("fbAddPermission listener param is null");
                    return;
                }

                String errorText = (errorCode == NXToyErrorCode.SUCCESS.getCode()) ? "" : "Please agree permission";
                NXToyResult result = new NXToyResult(errorCode, errorText, errorDetail);
                result.requestTag = NXToyRequestTag.RequestPermissions.getValue();
                listener.onResult(result);
            }
        });
    }

    /**
     * Success results carry the URL read from the "KEY_URL" bundle entry; failures carry only the
     * code and the provider detail. Either way the result is tagged FetchDeferredAppLink.
     */
    public void fbFetchDeferredAppLink(final Context context, final NUILegacyListener listener) {

        NPFacebook facebookProvider = NXPProviderManager.getInstance().getFacebookProvider();

        if(facebookProvider == null) {
            if(listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.UNSUPPORTED.getCode(),
                        "Unsupported type", "Unsupported type", NXToyRequestTag.FetchDeferredAppLink.getValue()));
            }
            return;
        }

        facebookProvider.fetchDeferredAppLinkData(context, new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, Bundle params) {
                NXToyAppLinkDataResult result = new NXToyAppLinkDataResult(errorCode, errorDetail, errorDetail);
                result.requestTag = NXToyRequestTag.FetchDeferredAppLink.getValue();

                if(errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    String url = params.getString("KEY_URL");
                    result.result.url = url;
                }

                if(listener != null) {
                    listener.onResult(result);
                }
            }
        });
    }

    /**
     * The ALL share type opens a chooser dialog. Any other type builds a plain-text send intent
     * for one app package. Facebook goes to fbShare, other installed apps are launched for a
     * result, and a missing app opens its store page with SHARE_NOT_INSTALLED.
     */
    public void share(Activity activity, int shareAppNo, final String title, final String attachedUrl, final String message,final NUILegacyListener listener){
        NXToyShareType nxToyShareType = NXToyShareType.getShareTypeFromType(shareAppNo);

        // The dialog reports through the listener itself, and no listener is attached when the
        // caller passes null.
        if (nxToyShareType == NXToyShareType.ALL) {
            NPShareDialog shareDialog = NPShareDialog.newInstance(activity, title, attachedUrl, message);
            if (listener != null) {
                shareDialog.setResultListener(listener);
            }
            shareDialog.showDialog(activity, "NPShareDialog");
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        StringBuilder textBuilder = new StringBuilder();
        // With title "Hi", url "u" and message "m", the shared text is "[Hi]", "u" and "m" on
        // three lines.
        textBuilder.append("[").append(title).append("]").append("\n").append(attachedUrl).append("\n")
                .append(message);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, textBuilder.toString());
        // Restricting the intent to one package makes the availability check below ask about that
        // app alone.
        intent.setPackage(nxToyShareType.getPackageName());

        // For Facebook, the intent only serves the installed check; the share goes through the
        // provider, with the message passed as fbShare's imageUrl argument and no description.
        if(NXActivityUtil.isIntentAvailable(activity, intent)) {
            if (nxToyShareType == NXToyShareType.FACEBOOK) {
                fbShare(activity, title, attachedUrl, message, null, listener);
            } else {
                commonShareActivityForResult(activity, intent, nxToyShareType.getType(),
                        NXToyErrorCode.SUCCESS.getCode(), "", listener);
            }
        } else {
            // The store page for the missing package is opened, and the not-installed code is what
            // the listener later receives.
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + nxToyShareType.getPackageName()));
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            commonShareActivityForResult(activity, marketIntent, nxToyShareType.getType(),
                    NXToyErrorCode.SHARE_NOT_INSTALLED.getCode(), "Application for share method is not installed", listener);
        }
    }

    /**
     * Registers a callback under the Share request code before starting the activity with that
     * same code, so the callback is in place when the result comes back. The reported outcome is
     * the precomputed code and description, and the activity's own result code and data are
     * ignored.
     */
    private void commonShareActivityForResult(final Activity activity, Intent intent, final int type, final int resultCode, final String resultDescription, final NUILegacyListener listener) {
        NPActivityResultManager.getInstance().registerActivityResultCallback(NXToyRequestTag.Share.getValue(), new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode1, Intent data) {
                // resultCode here is the method parameter, not the callback's resultCode1, so the
                // activity's answer does not change what is reported.
                NXToyShareResult result = new NXToyShareResult(resultCode, resultDescription, "");
                result.result.shareAppNo = type;
                if(listener != null){
                    listener.onResult(result);
                }
            }
        });
        activity.startActivityForResult(intent, NXToyRequestTag.Share.getValue());
    }
}
