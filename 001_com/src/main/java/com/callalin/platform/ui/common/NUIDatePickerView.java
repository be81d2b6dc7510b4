/*
 * Year and month picker with confirm and close buttons. initView finds both NumberPickers in the
 * inflated layout, sets their ranges from the current date and recolors their text from the theme.
 * Both buttons share one click handler that tells them apart by view id. The handler reports the
 * chosen year and month, or a cancel, to the listener registered through setOnDatePickerListener.
 */
package com.callalin.platform.ui.common;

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

public class NUIDatePickerView extends NUILinearLayout {

	/**
	 * Null until setOnDatePickerListener is called; clicks made while it is null are logged and
	 * ignored.
	 */
	private NXPDatePickerListener datePickerListener;

	public interface NXPDatePickerListener {
		void onConfirm(int year, int month);
		void onCancel();
	}

	private NumberPicker yearPicker, monthPicker;

	public NUIDatePickerView(Context context) {
		super(context);
	}

	public NUIDatePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NUIDatePickerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Finds the picker's EditText child and colors it and the wheel, also setting the text cursor
	 * drawable; the picker itself is recolored once per EditText child found.
	 */
	@SuppressWarnings("java:S3011")
	private void setTextColor(NumberPicker numberPicker, int textColor) {

		int count = numberPicker.getChildCount();
		for(int i = 0; i < count; i++) {
			View child = numberPicker.getChildAt(i);
			if(child instanceof EditText) {
				EditText editText = (EditText)child; 

				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					editText.setTextCursorDrawable(R.drawable.text_cursor);
					numberPicker.setTextColor(textColor);
				} else {
					// Below API 29 there is no public call for the cursor drawable or the wheel
					// color, so private framework fields are set by reflection; any exception
					// leaves the picker's default look.
					try {
						Field f = TextView.class.getDeclaredField("mCursorDrawableRes");

						f.setAccessible(true);
						f.set(editText, R.drawable.text_cursor);

						// Colors the Paint the picker keeps for its selector wheel, separately
						// from the EditText's own text color set just after.
						Field selectorWheelPaintField = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
						selectorWheelPaintField.setAccessible(true);

						((Paint) selectorWheelPaintField.get(numberPicker)).setColor(textColor);
						editText.setTextColor(textColor);
						// Redraws the picker so the changed Paint takes effect right away.
						numberPicker.invalidate();
					} catch(Exception e) {
					}
				}
			}
		}
	}

	@Override
	public void initView() {

		// With current year Y, years run from Y-150 to Y-1 and start at Y-21; the current year
		// itself is never offered.
		int year;
		int month;
		Calendar calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH);
		TypedValue outValue = new TypedValue();
		// Resolves the theme's toyColorOnSurface attribute into a color used for both pickers.
		int toyColorOnSurface = NUIThemeUtils.getAttributeData(getContext(), R.attr.toyColorOnSurface, outValue, true);

		yearPicker = findViewById(R.id.number_picker_year);
		if(yearPicker != null) {
			yearPicker.setMaxValue(year - 1);
			yearPicker.setMinValue(year - 150);
			yearPicker.setValue(year - 21);
			// Without wrapping, scrolling stops at Y-150 and Y-1 rather than jumping from the
			// oldest year to the newest.
			yearPicker.setWrapSelectorWheel(false);
			setTextColor(yearPicker, toyColorOnSurface);
		}
		monthPicker = findViewById(R.id.number_picker_month);
		if(monthPicker != null) {
			monthPicker.setMinValue(1);
			monthPicker.setMaxValue(12);
			// Calendar.MONTH is zero-based while the picker shows 1 to 12, so January (0) appears
			// as 1.
			monthPicker.setValue(month + 1);
			monthPicker.setWrapSelectorWheel(false);
			setTextColor(monthPicker, toyColorOnSurface);
		}

		View okBtn = findViewById(R.id.number_picker_ok_btn);
		if(okBtn != null) {
			// Ok and close share one handler, which branches on the clicked view's id.
			okBtn.setOnClickListener(onSwallowClickListener);
		}

		View closeBtn = findViewById(R.id.closeBtn);
		if(closeBtn != null) {
			closeBtn.setOnClickListener(onSwallowClickListener);
		}

		View backBtn = findViewById(R.id.backBtn);
		if(backBtn != null) {
			// INVISIBLE rather than GONE, so the hidden back button still takes up its space in
			// the layout.
			backBtn.setVisibility(INVISIBLE);
		}

	}

	public void setOnDatePickerListener(NXPDatePickerListener datePickerListener) {
		this.datePickerListener = datePickerListener;
	}

	/**
	 * Handles both buttons; ids other than ok and close are ignored.
	 */
	private final NUIClickListener onSwallowClickListener = new NUIClickListener() {
		@Override
		public void onSwallowClick(View v) {

			if(datePickerListener == null) {
				ToyLog.d("datePickerListener is null.");
				return;
			}

			if(v.getId() == R.id.number_picker_ok_btn) {
				// Clearing focus first lets a value still being typed into a picker's edit field
				// be applied before getValue reads it.
				yearPicker.clearFocus();
				monthPicker.clearFocus();
				// The month is reported as 1 to 12, not in Calendar's 0 to 11 form.
				datePickerListener.onConfirm(yearPicker.getValue(), monthPicker.getValue());
			} else if(v.getId() == R.id.closeBtn) {
				datePickerListener.onCancel();
			}
		}
	};
}
