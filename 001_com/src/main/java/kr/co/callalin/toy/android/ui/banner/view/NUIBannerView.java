package kr.co.callalin.toy.android.ui.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIRelativeLayout;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.toy.listener.NXPWebViewClientInterface;

public class NUIBannerView extends NUIRelativeLayout implements NXPWebViewClientInterface {
    private static final String MIME_TYPE = "text/html";
    private static final String ENCODING_TYPE = "UTF8";
    private static final String formattedHtml = "<html><head>" +
            "<meta name=\"viewport\" content=\"initial-scale=1.0," +
            "minimum-scale=1.0,maximum-scale=1.0\">" +
            "</head>" +
            "<body style='margin:0;padding:0; background-color:#454545;'>" +
            "<script>" +
            "function c(){document.location.href='npbanner://clickimg';}" +
            "</script>" +
            "<style type='text/css'>" +
            "img { width: 100%% ; height: auto; }" +
            "</style>" +
            "<img onclick='c()' src=\"%s\"/>" +
            "</body></html>";

    private RelativeLayout webviewContainer;
    private ProgressBar progressBar;
    private CheckBox dontShowTodayCheckBox;
    private TextView dontshowTodayText;
    private TextView workOnButtonTextView;
    private WebView bannerWebView;
    private View workOnButtonLayout;

    private View.OnClickListener closeButtonClickListener;

    public final static int CLICK_BUTTON = 0;
    public final static int CLICK_IMAGE = 1;


    /**
     * Key reported to bannerClickListener until loadUrl or setBannerKey replaces it.
     */
    private int bannerKey = -1017;

    public NUIBannerView(Context context) {
        super(context);
    }

    public NUIBannerView(Context context, AttributeSet arrt) {
        super(context, arrt);
    }

    public NUIBannerView(Context context, AttributeSet attrs, int defStyleAt) {
        super(context, attrs, defStyleAt);
    }

    /**
     * Dispatches on view id. Close forwards the view to closeButtonClickListener, the action
     * layout reports bannerKey with CLICK_BUTTON, and the checkbox row flips the box. Any other id
     * is ignored, as is a click whose listener is unset.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View v) {
            int id = v.getId();
            if (id == R.id.closeBtn) {
                if (closeButtonClickListener != null) {
                    closeButtonClickListener.onClick(v);
                }
            } else if (id == R.id.workOnButtonLayout) {
                if (bannerClickListener != null) {
                    bannerClickListener.onClick(bannerKey, CLICK_BUTTON);
                }
            } else if (id == R.id.checkbox_layout) {
                toggleCheckBox();
            }
        }
    };

    /**
     * Flips the box and reports the new state. For example, an unchecked box becomes checked and
     * onChangeCheckBox(true) is called. setChecked, by contrast, changes the box without notifying
     * anyone.
     */
    private void toggleCheckBox() {
        if (dontShowTodayCheckBox != null) {
            boolean isChecked = !dontShowTodayCheckBox.isChecked();
            dontShowTodayCheckBox.setChecked(isChecked);
            if (checkBoxChangeListener != null) {
                checkBoxChangeListener.onChangeCheckBox(isChecked);
            }
        }
    }

    /**
     * In this class clickType is CLICK_BUTTON for the action button or CLICK_IMAGE for a tap on
     * the banner image.
     */
    public interface NXPBannerClickListener {
        void onClick(int bannerKey, int clickType);
    }


    private NXPBannerCheckBoxChangeListener checkBoxChangeListener;

    public interface NXPBannerCheckBoxChangeListener {
        void onChangeCheckBox(boolean isChecked);
    }

    private NXPBannerClickListener bannerClickListener;

    /**
     * Must run before addBannerWebView, which needs webviewContainer. Only the action layout, the
     * close button and the checkbox row get the shared listener.
     */
    @Override
    public void initView() {
        webviewContainer = findViewById(R.id.webview_container);
        progressBar = findViewById(R.id.progress_bar);
        dontShowTodayCheckBox = findViewById(R.id.checkbox);
        dontshowTodayText = findViewById(R.id.check_text);
        workOnButtonTextView = findViewById(R.id.workOnButtonTextView);
        workOnButtonLayout = findViewById(R.id.workOnButtonLayout);
        if (workOnButtonLayout != null) {
            workOnButtonLayout.setOnClickListener(onSwallowClickListener);
        }
        View closeBtn = findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(onSwallowClickListener);
        }
        View checkBoxLayout = findViewById(R.id.checkbox_layout);
        if (checkBoxLayout != null) {
            checkBoxLayout.setOnClickListener(onSwallowClickListener);
        }

