package kr.co.callalin.npaccount.listener;

/**
 * Told the outcome of the deprecated push initialization: 0 on success, else the error code.
 */
public interface NPGCMListener {
    void onResult(int result);
}
