/*
 * Connects an app to Twitter through twitter4j using OAuth 1.0a. The consumer credentials come
 * from manifest meta-data. The user's access token, secret, request token and user id are
 * persisted through the plugin's preference store, so a session can be restored later. Most public
 * entry points first call initInstance, which rebuilds the twitter4j client from the stored tokens
 * and sets the enabled flag. That flag and the shared twitter4j field decide whether a call
 * proceeds or reports a not-connected error. Login either reuses stored tokens or shows an
 * authorization dialog, then trades the request token and verifier for an access token on a worker
 * thread; getFriends, getUserInfo, sendPost and that exchange deliver their results on their own
 * threads.
 */
package com.callalin.platform.ui.auth.provider.x;


import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.toylog.constant.NXToyIntegrationTestCode;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.auth.NXPOAuth;
import com.callalin.platform.auth.NXPProviderAuthenticationListener;
import com.callalin.platform.auth.NXPSignIn;
import com.callalin.platform.auth.model.NXPAuthError;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;

import java.util.ArrayList;

import kr.co.callalin.android.sns.NPAuthFriendsListener;
import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.android.sns.NPAuthPlugin;
import kr.co.callalin.android.sns.NPAuthUser;

import twitter4j.PagableResponseList;
import twitter4j.Status;
import twitter4j.Twitter;
import twitter4j.TwitterException;
import twitter4j.TwitterFactory;
import twitter4j.User;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

public class NPTwitter extends NPAuthPlugin implements NXPSignIn, NXPOAuth {

	/**
	 * Preference key names. The getters and setters below use the same string literals directly,
	 * so a renamed key must be changed in both places.
	 */
	private static final String TWITTER_TOKEN = "twitterToken";
	private static final String TWITTER_SECRET_TOKEN = "twitterSecretToken";
	private static final String TWITTER_REQUEST_TOKEN = "twitterRequestToken";
	private static final String TWITTER_REQUEST_SECRET_TOKEN = "twitterRequestSecretToken";
	private static final String TWITTER_ID = "twitterId";

	public static final String SERVICE_NAME = "twitter";

	/**
	 * Read once from manifest meta-data in the constructor, which throws when NXStringUtil.isNull
	 * reports any of the three.
	 */
	private String consumerKey;
	private String consumerSecret;
	private String callbackURL;

    /**
     * Kept in a field so the dismiss listener can read the dialog's errorCode, errorDetail and
     * bundle after it closes.
     */
    private NPTwitterAuthDialog authDialog;

	/**
	 * True only after initInstance has built a client carrying the stored access token. It is
	 * cleared by clearTwitterToken during logout and before a fresh login.
	 */
	private boolean enabled = false;

    /**
     * Twitter cursor for getFriends paging. The value -1 requests the first page and is also
     * stored when no further page exists.
     */
    private long nextPageOffset = -1; // -1 if no more

	/**
	 * Replaced by initInstance, login and logout. Outside an active session it carries only the
	 * consumer pair.
	 */
	private Twitter twitter4j;

	public NPTwitter(Context context) {
		super(context);

        twitter4j = new TwitterFactory().getInstance();

		try {
			PackageManager pm = context.getPackageManager();
			// GET_META_DATA is needed for ai.metaData to be filled; the three keys must be
			// meta-data entries of the application element.
			ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			consumerKey = ai.metaData.getString("TwitterConsumerKey");
			consumerSecret = ai.metaData.getString("TwitterConsumerSecret");
			callbackURL = ai.metaData.getString("TwitterCallbackURL");

			String logMessage = "NPTwitter(), twConsumerKey:" + consumerKey + ", callbackURL:" + callbackURL;
			ToyLog.it(NXToyIntegrationTestCode.ActivateTwitter, logMessage);
		} catch (PackageManager.NameNotFoundException e) {
			ToyLog.d("failed twitter. exception:" + e.toString());
			// sneakyThrow lets a checked Exception escape a constructor that declares none. The
			// same message covers a missing package and missing keys.
			throw NPTwitter.<RuntimeException>sneakyThrow(new Exception("consumerKey, consumerSecret, callbackURL CHECK!"));
		}

		// getString returns null rather than throwing for an absent key, so presence is checked
		// separately here.
		if(NXStringUtil.isNull(consumerKey) || NXStringUtil.isNull(consumerSecret) || NXStringUtil.isNull(callbackURL))
			throw NPTwitter.<RuntimeException>sneakyThrow(new Exception("consumerKey, consumerSecret, callbackURL CHECK!"));

		// twitter4j rejects a second consumer key/secret pair with IllegalStateException. In that
		// case a fresh instance is created and configured instead.
		try{
            twitter4j.setOAuthConsumer(consumerKey, consumerSecret);
		}catch(IllegalStateException e){
			twitter4j = new TwitterFactory().getInstance();
            twitter4j.setOAuthConsumer(consumerKey, consumerSecret);
		}catch (Exception e){
			throw e;
		}
	}

