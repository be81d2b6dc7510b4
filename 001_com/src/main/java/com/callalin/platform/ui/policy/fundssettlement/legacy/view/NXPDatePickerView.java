/*
 * Shows a year picker and a month picker and reports the chosen pair, or a cancel, to one
 * listener. initView fills the pickers from the current calendar and wires the OK and close
 * buttons to one shared click handler, which tells them apart by view id. setTextColor tints each
 * picker's input field: from API 29 through the public cursor API, and below that through
 * reflection. The listener is read at click time, so it may be set before or after initView.
 */
package com.callalin.platform.ui.policy.fundssettlement.legacy.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUILinearLayout;
import com.callalin.platform.ui.util.NUIThemeUtils;

import java.lang.reflect.Field;
import java.util.Calendar;

@Deprecated
public class NXPDatePickerView extends NUILinearLayout {

    /**
     * 날짜 선택 팝업을 위한 listener
     */
    public interface NXPDatePcikerListener {
        void onCancel();
        void onConfirm(int year, int month);
    }

    /**
     * Without a listener, clicks are only logged and have no other effect.
     */
    private NXPDatePcikerListener datePickerListener;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;

    public NXPDatePickerView(Context context) {
        super(context);

    }

    public NXPDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPDatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only EditText children are changed. NumberPicker shows its current value in such a child, so
     * each picker normally gets one pass.
     */
    private void setTextColor(NumberPicker picker, int color) {
        final int count = picker.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = picker.getChildAt(i);
            if (child instanceof EditText) {
                EditText editText = ((EditText) child);
                // 커서 및 휠 텍스트 색상 변경
                if (Build.VERSION.SDK_INT >= 29) {
                    editText.setTextCursorDrawable(R.drawable.text_cursor);
                } else {
                    try {
                        // These are private fields reached by name. If any step throws, the
                        // remaining steps for that child are skipped, so the child can be left
                        // partly tinted.
                        Field cursorDrawableResField = TextView.class.getDeclaredField("mCursorDrawableRes");
                        cursorDrawableResField.setAccessible(true);
                        cursorDrawableResField.set(editText, R.drawable.text_cursor);
                        Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
                        selectorWheelPaintField.setAccessible(true);
                        ((Paint)selectorWheelPaintField.get(picker)).setColor(color);
                        editText.setTextColor(color);
                        // The wheel paint was changed directly, so the picker must be redrawn to
                        // show the new color.
                        picker.invalidate();
                    } catch (Exception e) {
                        // 리플렉션 실패 시 무시한다.
                    }
                }
            }
        }
    }

    @Override
    public void initView() {
        // region Date picker 초기화
        Calendar cal = Calendar.getInstance();
        int nYear = cal.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 for January, so it is shifted by one below.
        int nMonth = cal.get(Calendar.MONTH);

        // 피커 텍스트에 적용할 테마 색상
        TypedValue typedValue = new TypedValue();
        // The color comes from the theme's toyColorOnSurface attribute, so both pickers match the
        // current theme.
        int nPickerColor = NUIThemeUtils.getAttributeData(getContext(), R.attr.toyColorOnSurface, typedValue, true);

        //연도 Picker
        yearPicker = findViewById(R.id.number_picker_year);
        if (yearPicker != null) {
            // With current year Y, the picker offers Y-150 through Y-1 and starts at Y-21. The
            // current year itself cannot be picked.
            yearPicker.setMaxValue(nYear-1);
            yearPicker.setMinValue(nYear-150);
            yearPicker.setValue(nYear-21);
            // Wrapping is off, so scrolling stops at the ends instead of jumping from the oldest
            // year to the newest.
            yearPicker.setWrapSelectorWheel(false);
            setTextColor(yearPicker, nPickerColor);
        }

        //월 Picker
        monthPicker = findViewById(R.id.number_picker_month);
        if (monthPicker != null) {
            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            // The month starts at the current one. For example, a Calendar.MONTH of 0 shows 1 and
            // 11 shows 12.
            monthPicker.setValue(nMonth+1);
            monthPicker.setWrapSelectorWheel(false);
            setTextColor(monthPicker, nPickerColor);
        }

        // 확인 버튼 설정
        View btnConfirm = findViewById(R.id.number_picker_ok_btn);
        if (btnConfirm != null) {
            // The OK and close buttons share one handler, which branches on the view id.
            btnConfirm.setOnClickListener(onSwallowClickListener);
        }

        View closeBtn = findViewById(R.id.closeBtn);
        if (closeBtn != null) {
            closeBtn.setOnClickListener(onSwallowClickListener);
        }

        View backBtn = findViewById(R.id.backBtn);
        if (backBtn != null) {
            // INVISIBLE hides the back button but keeps its space in the layout.
            backBtn.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shared by the OK and close buttons. A click with any other id does nothing.
     */
    private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View v) {
            // 콜백 설정이 되어있어야 한다.
            if (datePickerListener == null) {
                ToyLog.d("datePickerListener is null.");
                return;
            }

            if (v.getId() == R.id.number_picker_ok_btn) {
                // Taking focus away makes a NumberPicker commit a value typed into its field, so
                // getValue below returns the typed value rather than the last scrolled one.
                yearPicker.clearFocus();
                monthPicker.clearFocus();
                // The year is within the range set in initView, and the month is 1 to 12.
                datePickerListener.onConfirm(yearPicker.getValue(), monthPicker.getValue());
            } else if (v.getId() == R.id.closeBtn) {
                datePickerListener.onCancel();
            }
        }
    };

    public void setOnDatePickerListener(NXPDatePcikerListener datePickerListener) {
        this.datePickerListener = datePickerListener;
    }
}
