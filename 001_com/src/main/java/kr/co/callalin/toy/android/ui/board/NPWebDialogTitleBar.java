/*
 * An abstract web dialog variant that uses the titled layout instead of the full-screen one. As in
 * the full-screen base, createView assigns currentWebView before the base builds the view.
 * initContent then wires the back button, title text view, container, close button and progress
 * bar. The back button starts hidden, so it appears only if the base class later makes it visible.
 */
package kr.co.callalin.toy.android.ui.board;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.callalin.core.util.NXJsonUtil;
import com.callalin.platform.ui.R;

import java.util.Arrays;
import java.util.List;

import kr.co.callalin.mdev.android.web.NXPWebInfo;

public abstract class NPWebDialogTitleBar extends NPWebDialogBase {

    public static final String TAG = "NPWebDialogTitleBar";

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Assigned before super.createView so the WebView exists when initContent adds it to the
        // container.
        currentWebView = new WebView(inflater.getContext());
        return super.createView(inflater, container);
    }

    @Override
    public List<Integer> getManagedViewIdList() {
        return Arrays.asList(
                R.id.backBtn,
                R.id.title,
                R.id.webViewContainer,
                R.id.closeBtn,
                R.id.progressBar
        );
    }

    @Override
    public void initContent(Dialog dialog) {
        webInfo = NXJsonUtil.fromObject(getArguments().getString("web_info", "{}"), NXPWebInfo.class);
        dialog.setContentView(R.layout.nui_common_web);

        backButton = dialog.findViewById(R.id.backBtn);
        // Hidden at start, since there is no page history to go back to yet.
        backButton.setVisibility(View.INVISIBLE);

        titleTextView = dialog.findViewById(R.id.title);

        webViewContainer = dialog.findViewById(R.id.webViewContainer);
        webViewContainer.addView(currentWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        closeButton = dialog.findViewById(R.id.closeBtn);
        progressBar = dialog.findViewById(R.id.progressBar);
    }
}
