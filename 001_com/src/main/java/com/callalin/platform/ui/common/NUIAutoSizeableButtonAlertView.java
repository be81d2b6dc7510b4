/*
 * Alert view with a title, a scrollable message and positive and negative buttons whose text
 * shrinks to fit. initView looks up the child views and routes both buttons through one
 * NUIClickListener, which dispatches by view id to whichever click listener is set at that moment.
 * Listeners can therefore be set or replaced after initView without rebinding. The text setters
 * check for views that are still null, so calls made before initView are dropped or only logged
 * rather than kept. setTitle also shows or hides the header line, and setNegativeButtonText
 * reveals the negative button.
 */
package com.callalin.platform.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIAlertViewBase;
import com.callalin.platform.ui.base.NUIClickListener;

public class NUIAutoSizeableButtonAlertView extends NUIAlertViewBase {
    private NUIScrollView contentsScrollView;
    private TextView contentsTextView;
    private View headerSeparatorView;
    private View.OnClickListener negativeBtnClickListener;
    private AppCompatButton negativeButton;
    private View.OnClickListener positiveBtnClickListener;
    private AppCompatButton positiveButton;
    private TextView titleTextView;
    /**
     * Both buttons share this listener. A click on a button with no listener set is dropped, and
     * ids other than the two button ids are ignored.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View view) {
            int id = view.getId();
            if (id == R.id.alert_btn_positive) {
                if (NUIAutoSizeableButtonAlertView.this.positiveBtnClickListener != null) {
                    NUIAutoSizeableButtonAlertView.this.positiveBtnClickListener.onClick(view);
                }
            } else if (id == R.id.alert_btn_negative && NUIAutoSizeableButtonAlertView.this.negativeBtnClickListener != null) {
                NUIAutoSizeableButtonAlertView.this.negativeBtnClickListener.onClick(view);
            }
        }
    };

    /**
     * These static accessors return null until the matching setter has run.
     */
    public static View.OnClickListener getNegativeBtnClickListener(NUIAutoSizeableButtonAlertView view) {
        return view.negativeBtnClickListener;
    }

    public static View.OnClickListener getPositiveBtnClickListener(NUIAutoSizeableButtonAlertView view) {
        return view.positiveBtnClickListener;
    }

    @Override
    @SuppressLint({"RestrictedApi"})
    public void initView() {
        this.titleTextView = (TextView) findViewById(R.id.alert_dialog_title);
        this.contentsTextView = (TextView) findViewById(R.id.alert_text_contents);
        this.contentsScrollView = (NUIScrollView) findViewById(R.id.alert_scroll_view);
        this.headerSeparatorView = findViewById(R.id.alert_header_line);
        this.positiveButton = (AppCompatButton) findViewById(R.id.alert_btn_positive);
        // The layout must contain both button ids, as the listeners are attached without a null
        // check.
        this.positiveButton.setOnClickListener(this.onSwallowClickListener);
        this.negativeButton = (AppCompatButton) findViewById(R.id.alert_btn_negative);
        this.negativeButton.setOnClickListener(this.onSwallowClickListener);
        try {
            // Arguments are min 5, max 16, step 1 and unit 2 (TypedValue.COMPLEX_UNIT_SP), so text
            // steps between 5sp and 16sp in 1sp increments. Invalid sizes make the call throw
            // IllegalArgumentException, which the catch logs, leaving fixed-size text.
            this.positiveButton.setAutoSizeTextTypeUniformWithConfiguration(5, 16, 1, 2);
            this.negativeButton.setAutoSizeTextTypeUniformWithConfiguration(5, 16, 1, 2);
        } catch (Exception e) {
            ToyLog.e("failed to setAutoSizeTextTypeUniformWithConfiguration" + e);
        }
    }

    public NUIAutoSizeableButtonAlertView(Context context) {
        super(context);
    }

    public NUIAutoSizeableButtonAlertView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public NUIAutoSizeableButtonAlertView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void setSpannable(Spannable spannable) {
        TextView textView = this.contentsTextView;
        // Replaces the whole body text, like setMessage, and is ignored if called before initView.
        if (textView != null) {
            textView.setText(spannable);
        }
    }

    @Override
    public void setMessage(String message) {
        TextView textView = this.contentsTextView;
        if (textView != null) {
            textView.setText(message);
        }
    }

    @Override
    public void setTitle(String title) {
        TextView textView = this.titleTextView;
        if (textView == null) {
            ToyLog.d("titleTextview is null");
            return;
        }
        // The title and separator are shown only when NXStringUtil.isNotNull(title) holds, so a null
        // title collapses the header.
        textView.setText(title);
        adjustHeaderView(NXStringUtil.isNotNull(title));
    }

    @Override
    public void setPositiveButtonText(String buttonText) {
        if (this.positiveButton == null) {
            ToyLog.d("positiveButton is null");
        } else if (NXStringUtil.isNotNull(buttonText)) {
            this.positiveButton.setText(buttonText);
        }
    }

    @Override
    public void setPositiveButtonClickListener(View.OnClickListener onClickListener) {
        // Stored even before initView; the shared click listener reads this field at click time,
        // so it can be replaced at any point.
        this.positiveBtnClickListener = onClickListener;
    }

    @Override
    public void setNegativeButtonText(String buttonText) {
        if (this.negativeButton == null) {
            ToyLog.d("negativeButton is null");
        } else if (NXStringUtil.isNotNull(buttonText)) {
            this.negativeButton.setText(buttonText);
            // Giving text reveals the negative button. Nothing in this class hides it again.
            this.negativeButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setNegativeButtonClickListener(View.OnClickListener onClickListener) {
        this.negativeBtnClickListener = onClickListener;
    }

    private void adjustHeaderView(boolean visible) {
        // GONE also frees the layout space.
        int visibility = visible ? View.VISIBLE : View.GONE;
        TextView textView = this.titleTextView;
        if (textView != null) {
            textView.setVisibility(visibility);
        }
        View view = this.headerSeparatorView;
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
