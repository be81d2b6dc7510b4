/*
 * Sends HTTP requests described by NXToyRequest objects through one shared Volley queue with no
 * cache, either asynchronously with a listener or synchronously by blocking on a RequestFuture,
 * and turns each outcome into an NXToyResult. Before a request is queued, it gets a header
 * decorator that adds game and user identifier headers. NXToyBoltRequest replies are decrypted
 * with the request's crypto type and key before JSON conversion, while other replies are read as
 * plain strings. An invalid-auth code deletes the stored token through the token event publisher,
 * and an expired token triggers a token-creation request and then a resend of the original
 * request. Volley errors are mapped to error codes by HTTP status and request type, and 403 WAF IP
 * blocks notify registered observers.
 */
package com.callalin.core.requestpostman;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.RequestFuture;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyCryptoType;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.interfaces.NXPToyTokenExpiryHandler;
import com.callalin.core.requestpostman.interfaces.NXPToyTokenUpdateEvent;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.request.NXToyBoltRequest;
import com.callalin.core.requestpostman.request.NXToyByteArrayRequest;
import com.callalin.core.requestpostman.request.NXToyCommunityRequest;
import com.callalin.core.requestpostman.request.NXToyCreateNPTokenRequest;
import com.callalin.core.requestpostman.request.NXToyIASRequest;
import com.callalin.core.requestpostman.request.NXToyIMSRequest;
import com.callalin.core.requestpostman.request.NXToyPushRequest;
import com.callalin.core.requestpostman.request.NXToyRequest;
import com.callalin.core.requestpostman.request.NXToyStoreRequest;
import com.callalin.core.requestpostman.request.RequestHeaderDecorator;
import com.callalin.core.requestpostman.result.NXToyCreateTokenResult;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCrypto.NXCrypto;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXNetworkUtil;
import com.callalin.core.util.NXPWAFErrorObserver;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.networking.NXPToyTokenEventPublisherImpl;
import com.callalin.platform.games.GameIdentifiers;
import com.callalin.platform.games.Games;

import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * The shared instance comes from getInstance, but the constructor is public, so a caller can build
 * a separate instance that starts its own queue and dispatcher threads.
 */
public class NXToyRequestPostman {

    /**
     * Delegates to the nested holder class. Its static field is built when that class is first
     * loaded, so the instance is created on the first call, and JVM class initialization makes
     * that creation thread-safe.
     */
    public static NXToyRequestPostman getInstance() { return NXToyRequestPostman.Singleton.getInstance(); }
    public static class Singleton {
        private static final NXToyRequestPostman instance = new NXToyRequestPostman();
        
        public static NXToyRequestPostman getInstance() { return instance; }

        private Singleton() {}
    }

    /**
     * Uses NoCache with a HurlStack-backed BasicNetwork, so a response is never served from a
     * cache. The queue is started here, so requests added later are dispatched with no further
     * setup.
     */
    public NXToyRequestPostman() {
        requestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
        tokenUpdateEvent = NXPToyTokenEventPublisherImpl.INSTANCE;
        requestQueue.start();
    }


    /**
     * The number of retries after the first attempt under the default policy. With
     * DefaultRetryPolicy's backoff multiplier of 1, each retry doubles the timeout, so the first
     * attempt waits 30000 ms and the one retry waits 60000 ms.
     */
    public final int MAX_RETRIES_COUNT = 1;
    /**
     * Also the slice length for each wait in waitForResponse, not only the default request
     * timeout.
     */
    public final int TIME_OUT_MILLISECONDS = 30000;

    private final RequestQueue requestQueue;
    private final NXPToyTokenUpdateEvent tokenUpdateEvent;
    /**
     * A copy-on-write list lets notifyWafError iterate while another thread adds an observer, with
     * no ConcurrentModificationException.
     */
    private final List<NXPWAFErrorObserver> observerList = new CopyOnWriteArrayList<>();

