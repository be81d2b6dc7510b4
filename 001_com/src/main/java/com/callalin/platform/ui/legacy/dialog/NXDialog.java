/*
 * Dialog base that keeps its construction context and can lay clickable rectangles over a layout.
 * addClickArea turns an NXTouchArea's edges into a RelativeLayout child sized from the edges and
 * placed by margins. It gives that child the selector background and the click listener, adds it
 * to the given root view and returns it so the caller can keep or remove it.
 */
package com.callalin.platform.ui.legacy.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.callalin.platform.ui.R;

/**
 * Base class for KW_API_UI  Dialogs. (Deprecated)
 */
@Deprecated
public class NXDialog extends Dialog {

    private Context mContext;

    public NXDialog(Context context) {
        super(context);
        mContext = context;
    }

    public NXDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    public View addClickArea(NXTouchArea area, ViewGroup rootView, View.OnClickListener onClickListener) {
        View touchArea = new RelativeLayout(getContext());

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Size is the edge difference and the top-left corner becomes the margins; e.g. left 10,
        // top 20, right 110, bottom 70 gives a 100 by 50 area placed 10 across and 20 down. When
        // right equals left minus 1 or 2, the width is -1 or -2 and is read as MATCH_PARENT or
        // WRAP_CONTENT; the height works the same way.
        params.width = area.right - area.left;
        params.height = area.bottom - area.top;
        params.topMargin = area.top;
        params.leftMargin = area.left;

        touchArea.setLayoutParams(params);
        touchArea.setBackgroundResource(R.drawable.dialog_click_area_selector);
        touchArea.setClickable(true);
        touchArea.setOnClickListener(onClickListener);

        rootView.addView(touchArea);

        return touchArea;
    }

    /**
     * Decides how to handle the case where the back key is pressed.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Bounds of a clickable touch area.
     */
    public static class NXTouchArea {
        /**
         * Structure Left.
         */
        int left;
        /**
         * Structure Right.
         */
        int right;
        /**
         * Structure top.
         */
        int top;
        /**
         * Structure bottom.
         */
        int bottom;

        /**
         * Creates a touch area from its edges.
         */
        public NXTouchArea(int left, int top, int right, int bottom) {
            // Arguments come in left, top, right, bottom order, as in Android's Rect, not in the
            // field order above.
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}
