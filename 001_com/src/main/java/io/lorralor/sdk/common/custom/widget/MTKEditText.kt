/*
 * Clears focus when Back arrives before the input method sees it, then passes the key on
 * unchanged. Only the key code is checked, so both press and release trigger it.
 */
package io.lorralor.sdk.common.custom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class MTKEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {
    override fun onKeyPreIme(keyCode: Int, event: KeyEvent?): Boolean {
        if(event?.keyCode == KeyEvent.KEYCODE_BACK)
            clearFocus()

        return super.onKeyPreIme(keyCode, event)
    }
}
