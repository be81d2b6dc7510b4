package kr.co.callalin.toy.android.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView whose scrolling can be switched on and off; while off it takes no touch for itself.
 */
public class NPScrollView extends ScrollView {
    private boolean scrollEnabled;

    public NPScrollView(Context context) {
        super(context);
    }

    public NPScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NPScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scrollEnabled && super.onTouchEvent(event);
    }
}
