/*
 * ScrollView whose scrolling can be switched off and whose height can be capped. The scrollable
 * flag gates both interception of child touches and the start of a touch gesture. An optional
 * maximum height rewrites the height measure spec before normal measuring. Every constructor
 * enables scrolling through init.
 */
package com.callalin.platform.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class NUIScrollView extends ScrollView {
    public NUIScrollView(Context context) {
        super(context);

        init();
    }

    public NUIScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public NUIScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * True after construction; when false, children keep their touches and this view accepts no
     * gesture that starts on it.
     */
    private boolean scrollable;

    /**
     * Null means no cap. A zero or negative value is also left uncapped, because only positive
     * values are applied in onMeasure.
     */
    private Integer maxHeight;

    private void init() {
        setScrollEnabled(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            // When scrolling is disabled, returning false never steals a gesture from a child.
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No maximum height set: measure normally.
        if (null == maxHeight) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // A positive maximum height caps the height spec.
        if (maxHeight > 0) {
            int h = MeasureSpec.getSize(heightMeasureSpec);
            int hMode = MeasureSpec.getMode(heightMeasureSpec);

            // With a cap of 500: AT_MOST 800 becomes AT_MOST 500, UNSPECIFIED becomes AT_MOST 500,
            // and EXACTLY 800 becomes EXACTLY 500. A parent's size below 500 passes through
            // unchanged in the first and last cases.
            switch (hMode) {
                case MeasureSpec.AT_MOST:
                    h = Math.min(h, maxHeight);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
                    break;

                case MeasureSpec.UNSPECIFIED:
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight.intValue(), MeasureSpec.AT_MOST);
                    break;

                case MeasureSpec.EXACTLY:
                    h = Math.min(h, maxHeight);
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
                    break;
            }

        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only the down event is gated. Returning false for it means the rest of that gesture is
        // not delivered here, so later moves never reach the super call.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (scrollable) {
                return super.onTouchEvent(ev);
            }
            return false;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Stored only; the setter requests no layout, so the cap applies from the next measure pass.
     */
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Read at each touch event, so a change applies from the next gesture onward.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollable = enabled;
    }
}