    /**
     * An observer that is already present (by equals) is not added again, so it is notified only
     * once per WAF error.
     */
    public void addWafErrorObserver(NXPWAFErrorObserver observer) {
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    /**
     * Runs each observer in registration order, on whichever thread converted the error: the
     * waiting caller for sync requests, or Volley's delivery thread for async ones.
     */
    private void notifyWafError(int wafErrorCode) {
        for (NXPWAFErrorObserver observer : observerList) {
            observer.onWafError(wafErrorCode);
        }
    }
    
    /**
     * Default policy: 30000 ms timeout, one retry, default backoff multiplier.
     */
    public void postRequest(NXToyRequest request, NXToyRequestListener listener)
    {
        postRequest(request, new DefaultRetryPolicy(TIME_OUT_MILLISECONDS, MAX_RETRIES_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT), listener);
    }

    public NXToyResult postSyncRequest(NXToyRequest request)
    {
        return postSyncRequest(request, new DefaultRetryPolicy(TIME_OUT_MILLISECONDS, MAX_RETRIES_COUNT, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }
    /**
     * Caller-chosen timeout and retry count; the backoff multiplier stays at Volley's default.
     */
    public void postRequest(NXToyRequest request, int timeoutMs, int maxNumRetries, NXToyRequestListener listener) {
        postRequest(request, new DefaultRetryPolicy(timeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT), listener);
    }
    public NXToyResult postSyncRequest(NXToyRequest request, int timeoutMs, int maxNumRetries) {
        return postSyncRequest(request, new DefaultRetryPolicy(timeoutMs, maxNumRetries, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    // Adds the game and user identifiers to the headers of every request
    private RequestHeaderDecorator getRequestHeaderDecorator() {
        // A new lambda is made on each send. buildRequestHeaders fills a new map copied from the
        // one passed in, so that incoming map is not changed.
        return headers -> buildRequestHeaders(headers);
    }

    /**
     * Blocks the calling thread on a RequestFuture. Volley's default delivery posts results to the
     * main looper, so calling this on the main thread blocks that delivery and never returns.
     * Use it only from a worker thread.
     */
    private NXToyResult postSyncRequest(NXToyRequest request, RetryPolicy retryPolicy) {
        // Set on every send, including resends after a token refresh, so a resent request gets a
        // freshly built decorator.
        request.setRequestHeaderDecorator(getRequestHeaderDecorator());
        // Builds a String from the whole body just for debug logging, so getMessageBody must not
        // return null on this path, since new String(null) throws.
        ToyLog.dd("### HTTPRequest : \n" + request.getMethod() + " " + request.getHttpURL() + "\n" + "header:" + NXJsonUtil.toPrettyPrintingJsonString(request.getMessageHeader()) + "\n" + "body:" + NXJsonUtil.toPrettyPrintingJsonString(new String(request.getMessageBody())));
        // The future serves as both the response listener and the error listener, so it completes
        // on either outcome.
        RequestFuture<byte[]> future = RequestFuture.newFuture();
        // Body and headers are read from the NXToyRequest at the moment Volley asks for them, not
        // copied when this object is built.
        Request<byte[]> volleyRequest = new NXToyByteArrayRequest(request.getMethod().getValue(), request.getHttpURL(), future, future) {
            @Override
            public byte[] getBody() {
                return request.getMessageBody();
            }

            @Override
            public Map<String, String> getHeaders() {
                return request.getMessageHeader();
            }
        };

        volleyRequest.setRetryPolicy(retryPolicy);
        // Volley's network dispatcher threads do the actual send. This thread only waits on the
        // future.
        requestQueue.add(volleyRequest);
        byte[] originalResponse;
        try {
            // The wait lasts until Volley delivers a response or an error, so the retry policy
            // passed in decides when the request times out.
            originalResponse = waitForResponse(future);
        } catch (ExecutionException e) {
            // Volley fails the future with an ExecutionException that wraps the VolleyError. That
            // cause goes through the full HTTP and network error mapping. Any other cause becomes
            // NETWORK_CONNECTION_LOST with the exception message in the detail.
            if (e.getCause() instanceof VolleyError) {
                NXToyResult errorResult = convertVolleyErrorToToyResult((VolleyError)e.getCause(), request);
                clearMessageBody(request);
                return errorResult;
            } else {
                ToyLog.d("Catch exception. message is " + e.getMessage());
                NXToyResult errorResult = NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
                        "Fail to post request.",
                        "NXToyRequestPostman fail to post " + request.getClass().getSimpleName() + " message is " + e.getMessage(),
                        request.getResultClass());

                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), errorResult);
                clearMessageBody(request);
                return errorResult;
            }
        } catch (InterruptedException e) {
            ToyLog.d("Catch interrupt signal exception, but not receive response, message : " + e.getMessage());
            NXToyResult errorResult = NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
                    "Catch interrupt signal exception, but not receive response.",
                    request.getClass().getSimpleName() + " catch interrupt signal exception, but not receive response. fail to post " + request.getClass().getSimpleName() + " message is " + e.getMessage(),
                    request.getResultClass());

            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), errorResult);
            clearMessageBody(request);
            return errorResult;
        } catch (TimeoutException e) {
            ToyLog.d("Catch Network time out, Please check your network environment. ");
            NXToyResult errorResult = NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_TIMEOUT.getCode(),
                    "Network time out.",
                    "NXToyRequestPostman catch Network time out exception, Please check your network environment. : " + e,
                    request.getResultClass());

            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), errorResult);
            return errorResult;
        }

        NXToyResult result;
        // Bolt replies are encrypted. They are decrypted with the request's own crypto type and
        // key before JSON conversion.
        if(request instanceof NXToyBoltRequest) {
            NXToyBoltRequest boltRequest = (NXToyBoltRequest)request;
            String responseStr;
            try {
                responseStr = decryptResponse(originalResponse, boltRequest.getDecryptType(), boltRequest.getCryptoKey());
                if (NXStringUtil.isNotNull(responseStr)) {
                    ToyLog.dd("### HTTPResponse : " + responseStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToyLog.d("### HTTPResponse. Decrypt fail, and catch exception. message is " + e.getMessage());
                NXToyResult errorResult = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                        "Response decrypt fail.",
                        "NXToyRequestPostman fail to decrypt, message is " + e.getMessage(),
                        request.getResultClass());
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), errorResult);
                clearMessageBody(request);
                return errorResult;
            }

            // An empty decrypted string converts to a SUCCESS result, so a Bolt reply with no body
            // counts as success.
            result = convertResponseToToyResult(responseStr, request.getResultClass());
            NXPAuthRequestCredential credential = boltRequest.getAuthRequestCredential();
            // For an invalid-auth code, the stored token is deleted through the publisher, and the
            // error result still flows on to the expiry-handler check and then back to the caller.
            if (result.errorCode == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode()) {
                handleServerAuthNotValidError(credential);
            }
            else if (result.errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.getCode()) {
                NXToyResult createNpTokenResult = requestCreateNpToken(credential);
                if (createNpTokenResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                    NXToyCreateTokenResult createTokenResult = (NXToyCreateTokenResult)createNpTokenResult;
                    String newNpToken = createTokenResult.result.npToken;
                    boltRequest.updateNpToken(newNpToken);

                    // update token and resume request
                    tokenUpdateEvent.onUpdateToken(boltRequest.getAuthRequestCredential().getGuid(), newNpToken);
                    // The resend uses the default 30000 ms, one-retry policy, not the retryPolicy
                    // passed to this call.
                    return postSyncRequest(boltRequest);
                } else {
                    // When the refresh fails, the token request's code, text and detail are copied
                    // into a result of the original request's result class, and the body is
                    // cleared.
                    NXToyResult errorResult = NXNetworkUtil.makeErrorResult(createNpTokenResult.errorCode,
                            createNpTokenResult.errorText,
                            createNpTokenResult.errorDetail,
                            request.getResultClass());
                    clearMessageBody(boltRequest);
                    return errorResult;
                }
            }
        }
        else if(request instanceof NXToyPushRequest) {
            String pushResponse = new String(originalResponse);
            result = convertResponseToToyResult(pushResponse, request.getResultClass());
        }
        else if (request instanceof NXToyStoreRequest) {
            String response = new String(originalResponse);
            result = convertResponseToToyResult(response, request.getResultClass());
        }
        else if (request instanceof NXToyCommunityRequest) {
            String communityResponse = new String(originalResponse);
            result = convertResponseToToyResult(communityResponse, request.getResultClass());
        }
        else {
            String otherResponse = new String(originalResponse);
            result = convertResponseToToyResult(otherResponse, request.getResultClass());
        }

        // Requests that implement NXPToyTokenExpiryHandler decide for themselves, through
        // validateAuth, whether an error code means an unauthorized or an expired token. A Bolt
        // request that also implements the interface is checked here as well, unless it already
        // returned above.
        if (request instanceof NXPToyTokenExpiryHandler) {
            NXPToyTokenExpiryHandler handler = (NXPToyTokenExpiryHandler)request;
            switch (handler.validateAuth(result.errorCode)) {
                default :
                    break;
                // Same token deletion as the Bolt invalid-auth case. The result is still returned
                // unchanged.
                case UnauthorizedAuthToken: {
                        handleServerAuthNotValidError(handler.getAuthRequestCredential());
                    }
                    break;
                // Same refresh-and-resend as the Bolt case, but the new token is stored through
                // updateWith. The recursive call again uses the default policy.
                case ExpiredAuthToken: {
                        NXToyResult createNpTokenResult = requestCreateNpToken(handler.getAuthRequestCredential());
                        if (createNpTokenResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                            NXToyCreateTokenResult createTokenResult = (NXToyCreateTokenResult)createNpTokenResult;
                            String newNpToken = createTokenResult.result.npToken;
                            handler.updateWith(newNpToken);

                            // update token and resume request
                            tokenUpdateEvent.onUpdateToken(handler.getAuthRequestCredential().getGuid(), newNpToken);
                            return postSyncRequest(request);
                        } else {
                            NXToyResult errorResult = NXNetworkUtil.makeErrorResult(createNpTokenResult.errorCode,
                                    createNpTokenResult.errorText,
                                    createNpTokenResult.errorDetail,
                                    request.getResultClass());
                            clearMessageBody(request);
                            return errorResult;
                        }
                    }
            }
        }

        // Zero-fills the body bytes in place once a result exists, so the array read later holds
        // only zeros.
        clearMessageBody(request);

        // Only the raw response is printed here, and it is decoded with the default charset
        // whether or not it was encrypted.
        ToyLog.dd("### HTTPSyncResponse :" + request.getHttpURL() + "\n" + "originalResponse : " + NXJsonUtil.toPrettyPrintingJsonString(new String(originalResponse)));
        return result;
    }

    /**
     * Returns at once. The outcome reaches the listener through handleResponse or
     * handleVolleyError on Volley's delivery thread, which with this queue's default delivery is
     * the main thread. Unlike the sync path, the body is not logged.
     */
    public void postRequest(NXToyRequest request, RetryPolicy retryPolicy, NXToyRequestListener listener)
    {
        request.setRequestHeaderDecorator(getRequestHeaderDecorator());
        ToyLog.dd("### HTTPRequest : \n" + request.getMethod() + " " + request.getHttpURL() + "\n" + "header:" + NXJsonUtil.toPrettyPrintingJsonString(request.getMessageHeader()));

        Response.ErrorListener errorListener = error -> handleVolleyError(request, listener, error);
        Response.Listener<byte[]> responseListener = response -> handleResponse(request, listener, response);

        Request<byte[]> volleyRequest = new NXToyByteArrayRequest(request.getMethod().getValue(), request.getHttpURL(), responseListener, errorListener) {
            @Override
            public byte[] getBody() {
                return request.getMessageBody();
            }
            @Override
            public Map<String, String> getHeaders() {
                return request.getMessageHeader();
            }
        };

        volleyRequest.setRetryPolicy(retryPolicy);
        // Turns off caching for this request as well, on top of the queue's NoCache.
        volleyRequest.setShouldCache(false);
        requestQueue.add(volleyRequest);
    }

    /**
     * Async token refresh. It posts the token request with the default policy, logs a failure, and
     * passes every result to the callback whether it succeeded or not.
     */
    private void requestCreateNpToken(NXPAuthRequestCredential credential, NXTokenRefreshCallback  callback)
    {
        ToyLog.d("Refresh token due to token expired.");
        NXToyRequest request = new NXToyCreateNPTokenRequest(credential);

        postRequest(request, (result) -> {
            if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                ToyLog.e("Refresh token failed. errorCode: " + result.errorCode + ", errorText: " + result.errorText + ", errorDetail: " + result.errorDetail);
            }
            callback.invoke(result);
        });
    }

    /**
     * Waits on the future in 30000 ms slices. When a slice times out and the future is not done,
     * the loop waits again, so the total wait follows the request's retry policy rather than this
     * constant. Example: with a 30000 ms timeout and one retry, Volley gives up after about 30000
     * + 60000 ms, and the resulting error ends the loop through ExecutionException.
     */
    private byte[] waitForResponse(RequestFuture<byte[]> future) throws InterruptedException, ExecutionException, TimeoutException {
        while (true) {
            try {
                return future.get(TIME_OUT_MILLISECONDS, TimeUnit.MILLISECONDS);
            } catch (TimeoutException e) {
                if (future.isDone()) {
                    throw e;
                }
            }
        }
    }

    /**
     * Synchronous refresh. It blocks the thread already waiting in postSyncRequest, so the same
     * rule about not running on the main thread applies to it too.
     */
    private NXToyResult requestCreateNpToken(NXPAuthRequestCredential credential)
    {
        NXToyRequest requestCreateNpToken = new NXToyCreateNPTokenRequest(credential);
        NXToyResult result = postSyncRequest(requestCreateNpToken);
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            ToyLog.e("Refresh token failed. errorCode: " + result.errorCode + ", errorText: " + result.errorText + ", errorDetail: " + result.errorDetail);
        }
        return result;
    }

    /**
     * Uses a new NXCrypto for each call and decodes with the platform default charset. Exceptions
     * are not caught here; both callers turn them into parse-error results.
     */
    private String decryptResponse(byte[] response, NXToyCryptoType cryptoType, long npsnCryptoKey)
    {
        ToyLog.d("Decrypt response using decrypt npsn key.");

        byte[] decryptResponse = (new NXCrypto()).decrypt(response, cryptoType, npsnCryptoKey);
        return new String(decryptResponse);
    }

    /**
     * Publishes a delete only when a token is present, so a null token sends nothing. The
     * credential itself must not be null.
     */
    private void handleServerAuthNotValidError(NXPAuthRequestCredential credential)
    {
        String oldToken = credential.getNpToken();
        if (oldToken != null) {
            tokenUpdateEvent.onDeleteToken(credential.getGuid(), oldToken);
        }
    }

    /**
     * Handles transport-level failures (unknown host, connection failure, timeout, parse error)
     * and returns null for anything else, so the caller goes on to read the HTTP response. The
     * UnknownHostException cause is checked before NoConnectionError, because Volley can raise
     * NoConnectionError wrapping that cause, and the earlier check gives it the more specific
     * NETWORK_UNAVAILABLE code.
     */
    private static NXToyResult parseVolleyCommonError(VolleyError error, NXToyRequest request)
    {
        if (error != null && request != null) {
            if (error.getCause() instanceof UnknownHostException) {
                UnknownHostException e = (UnknownHostException)error.getCause();
                ToyLog.d("Catch Network unavailable exception, Please check your network environment. " + e.getMessage());
                NXToyResult result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_UNAVAILABLE.getCode(),
                        "Network unavailable.",
                        "NXToyRequestPostman catch unknown host exception, Please check your network environment. : " + e.getMessage(),
                        request.getResultClass());
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
                return result;
            }
            // NoConnectionError : BasicNetwork#performRequest 내에서, socket이 열리지 않는 경우
            else if (error.getCause() instanceof ConnectException || error instanceof NoConnectionError) {
                ToyLog.d("Catch Connect exception, Please check Toy Server environment. " + error.getMessage());
                NXToyResult result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_CONNECTION_LOST.getCode(),
                        "Network connection exception.",
                        "NXToyRequestPostman catch Connection exception, Please check Toy Server environment.: " + error,
                        request.getResultClass());
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
                return result;
            }
            else if (error instanceof TimeoutError) {
                ToyLog.d("Catch Network time out, Please check your network environment. " + error.getMessage());
                NXToyResult result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.NETWORK_TIMEOUT.getCode(),
                        "Network time out.",
                        "NXToyRequestPostman catch Network time out exception, Please check your network environment. : " + error,
                        request.getResultClass());
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
                return result;
            }
            else if (error instanceof ParseError) {
                NXToyResult result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                        "Fail to parsing ErrorResponse.",
                        "NXToyRequestPostman fail to parsing ErrorResponse. Volley's response parsingError. : " + error,
                        request.getResultClass());

                ToyLog.e("Fail to parsing ErrorResponse, result:" + result);
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
                return result;
            }
            return null;
        }
        else {
            ToyLog.d("VolleyError is null or request is null.");
            NXToyResult result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.UNKNOWN_ERROR.getCode(),
                    "VolleyError or request is null.",
                    "NXToyRequestPostman's VolleyError or request is null.",
                    request.getResultClass());
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
            return result;
        }
    }
    /**
     * Order of checks: common transport errors, then a 403 WAF check for Bolt requests, then
     * ServerError parsing by status code and request type, and finally UNKNOWN_ERROR for anything
     * left.
     */
    private NXToyResult convertVolleyErrorToToyResult(VolleyError volleyError, NXToyRequest request)
    {
        NXToyResult commonError = parseVolleyCommonError(volleyError, request);
        if (commonError != null) {
            return commonError;
        }

        NetworkResponse networkResponse = volleyError.networkResponse;
        // A 403 body on a Bolt request is read as plain text and converted without decryption.
        // Only the WAF IP block code returns here and notifies observers; any other code falls
        // through to the checks below.
        if (networkResponse != null && networkResponse.statusCode == 403 &&
                request instanceof NXToyBoltRequest) {
            String decrypted = new String(networkResponse.data);
            NXToyResult nxToyResult = convertResponseToToyResult(decrypted, request.getResultClass());
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), nxToyResult);

            if (nxToyResult.errorCode == NXToyErrorCode.TOYSERVER_WAF_IP_BLOCK.getCode()) {
                notifyWafError(nxToyResult.errorCode);
                return nxToyResult;
            }
        }

        // Volley's ClientError for 4xx extends ServerError, so 4xx and 5xx both land here.
        // AuthFailureError for 401 and 403 does not, so those end in UNKNOWN_ERROR unless they
        // matched the WAF case.
        if (volleyError instanceof ServerError) {
            if (volleyError.networkResponse == null) {
                ToyLog.d("Catch Server error, but not returns more detail info. " + volleyError.getMessage());
                NXToyResult errorResult = NXNetworkUtil.makeErrorResult(NXToyErrorCode.INVALID_ARGS.getCode(),
                        "Server error, but not returns more detail info.",
                        "NXToyRequestPostman" + "catch Server error, but not returns more detail info. : " + volleyError.getMessage(),
                        request.getResultClass());
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), errorResult);
                return errorResult;
            }

            String errorString = new String(volleyError.networkResponse.data);
            JsonObject json;
            try {
                JsonElement jsonElement = JsonParser.parseString(errorString);
                // Gson parses an empty body to JsonNull, which this check rejects, along with
                // arrays and primitives. Only a JSON object goes on.
                if (jsonElement instanceof JsonNull || !(jsonElement instanceof JsonObject)) {
                    ToyLog.d("Catch Server error, but Error string is null or not Json String. " + errorString);
                    NXToyResult errorResult = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                            "Error string is null or not Json String.",
                            "NXToyRequestPostman" + "catch Server error, but string is null or not Json String. : " + errorString,
                            request.getResultClass());
                    NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), errorResult);
                    return errorResult;
                }
                json = jsonElement.getAsJsonObject();
                ToyLog.d("Server error, Json Error String : " + json);
            } catch (JsonParseException e) {
                ToyLog.e("Catch Server error, but string is not Json String. " + errorString);
                NXToyResult errorResult = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                        "Error string is not Json String.",
                        "NXToyRequestPostman" + "catch Server error, but Error string is not Json String. : " + errorString,
                        request.getResultClass());
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), errorResult);
                return errorResult;
            }

            int statusCode = volleyError.networkResponse.statusCode;
            NXToyResult result;
            // For 4xx, each request type keeps its error fields under different keys, and those
            // keys are passed to parseErrorResult. Community requests instead fall back to a
            // default for each missing key rather than failing.
            if (statusCode >= 400 && statusCode < 500) {
                if (request instanceof NXToyPushRequest) {
                    result = parseErrorResult(json, "error", "errorDescription", "errorCode", "NXToyPushRequest", request);
                } else if (request instanceof NXToyBoltRequest) {
                    result = parseErrorResult(json, "errorText", "errorDetail", "errorCode", "NXToyBoltRequest", request);
                } else if (request instanceof NXToyStoreRequest) {
                    result = parseErrorResult(json, "error", "error_description", "error_code", "NXToyStoreRequest", request);
                } else if (request instanceof NXToyCommunityRequest) {
                    JsonElement errorCodeJson = json.get("errorCode");
                    // A missing errorCode gives COMMUNITY_UNKNOWN_ERROR, and missing text or
                    // description gives an empty string.
                    int errorCode = errorCodeJson != null ? errorCodeJson.getAsInt() : NXToyErrorCode.COMMUNITY_UNKNOWN_ERROR.getCode();
                    JsonElement errorJson = json.get("error");
                    String errorString2 = errorJson != null ? errorJson.getAsString() : "";
                    JsonElement errorDetailJson = json.get("errorDescription");
                    String errorDetail = errorDetailJson != null ? errorDetailJson.getAsString() : "";
                    result = NXNetworkUtil.makeErrorResult(
                            errorCode,
                            errorString2,
                            errorDetail,
                            request.getResultClass()
                    );
                } else {
                    // A 4xx for a request type not listed above has no known key layout, so it
                    // gets a fixed UNKNOWN_ERROR.
                    result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.UNKNOWN_ERROR.getCode(),
                            "Unknown request type.",
                            "NXToyRequestPostman can not make error result, due to Unknown request type.",
                            request.getResultClass());
                }
            } else if (statusCode >= 500 && statusCode < 600) {
                // Only community requests with a 500 or 503 status get the server's own fields.
                // Every other 5xx becomes a fixed internal-server-error result.
                if ((statusCode == 500 || statusCode == 503) && request instanceof NXToyCommunityRequest) {
                    JsonElement errorCodeJson = json.get("errorCode");
                    int errorCode = errorCodeJson != null ? errorCodeJson.getAsInt() : NXToyErrorCode.COMMUNITY_UNKNOWN_ERROR.getCode();
                    JsonElement errorJson = json.get("error");
                    String errorString2 = errorJson != null ? errorJson.getAsString() : "";
                    JsonElement errorDetailJson = json.get("errorDescription");
                    String errorDetail = errorDetailJson != null ? errorDetailJson.getAsString() : "";
                    result = NXNetworkUtil.makeErrorResult(
                            errorCode,
                            errorString2,
                            errorDetail,
                            request.getResultClass()
                    );
                } else {
                    result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.TOYSERVER_INTERNAL_SERVER_ERROR.getCode(),
                            "Internal server error.",
                            "Request success but toy internal server error. " + "Please Check Toy Server environment.",
                            request.getResultClass());
                }
            } else if (statusCode >= 200 && statusCode < 300) {
                result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.SUCCESS.getCode(),
                        "Need to redirection.",
                        "Request success but need to redirection. " + "Please Check Toy's request postman.",
                        request.getResultClass());
            } else if (statusCode >= 300 && statusCode < 400) {
                result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.NEED_ADDITIONAL_ACTION.getCode(),
                        "Need to additional action.",
                        "Request success but need to additional action. " + "Please Check Toy's request postman.",
                        request.getResultClass());
            } else {
                // Statuses outside 200 to 599 become INVALID_ARGS, and the error text starts with
                // the result class's toString.
                result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.INVALID_ARGS.getCode(),
                        request.getResultClass() + "Unknown error",
                        "Please Check toy's request postman.",
                        request.getResultClass());
            }

            // One localization call covers every status branch above.
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
            ToyLog.e("Convert Error response to error Result, HttpStatusCode : " + statusCode + ", Error result is : \n " + result);
            return result;
        }
        // Reached for non-ServerError errors that have no common transport cause and are not a WAF
        // block.
        ToyLog.e("Fail to convert error result. UnknownError. requestUrlString:" + request.getHttpURL() + ", volleyError:" + volleyError);
        return NXNetworkUtil.makeErrorResult(NXToyErrorCode.UNKNOWN_ERROR.getCode(),
                "Fail to convert errorResponse ",
                request.getResultClass() + " fail to convert error result. UnknownError.",
                request.getResultClass());
    }

    /**
     * Reads an error reply's text, description and code under the given keys. Parsing can crash
     * when an expected key does not exist on the response; that gives PARSE_ERR1.
     */
    private NXToyResult parseErrorResult(JsonObject json, String errorKey, String errorDescriptionKey, String errorCodeKey, String requestName, NXToyRequest request) {
        try {
            // A missing key makes json.get return null, so the chained call throws the
            // NullPointerException caught below. For example, a Push body that has "error" but no
            // "errorCode" ends in PARSE_ERR1.
            String error = json.get(errorKey).getAsString();
            String errorDescription = json.get(errorDescriptionKey).getAsString();
            int errorCode = json.get(errorCodeKey).getAsInt();

            return NXNetworkUtil.makeErrorResult(errorCode, error, errorDescription, request.getResultClass());
        } catch (NullPointerException npe) {
            ToyLog.e(requestName + " Fail to parsing ErrorResponse, jsonObject:" + json);
            return NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                    "Response parsing fail.",
                    "NXToyRequestPostman fail to json parsing, message is " + npe.getMessage(),
                    request.getResultClass());
        }
    }

    /**
     * Error mapping for IAS and IMS requests. After the common transport errors, both ServerError
     * and AuthFailureError bodies are read, so 401 and 403 replies are parsed here too.
     */
    private NXToyResult convertVolleyInsignErrorToToyResult(VolleyError volleyError, NXToyRequest request)
    {
        NXToyResult commonError = parseVolleyCommonError(volleyError, request);
        if (commonError != null) {
            return commonError;
        }

        if (volleyError instanceof ServerError || volleyError instanceof AuthFailureError) {
            return handleVolleyInsignServerError(volleyError, request);
        }

        ToyLog.e("Fail to convert error result. UnknownError. requestUrlString:" + request.getHttpURL() + ", volleyError:" + volleyError);
        return NXNetworkUtil.makeErrorResult(NXToyErrorCode.UNKNOWN_ERROR.getCode(),
                "Fail to convert errorResponse ",
                request.getResultClass() + " fail to convert error result. UnknownError.",
                request.getResultClass());
    }

    /**
     * Error texts on these paths come from getErrorText for the current locale, not from
     * convertLocalizedText.
     */
    private NXToyResult handleVolleyInsignServerError(VolleyError volleyError, NXToyRequest request)
    {
        if (volleyError.networkResponse == null) {
            ToyLog.d("Catch Server error, but not returns more detail info. " + volleyError.getMessage());
            return NXNetworkUtil.makeErrorResult(NXToyErrorCode.INVALID_ARGS.getCode(),
                    NXNetworkUtil.getErrorText(NXToyCommonPreferenceController.getInstance().getLocale(), NXToyErrorCode.INVALID_ARGS.getCode()),
                    "NXToyRequestPostman" + "catch Server error, but not returns more detail info. : " + volleyError.getMessage(),
                    request.getResultClass());
        }

        String errorString = new String(volleyError.networkResponse.data);
        JsonObject json = null;
        try
        {
            JsonElement jsonElement = JsonParser.parseString(errorString);
            // A non-object body is turned into a JsonParseException, so one catch handles both
            // malformed JSON and non-object JSON.
            if(jsonElement instanceof JsonNull || !(jsonElement instanceof JsonObject))
            {
                throw new JsonParseException("Error string is not Json String.");
            }
            else
            {
                JsonObject jsonObject = jsonElement.getAsJsonObject();
                json = jsonObject;
            }
        }
        catch (JsonParseException  e)
        {
            ToyLog.e("Catch Server error, but string is not Json String. " + errorString);
            return NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                    NXNetworkUtil.getErrorText(NXToyCommonPreferenceController.getInstance().getLocale(), NXToyErrorCode.PARSE_ERR1.getCode()),
                    "NXToyRequestPostman" + "catch Server error, but Error string is not Json String. : " + errorString,
                    request.getResultClass());
        }

        ToyLog.d("Server error, Json Error String : " + json);

        NXToyResult result;
        int statusCode = volleyError.networkResponse.statusCode;
        // A 3xx status takes priority over the body. Every other status, 4xx and 5xx included,
        // deserializes the whole body into the request's result class, so the fields it shares
        // with that class reach the caller.
        if (statusCode >= 300 && statusCode < 400) {
            result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.NEED_ADDITIONAL_ACTION.getCode(),
                    "Need to additional action.",
                    "Request success but need to additional action. " + "Please Check Toy's request postman.",
                    request.getResultClass());
            return result;
        }

        result = NXJsonUtil.fromObject(errorString, request.getResultClass());

        return result;
    }

    /**
     * Three outcomes. A null class gives PARSE_ERR3, with that null class passed on to
     * makeErrorResult. Null or empty text gives SUCCESS. Otherwise the JSON is deserialized, and
     * any exception gives PARSE_ERR1 with the raw response as the detail.
     */
    private NXToyResult convertResponseToToyResult(String responseStr, Class<? extends NXToyResult> cls)
    {
        if (cls == null) {
            NXToyResult errorResult = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR3.getCode(),
                    "NXToyRequestPostman fail to convert result. ResultClass is null, parsing fail",
                    "Response parsing fail",
                    cls);
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), errorResult);
            return errorResult;
        }

        String jsonString = responseStr;
        // An empty body counts as success. For example, a reply with no content yields a SUCCESS
        // result of the request's class.
        if (jsonString == null || jsonString.isEmpty()) {
            NXToyResult result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.SUCCESS.getCode(),
                    "Success",
                    "Success",
                    cls);
            return result;
        }

        try
        {
            NXToyResult result = NXJsonUtil.fromObject(jsonString, cls);
            return result;
        }
        catch (Exception e)
        {
            NXToyResult result = NXNetworkUtil.makeErrorResult(NXToyErrorCode.PARSE_ERR1.getCode(),
                    "NXToyRequestPostman" + " fail to convert result. Can not convert response to result class",
                    responseStr,
                    cls);
            NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), result);
            return result;
        }
    }

    /**
     * Overwrites the array returned by getMessageBody with zeros and changes nothing else on the
     * request. A null request or a null body is ignored.
     */
    private void clearMessageBody(NXToyRequest request) {
        if (request != null) {
            byte[] messageBody = request.getMessageBody();
            if (messageBody != null) {
                Arrays.fill(messageBody, (byte)0);
            }
        }
    }

    /**
     * Starts from a copy of the given headers, or an empty map for null, then puts six identifier
     * headers that replace any caller value under the same key. The session credential must not be
     * null. The guid and game ids go through getOrEmpty, while gid is put exactly as the config
     * manager returns it.
     */
    private static Map buildRequestHeaders(Map headers)
    {
        Map headers_ = (headers != null) ? new HashMap(headers) : new HashMap();

        GameIdentifiers gamesInstance = Games.getInstance();
        NXPAuthRequestCredential requestCredential = NXToySessionManager.getInstance().getAuthRequestCredential();
        headers_.put("gid", NXPApplicationConfigManager.getInstance().getServiceId());
        headers_.put("guid", NXStringUtil.getOrEmpty(requestCredential.getGuid()));
        headers_.put("gsid", NXStringUtil.getOrEmpty(gamesInstance.getNXCMDServerID()));
        headers_.put("gcid", NXStringUtil.getOrEmpty(gamesInstance.getCharacterID()));

        headers_.put("world_id", NXStringUtil.getOrEmpty(gamesInstance.getWorldID()));
        headers_.put("channel_id", NXStringUtil.getOrEmpty(gamesInstance.getChannelID()));

        return headers_;
    }

    /**
     * Receives the token request's result from the async refresh, both on success and on failure.
     */
    public interface NXTokenRefreshCallback {
        void invoke(NXToyResult result);
    }

    /**
     * IAS and IMS requests use the Insign error mapping, and every other type uses the general
     * one. The body is cleared before the listener runs, and with a null listener the result is
     * dropped.
     */
    private void handleVolleyError(NXToyRequest request, NXToyRequestListener listener, VolleyError volleyError) {
        NXToyResult result;
        if (request instanceof NXToyIASRequest || request instanceof NXToyIMSRequest) {
            result = convertVolleyInsignErrorToToyResult(volleyError, request);
        } else {
            result = convertVolleyErrorToToyResult(volleyError, request);
        }

        clearMessageBody(request);
        if (listener != null) {
            listener.onComplete(result);
        }
    }

    /**
     * Runs after an expiry handler refreshed its token. It stores the token in the request,
     * publishes it under the credential's guid, and resends with the default policy and the same
     * listener.
     */
    private void resumeRequestWithToken(NXPToyTokenExpiryHandler tokenHandler, NXToyRequest request, NXToyRequestListener listener, String npToken) {
        tokenHandler.updateWith(npToken);
        NXPAuthRequestCredential credential = tokenHandler.getAuthRequestCredential();
        tokenUpdateEvent.onUpdateToken(credential.getGuid(), npToken);
        postRequest(request, listener);
    }

    /**
     * Builds a plain NXToyResult rather than an instance of the request's result class, unlike the
     * other error paths in this class.
     */
    private void deliverError(NXToyRequest request, NXToyRequestListener listener, int errorCode, String errorText, String debugInfo) {
        clearMessageBody(request);
        if (listener != null) {
            listener.onComplete(new NXToyResult(errorCode, errorText, debugInfo));
        }
    }

    /**
     * Async counterpart of the sync response handling, run on Volley's delivery thread. Every path
     * either calls the listener once or starts a refresh that calls it later.
     */
    private void handleResponse(NXToyRequest request, NXToyRequestListener listener, byte[] rawResponse) {
        NXToyResult result;
        if (request instanceof NXToyBoltRequest) {
            NXToyBoltRequest boltRequest = (NXToyBoltRequest)request;
            String className = request.getClass().getSimpleName();
            String decodedResponse;
            try {
                // Decryption failure on this path maps to PARSE_ERR5, and the listener gets the
                // error at once.
                decodedResponse = decryptResponse(rawResponse, boltRequest.getDecryptType(), boltRequest.getCryptoKey());
                ToyLog.dd("### " + className + " HTTPResponse : " + decodedResponse);
            } catch (Exception exception) {
                exception.printStackTrace();
                ToyLog.e("### " + className + " Decrypt fail, and catch exception. message is " + exception.getMessage());
                NXToyResult decryptErrorResult = NXNetworkUtil.makeErrorResult(
                        NXToyErrorCode.PARSE_ERR5.getCode(),
                        " fail to decrypt.",
                        "NXToyRequestPostman decrypt fail, and catch exception. message is : " + exception.getMessage(),
                        boltRequest.getResultClass()
                );
                NXNetworkUtil.convertLocalizedText(NXToyCommonPreferenceController.getInstance().getLocale(), decryptErrorResult);
                clearMessageBody(request);
                if (listener != null) {
                    listener.onComplete(decryptErrorResult);
                }
                return;
            }
            result = convertResponseToToyResult(decodedResponse, boltRequest.getResultClass());
            NXPAuthRequestCredential credential = boltRequest.getAuthRequestCredential();
            if (result.errorCode == NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode()) {
                handleServerAuthNotValidError(credential);
            } else if (result.errorCode == NXToyErrorCode.TOYSERVER_TOKEN_EXPIRED.getCode()) {
                NXToyBoltRequest boltRequest2 = (NXToyBoltRequest)request;
                requestCreateNpToken(credential, tokenResult -> {
                    if (tokenResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                        NXToyCreateTokenResult tokenResponse = (NXToyCreateTokenResult)tokenResult;
                        String updatedToken = tokenResponse.result.npToken;
                        boltRequest.updateNpToken(updatedToken);
                        tokenUpdateEvent.onUpdateToken(credential.getGuid(), updatedToken);
                        postRequest(boltRequest, listener);
                    } else {
                        NXToyResult deliveryResult = NXNetworkUtil.makeErrorResult(tokenResult.errorCode, tokenResult.errorText, tokenResult.errorDetail, boltRequest2.getResultClass());
                        clearMessageBody(boltRequest);
                        if (listener != null) {
                            listener.onComplete(deliveryResult);
                        }
                    }
                });
                return;
            }
        } else {
            String stringResponse = new String(rawResponse);
            ToyLog.dd("### HTTPResponse : " + stringResponse);
            result = convertResponseToToyResult(stringResponse, request.getResultClass());
        }
        // Expiry handlers refresh through their own refreshToken, with success and failure
        // callbacks, instead of the requestCreateNpToken used on the sync path.
        if (request instanceof NXPToyTokenExpiryHandler) {
            NXPToyTokenExpiryHandler tokenHandler = (NXPToyTokenExpiryHandler)request;
            switch (tokenHandler.validateAuth(result.errorCode)) {
                default: {
                    break;
                }
                case UnauthorizedAuthToken: {
                    handleServerAuthNotValidError(tokenHandler.getAuthRequestCredential());
                    break;
                }
                case ExpiredAuthToken: {
                    tokenHandler.refreshToken(npToken -> resumeRequestWithToken(tokenHandler, request, listener, npToken),
                            (errorCode, errorText, errorDetail) -> deliverError(request, listener, errorCode, errorText, errorDetail));
                    // Returns without clearing the body, since resumeRequestWithToken resends it.
                    // On failure, deliverError clears it.
                    return;
                }
            }
        }
        // Reached for success and for non-refresh errors, including invalid auth after its token
        // was deleted.
        clearMessageBody(request);
        if (listener != null) {
            listener.onComplete(result);
        }
    }
}
