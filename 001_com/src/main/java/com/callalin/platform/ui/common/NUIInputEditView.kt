/*
 * A text input widget that wraps an EditText, a message TextView and a clear button found in its
 * inflated layout, and forwards settings and queries to the EditText. initView looks up the three
 * child views and attaches the internal watcher, so every other member assumes it has already run.
 * The watcher passes each edit to the optional listener and shows the clear button only while the
 * text is non-empty. Pressing the clear button empties the text, which also hides the button.
 */
package com.callalin.platform.ui.common

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.callalin.platform.ui.R
import com.callalin.platform.ui.base.NUIRelativeLayout
import com.callalin.platform.ui.util.NUIThemeUtils

class NUIInputEditView(
    private val mContext: Context,
    attrs: AttributeSet?,
) : NUIRelativeLayout(
    mContext,
    attrs,
) {

    /**
     * Set only in initView, so any access before it runs throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var editTextContainer: RelativeLayout
    private lateinit var messageAreaTextView: TextView
    private lateinit var editText: EditText
    private lateinit var rightButton: ImageButton

    val editable: Editable?
        get() = editText.text

    val text: CharSequence
        get() = editText.text.toString()

    /**
     * Falls back to 0 when the EditText reports no text.
     */
    val textLength: Int
        get() = editText.text?.length ?: 0

    fun addTextChangedListener(watcher: TextWatcher) {
        editText.addTextChangedListener(watcher)
    }

    fun clearText() {
        // Clearing goes through the watcher with an empty sequence, so the clear button is hidden
        // as a result.
        editText.text?.clear()
    }

    /**
     * Flags are 0, so the keyboard is hidden with no extra conditions.
     */
    fun hideSoftKeyBoard() {
        (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(
            editText.windowToken,
            0
        )
    }

    override fun initView() {
        editTextContainer = requireViewById<RelativeLayout>(R.id.edit_text_container)
        messageAreaTextView = requireViewById<TextView>(R.id.tvMessageArea)
        editText = requireViewById<EditText>(R.id.common_edit_text)
        // This reads the lazy watcher, so the watcher is built here, after the button reference is
        // still unset; the button is only touched when text changes.
        editText.addTextChangedListener(textWatcherInput)

        // The button starts hidden because the field is assumed empty; the watcher shows it once a
        // character is typed.
        rightButton = requireViewById<ImageButton>(R.id.clear_btn)
        rightButton.visibility = GONE
        rightButton.setOnClickListener {
            editText.text?.clear()
            rightButton.visibility = GONE
        }
    }

    override fun setAutofillHints(vararg autofillHints: String) {
        editText.setAutofillHints(*autofillHints)
    }

    override fun setBackgroundResource(resid: Int) {
        // Reading the padding first matters because a new background drawable can replace the
        // view's padding with its own; restoring it keeps the inner spacing.
        val paddingBottom = editTextContainer.paddingBottom
        val paddingTop = editTextContainer.paddingTop
        val paddingRight = editTextContainer.paddingRight
        val paddingLeft = editTextContainer.paddingLeft
        editTextContainer.setBackgroundResource(resid)
        editTextContainer.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
    }

    /**
     * 입력칸의 활성/비활성을 결정
     */
    fun setEditable(isEdit: Boolean) {
        editText.setFocusable(isEdit)
        editText.setFocusableInTouchMode(isEdit)
        editText.setClickable(isEdit)
        // The button's background is set to the themed check icon each call, whatever the value of
        // isEdit.
        rightButton.setClickable(isEdit)
        rightButton.setBackgroundResource(
            NUIThemeUtils.getAttributeResourceId(
                mContext,
                R.attr.toyActionCheckIcon
            )
        )
    }

    fun setEditorActionListener(listener: TextView.OnEditorActionListener?) {
        editText.setOnEditorActionListener(listener)
    }

    fun setErrorMessage(errorMsg: String?) {
        messageAreaTextView.text = errorMsg
    }

    fun setFilters(filters: Array<InputFilter>) {
        editText.filters = filters
    }

    /**
     * inputEdit 에 초기 Foucus 를 주기 위한 함수
     */
    fun setFocus() {
        editText.requestFocus()
    }

    fun setHint(hint: String) {
        editText.hint = hint
    }

    fun setImeOption(option: Int) {
        editText.imeOptions = option
    }


    override fun setImportantForAutofill(mode: Int) {
        editText.importantForAutofill = mode
    }

    fun setInputType(type: Int) {
        editText.inputType = type
    }

    fun setKeyListener(listener: View.OnKeyListener?) {
        editText.setOnKeyListener(listener)
    }

    /**
     * Read at every text change rather than captured, so it can be assigned or cleared after
     * initView; null means edits are not reported.
     */
    var listener: NUITextChangedListener? = null

    fun setMessageAreaTextViewVisibility(visibility: Int) {
        messageAreaTextView.visibility = visibility
    }

    fun setPrivateImeOptions(options: String) {
        editText.privateImeOptions = options
    }

    /**
     * The position must lie within the current text length or EditText throws.
     */
    fun setSelection(length: Int) {
        editText.setSelection(length)
    }

    fun setText(text: CharSequence) {
        // Replacing the text fires the watcher, so the listener is called and the button
        // visibility follows the new text.
        editText.setText(text)
    }

    fun setTextColorHint(color: Int) {
        editText.setHintTextColor(color)
    }

    fun setTransformationMethod() {
        editText.transformationMethod = PasswordTransformationMethod.getInstance()
    }

    fun showSoftKeyBoard() {
        (mContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(
            editText,
            0
        )
    }

    private val textWatcherInput: TextWatcher by lazy {
        object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                listener?.onTextChanged(s, start, before, count)
                // Example: typing "a" into an empty field gives length 1, so the button shows;
                // deleting it gives length 0, so it is hidden again.
                rightButton.visibility = if (s.isNotEmpty()) VISIBLE else GONE
            }

            override fun afterTextChanged(s: Editable) {

            }
        }
    }

    /**
     * The callback receives the same arguments as TextWatcher.onTextChanged.
     */
    interface NUITextChangedListener {
        fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int)
    }
}