        // Passes 300 to the shared listener's click delay setting; the same instance serves all
        // three views.
        onSwallowClickListener.setClickEventDelayTime(300);
    }

    /**
     * Ignores a null WebView or a missing container. Otherwise it keeps the reference that loadUrl
     * and removeBannerWebView use, and sizes the view to fill the container.
     */
    public void addBannerWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webviewContainer == null) {
            return;
        }
        bannerWebView = webView;
        webviewContainer.addView(webView, new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    /**
     * Returns false when the checkbox view was not found.
     */
    public boolean isCheckedDontShowToday() {
        if (dontShowTodayCheckBox == null) {
            ToyLog.d("dontShowTodyCheckBox is null.");
            return false;
        }
        return dontShowTodayCheckBox.isChecked();
    }

    /**
     * Returns the ids of the progress bar, checkbox, its label, and the action button text and
     * layout; the container and close button are not included.
     */
    public List<Integer> getBackupResouceIdList() {
        return Arrays.asList(
                R.id.progress_bar, R.id.checkbox, R.id.check_text, R.id.workOnButtonTextView,
                R.id.workOnButtonLayout);
    }

    public void setOnCloseButtonClickListener(View.OnClickListener closeButtonClickListener) {
        this.closeButtonClickListener = closeButtonClickListener;
    }

    /**
     * Together with onPageStarted, keeps the progress bar visible only while a page is loading.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing, and leaves bannerKey unchanged, until a WebView has been added.
     */
    public void loadUrl(String imagaUrl, int bannerKey) {
        if (bannerWebView == null) {
            ToyLog.d("In loadBanner, bannerWebView is null");
            return;
        }

        // Stored before loading, so every click on this page reports this key.
        this.bannerKey = bannerKey;
        // htmlEncode escapes quotes, angle brackets and ampersands so the URL stays inside the src
        // attribute. For example, a?x=1&y=2 becomes a?x=1&amp;y=2, which the page reads back as
        // the original URL.
        String encodedImageUrl = imagaUrl == null ? null : TextUtils.htmlEncode(imagaUrl);
        bannerWebView.loadDataWithBaseURL(null, String.format(formattedHtml, encodedImageUrl),
                MIME_TYPE, ENCODING_TYPE,
                null);
    }


    public void setOnBannerClickListener(
            NXPBannerClickListener clickListener
    ) {
        this.bannerClickListener = clickListener;
    }

    public void setChecked(boolean check) {
        if (dontShowTodayCheckBox != null) {
            dontShowTodayCheckBox.setChecked(check);
        }
    }

    public void setOnCheckBoxChangeListener(
            NXPBannerCheckBoxChangeListener listener) {
        this.checkBoxChangeListener = listener;
    }

    public CharSequence getWorkOnButtonText() {
        if (workOnButtonTextView == null) {
            return "";
        }

        return workOnButtonTextView.getText();
    }

    public void setWorkOnButtonText(CharSequence text) {
        if (workOnButtonTextView != null) {
            workOnButtonTextView.setText(text);
        }
    }

    public void setCheckBoxButtonText(CharSequence text) {
        if (dontshowTodayText != null) {
            dontshowTodayText.setText(text);
        }
    }

    public void setWorkOnButtonVisibility(int visibility) {
        if (workOnButtonLayout == null) {
            return;
        }
        workOnButtonLayout.setVisibility(visibility);
    }

    /**
     * Detaches the WebView and hands it back to the caller. Afterwards loadUrl logs and returns
     * until a new view is added. With no container it returns null and keeps the current
     * reference.
     */
    public WebView removeBannerWebView() {
        if (webviewContainer == null) {
            return null;
        }
        webviewContainer.removeView(bannerWebView);
        WebView oldBannerView = bannerWebView;
        bannerWebView = null;

        return oldBannerView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("npbanner://clickimg")) {
            if (bannerClickListener != null) {
                bannerClickListener.onClick(bannerKey, CLICK_IMAGE);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
            String failingUrl) {
        ToyLog.e("onReceivedError, errorCode " + errorCode + " description " + description +
                " url " + failingUrl);
    }


    public void setBannerKey(int bannerKey) {
        this.bannerKey = bannerKey;
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);
    }

    /**
     * Shows the progress bar on demand, independent of page callbacks.
     */
    public void showProgrees() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void stopProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

}
