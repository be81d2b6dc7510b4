/*
 * A titled panel wrapping a ListView with a close button and a hidden back button. initView looks
 * up the child views, hides the back button and routes close clicks to a listener that is set
 * later through setOnCloseButtonClickListener. The adapter and title are pushed into the found
 * views on demand, and each setter does nothing when its view is absent from the layout.
 */
package kr.co.callalin.toy.android.ui.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

import com.callalin.platform.ui.base.NUILinearLayout;

public class NXPSimpleListView extends NUILinearLayout {
    private ListView listView;
    private View closeButton;
    private TextView titleTextView;

    public NXPSimpleListView(Context context){
        super(context);
    }
    public NXPSimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPSimpleListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView(){
        View backButton = findViewById(R.id.backBtn);
        if(backButton != null){
            // INVISIBLE rather than GONE keeps the button's space in the layout.
            backButton.setVisibility(View.INVISIBLE);
        }

        listView = findViewById(R.id.simple_list_view);
        titleTextView = findViewById(R.id.title);
        closeButton = findViewById(R.id.closeBtn);
        if(closeButton != null){
            closeButton.setOnClickListener(new NUIClickListener() {
                @Override
                public void onSwallowClick(View v) {
                    // The listener field is read at click time, so it may be set before or after
                    // initView ran; with none set the click is ignored.
                    if (closeButtonClickListener != null){
                        closeButtonClickListener.onClick(v);
                    }
                }
            });
        }
    }

    private OnClickListener closeButtonClickListener;

    public void setOnCloseButtonClickListener(OnClickListener closeButtonClickListener) {
        this.closeButtonClickListener = closeButtonClickListener;
    }

    public void setListAdapter(ListAdapter listAdapter){
        // A null adapter is logged and ignored, which leaves any adapter already on the list in
        // place.
        if(listAdapter == null){
            ToyLog.d("BasePlatView Adapter is null");
            return;
        }
        
        if (listView != null) {
            listView.setAdapter(listAdapter);
        }
    }

    public void setTitle(String title) {
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
    }
}
