/*
 * Interface with a single release method taking no arguments and returning nothing.
 */
package api.result;

public interface TokenRefreshSuccessCallback {
    void release();
}