    /**
     * Restores a saved session by persisting all five values over whatever the store held. The
     * client is not rebuilt here; initInstance does that on the next call that needs it.
     */
    public NPTwitter(Context context, String twitterToken, String twitterSecretToken, String pTwitterRequestToken,
                     String twitterRequestSecretToken, String twitterId) {
		this(context);
        setTwitterId(twitterId);
        setTwitterToken(twitterToken);
        setTwitterSecretToken(twitterSecretToken);
        setTwitterRequestToken(pTwitterRequestToken);
        setTwitterRequestSecretToken(twitterRequestSecretToken);
	}

    /**
     * Stores the token and secret as empty strings, which initInstance treats as absent, and marks
     * the plugin disabled. The user id and request token are left untouched.
     */
    private void clearTwitterToken() {
		enabled = false;
        setTwitterToken("");
        setTwitterSecretToken("");
	}

	private String getAccessToken() {
        return getTwitterToken();
	}

	private String getAccessTokenSecret() {
        return getTwitterSecretToken();
	}

    /**
     * Yields an empty string when the plugin is not enabled, when verifyCredentials returns no
     * user, or when it throws; otherwise it yields user.getEmail(), which may be null.
     * verifyCredentials is a blocking network request, so callers run this off the main thread.
     * The address is only requested because initInstance enables include-email.
     */
    private String getEmail() {
        String email = "";
        if(!isEnabled()){
            return email;
        }

        try {
            // get twitter user info for get email info
            User user = twitter4j.verifyCredentials();

            if(user == null)
                return email;

            email = user.getEmail();
        } catch (TwitterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            ToyLog.e("Exception when get email from twitter." + e.getMessage());
            e.printStackTrace();
        }

        return email;
    }

