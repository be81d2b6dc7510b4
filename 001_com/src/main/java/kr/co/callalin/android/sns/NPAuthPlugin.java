package kr.co.callalin.android.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * A sign-in provider (guest, id and password, Google, Facebook, ...): log in and out, its token,
 * user and friends. Each provider keeps its own values in a preference file named after it.
 */
public abstract class NPAuthPlugin {
    private static final String PREF_NAME_PREFIX = "NPAuthPlugin_";
    private static final int FRIEND_LIMIT_COUNT = 100;

    protected Context applicationContext;

    public NPAuthPlugin(Context context) {
        this.applicationContext = context != null ? context.getApplicationContext() : null;
    }

    public abstract int getProviderCode();

    public abstract String getServiceName();

    public abstract void login(Activity activity, NPAuthListener listener);

    public abstract void logout(Context context, NPAuthListener listener);

    public abstract void isConnect(Context context, NPAuthListener listener);

    public abstract void getUserInfo(Context context, NPAuthListener listener);

    public abstract void getAccessToken(Context context, NPAuthListener listener);

    public abstract void getFriends(Context context, boolean nextPage, NPAuthFriendsListener listener);

    public boolean isConnected() {
        return false;
    }

    /**
     * Gets every page of getFriends and hands the whole list on at once.
     */
    public void getFriendsAll(final Context context, final NPAuthFriendsListener listener) {
        final List<NPAuthUser> all = new ArrayList<>();
        getFriends(context, false, new NPAuthFriendsListener() {
            @Override
            public void onResult(int errorCode, String errorDetail, boolean hasNext, List<NPAuthUser> friends) {
                if (friends != null) {
                    all.addAll(friends);
                }
                if (errorCode == 0 && hasNext) {
                    getFriends(context, true, this);
                    return;
                }
                listener.onResult(errorCode, errorDetail, false, all);
            }
        });
    }

    /** Whether a guest may connect this provider as a social account. */
    public boolean supportSocialConnectWithGuest() {
        return true;
    }

    /** Whether connecting this provider also links its member id to the NPSN on the server. */
    public boolean needToLinkMemIdToNpsn() {
        return false;
    }

    protected int getFriendLimitCount() {
        return FRIEND_LIMIT_COUNT;
    }

    protected SharedPreferences getPref() {
        return applicationContext.getSharedPreferences(PREF_NAME_PREFIX + getServiceName(), Context.MODE_PRIVATE);
    }

    protected SharedPreferences.Editor getEditor() {
        return getPref().edit();
    }
}
