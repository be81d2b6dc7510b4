/*
 * Provides a numeric stepper view whose minus and plus buttons move a Double value by a step. The
 * value is kept within a range, either stopping at the bounds or wrapping around, and is shown as
 * text when the layout has a value label. The constructors read the XML attributes, then pick and
 * inflate a layout. Until initView binds the buttons and text, updateValue does nothing, so
 * earlier values are only clamped and shown once initView runs. The value setter, the range and
 * wrap setters and both clicks all go through updateValue, which clamps, sets the button states
 * and writes back through the setter, which notifies the listener once with the final value.
 */
package com.callalin.platform.ui.store.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUILinearLayout

class NUIStepper : NUILinearLayout {
    /**
     * Called after a changed value has been clamped and stored; the stepper itself is passed so
     * the listener reads value from it.
     */
    interface OnStepperValueChangedListener {
        fun onStepperValueChanged(v: NUIStepper)
    }

    /**
     * Selects both the display format in updateValueText and, through createView, which layout is
     * inflated.
     */
    enum class ValueType {
        IntegerValue,
        FloatValue
    }

    /**
     * Nullable because findViewById may find no valueText in the inflated layout; text updates
     * then skip it.
     */
    private var textView: TextView? = null
    private lateinit var decreaseButton: ImageButton
    private lateinit var increaseButton: ImageButton
    var value: Double = 0.0
        set(value) {
            val equal = field == value
            field = value
            invalidate()
            requestLayout()
            if(!equal){
                // Re-clamps and refreshes the text; a clamped assignment notifies from the nested set.
                updateValue(0.0f)
                updateValueText()
                if(field == value){
                    valueChangedListener?.onStepperValueChanged(this)
                }
            }
        }
    /**
     * Changing a bound clamps the current value again against the new range, which can move value
     * and notify the listener.
     */
    private var minimumValue: Double = 0.0
        set(value) {
            field = value
            updateValue(0.0f)
            invalidate()
            requestLayout()
        }
    var maximumValue: Double = 100.0
        set(value) {
            field = value
            updateValue(0.0f)
            invalidate()
            requestLayout()
        }
    /**
     * Not applied to the current value on change; it only affects the next button click.
     */
    private var stepValue: Double = 1.0
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }
    /**
     * With wrapping on, stepping past one bound jumps to the other bound instead of stopping.
     */
    private var wraps: Boolean = false
        set(wrap) {
            field = wrap
            updateValue(0.0f)
            invalidate()
            requestLayout()
        }
    private var autorepeat: Boolean = false
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }
    private var continuous: Boolean = false
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }
    /**
     * Read only by createView, so it only takes effect when set before inflation, as the
     * constructors do from XML.
     */
    private var visibilityValue: Boolean = true
        set(visibility) {
            field = visibility
            invalidate()
            requestLayout()
        }
    private var valueType: ValueType = ValueType.IntegerValue
        set(value) {
            field = value
            invalidate()
            requestLayout()
        }
    var valueChangedListener : OnStepperValueChangedListener? = null
    /**
     * Stays true when there are no XML attributes, like android:enabled's default, so a stepper
     * built in code starts enabled once initView applies it.
     */
    var isViewEnabled = true
    companion object{
        /**
         * Static so Java code can call NUIStepper.setStepperValueChangedListener(view, listener).
         */
        @JvmStatic fun setStepperValueChangedListener(view: NUIStepper, listener: OnStepperValueChangedListener) {
            view.valueChangedListener = listener
        }
    }

    /**
     * Without attributes every property keeps its default and only the layout is inflated.
     */
    constructor(context: Context) : super(context) {
        setAttribute(context, null)
    }

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        setAttribute(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        setAttribute(context, attrs)
    }

    /**
     * Shared by both buttons; it tells them apart by view id and moves one step down or up.
     */
    private val onClickListener: View.OnClickListener = View.OnClickListener { view ->
        if(view.id == R.id.decreaseButton){
            updateValue(-1.0f)
        } else if(view.id == R.id.increaseButton) {
            updateValue(1.0f)
        }
    }

    private fun createView(context: Context) {
        // The layout with a visible value text is only used for integer values within a displayable range
        inflate(context, if (visibilityValue && valueType == ValueType.IntegerValue && minimumValue >= -99999.0f && maximumValue <= 99999.0f) R.layout.nui_stepper_visiblie_value else R.layout.nui_stepper, this)
    }

    private fun setAttribute(context: Context, attrs: AttributeSet?) {
        if (attrs != null) {
            // value is read before minimum and maximum, but nothing is clamped yet because the
            // buttons do not exist; the updateValue(0) in initView clamps later.
            val styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.NUIStepper, 0, 0)
            try {
                value = styleAttributes.getFloat(R.styleable.NUIStepper_value, 0.0f).toDouble()
                minimumValue = styleAttributes.getFloat(R.styleable.NUIStepper_minimum, 0.0f).toDouble()
                maximumValue = styleAttributes.getFloat(R.styleable.NUIStepper_maximum, 100.0f).toDouble()
                stepValue = styleAttributes.getFloat(R.styleable.NUIStepper_step, 1.0f).toDouble()
                wraps = styleAttributes.getBoolean(R.styleable.NUIStepper_wrap, false)
                visibilityValue = styleAttributes.getBoolean(R.styleable.NUIStepper_visibility_value, true)
                val idx = styleAttributes.getInt(R.styleable.NUIStepper_value_type, ValueType.IntegerValue.ordinal)
                // value_type maps by ordinal, 0 to IntegerValue and 1 to FloatValue.
                valueType = ValueType.values()[idx]
                isViewEnabled = styleAttributes.getBoolean(R.styleable.NUIStepper_android_enabled, true)
            } finally {
                // recycle runs in finally so the TypedArray is released even if a read throws.
                styleAttributes.recycle()
            }
        }
        createView(context)
    }

    /**
     * count is the number of steps: -1 or 1 from a click, 0 to clamp the current value in place.
     * With range 0..100, step 1, value 0 and count -1, v is -1; without wrapping v becomes 0 and
     * the minus button is disabled, while with wrapping v becomes 100 and stays there since 100 is
     * not above the maximum.
     */
    private fun updateValue(count: Float) {
        // A disabled stepper is neither stepped nor clamped, so the button states set by
        // setEnabled stay as they are.
        if(isEnabled) {
            // The buttons only exist once initView has run
            if (::decreaseButton.isInitialized && ::increaseButton.isInitialized) {
                var v = value + (stepValue * count)
                decreaseButton.isEnabled = true
                increaseButton.isEnabled = true
                // The comparison includes equality so that, when not wrapping, landing exactly on
                // a bound disables that button; with wrapping both buttons stay enabled and only
                // values strictly past a bound jump.
                if (v <= minimumValue) {
                    if (wraps) {
                        if (v < minimumValue) v = maximumValue
                    } else {
                        decreaseButton.isEnabled = false
                        v = minimumValue
                    }
                }
                if (v >= maximumValue) {
                    if (wraps) {
                        if (v > maximumValue) v = minimumValue
                    } else {
                        increaseButton.isEnabled = false
                        v = maximumValue
                    }
                }
                // Assigning through the setter stores and notifies; the setter's own
                // updateValue(0) then finds v already in range.
                this@NUIStepper.value = v
                updateValueText()
            }
        }
    }

    private fun updateValueText() {
        if (valueType == ValueType.IntegerValue) {
            textView?.apply {
                // toInt truncates toward zero, so 2.7 shows as 2 and -2.7 as -2.
                text = (value.toInt()).toString()
            }
        } else {
            textView?.apply {
                text = value.toString()
            }
        }
    }

    override fun initView() {
        textView = this.findViewById(R.id.valueText)
        decreaseButton = this.findViewById<ImageButton>(R.id.decreaseButton)!!
        decreaseButton.setOnClickListener(onClickListener)
        increaseButton = this.findViewById<ImageButton>(R.id.increaseButton)!!
        increaseButton.setOnClickListener(onClickListener)
        // Enabling both buttons comes first, so the following updateValue can then disable
        // whichever button sits at a bound.
        isEnabled = isViewEnabled
        updateValue(0.0f)
    }

    /**
     * Passes the enabled state to the container, the text and both buttons; updateValue may
     * disable a button again at a bound on the next step.
     */
    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        val layout: LinearLayout? = this.findViewById<LinearLayout>(R.id.stepper_layout)
        layout?.apply {
            this.isEnabled = enabled
        }
        textView?.apply { this.isEnabled = enabled }
        decreaseButton.isEnabled = enabled
        increaseButton.isEnabled = enabled
    }
}
