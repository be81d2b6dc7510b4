/*
 * Manages one custom web view laid over an activity's window, shared process-wide through a
 * singleton. show either updates the margins of the view already attached to the same activity, or
 * discards any existing view and adds a new one to the activity's decor view; close detaches and
 * clears it. close, goBack and goUrl do their work through NXActivityUtil.runOnUiThread, and show
 * through the activity's own runOnUiThread, so the customWebView field is replaced only on the UI
 * thread. Outcomes are reported to an optional NPListener, and isShowing means the view exists and
 * has a parent.
 */
package kr.co.callalin.npaccount.board;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXActivityUtil;

import kr.co.callalin.npaccount.board.result.NXCloseCustomWebResult;
import kr.co.callalin.npaccount.board.result.NXPGoUrlCustomWebResult;
import kr.co.callalin.npaccount.board.result.NXShowCustomWebResult;
import kr.co.callalin.toy.android.ui.board.view.NXPCustomWebView;
import kr.co.callalin.toy.listener.NPListener;

public class NXPCustomWebViewManager {
    /**
     * The one live view, or null before the first show and after close; isShowing treats a
     * non-null view with no parent as not showing.
     */
    private NXPCustomWebView customWebView;

    /**
     * Holder class: the JVM creates instance once, when Singleton is first accessed through
     * getInstance, even under concurrent calls.
     */
    public static class Singleton {
        private static final NXPCustomWebViewManager instance = new NXPCustomWebViewManager();

        private Singleton() {
        }
    }

    public static NXPCustomWebViewManager getInstance() {
        return Singleton.instance;
    }

    private NXPCustomWebViewManager() {
    }

    /**
     * Reads the field on the calling thread rather than through runOnUiThread, and returns false
     * whenever nothing is showing instead of asking a missing or detached view.
     */
    public boolean canGoBack() {
        if (isShowing()) {
            return customWebView.canGoBack();
        }

        return false;
    }

    /**
     * Removes and clears the view even when it is not showing, and reports an
     * NXCloseCustomWebResult in every case, including when there was no view.
     */
    public void close(final NPListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                removeCustomViewFromParent();

                NXCloseCustomWebResult result = new NXCloseCustomWebResult();
                dispatchResult(listener, result);
            }
        });
    }

    /**
     * Does nothing when the view is not showing; otherwise the web view navigates back, with null
     * passed as the web view's own callback.
     */
    public void goBack(final NPListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    customWebView.goBack(null);
                }
            }
        });
    }

    /**
     * The listener gets an NXPGoUrlCustomWebResult in each of the three outcomes: load completed,
     * load failed, or view not showing. The error code, description and URL are only logged and
     * are not put into the result.
     */
    public void goUrl(final String url, final String postData, final NPListener listener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isShowing()) {
                    customWebView.loadUrl(url, postData, new NXPCustomWebView.NXPCustomWebViewListener() {
                        @Override
                        public void onError(int errorCode, String description, String failUrl) {
                            ToyLog.dd("onError, code:" + errorCode + ", description:" + description + ", failUrl:" + failUrl);
                            NXPGoUrlCustomWebResult result = new NXPGoUrlCustomWebResult();
                            dispatchResult(listener, result);
                        }

                        @Override
                        public void onLoadCompleted(String url) {
                            NXPGoUrlCustomWebResult result = new NXPGoUrlCustomWebResult();
                            dispatchResult(listener, result);
                        }
                    });
                } else {
                    NXPGoUrlCustomWebResult result = new NXPGoUrlCustomWebResult();
                    dispatchResult(listener, result);
                }

            }
        });
    }

    public boolean isShowing() {
        if (customWebView == null) {
            return false;
        }

        return customWebView.getParent() != null;
    }

    public void show(final Activity activity, final Rect margin, final NPListener listener) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reuse needs both an attached view and the same activity; a view shown in another
                // activity falls to the else branch and is replaced.
                if (isShowing() && customWebView.getContext() == activity) {
                    // This cast relies on the params having been set as FrameLayout.LayoutParams
                    // in the branch below. This branch only updates margins of the view already
                    // shown in the passed activity.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) customWebView.getLayoutParams();
                    ToyLog.dd("layoutParam :" + layoutParams);

                    if (layoutParams != null) {
                        ToyLog.dd("layoutParam class name:" + layoutParams.getClass().getName());
                        setMargin(layoutParams, margin);

                        // invalidate and requestLayout make the new margins take effect on the
                        // view already in the hierarchy.
                        customWebView.invalidate();
                        customWebView.requestLayout();

                    }

                    NXShowCustomWebResult result = new NXShowCustomWebResult();
                    dispatchResult(listener, result);

                } else {
                    // Any previous view, even one attached to another activity, is removed and
                    // cleared before the new one is created, so the manager tracks only one view.
                    removeCustomViewFromParent();
                    customWebView = new NXPCustomWebView(activity);

                    // The view is MATCH_PARENT in both directions, reduced by the margins. For
                    // example, a Rect of (10, 20, 10, 20) as left, top, right and bottom leaves
                    // the view 20 px narrower and 40 px shorter than the decor view.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    setMargin(layoutParams, margin);
                    customWebView.setLayoutParams(layoutParams);

                    // The view is added directly to the window's decor view as its last child, so
                    // it is drawn over the activity's content.
                    ViewGroup decorView = getDecorView(activity);
                    decorView.addView(customWebView);

                    NXShowCustomWebResult result = new NXShowCustomWebResult();
                    dispatchResult(listener, result);
                }
            }
        });
    }

    private ViewGroup getDecorView(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    /**
     * Returns null when the parent is not a ViewGroup, including when the view is not attached and
     * getParent gives null.
     */
    private ViewGroup getParentViewGroup(View view) {
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof ViewGroup) {
            return (ViewGroup) viewParent;
        }
        return null;
    }

    private void runOnUiThread(Runnable runnable) {
        NXActivityUtil.runOnUiThread(runnable);
    }

    /**
     * Copies each side of the Rect into the matching margin, so margin must not be null.
     */
    private void setMargin(FrameLayout.LayoutParams layoutParams, Rect margin) {
        layoutParams.topMargin = margin.top; //top
        layoutParams.bottomMargin = margin.bottom; //bottom
        layoutParams.leftMargin = margin.left; //left
        layoutParams.rightMargin = margin.right; //right
    }

    /**
     * A null listener is allowed and simply receives nothing.
     */
    private void dispatchResult(final NPListener listener, final NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    /**
     * Returns false only when there is no view. Otherwise it detaches the view if attached, clears
     * it and drops the reference, so isShowing then returns false and the next show builds a new
     * view.
     */
    private boolean removeCustomViewFromParent() {
        if (customWebView == null) {
            return false;
        }

        ViewGroup viewGroup = getParentViewGroup(customWebView);
        if (viewGroup != null) {
            viewGroup.removeView(customWebView);
        }

        // 웹뷰 데이터 클리어 및 리소스 해제
        customWebView.clear();
        customWebView = null;

        return true;
    }
}