	@Override
    public void getFriends(Context context, boolean loadMore, final NPAuthFriendsListener listener){
        // Fails immediately when there is no stored session, without starting a thread.
        if (!initInstance()) {
			if (listener != null)
				listener.onResult(NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode(), "Get AccessToken failed. Twitter is not connected.", false, null);
			return;
		}

		// A fresh listing restarts from the first page, while loadMore keeps the cursor saved by
		// the previous call.
		if(!loadMore)
			nextPageOffset = -1;

		// get friends list
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int friendCount = getFriendLimitCount();
                    // The stored id is the numeric user id saved at login as a string; it is
                    // parsed back to a long and sent with the current cursor and page size.
                    PagableResponseList<User> friendsList = twitter4j.getFriendsList(Long.parseLong(getID()), nextPageOffset, friendCount);
                    ArrayList<NPAuthUser> npAuthUserList = new ArrayList<NPAuthUser>();
					for(int i = 0 ; i < friendsList.size() ; i++) {
						User item = friendsList.get(i);
						NPAuthUser friendItem = new NPAuthUser();
						// Concatenating with "" turns the numeric id into a string.
						friendItem.memID = "" + item.getId();
						friendItem.name = item.getName();
						friendItem.accountName = item.getScreenName();
						friendItem.pictureURL = item.getProfileImageURL();
						npAuthUserList.add(friendItem);
					}

                    // Saves the cursor for the next loadMore call, or -1 once the last page has
                    // been read; for example, a second page exists only if hasNext is true after
                    // the first.
                    if (friendsList.hasNext()) {
                        nextPageOffset = friendsList.getNextCursor();

                    } else {
                        nextPageOffset = -1;

                    }

					// hasNext tells the caller whether calling again with loadMore=true will fetch
					// more. The callback runs on this worker thread.
					listener.onResult(0, "", friendsList.hasNext(), npAuthUserList);

				} catch (IllegalStateException e) {
					listener.onResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(), e.toString(), false, null);

				} catch (TwitterException e) {
					listener.onResult(NXToyErrorCode.TWITTER_GET_FRIENDS_FAIL.getCode(), e.toString(), false, null);

				}
			}
		}).start();
	}

	public String getID() {
		return getTwitterId();
	}

	@Override
	public int getProviderCode() {
		return NXToyLoginType.LoginTypeTwitter.getValue();
	}

	@Override
	public String getServiceName() {
		return SERVICE_NAME;
	}

    /**
     * Returns null when the key was never written. After a logout, the token getters return empty
     * strings instead.
     */
    public String getTwitterId(){
        return getPref().getString("twitterId", null);
    }

    public String getTwitterRequestSecretToken(){
        return getPref().getString("twitterRequestSecretToken", null);
    }

    public String getTwitterRequestToken(){
        return getPref().getString("twitterRequestToken", null);
    }

    public String getTwitterSecretToken(){
        return getPref().getString("twitterSecretToken", null);
    }

    public String getTwitterToken(){
        return getPref().getString("twitterToken", null);
    }


    /**
     * Returns the shared client, which login, logout and initInstance replace, so a reference held
     * across those calls may be stale.
     */
    public Twitter getTwitterInstance(){
        return twitter4j;
    }

    public String getCallbackURL(){
		return callbackURL;
	}
	
	@Override
	public void getUserInfo(final Context applicationContext, final NPAuthListener listener) {
        // The boolean result is ignored; isEnabled below reflects whether it succeeded.
        initInstance();

		if(isEnabled()){
			// get twitter user info
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Bundle userInfo = new Bundle();

						// Name and picture are left empty and gender is fixed at 3. Only the id,
						// access token and email carry real data.
						userInfo.putString("KEY_ID", getID());

						userInfo.putString("KEY_PERSON_NAME", "");
						userInfo.putString("KEY_PICTURE_URL", "");
						userInfo.putInt("KEY_GENDER", 3);
						userInfo.putString("KEY_ACCESSTOKEN", getAccessToken());
                        // getEmail makes a network call, which is why the bundle is built on this
                        // worker thread.
                        userInfo.putString("KEY_EMAIL", getEmail());

						if(listener != null)
							listener.onResult(0, "", userInfo);

					} catch (IllegalStateException e) {
						e.printStackTrace();
						// Any failure while building the info ends the session, clearing the
						// stored tokens before the error is reported.
						logout(applicationContext, null);
						if(listener != null)
							listener.onResult(NXToyErrorCode.TWITTER_SHOW_USER_FAILED.getCode(), e.toString(), null);

					} catch (Exception e) {
						e.printStackTrace();
						logout(applicationContext, null);
						if(listener != null)
							listener.onResult(NXToyErrorCode.TWITTER_SHOW_USER_FAILED.getCode(), e.toString(), null);

					}
				}
			}).start();

		} else {
			if (listener != null)
				listener.onResult(NXToyErrorCode.TWITTER_GET_REQUEST_TOKEN_FAIL.getCode(), "Get AccessToken failed. Twitter is not connected.", null);
		}
	}

	public boolean initInstance(){
		// If instance already initialized, then return true.
		if(isEnabled()){
			return true;
		}

		// Create twitter instance from saved access token.
		String accessToken = getTwitterToken();
		String secretToken = getTwitterSecretToken();
		// Logs only whether each token exists, not the token values.
		String logMsg = "Initialize Twitter. has access_token :" + !NXStringUtil.isNullOrEmpty(accessToken)
				+ ",has secret_token :" + !NXStringUtil.isNullOrEmpty(secretToken);
        ToyLog.d(logMsg);

		// Both halves of the OAuth 1.0a access token are required, and the empty strings left by
		// clearTwitterToken count as missing.
		if (NXStringUtil.isNullOrEmpty(accessToken) || NXStringUtil.isNullOrEmpty(secretToken)) {
			// no access token
			return false;
		}

		try {
			// Builds a new client so that the consumer pair and access token go in together
			// through configuration. Include-email lets verifyCredentials return the address.
			ConfigurationBuilder cb = new ConfigurationBuilder();
			cb.setOAuthConsumerKey(consumerKey);
			cb.setOAuthConsumerSecret(consumerSecret);
			cb.setOAuthAccessToken(getAccessToken());
			cb.setOAuthAccessTokenSecret(getAccessTokenSecret());
            cb.setIncludeEmailEnabled(true);
            twitter4j = new TwitterFactory(cb.build()).getInstance();

			// Set only after the client is built, so a failure leaves the plugin disabled and
			// returns false.
			enabled = true;

		} catch (Exception e) {
			ToyLog.e("Exception when init twitter." + e.getMessage());
			return false;
		}

		return true;
	}

    @Override
    public void isConnect(Context context, NPAuthListener listener) {
        // Falls back to the stored tokens when not already enabled and never shows a dialog. The
        // listener must not be null.
        if(isEnabled()) {
            listener.onResult(0, "", null);

        } else {
            if(initInstance()) {
                listener.onResult(0, "", null);

            } else {
                listener.onResult(NXToyErrorCode.TWITTER_NOT_ENABLED.getCode(), "not connected", null);

            }
        }
    }

    @Override
	public boolean isConnected() {
		return (isEnabled() || initInstance());
	}

	public boolean isEnabled(){
		return enabled;
	}

	@Override
	public void login(Activity activity, final NPAuthListener listener) {
        // Loading the stored tokens first decides between reusing the session and showing the
        // dialog.
        initInstance();

        if (activity == null) {
            if (listener != null) {
                listener.onResult(NXToyErrorCode.TWITTER_AUTH_FAIL.getCode(), "wrong activity", null);

            }

            return;
        }

        if (isEnabled()) {
            // For an existing session, getUserInfo validates it on a worker thread. This callback
            // then repackages the id, token, secret and email for the caller.
            getUserInfo(activity, new NPAuthListener() {
                @Override
                public void onResult(int errorCode, String errorDetail, Bundle bundle) {
                    if (errorCode != 0) {
                        if (listener != null) {
                            listener.onResult(errorCode, errorDetail, null);

                        }
                    } else {
                        String accessToken = getAccessToken();
                        String secretToken = getAccessTokenSecret();

                        Bundle param = new Bundle();
                        param.putString("KEY_ID", (getID()));
                        param.putString("KEY_ACCESSTOKEN", accessToken);
                        param.putString("KEY_SECRETTOKEN", secretToken);
                        // This runs on getUserInfo's worker thread, so this further email lookup
                        // is also a network call made off the main thread.
                        param.putString("KEY_EMAIL", getEmail());

                        if (listener != null) {
                            listener.onResult(0, "", param);

                        }
                    }
                }
            });

        } else {
            // Has no saved access tokens, reset instance for each user.
            clearTwitterToken();

            final NPAuthListener twitterResultListener = listener;
            final NPTwitter twitterObj = this;

            new ConfigurationBuilder().setGZIPEnabled(false);

            // clearTwitterToken has just dropped the access token, so the request-token flow
            // starts from a client carrying only the consumer pair.
            twitter4j = new TwitterFactory().getInstance();
            twitter4j.setOAuthConsumer(consumerKey, consumerSecret);

            // The dialog receives this plugin and a listener that, on success, reports the values
            // currently stored. The dismiss listener below separately performs the token exchange
            // and also reports to the caller.
            authDialog = new NPTwitterAuthDialog(activity, twitterObj, new NPAuthListener() {
                @Override
                public void onResult(int status, String msg, Bundle infoBundle) {
                    if (status == NXToyErrorCode.SUCCESS.getCode()) {
                        Bundle param = new Bundle();
                        param.putString("KEY_ID", (getID()));
                        param.putString("KEY_ACCESSTOKEN", (getAccessToken()));
                        param.putString("KEY_SECRETTOKEN", getAccessTokenSecret());
                        param.putString("KEY_EMAIL", getEmail());
                        listener.onResult(0, "", param);

                    } else {
                        listener.onResult(status, msg, infoBundle);

                    }
                }
            });

            // This is called after dialog close.
            authDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    ToyLog.d("Twitter login onDismiss().");

                    // The dialog's outcome is read from its public fields once it closes. On
                    // success, its bundle must hold the oauthVerifier.
                    if (authDialog.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
                        final String oauthVerifier = authDialog.bundle.getString("oauthVerifier");

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The request token and secret are read back from the
                                    // preference store, so they must have been saved there before
                                    // the dialog closed.
                                    String requestToken = getTwitterRequestToken();
                                    String rquestSercetToken = getTwitterRequestSecretToken();
                                    RequestToken reqToken = new RequestToken(requestToken, rquestSercetToken);

                                    // Exchanges the request token and verifier for the user's
                                    // access token. This is a blocking network call, hence the
                                    // worker thread.
                                    AccessToken accessToken = twitter4j.getOAuthAccessToken(reqToken, oauthVerifier);

                                    // A null token is only logged, and the caller's listener
                                    // receives no result on this path.
                                    if (accessToken == null) {
                                        ToyLog.d("Twitter login result. accessToken null");

                                    } else {
                                        ToyLog.v("Twitter login result accessToken received");

                                        // Save access token
                                        setTwitterToken(accessToken.getToken());
                                        setTwitterSecretToken(accessToken.getTokenSecret());
                                        twitter4j.setOAuthAccessToken(accessToken);

                                        // enabled is still false from clearTwitterToken and the
                                        // new tokens are now stored, so this rebuilds the client
                                        // from configuration and sets enabled.
                                        initInstance();

                                        // The numeric user id from the access token becomes the
                                        // stored id later used by getID and getFriends.
                                        twitterObj.setTwitterId(accessToken.getUserId() + "");

                                        ToyLog.v("Twitter login result. twitId " + getID());

                                        Bundle param = new Bundle();
                                        param.putString("KEY_ID", (getID()));
                                        param.putString("KEY_ACCESSTOKEN", getAccessToken());
                                        param.putString("KEY_SECRETTOKEN", getAccessTokenSecret());
                                        param.putString("KEY_EMAIL", getEmail());

                                        twitterResultListener.onResult(0, "Login Success", param);

                                    }
                                } catch (TwitterException e) {
                                    e.printStackTrace();
                                    twitterResultListener.onResult(NXToyErrorCode.TWITTER_TOKEN_SETUP_FAIL.getCode(), e.toString(), null);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    twitterResultListener.onResult(NXToyErrorCode.TWITTER_TOKEN_SETUP_FAIL.getCode(), e.toString(), null);
                                }

                            }
                        }).start();

                    } else {
                        // Failure or cancel codes from the dialog are passed through unchanged,
                        // together with its bundle.
                        twitterResultListener.onResult(authDialog.errorCode, authDialog.errorDetail, authDialog.bundle);
                    }
                }
            });
            authDialog.show();
        }
    }

    @Override
	public void logout(Context context, NPAuthListener listener) {
		// Only the access token and secret are cleared; the stored user id and request token
		// remain.
		clearTwitterToken();
		
		if(listener != null)
			listener.onResult(0, "", null);

		// A fresh client with only the consumer pair, so the previous user's access token is no
		// longer attached.
		twitter4j = new TwitterFactory().getInstance();	// will initialize !!
        twitter4j.setOAuthConsumer(consumerKey, consumerSecret);
	}

	@Override
	public void refreshAccessToken(final Context pContext, final NXPOAuth.RefreshAccessTokenCallback pCallback) {
		// Fails synchronously with TWITTER_INVALID_TOKEN when there is no stored session;
		// otherwise validation runs on a worker thread.
		initInstance();

		if (!isEnabled()) {
			pCallback.onFailure(NXToyErrorCode.TWITTER_INVALID_TOKEN.getCode(), "Invalid token", "Invalid token");
			return ;
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				verifyAndRefreshToken(pCallback);
			}

		}).start();
	}

	/**
	 * Posts msg as a status update on a worker thread. On success, the status text Twitter returns
	 * is passed back as the message.
	 */
	public void sendPost(final String msg, final NPAuthListener listener) {
		initInstance();

        if(isEnabled()){
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Status updateStatus = twitter4j.updateStatus(msg);

                        if(updateStatus == null) {
                            if(listener != null)
                                listener.onResult(NXToyErrorCode.TWITTER_POST_FAILED.getCode(), "return status is null", null);

                        } else {
                            if(listener != null)
                                listener.onResult(0, updateStatus.getText(), null);

                        }

					} catch (TwitterException e) {
						e.printStackTrace();
						if(listener != null)
							listener.onResult(NXToyErrorCode.TWITTER_POST_FAILED.getCode(), "updateStatus failed " + e.toString(), null);

					}
				}
			}).start();

		} else{
			if(listener != null)
				listener.onResult(NXToyErrorCode.TWITTER_NOT_ENABLED.getCode(), "twitter not enabled", null);
		}
	}

    public void setTwitterId(String twitterId){
        // Each setter writes one key and commits immediately.
        getEditor().putString("twitterId", twitterId).commit();
    }

    public void setTwitterRequestSecretToken(String twitterRequestSecretToken){
        getEditor().putString("twitterRequestSecretToken", twitterRequestSecretToken).commit();
    }

    public void setTwitterRequestToken(String twitterRequestToken){
        getEditor().putString("twitterRequestToken", twitterRequestToken).commit();
    }

    public void setTwitterSecretToken(String twitterSecretToken){
        getEditor().putString("twitterSecretToken", twitterSecretToken).commit();
    }

    public void setTwitterToken(String twitterToken){
        getEditor().putString("twitterToken", twitterToken).commit();
    }

    /**
     * Every TwitterException during refresh maps to TWITTER_INVALID_TOKEN, with the exception text
     * as the detail.
     */
    private static void sendRefreshFailure(final NXPOAuth.RefreshAccessTokenCallback pCallback, TwitterException e){
        pCallback.onFailure(NXToyErrorCode.TWITTER_INVALID_TOKEN.getCode(), "Invalid token", e.toString());
    }

    /**
     * Reports the unchanged stored access token; no new token is issued here.
     */
    private void sendRefreshSuccessWithToken(NXPOAuth.RefreshAccessTokenCallback pCallback) {
        String token = getAccessToken();
        pCallback.onSuccess(token);
    }

    @Override
	public void signIn(Activity pActivity, final NXPProviderAuthenticationListener pListener) {
		// Adapts login's bundle into provider info, turning a missing access token into an empty
		// char array rather than null.
		login(pActivity, new NPAuthListener(){

			@Override
			public void onResult(int pErrorCode, String pDetail, Bundle pParam) {
				if (pErrorCode != NXToyErrorCode.SUCCESS.getCode()){
					pListener.onFailure(new NXPAuthError(pErrorCode, pDetail, ""));
					return;
				}

				String id = pParam.getString("KEY_ID");
				String credentialKey = pParam.getString("KEY_ACCESSTOKEN", "");
				String email = pParam.getString("KEY_EMAIL");

				NXPProviderAuthenticationInfo authInfo = new NXPProviderAuthenticationInfo(NXToyLoginType.LoginTypeTwitter.getValue(),
                        id, credentialKey.toCharArray(), email);

				pListener.onSuccess(authInfo);

			}

		});

	}

    @Override
    public void getAccessToken(Context pContext, NPAuthListener pListener) {
        if (!initInstance()) {
            if (pListener != null) {
                //로그인이 안 되었을 시 팝업을 띄위지 않고 에러를 바로 해준다.
                pListener.onResult(NXToyErrorCode.TWITTER_NOT_ENABLED.getCode(), "twitter not enabled", null);
            }
        } else {
            // Returns the stored tokens with no network call and no dialog.
            Bundle param = new Bundle();
            param.putString("KEY_SNS_NAME", SERVICE_NAME);
            param.putString("KEY_ACCESSTOKEN", getAccessToken());
            param.putString("KEY_SECRETTOKEN", getAccessTokenSecret());

            if (pListener != null) {
                pListener.onResult(0, "twitter get token success", param);
            }
        }
    }

    /**
     * verifyCredentials only confirms that the stored token still works. Every outcome is posted
     * to the handler from getMainHandler, so the callback does not run on the worker thread.
     */
    private void verifyAndRefreshToken(final NXPOAuth.RefreshAccessTokenCallback pCallback) {

		try {

			twitter4j.verifyCredentials();

			NXActivityUtil.getMainHandler()
			.post(new Runnable(){
				@Override
				public void run() {		sendRefreshSuccessWithToken(pCallback);
				}
			});

		}catch (TwitterException e) {

			NXActivityUtil.getMainHandler()
			.post(new Runnable() {
				@Override
				public void run() {		sendRefreshFailure(pCallback, e);
				}
			});

		} catch (Exception e) {
			ToyLog.e("Exception when refreshAccessToken from twitter." + e.getMessage());

			NXActivityUtil.getMainHandler()
			.post(new Runnable(){
				@Override
				public void run() {
					pCallback.onFailure(NXToyErrorCode.TWITTER_INVALID_TOKEN.getCode(), "Invalid token", e.toString());
				}
			});
		}
	}

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the checked exception is thrown as is. Callers
        // write throw sneakyThrow(...) so the compiler treats the statement as terminating.
        throw (T) thrown;
    }
}
