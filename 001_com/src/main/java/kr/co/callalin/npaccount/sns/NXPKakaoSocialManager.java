package kr.co.callalin.npaccount.sns;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.auth.provider.NXPProviderManager;
import com.callalin.platform.ui.auth.provider.kakao.NXPKakao;

import java.util.ArrayList;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.auth.request.NXToyLinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.auth.request.NXToyUnlinkMemIDtoNPSNRequest;
import kr.co.callalin.npaccount.games.NXPGames;
import kr.co.callalin.npaccount.listener.NXPCreateKakaoGuildChatListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionListener;
import kr.co.callalin.npaccount.listener.NXPKakaoConnectionStatusListener;
import kr.co.callalin.npaccount.listener.NXPKakaoFriendsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoMessageSettingsListener;
import kr.co.callalin.npaccount.listener.NXPKakaoUserInfoListener;
import kr.co.callalin.npaccount.sns.request.NXPCreateKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPDeleteKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPJoinKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPKickFromKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPLeaveKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPSendFeedMessageToKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPSendTemplateMessageToKakaoGuildChatRequest;
import kr.co.callalin.npaccount.sns.request.NXPUpdateKakaoGuildChatProfileRequest;
import kr.co.callalin.npaccount.sns.result.NXPCreateKakaoGuildChatResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoConnectionStatusResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoFriendsResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoMessageSettingsResult;
import kr.co.callalin.npaccount.sns.result.NXPKakaoUserInfoResult;
import kr.co.callalin.toy.listener.NPListener;

/**
 * Kakao for the signed-in user: the connection (the Kakao player linked to the user on the
 * platform server), player info, friends, invite message and message settings go through the
 * Kakao provider; the guild chats go to the platform server with the
 * connected Kakao player as the acting player. Every call answers its listener, when one is given.
 */
public class NXPKakaoSocialManager {
    private static final NXPKakaoSocialManager instance = new NXPKakaoSocialManager();
    private static final String NOT_CONNECTED = "Kakao is not connected.";

    private NXPKakaoOptions options = new NXPKakaoOptions();

    public static NXPKakaoSocialManager getInstance() {
        return instance;
    }

    public NXPKakaoOptions getOptions() {
        return options;
    }

    /** A null value keeps the current options. */
    public void setOptions(NXPKakaoOptions options) {
        if (options != null) {
            this.options = options;
        }
    }

    private NXPKakao getKakao() {
        return NXPProviderManager.getInstance().getKakaoProvider();
    }

    public boolean isConnectionSupported() {
        NXPKakao kakao = getKakao();
        return kakao != null && kakao.isConnectionSupported();
    }

