package kr.co.callalin.android.sns;

import android.os.Bundle;

/**
 * The result of a sign-in provider call: a code (0 is success), a detail message and the
 * provider's data (KEY_ID, KEY_TOKEN, ...).
 */
public interface NPAuthListener {
    void onResult(int errorCode, String errorDetail, Bundle data);
}
