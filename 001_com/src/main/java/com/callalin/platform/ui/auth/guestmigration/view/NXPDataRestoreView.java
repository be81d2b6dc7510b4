/*
 * Input for a migration code split across four fields of four characters each. Each field is
 * limited to four uppercase letters or digits. Filling a field moves focus on to the next one that
 * is not yet full. When the last field is reached and the total reaches sixteen characters, the
 * restore button is enabled. Clicking restore hides any earlier error and hands the concatenated
 * code to the listener.
 */
package com.callalin.platform.ui.auth.guestmigration.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUILinearLayout;
import com.callalin.platform.ui.legacy.view.NXPEditText;
import com.callalin.platform.ui.util.NXPPatternFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NXPDataRestoreView extends NUILinearLayout implements NXPEditText.NXPTextWatcher {

    /**
     * Ids of the input fields in entry order; this order drives both focus movement and how the
     * code is concatenated.
     */
    private List<Integer> mgTokenIdList = Arrays.asList(R.id.migrationCodeEditText1, R.id.migrationCodeEditText2, R.id.migrationCodeEditText3, R.id.migrationCodeEditText4);
    /**
     * Holds only the fields actually found, in id order. It is built by initView, so every method
     * that walks it needs initView to have run.
     */
    private List<NXPEditText> mgTokenEditTextList;
    private TextView titleTextView;
    private TextView descriptionTextView;
    private TextView errorDescriptionTextView;
    private Button restoreButton;
    private OnClickListener closeButtonClickListener;
    private RestoreButtonClickListener restoreButtonClickListener;
    /**
     * A single click handler shared by close and restore that dispatches on the view id.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View view) {
            int vID = view.getId();
            if (vID == R.id.closeBtn) {
                if(closeButtonClickListener != null) {
                    closeButtonClickListener.onClick(view);
                }
            } else if (vID == R.id.dataRestoreCodeLoginBtn) {
                if(restoreButtonClickListener != null) {
                    setErrorDescriptionVisibility(View.GONE);
                    restoreButtonClickListener.onClickRestoreButton(view, getMigrationCode());
                }
            }
        }
    };
    /**
     * LENGTH_FILTER_SIZE is the characters per field; LENGTH_MAX_SIZE is 4 fields × 4 characters =
     * 16.
     */
    private static final int LENGTH_FILTER_SIZE = 4;
    private static final int LENGTH_MAX_SIZE = 16;

    public interface RestoreButtonClickListener {
        void onClickRestoreButton(View v, String mgToken);
    }

    public NXPDataRestoreView(Context context) {
        super(context);
    }

    public NXPDataRestoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPDataRestoreView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private int getTokenLength() {
        int tokenLength = 0;
        for(int i=0; i<mgTokenEditTextList.size(); i++) {
            TextView textView = mgTokenEditTextList.get(i);
            tokenLength += textView.length();
        }
        return tokenLength;
    }

    /**
     * Moves focus forward from a full field, skipping fields that are already full by recursing.
     * For example, with fields 2–4 already full, filling field 1 recurses down to the last field;
     * the total is then 16, so the button is enabled. With fields 4,4,2,4 and the last one filled,
     * the total is 14. get(4) then throws, the exception is logged, and the button stays disabled.
     */
    private void requestNextViewFocus(View view) {
        int currentIndex = mgTokenEditTextList.indexOf(view);
        ToyLog.d("current TextView index:" + currentIndex);

        // A view not found in the list, index -1, is ignored.
        if(currentIndex != -1) {
            int nextIndex = currentIndex + 1;
            if(nextIndex >= mgTokenEditTextList.size()) {
                int tokenLength = getTokenLength();
                if(tokenLength >= LENGTH_MAX_SIZE) {
                    setRestoreButtonEnabled(true);
                    return;
                }
            }

            try {
                NXPEditText nextTextView = mgTokenEditTextList.get(nextIndex);
                if(nextTextView.getText().length() == LENGTH_FILTER_SIZE) {
                    requestNextViewFocus(nextTextView);
                } else {
                    nextTextView.requestFocus();
                    // Puts the cursor after any existing text in the focused field.
                    nextTextView.setSelection(nextTextView.getText().length());
                }
            } catch (IndexOutOfBoundsException e) {
                ToyLog.e("exception:" + e.toString());
            }
        }
    }

    @Override
    public void beforeTextChanged(View view, CharSequence charSequence, int start, int count, int after) { }

    @Override
    public void onTextChanged(View view, CharSequence charSequence, int start, int before, int count) { }

    /**
     * Any field under four characters disables restore and hides the error, so deleting from a
     * field undoes an enabled button. A full field moves focus on.
     */
    @Override
    public void afterTextChanged(View view, Editable editable) {
        if(!(view instanceof TextView)) {
            return;
        }
        TextView textView = (TextView) view;
        int length = textView.getText().length();
        if(length < LENGTH_FILTER_SIZE) {
            setRestoreButtonEnabled(false);
            setErrorDescriptionVisibility(View.GONE);
        } else {
            requestNextViewFocus(textView);
        }
    }

    /**
     * Text that NXStringUtil.isNull rejects leaves the current error display as it is.
     */
    public void displayErrorText(String errorText) {
        if(NXStringUtil.isNull(errorText)) {
            return;
        }
        if(errorDescriptionTextView != null) {
            setErrorDescriptionVisibility(View.VISIBLE);
            errorDescriptionTextView.setText(errorText);
        }
    }

    /**
     * Joins the fields in list order, e.g. "ABCD", "EFGH", "IJKL", "MNOP" gives
     * "ABCDEFGHIJKLMNOP". Fields missing from the layout add nothing.
     */
    public String getMigrationCode() {
        StringBuilder builder = new StringBuilder();
        for(NXPEditText editText : mgTokenEditTextList) {
            builder.append(editText.getText());
        }
        return builder.toString();
    }

    @Override
    public void initView() {
        // A fresh list on each call, so running initView again does not add fields twice.
        mgTokenEditTextList = new ArrayList<NXPEditText>();

        View backButton = this.findViewById(R.id.backBtn);
        if(backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }

        View closeButton = this.findViewById(R.id.closeBtn);
        if(closeButton != null) closeButton.setOnClickListener(onSwallowClickListener);

        restoreButton = (Button) this.findViewById(R.id.dataRestoreCodeLoginBtn);
        if(restoreButton != null) {
            restoreButton.setOnClickListener(onSwallowClickListener);
        }
        titleTextView = (TextView) findViewById(R.id.title);
        descriptionTextView = (TextView) findViewById(R.id.descCode);

        // One filter array is shared by all fields: a four-character limit, uppercasing, and a
        // pattern filter built on an alphanumeric regex.
        InputFilter[] inputFilters = new InputFilter[] {
                new InputFilter.LengthFilter(LENGTH_FILTER_SIZE),
                new InputFilter.AllCaps(),
                new NXPPatternFilter("^[a-zA-Z0-9]+$")
        };

        for(int i=0; i<mgTokenIdList.size(); i++) {
            NXPEditText editText = (NXPEditText) findViewById(mgTokenIdList.get(i));
            if(editText == null) {
                ToyLog.d("mgToken TextView not found.");
                continue;
            }
            editText.setFilters(inputFilters);
            editText.setTextWatcher(this);
            mgTokenEditTextList.add(editText);

            // Only the field at index 0 takes focus, so if the first id is missing, no field is
            // focused.
            if(i == 0) {
                editText.requestFocus();
            }
        }
        errorDescriptionTextView = (TextView) findViewById(R.id.dataRestoreErrorDescription);
    }

    public void setDescriptionText(CharSequence text) {
        if(descriptionTextView != null) descriptionTextView.setText(text);
    }

    public void setErrorDescriptionVisibility(int visibility) {
        if(errorDescriptionTextView != null) errorDescriptionTextView.setVisibility(visibility);
    }

    /**
     * This replaces every filter, including the length limit that the four-character checks in
     * afterTextChanged rely on.
     */
    public void setInputFilters(InputFilter[] filters) {
        for(NXPEditText editText : mgTokenEditTextList) {
            editText.setFilters(filters);
        }
    }

    public void setOnCloseButtonClickListener(OnClickListener listener) {
        closeButtonClickListener = listener;
    }

    public void setOnRestoreButtonClickListener(RestoreButtonClickListener listener) {
        restoreButtonClickListener = listener;
    }

    public void setRestoreButtonEnabled(boolean enabled) {
        if(restoreButton != null) restoreButton.setEnabled(enabled);
    }

    public void setRestoreButtonText(CharSequence text) {
        if(restoreButton != null) restoreButton.setText(text);
    }

    public void setTitle(CharSequence text) {
        if(titleTextView != null) titleTextView.setText(text);
    }
}
