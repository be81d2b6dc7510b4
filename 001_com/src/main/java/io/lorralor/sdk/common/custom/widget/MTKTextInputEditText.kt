/*
 * Drops focus from the text input field when the back key reaches it ahead of the keyboard, then
 * still passes the key on to the default handling; other keys go straight to the default handling.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import com.google.android.material.textfield.TextInputEditText

class MTKTextInputEditText : TextInputEditText {

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            clearFocus()
            return super.onKeyPreIme(keyCode, event)
        } else {
            return super.onKeyPreIme(keyCode, event)
        }
    }
}
