/*
 * A list row view holding one text label and an integer position tag that list code can set and
 * read back, for example to map a tapped row to its adapter index. The label is looked up in
 * initView, and the text accessors tolerate its absence by returning an empty string or doing
 * nothing.
 */
package kr.co.callalin.toy.android.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.callalin.platform.ui.R;

import com.callalin.platform.ui.base.NUILinearLayout;

public class NXPSimpleListArrowItem extends NUILinearLayout {
    private TextView textView;
    private int position;

    public NXPSimpleListArrowItem(Context context) {
        super(context);
    }

    public NXPSimpleListArrowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSimpleListArrowItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initView() {
        textView = (TextView) findViewById(R.id.npres_text1);
        // -1 marks a row not yet bound to any list index; callers supply the real index through
        // setPosition.
        position = -1;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public CharSequence getText() {
        if (textView != null) {
            return textView.getText();
        }
        else {
            return "";
        }
    }

    public void setText(CharSequence title) {
        if (textView != null) {
            textView.setText(title);
        }
    }

}
