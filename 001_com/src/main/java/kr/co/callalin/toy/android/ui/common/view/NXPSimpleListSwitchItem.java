/*
 * A list row view pairing a text label with a switch that reports toggles, together with the row's
 * position, to an outside listener. initView finds both child views, resets the position to -1 and
 * hooks an inner listener onto the switch. That inner listener adds the current position and
 * forwards to whatever CheckedChangedListener was set, so setPosition should be called whenever
 * the row is rebound to another index.
 */
package kr.co.callalin.toy.android.ui.common.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.callalin.platform.ui.R;

import com.callalin.platform.ui.base.NUILinearLayout;

public class NXPSimpleListSwitchItem extends NUILinearLayout {
    private TextView textView;

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    private Switch switchButton;
    private int position;

    /**
     * The position argument lets one listener serve every row of a list and tell the rows apart.
     */
    public interface CheckedChangedListener {
        void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position);
    }

    private CheckedChangedListener checkedChangeListener;

    public NXPSimpleListSwitchItem(Context context) {
        super(context);
    }

    public NXPSimpleListSwitchItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSimpleListSwitchItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        position = -1;
        textView = (TextView) findViewById(R.id.npres_text1);
        switchButton = (Switch) findViewById(R.id.npres_switch);
        switchButton.setOnCheckedChangeListener(innerCheckedChangeListener);
    }

    public void setOnCheckedChangeListener(CheckedChangedListener listener) {
        this.checkedChangeListener = listener;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CharSequence getText() {
        if (textView != null) {
            return textView.getText();
        } else {
            return "";
        }
    }

    public void setText(CharSequence title) {
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * A change made here also fires the inner listener when the state actually changes, so a
     * registered listener sees programmatic changes too, with the current position.
     */
    public void setChecked(boolean isChecked){
        if (switchButton !=null){
            switchButton.setChecked(isChecked);
        }
    }

    /**
     * Only the switch's enabled state changes here; the row layout and the label keep their own
     * state.
     */
    @Override
    public void setEnabled(boolean enable){
        if(switchButton != null){
            switchButton.setEnabled(enable);
        }
    }

    /**
     * The position is read when the toggle happens, not when the listener is attached, so a later
     * setPosition is reflected. With no outside listener set, the toggle is dropped.
     */
    private final CompoundButton.OnCheckedChangeListener innerCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (checkedChangeListener != null) {
                checkedChangeListener.onCheckedChanged(buttonView, isChecked, position);
            }
        }
    };

}
