/*
 * Touch listener whose behaviour is fixed by the mode given to its constructor, so a single class
 * can serve more than one view.
 */
package kr.co.callalin.toy.android.ui.board;

import android.view.MotionEvent;
import android.view.View;

public final class WebTouchListener implements View.OnTouchListener {

    public final int mode;

    public WebTouchListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // mode 0 delegates to the dialog base; any other mode only takes focus
        switch (this.mode) {
            case 0:
                return NPWebDialogBase.onTouchPerformClick(v, event);
            default:
                if (!v.hasFocus()) {
                    v.requestFocus();
                }
                break;
        }
        // Returning false leaves the event unconsumed, so the view still does its own touch
        // handling after gaining focus.
        return false;
    }

}
