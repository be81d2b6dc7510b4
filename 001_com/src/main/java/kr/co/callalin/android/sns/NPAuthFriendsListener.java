package kr.co.callalin.android.sns;

import java.util.List;

/**
 * A page of a provider's friend list; hasNext tells whether another page follows.
 */
public interface NPAuthFriendsListener {
    void onResult(int errorCode, String errorDetail, boolean hasNext, List<NPAuthUser> friends);
}