    /**
     * Needs a signed-in platform user. Starts the Kakao session, signs the player in, and on success
     * saves the meta info under serviceTag when some is given.
     */
    public void connect(Activity activity, String serviceTag, String nickname, Map<String, String> metaInfo,
                        NXPGameMetaInfoListener metaInfoListener, NXPKakaoConnectionListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, false);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPKakaoConnectionResult(precondition, preconditionText(precondition), ""));
            }
            return;
        }
        kakao.initialize(activity, (code, message, data) -> {
            if (code != NXToyErrorCode.SUCCESS.getCode()) {
                if (listener != null) {
                    listener.onResult(new NXPKakaoConnectionResult(code, message, message));
                }
                return;
            }
            kakao.login(activity, (loginCode, loginMessage, bundle) -> {
                NXPKakaoConnectionResult result = new NXPKakaoConnectionResult(loginCode, loginMessage, loginMessage);
                if (loginCode == NXToyErrorCode.SUCCESS.getCode() && bundle != null) {
                    result.result.playerId = bundle.getString("KEY_ID", "");
                    result.result.memberKey = bundle.getString(NXPKakao.KEY_MEMBER_KEY, "");
                }
                ToyLog.d("connectKakao result:" + loginCode + ", playerId:" + result.result.playerId);
                if (loginCode != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        listener.onResult(result);
                    }
                    return;
                }
                // The Kakao player is linked to the signed-in user on the server, as the SNS
                // manager links an SNS; a failed link logs Kakao out again.
                NXToyRequestPostman.getInstance().postRequest(new NXToyLinkMemIDtoNPSNRequest(result.result.playerId, kakao.getProviderCode()), link -> {
                    boolean linked = link.errorCode == NXToyErrorCode.SUCCESS.getCode();
                    NXToySessionManager.getInstance().setSnsEnable(kakao.getProviderCode(), linked);
                    if (!linked) {
                        kakao.logout(activity, null);
                        result.errorCode = link.errorCode;
                        result.errorText = link.errorText;
                        result.errorDetail = link.errorDetail;
                    }
                    if (listener != null) {
                        listener.onResult(result);
                    }
                    if (linked && metaInfo != null && !metaInfo.isEmpty()) {
                        NXPGames.getInstance().setMetaInfo(activity, serviceTag, nickname, metaInfo, metaInfoListener);
                    }
                });
            });
        });
    }

    public void disconnect(Activity activity, NPListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            notify(listener, new NXToyResult(precondition, preconditionText(precondition), "", NXToyRequestTag.DisconnectKakao.getValue()));
            return;
        }
        kakao.logout(activity, (code, message, data) -> {
            NXToyResult result = new NXToyResult(code, message, message, NXToyRequestTag.DisconnectKakao.getValue());
            if (code != NXToyErrorCode.SUCCESS.getCode()) {
                notify(listener, result);
                return;
            }
            // As with an SNS, the unlink answer is only logged.
            NXToySessionManager.getInstance().setSnsEnable(kakao.getProviderCode(), false);
            NXToyRequestPostman.getInstance().postRequest(new NXToyUnlinkMemIDtoNPSNRequest(kakao.getProviderCode()), unlink -> {
                ToyLog.d("unlink result:" + unlink);
                notify(listener, result);
            });
        });
    }

    public void getConnectionStatus(Context context, NXPKakaoConnectionStatusListener listener) {
        NXPKakao kakao = getKakao();
        NXPKakaoConnectionStatusResult result = new NXPKakaoConnectionStatusResult();
        if (kakao == null) {
            result.errorCode = NXToyErrorCode.CODE_NOT_SUPPORTED.getCode();
            result.errorText = preconditionText(result.errorCode);
        } else {
            result.result.isConnected = kakao.isConnected();
            result.result.playerId = result.result.isConnected ? kakao.getCurrentPlayerId() : "";
        }
        if (listener != null) {
            listener.onResult(result);
        }
    }

    public void getUserInfo(Context context, NXPKakaoUserInfoListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPKakaoUserInfoResult(precondition, preconditionText(precondition), ""));
            }
            return;
        }
        kakao.getUserInfo(context, (code, message, bundle) -> {
            NXPKakaoUserInfoResult result = new NXPKakaoUserInfoResult(code, message, message);
            if (code == NXToyErrorCode.SUCCESS.getCode() && bundle != null) {
                result.result.playerId = bundle.getString("KEY_ID", "");
                result.result.memberKey = bundle.getString(NXPKakao.KEY_MEMBER_KEY, "");
                result.result.nickname = bundle.getString("KEY_PERSON_NAME", "");
                result.result.profileImageUrl = bundle.getString(NXPKakao.KEY_PROFILE_IMAGE_URL, "");
                result.result.thumbnailImageUrl = bundle.getString("KEY_PICTURE_URL", "");
                result.result.isAllowedMessage = bundle.getBoolean(NXPKakao.KEY_IS_ALLOWED_MESSAGE);
                result.result.remainingInviteCount = bundle.getInt(NXPKakao.KEY_REMAINING_INVITE_COUNT);
                result.result.remainingGroupMessageCount = bundle.getInt(NXPKakao.KEY_REMAINING_GROUP_MESSAGE_COUNT);
                result.result.accessToken = bundle.getString("KEY_ACCESSTOKEN", "");
            }
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    public void getFriends(Context context, NXPKakaoFriendsListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPKakaoFriendsResult(precondition, preconditionText(precondition), ""));
            }
            return;
        }
        kakao.getFriends(context, (NPAuthListener) (code, message, bundle) -> {
            NXPKakaoFriendsResult result = new NXPKakaoFriendsResult(code, message, message);
            ArrayList<Bundle> friends = bundle == null ? null : bundle.getParcelableArrayList(NXPKakao.KEY_FRIEND_LIST);
            if (code == NXToyErrorCode.SUCCESS.getCode() && friends != null) {
                for (Bundle each : friends) {
                    NXPKakaoFriendsResult.Friend friend = new NXPKakaoFriendsResult.Friend();
                    friend.playerId = each.getString("KEY_ID");
                    friend.memberKey = each.getString(NXPKakao.KEY_MEMBER_KEY);
                    friend.nickname = each.getString("KEY_PERSON_NAME");
                    friend.profileImageUrl = each.getString(NXPKakao.KEY_PROFILE_IMAGE_URL);
                    friend.thumbnailImageUrl = each.getString("KEY_PICTURE_URL");
                    friend.isAllowedMessage = each.getBoolean(NXPKakao.KEY_IS_ALLOWED_MESSAGE);
                    friend.remainingInviteCount = each.getInt(NXPKakao.KEY_REMAINING_INVITE_COUNT);
                    friend.remainingGroupMessageCount = each.getInt(NXPKakao.KEY_REMAINING_GROUP_MESSAGE_COUNT);
                    result.result.friends.add(friend);
                }
            }
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    /** templateId names the invite message template; metadata goes with the message. */
    public void sendInviteMessage(Activity activity, String templateId, Map<String, String> metadata, NPListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            notify(listener, new NXToyResult(precondition, preconditionText(precondition), "", NXToyRequestTag.SendKakaoInviteMessage.getValue()));
            return;
        }
        kakao.sendInviteMessage(activity, templateId, metadata,
                (code, message, bundle) -> notify(listener, new NXToyResult(code, message, message, NXToyRequestTag.SendKakaoInviteMessage.getValue())));
    }

    public void showKakaoMessageSettings(Activity activity, NXPKakaoMessageSettingsListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPKakaoMessageSettingsResult(precondition, preconditionText(precondition), ""));
            }
            return;
        }
        kakao.showKakaoMessageSettings(activity, (code, message, bundle) -> {
            NXPKakaoMessageSettingsResult result = new NXPKakaoMessageSettingsResult(code, message, message);
            result.result.isAllowedMessage = bundle != null && bundle.getBoolean(NXPKakao.KEY_IS_ALLOWED_MESSAGE);
            if (listener != null) {
                listener.onResult(result);
            }
        });
    }

    public void openKakaoTalkChattingTab(Activity activity, NPListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            notify(listener, new NXToyResult(precondition, preconditionText(precondition), ""));
            return;
        }
        kakao.openKakaoTalkChattingTab(activity, (code, message, bundle) -> notify(listener, new NXToyResult(code, message, message)));
    }

    /** The player agrees to the guild chat terms first; the chat is then made on the server. */
    public void createGuildChat(Activity activity, String gameGuildId, String gameGuildName, String nickname, String gameWorldId,
                                String gameGuildImageUrl, String gameGuildDescription, String profileImageUrl,
                                NXPCreateKakaoGuildChatListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            if (listener != null) {
                listener.onResult(new NXPCreateKakaoGuildChatResult(precondition, preconditionText(precondition), ""));
            }
            return;
        }
        kakao.showGuildChatAgreement(activity, (code, message, bundle) -> {
            if (code != NXToyErrorCode.SUCCESS.getCode()) {
                if (listener != null) {
                    listener.onResult(new NXPCreateKakaoGuildChatResult(code, message, message));
                }
                return;
            }
            NXToyRequestPostman.getInstance().postRequest(new NXPCreateKakaoGuildChatRequest(gameGuildId, gameGuildName,
                    kakao.getCurrentPlayerId(), nickname, gameWorldId, gameGuildImageUrl, gameGuildDescription, profileImageUrl), result -> {
                if (listener != null) {
                    listener.onResult((NXPCreateKakaoGuildChatResult) result);
                }
            });
        });
    }

    public void joinGuildChat(Activity activity, String gameGuildId, String nickname, String gameWorldId, String profileImageUrl, NPListener listener) {
        NXPKakao kakao = getKakao();
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            notify(listener, new NXToyResult(precondition, preconditionText(precondition), "", NXToyRequestTag.JoinKakaoGuildChat.getValue()));
            return;
        }
        kakao.showGuildChatAgreement(activity, (code, message, bundle) -> {
            if (code != NXToyErrorCode.SUCCESS.getCode()) {
                notify(listener, new NXToyResult(code, message, message, NXToyRequestTag.JoinKakaoGuildChat.getValue()));
                return;
            }
            post(new NXPJoinKakaoGuildChatRequest(kakao.getCurrentPlayerId(), gameGuildId, nickname, gameWorldId, profileImageUrl), listener);
        });
    }

    public void leaveGuildChat(String gameGuildId, String gameWorldId, NPListener listener) {
        NXPKakao kakao = getKakao();
        if (isReady(kakao, listener, NXToyRequestTag.LeaveKakaoGuildChat.getValue())) {
            post(new NXPLeaveKakaoGuildChatRequest(kakao.getCurrentPlayerId(), gameGuildId, gameWorldId), listener);
        }
    }

    public void deleteGuildChat(String gameGuildId, String gameWorldId, NPListener listener) {
        NXPKakao kakao = getKakao();
        if (isReady(kakao, listener, NXToyRequestTag.DeleteKakaoGuildChat.getValue())) {
            post(new NXPDeleteKakaoGuildChatRequest(kakao.getCurrentPlayerId(), gameGuildId, gameWorldId), listener);
        }
    }

    public void removeGuildChatUser(String playerId, String gameGuildId, String gameWorldId, NPListener listener) {
        NXPKakao kakao = getKakao();
        if (isReady(kakao, listener, 0)) {
            post(new NXPKickFromKakaoGuildChatRequest(kakao.getCurrentPlayerId(), playerId, gameGuildId, gameWorldId), listener);
        }
    }

    public void updateGuildChatProfile(String gameGuildId, String nickname, String gameWorldId, String profileImageUrl, NPListener listener) {
        NXPKakao kakao = getKakao();
        if (isReady(kakao, listener, NXToyRequestTag.UpdateKakaoGuildChatProfile.getValue())) {
            post(new NXPUpdateKakaoGuildChatProfileRequest(kakao.getCurrentPlayerId(), gameGuildId, nickname, gameWorldId, profileImageUrl), listener);
        }
    }

    public void sendGuildChatFeedMessage(String gameGuildId, String message, String iconImageUrl, String gameWorldId, NPListener listener) {
        NXPKakao kakao = getKakao();
        if (isReady(kakao, listener, 0)) {
            post(new NXPSendFeedMessageToKakaoGuildChatRequest(kakao.getCurrentPlayerId(), gameGuildId, message, iconImageUrl, gameWorldId), listener);
        }
    }

    public void sendGuildChatTemplateMessage(String gameGuildId, String templateId, Map<String, String> templateArgs, String gameWorldId, NPListener listener) {
        NXPKakao kakao = getKakao();
        if (isReady(kakao, listener, 0)) {
            post(new NXPSendTemplateMessageToKakaoGuildChatRequest(kakao.getCurrentPlayerId(), gameGuildId, templateId, templateArgs, gameWorldId), listener);
        }
    }

    private boolean isReady(NXPKakao kakao, NPListener listener, int requestTag) {
        int precondition = checkPrecondition(kakao, true);
        if (precondition != NXToyErrorCode.SUCCESS.getCode()) {
            notify(listener, new NXToyResult(precondition, preconditionText(precondition), "", requestTag));
            return false;
        }
        return true;
    }

    private static void post(NXToyBoltRequest request, NPListener listener) {
        NXToyRequestPostman.getInstance().postRequest(request, result -> notify(listener, result));
    }

    /**
     * The provider must exist and a platform user be signed in; calls other than connect also need
     * the Kakao connection.
     */
    private static int checkPrecondition(NXPKakao kakao, boolean needsConnection) {
        if (kakao == null) {
            return NXToyErrorCode.CODE_NOT_SUPPORTED.getCode();
        }
        if (NXToySessionManager.getInstance().getValidSession() == null) {
            return NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode();
        }
        if (needsConnection && !kakao.isConnected()) {
            return NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode();
        }
        return NXToyErrorCode.SUCCESS.getCode();
    }

    private static String preconditionText(int code) {
        if (code == NXToyErrorCode.CODE_NOT_SUPPORTED.getCode()) {
            return "Kakao is not supported.";
        }
        return code == NXToyErrorCode.KAKAO_NOT_CONNECTED.getCode() ? NOT_CONNECTED : "not logged in user";
    }

    private static void notify(NPListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
}
