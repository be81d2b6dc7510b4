/*
 * An alert built on NUIAlertViewBase, with a title, a message area, and positive, negative and
 * close buttons looked up by id in its layout. initView binds each button it finds to one shared
 * click handler, which dispatches by view id to whichever listener the caller registered. The
 * handler reads the listener fields at click time, so listeners can be set before or after
 * initView. Every view lookup is null-checked, so a layout lacking any of these views still works.
 */
package com.callalin.platform.ui.legacy.view;

import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIAlertViewBase;
import com.callalin.platform.ui.base.NUIClickListener;

public class NXPFullAlertView extends NUIAlertViewBase {
    /**
     * One handler serves all three buttons. It matches the clicked view's id against the close,
     * negative and positive ids and calls the matching listener only if one is set; other ids do
     * nothing.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View v) {
            int id = v.getId();
            if (id == R.id.closeBtn) {
                if (closeButtonClickListener != null) {
                    closeButtonClickListener.onClick(v);
                }
            } else if (id == R.id.fullAlertViewNegativeButton) {
                if (negativeButtonClickListener != null) {
                    negativeButtonClickListener.onClick(v);
                }
            } else if (id == R.id.fullAlertViewPositiveButton) {
                if (positiveButtonClickListener != null) {
                    positiveButtonClickListener.onClick(v);
                }
            }
        }
    };
    private TextView contentsTextView;
    private TextView titleTextView;
    private Button positiveButton;
    private Button negativeButton;
    /**
     * Each listener stays null until its setter runs; a click on a button with no listener is
     * ignored.
     */
    private View.OnClickListener positiveButtonClickListener;
    private View.OnClickListener negativeButtonClickListener;
    private View.OnClickListener closeButtonClickListener;

    public NXPFullAlertView(Context context) {
        super(context);
    }

    public NXPFullAlertView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPFullAlertView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        titleTextView = findViewById(R.id.title);
        contentsTextView = findViewById(R.id.fullAlertViewContentsTextView);
        positiveButton = findViewById(R.id.fullAlertViewPositiveButton);
        // Each button is optional in the layout, so the handler is attached only when the lookup
        // finds it.
        if (positiveButton != null) {
            positiveButton.setOnClickListener(onSwallowClickListener);
        }
        negativeButton = findViewById(R.id.fullAlertViewNegativeButton);
        if (negativeButton != null) {
            negativeButton.setOnClickListener(onSwallowClickListener);
        }
        // The close button is kept only as a local, because nothing changes it after binding.
        View closeButton = findViewById(R.id.closeBtn);
        if (closeButton != null) {
            closeButton.setOnClickListener(onSwallowClickListener);
        }
    }

    @Override
    public void setMessage(String message) {
        if (contentsTextView != null) {
            contentsTextView.setText(message);
        }
    }

    @Override
    public void setNegativeButtonClickListener(View.OnClickListener listener) {
        this.negativeButtonClickListener = listener;
    }

    @Override
    public void setNegativeButtonText(String text) {
        // Giving the button text also makes it visible. If the view is absent, or initView has not
        // run, the call does nothing.
        if (negativeButton != null) {
            negativeButton.setText(text);
            negativeButton.setVisibility(View.VISIBLE);
        }
    }

    public void setOnCloseButtonClickListener(View.OnClickListener listener) {
        this.closeButtonClickListener = listener;
    }

    @Override
    public void setPositiveButtonClickListener(View.OnClickListener listener) {
        this.positiveButtonClickListener = listener;
    }

    @Override
    public void setPositiveButtonText(String text) {
        if (positiveButton != null) {
            positiveButton.setText(text);
            positiveButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Targets the same view as setMessage, but keeps spans such as styling in the text.
     */
    @Override
    public void setSpannable(Spannable spannable) {
        if (contentsTextView != null) {
            contentsTextView.setText(spannable);
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }
}
