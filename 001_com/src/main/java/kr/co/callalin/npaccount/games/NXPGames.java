/*
 * Wraps game metadata and cloud-save calls behind one singleton. The four metadata methods first
 * call validateAuthStatus, which answers synchronously through an NPAuthListener with either an
 * auth error or a bundle holding the session user id under KEY_GUID. Only on success is a request
 * posted through NXToyRequestPostman, and each reply gets its operation's request tag before
 * reaching the caller. The four cloud-save methods instead require a valid session, then delegate
 * to the core NXPGames object. They convert its NXPError into NUIError, turning an
 * unauthorized-token code into the same localized auth error used when no session exists.
 */
package kr.co.callalin.npaccount.games;

import kotlin.Unit;

import androidx.core.os.BundleKt;

import android.content.Context;
import android.os.Bundle;

import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiErrorCode;
import com.callalin.platform.games.Games;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.games.request.NXPCreateMetaInfoRequest;
import kr.co.callalin.npaccount.games.request.NXPDeleteMetaInfoRequest;
import kr.co.callalin.npaccount.games.request.NXPGetMetaInfoListByNpsnsRequest;
import kr.co.callalin.npaccount.games.request.NXPGetMetaInfoRequest;
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoListResult;
import kr.co.callalin.npaccount.games.result.NXPGameMetaInfoResult;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListListener;
import kr.co.callalin.npaccount.listener.NXPGameMetaInfoListener;
import kr.co.callalin.toy.listener.NPListener;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;
import kotlin.jvm.functions.Function6;

public class NXPGames {

    /**
     * Bundle key that validateAuthStatus writes the user id under and that the metadata methods
     * read back, so both sides must use this constant.
     */
    private static final String KEY_GUID = "guid";

    private NXPGames() {
    }

    /**
     * Holder class; the instance is built when the holder is first initialized, which the JVM does
     * once, so getInstance needs no locking.
     */
    public static class Singleton {
        private final static NXPGames instance = new NXPGames();

        private Singleton() {
        }

        public static NXPGames getInstance() {
            return Singleton.instance;
        }
    }

    /**
     * nexon.games 계정의 인스턴스를 반환한다.
     *
     * @return 인스턴스
     */
    public static NXPGames getInstance() {
        // Delegates to the holder, so every call returns the same instance.
        return Singleton.getInstance();
    }

