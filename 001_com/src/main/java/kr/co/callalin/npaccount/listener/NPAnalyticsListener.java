package kr.co.callalin.npaccount.listener;

/**
 * The engine's listener for an NXLog call: the outcome the log SDK reports (NXPAnalyticsListener's
 * code, text and success), handed on by NPAccount.dispatchAnalyticsResult.
 */
public interface NPAnalyticsListener {
    void onResult(int errorCode, String errorText, boolean success);
}
