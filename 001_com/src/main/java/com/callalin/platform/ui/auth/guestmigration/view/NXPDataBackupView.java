/*
 * Shows a backup code screen: a title, a description, the code itself and an expiration date. The
 * back button is hidden and the close button forwards to an optional listener. Child views stay
 * null until initView looks them up, and every setter, and getMgTokenText, allows for that by
 * doing nothing or returning an empty string.
 */
package com.callalin.platform.ui.auth.guestmigration.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUILinearLayout;

public class NXPDataBackupView extends NUILinearLayout {

    private TextView titleTextView;
    private TextView descriptionCodeTextView;
    private TextView mgTokenTextView;
    private TextView expirationDateTextView;
    private OnClickListener closeButtonClickListener;

    public NXPDataBackupView(Context context) {
        super(context);
    }

    public NXPDataBackupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPDataBackupView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns an empty string instead of null when the code view was not found, so callers always
     * get a value.
     */
    public CharSequence getMgTokenText() {
        if(mgTokenTextView == null) {
            return "";
        }
        return mgTokenTextView.getText();
    }

    /**
     * Looks up each child by id; any id missing from the layout leaves its field null.
     */
    @Override
    public void initView() {
        titleTextView = (TextView) findViewById(R.id.title);
        descriptionCodeTextView = (TextView) findViewById(R.id.descCode);
        mgTokenTextView = (TextView) findViewById(R.id.mgToken);
        expirationDateTextView = (TextView) findViewById(R.id.expirationDate);

        // INVISIBLE hides the back button but keeps the space it takes in the layout.
        View backButton = this.findViewById(R.id.backBtn);
        if(backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        View closeButton = findViewById(R.id.closeBtn);
        if (closeButton != null) {
            // The listener is read at click time, so setOnCloseButtonClickListener works whether
            // it is called before or after initView.
            closeButton.setOnClickListener(new NUIClickListener() {
                @Override
                public void onSwallowClick(View view) {
                    if (closeButtonClickListener != null) {
                        closeButtonClickListener.onClick(view);
                    }
                }
            });
        }
    }

    public void setDescriptionCodeText(CharSequence text) {
        if(descriptionCodeTextView != null) descriptionCodeTextView.setText(text);
    }

    public void setExpirationDateText(CharSequence text) {
        if(expirationDateTextView != null) expirationDateTextView.setText(text);
    }

    public void setMgTokenText(CharSequence text) {
        if(mgTokenTextView != null) mgTokenTextView.setText(text);
    }

    /**
     * Takes a View visibility constant such as View.GONE.
     */
    public void setMgTokenTextVisibility(int visibility) {
        if(mgTokenTextView != null) mgTokenTextView.setVisibility(visibility);
    }

    public void setOnCloseButtonClickListener(OnClickListener listener) {
        closeButtonClickListener = listener;
    }

    public void setTitleTextView(CharSequence text) {
        if(titleTextView != null) titleTextView.setText(text);
    }
}