    /**
     * Calls the listener before returning. When the session user id is null or empty it passes
     * TOYSERVER_AUTH_NOT_VALID, a localized message and a null bundle. Otherwise it passes
     * SUCCESS, an empty message and a one-entry bundle mapping KEY_GUID to the user id. Callers
     * must check the code before reading the bundle.
     */
    private void validateAuthStatus(Context context, final NPAuthListener listener) {
        final String userId = NXToySessionManager.getInstance().getSession().getUserId();
        if (NXStringUtil.isNullOrEmpty(userId)) {
            listener.onResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail), null);
            return;
        }

        // bundleOf stores the String value as a String, so data.getString(KEY_GUID) returns it
        // unchanged.
        Bundle googleAuthResult = BundleKt.bundleOf(new kotlin.Pair<>(KEY_GUID, userId));
        listener.onResult(NXToyErrorCode.SUCCESS.getCode(), "", googleAuthResult);
    }

    /**
     * Metadata 를 삭제.
     *
     * @param context  context
     * @param zoneid   삭제할 zoneid
     * @param gameUuid 삭제할 gameUuid
     * @param listener ApiListener
     */
    public void deleteMetaInfo(Context context, String zoneid, String gameUuid, final NPListener listener) {
        // Receives the auth outcome and, only on success, sends the delete request for this zoneid
        // and gameUuid.
        NPAuthListener authListener = new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String message, Bundle data) {
                // On auth failure the message fills both text fields and the tag is set to
                // DeleteGameMetaInfo, so the caller can tell which call failed; no request is
                // posted.
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        NXToyResult result = new NXToyResult(errorCode, message, message, NXToyRequestTag.DeleteGameMetaInfo.getValue());
                        listener.onResult(result);
                    }
                    return;
                }

                // The bundle exists only on the success path, so this read must stay after the
                // error check above.
                String guid = data.getString(KEY_GUID);
                NXPDeleteMetaInfoRequest request = new NXPDeleteMetaInfoRequest(guid, zoneid, gameUuid);
                // The result is passed on unchanged except for its tag, which is overwritten so
                // the caller always sees DeleteGameMetaInfo.
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        // With a null listener the request is still sent and its result is
                        // dropped.
                        if (listener != null) {
                            result.requestTag = NXToyRequestTag.DeleteGameMetaInfo.getValue();
                            listener.onResult(result);
                        }
                    }
                });
            }
        };
        // Starts the chain; since validateAuthStatus is synchronous, the auth check and any
        // posting happen inside this call.
        validateAuthStatus(context, authListener);
    }

    /**
     * 유저에 메타데이터 정보를 조회
     *
     * @param context  context
     * @param zoneid   조회할 zoneid
     * @param gameUuid 조회할 gameUuid
     * @param listener ApiListener
     */
    public void getMetaInfo(Context context, String zoneid, String gameUuid, final NXPGameMetaInfoListener listener) {
        NPAuthListener authListener = new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String message, Bundle data) {
                // Failure is reported as an NXPGameMetaInfoResult so the listener gets its own
                // result type even when no request was sent.
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        NXPGameMetaInfoResult result = new NXPGameMetaInfoResult(errorCode, message, message, NXToyRequestTag.GetGameMetaInfo.getValue());
                        listener.onResult(result);
                    }
                    return;
                }

                String guid = data.getString(KEY_GUID);
                NXPGetMetaInfoRequest request = new NXPGetMetaInfoRequest(guid, zoneid, gameUuid);
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        if (listener != null) {
                            // Relies on the postman producing an NXPGameMetaInfoResult for
                            // NXPGetMetaInfoRequest; any other result type would throw
                            // ClassCastException here.
                            NXPGameMetaInfoResult gameMetaInfoResult = (NXPGameMetaInfoResult) result;
                            gameMetaInfoResult.requestTag = NXToyRequestTag.GetGameMetaInfo.getValue();
                            listener.onResult(gameMetaInfoResult);
                        }
                    }
                });
            }
        };
        validateAuthStatus(context, authListener);
    }

    /**
     * 다른 유저들의 메타 정보를 조회.
     *
     * @param context context
     * @param npsns   조회할 npsn리스트
     * @param listener ApiListener
     */
    public void getMetaInfoListByNpsns(Context context, final List<String> npsns, final NXPGameMetaInfoListListener listener) {
        // Uses the same auth gate as the other metadata calls, but the user id it yields is not
        // put into this request.
        NPAuthListener authListener = new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String message, Bundle data) {
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        NXPGameMetaInfoListResult result = new NXPGameMetaInfoListResult(errorCode, message, message, NXToyRequestTag.GetGameMetaInfoListByNpsns.getValue());
                        listener.onResult(result);
                    }
                    return;
                }

                // Only the caller's npsn list goes into this request, so the auth step here serves
                // as a gate on having a logged-in user.
                NXPGetMetaInfoListByNpsnsRequest request = new NXPGetMetaInfoListByNpsnsRequest(npsns);
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        if (listener != null) {
                            // Same cast rule as getMetaInfo: the postman must return an
                            // NXPGameMetaInfoListResult for this request type.
                            NXPGameMetaInfoListResult resultMetaInfo = (NXPGameMetaInfoListResult) result;
                            resultMetaInfo.requestTag = NXToyRequestTag.GetGameMetaInfoListByNpsns.getValue();
                            listener.onResult(resultMetaInfo);
                        }
                    }
                });
            }
        };
        validateAuthStatus(context, authListener);
    }

    /**
     * 유저 메타 정보 생성.
     *
     * @param context  context
     * @param zoneid   생성할 zoneid
     * @param gameUuid 생성할 gameUuid
     * @param metas    생성할 metas
     * @param listener ApiListener
     */
    public void setMetaInfo(Context context, String zoneid, String gameUuid, Map<String, String> metas, final NXPGameMetaInfoListener listener) {
        // Builds a create request from the user id, zoneid, gameUuid and the caller's metas map
        // once auth succeeds.
        NPAuthListener authListener = new NPAuthListener() {
            @Override
            public void onResult(int errorCode, String message, Bundle data) {
                if (errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    if (listener != null) {
                        NXPGameMetaInfoResult result = new NXPGameMetaInfoResult(errorCode, message, message, NXToyRequestTag.SetGameMetaInfo.getValue());
                        listener.onResult(result);
                    }
                    return;
                }

                String guid = data.getString(KEY_GUID);
                // The create request is reported under the SetGameMetaInfo tag, both on auth
                // failure above and on completion below.
                NXPCreateMetaInfoRequest request = new NXPCreateMetaInfoRequest(guid, zoneid, gameUuid, metas);
                NXToyRequestPostman.getInstance().postRequest(request, new NXToyRequestListener() {
                    @Override
                    public void onComplete(NXToyResult result) {
                        if (listener != null) {
                            // Cast relies on the postman returning an NXPGameMetaInfoResult for a
                            // create request.
                            NXPGameMetaInfoResult gameMetaInfoResult = (NXPGameMetaInfoResult) result;
                            gameMetaInfoResult.requestTag = NXToyRequestTag.SetGameMetaInfo.getValue();
                            listener.onResult(gameMetaInfoResult);
                        }
                    }
                });
            }
        };

        // Everything after the auth check runs from inside this call, as with the other metadata
        // methods.
        validateAuthStatus(context, authListener);
    }

    /**
     * 클라우드 세이브 생성
     * @param context context
     * @param key 추가할 key
     * @param data 추가할 value
     * @param callback 응답
     */
    public void putCloudSave(Context context, String key, String data, Function5<String, String, String, String, NUIError, Unit> callback ) {
        // A null valid session means no logged-in user: the callback gets the caller's key, null
        // npsn and dates, and the localized auth error, and the core is never called.
        final NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            callback.invoke(
                    null,
                    key,
                    null,
                    null,
                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail))
            );
            return;
        }

        // Adapts the core's five-argument callback to the caller's, replacing the core NXPError
        // with an NUIError in every branch.
        com.callalin.core_ktx.service.games.NXPGames.INSTANCE.putCloudSave(key, data,
                (npsn, putKey, createDateTime, udpateDateTime, nxPError) -> {
                    if (nxPError == null) {
                        // Success forwards the core's npsn, key and dates as received, with a
                        // SUCCESS error whose text and detail are empty.
                        callback.invoke(npsn, putKey, createDateTime, udpateDateTime, new NUIError(NXToyErrorCode.SUCCESS.getCode(), "",""));
                    }
                    else {
                        int errorCode = nxPError.getErrorCode();
                        // Null text and detail become empty strings, so the NUIError built below
                        // never gets null from these fields.
                        String errorText = nxPError.getErrorText() != null ? nxPError.getErrorText() : "";
                        String errorDetail = nxPError.getErrorDetail() != null ? nxPError.getErrorDetail() : "";

                        // An unauthorized token is reported like a missing session: the caller's
                        // key, null npsn and dates, and the localized auth message; the server's
                        // code and text are dropped.
                        if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.getCode()) {
                            callback.invoke(
                                    null,
                                    key,
                                    null,
                                    null,
                                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail))
                            );
                        }
                        else {
                            // Other errors use the session user id in place of the npsn, keep the
                            // core's returned key, null both dates and pass the server code, text
                            // and detail through.
                            callback.invoke(
                                    session.getUserId(),
                                    putKey,
                                    null,
                                    null,
                                    new NUIError(errorCode, errorText, errorDetail)
                            );
                        }
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * 클라우드 세이브 읽기
     * @param context context
     * @param key 읽을 key
     * @param callback 응답
     */
    public void getCloudSave(Context context, String key, Function6<String, String, String, String, String, NUIError, Unit> callback ) {
        // Unlike put and delete, a missing session here reports the npsn as "0" rather than null,
        // with value and dates null.
        final NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            callback.invoke(
                    "0",
                    key,
                    null,
                    null,
                    null,
                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail))
            );
            return;
        }

        com.callalin.core_ktx.service.games.NXPGames.INSTANCE.getCloudSave(key,
                (npsn, getKey, value, createDateTime, udpateDateTime, nxPError) -> {
                    if (nxPError == null) {
                        callback.invoke(npsn, getKey, value, createDateTime, udpateDateTime, new NUIError(NXToyErrorCode.SUCCESS.getCode(), "",""));
                    }
                    else {
                        int errorCode = nxPError.getErrorCode();
                        String errorText = nxPError.getErrorText() != null ? nxPError.getErrorText() : "";
                        String errorDetail = nxPError.getErrorDetail() != null ? nxPError.getErrorDetail() : "";

                        // An unauthorized token gives the same "0" npsn, caller's key and
                        // localized auth error as a missing session.
                        if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.getCode()) {
                            callback.invoke(
                                    "0",
                                    key,
                                    null,
                                    null,
                                    null,
                                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail))
                            );
                        }
                        else {
                            // Unlike putCloudSave, other errors pass the core's value and dates
                            // through instead of nulling them; only the npsn is replaced by the
                            // session user id.
                            callback.invoke(
                                    session.getUserId(),
                                    getKey,
                                    value,
                                    createDateTime,
                                    udpateDateTime,
                                    new NUIError(errorCode, errorText, errorDetail)
                            );
                        }
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * 클라우드 세이브 삭제
     * @param context context
     * @param key 삭제할 key
     * @param callback 응답
     */
    public void deleteCloudSave(Context context, String key, Function5<String, String, String, String, NUIError, Unit> callback ) {
        // Same session rule as putCloudSave: null npsn, caller's key and the localized auth error
        // when no valid session exists.
        final NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            callback.invoke(
                    null,
                    key,
                    null,
                    null,
                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail))
            );
            return;
        }

        com.callalin.core_ktx.service.games.NXPGames.INSTANCE.deleteCloudSave(key,
                (npsn, deleteKey, createDateTime, updateDateTime, nxPError) -> {
                    if (nxPError == null) {
                        callback.invoke(npsn, deleteKey, createDateTime, updateDateTime, new NUIError(NXToyErrorCode.SUCCESS.getCode(), "",""));
                    }
                    else {
                        int errorCode = nxPError.getErrorCode();
                        String errorText = nxPError.getErrorText() != null ? nxPError.getErrorText() : "";
                        String errorDetail = nxPError.getErrorDetail() != null ? nxPError.getErrorDetail() : "";

                        if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.getCode()) {
                            callback.invoke(
                                    null,
                                    key,
                                    null,
                                    null,
                                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail))
                            );
                        }
                        else {
                            callback.invoke(
                                    session.getUserId(),
                                    deleteKey,
                                    null,
                                    null,
                                    new NUIError(errorCode, errorText, errorDetail)
                            );
                        }
                    }
                    return Unit.INSTANCE;
                }
        );
    }

    /**
     * 클라우드 세이브 리스트 읽기
     * @param context context
     * @param callback 응답
     */
    public void getCloudSaveList(Context context, Function2<List<Map<String, String>>, NUIError, Unit> callback ) {
        // With no valid session the callback gets a null list and the localized auth error, and
        // the core is not called.
        final NXToySession session = NXToySessionManager.getInstance().getValidSession();
        if (session == null) {
            callback.invoke(
                    null,
                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail))
            );
            return;
        }

        // Conversion happens in CloudSaveListAdapter, which calls processCloudSaveList with the
        // context and callback given here.
        com.callalin.core_ktx.service.games.NXPGames.INSTANCE.getCloudSaveList(new CloudSaveListAdapter(context, callback));
    }

    /**
     * NXPGames 에러 finish 대응
     * @param callback 응답
     * @param context context
     * @param list 리스트
     * @param nxPError 에러
     * @return Unit.INSTANCE
     */
    public static Unit processCloudSaveList(Function2<List<Map<String, String>>, NUIError, Unit> callback, Context context, List<Map<String, String>> list, NXPError nxPError) {
        // Three outcomes reach the callback. No error gives the list as received with SUCCESS. An
        // unauthorized token gives a null list with the localized auth error. Any other error
        // gives an empty list with the server's code, text and detail, so a null list marks the
        // auth case and an empty one other failures.
        if (nxPError == null) {
            callback.invoke(
                    list,
                    new NUIError(NXToyErrorCode.SUCCESS.getCode(), "", "")
            );
            return Unit.INSTANCE;
        }

        int errorCode = nxPError.getErrorCode();
        // Null text and detail become empty strings before building the NUIError.
        String errorText = nxPError.getErrorText() != null ? nxPError.getErrorText() : "";
        String errorDetail = nxPError.getErrorDetail() != null ? nxPError.getErrorDetail() : "";

        if (errorCode == NXPSdkApiErrorCode.UnauthorizedAuthToken.getCode()) {
            callback.invoke(
                    null,
                    new NUIError(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(context).getString(R.string.npres_get_userinfo_fail))
            );
            return Unit.INSTANCE;
        }

        callback.invoke(
                Collections.emptyList(),
                new NUIError(errorCode, errorText, errorDetail)
        );
        // Returns Unit.INSTANCE on every path because the adapter uses this as its Kotlin
        // Function2 result.
        return Unit.INSTANCE;
    }

    /**
     * ServerCode 변경
     * @param serverCode serverCode
     */
    public void setGameServerCode(final String serverCode) {
        // Delegates to the Games singleton; this class keeps no server code of its own.
        Games.getInstance().setGameServerCode(serverCode);
    }
}
