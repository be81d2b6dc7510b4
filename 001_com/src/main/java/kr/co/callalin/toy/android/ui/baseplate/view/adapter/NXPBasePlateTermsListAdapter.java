/*
 * Shows a list of terms as arrow rows and passes row clicks on to a registered
 * TermsItemClickListener as the clicked term. getView writes each row's position into its item
 * view, and the single shared click listener reads that position back and fetches the term with
 * getItem. The click listener is attached only when a row is first inflated. A recycled row keeps
 * that listener and only gets new text and a new position.
 */
package kr.co.callalin.toy.android.ui.baseplate.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;

import java.util.List;

import kr.co.callalin.toy.android.ui.common.view.NXPSimpleListArrowItem;

/**
 * 약관 목록을 표시하는 어댑터
 */
public class NXPBasePlateTermsListAdapter extends ArrayAdapter<NXToyTerm> {

    /**
     * The same layout is given to the ArrayAdapter constructor and inflated in getView. Its root
     * must be an NXPSimpleListArrowItem, because both getView and the click listener cast to it.
     */
    private static final int LISTIVEW_ITEM_REOUSCE_ID = R.layout.nxp_view_simple_arror_item;

    /**
     * Null until setOnTermsItemClickListener is called; clicks before then are only logged.
     */
    private TermsItemClickListener termsItemClickListener;

    //리스트 뷰 클릭 리스너.
    private final NUIClickListener listViewClickLisenter = new NUIClickListener() {
        @Override
        public void onSwallowClick(View view) {
            ToyLog.d("listview item clicked:" + view);
            //약관 아이템 클릭
            if (termsItemClickListener != null) {
                // The cast holds because getView attaches this listener only to rows inflated from
                // the arrow item layout.
                NXPSimpleListArrowItem arrowItem = (NXPSimpleListArrowItem) view;
                // The position comes from the item view as last set in getView. If the adapter
                // holds a null term at that position, nothing is forwarded.
                NXToyTerm toyTerms = getItem(arrowItem.getPosition());
                ToyLog.d("clicked terms item position:" + arrowItem.getPosition() + "  text:" + arrowItem.getText());
                if (toyTerms != null) {
                    termsItemClickListener.onClickTerms(toyTerms);
                }
            }
        }
    };

    /**
     * 생성자
     *
     * @param context
     * @param toyTermsList
     */
    public NXPBasePlateTermsListAdapter(Context context, List<NXToyTerm> toyTermsList) {
        super(context, LISTIVEW_ITEM_REOUSCE_ID, toyTermsList);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View tmpItemView = convertView;
        NXToyTerm toyTerm = getItem(position);
        if (convertView == null) {
            // attachToRoot is false so the ListView adds the row itself.
            tmpItemView = LayoutInflater.from(parent.getContext()).inflate(LISTIVEW_ITEM_REOUSCE_ID, parent, false);
            NXPSimpleListArrowItem simpleListArrowItem = (NXPSimpleListArrowItem) tmpItemView;
            tmpItemView.setOnClickListener(listViewClickLisenter);
            // A freshly inflated row for a null term gets neither text nor position.
            if (toyTerm != null) {
                simpleListArrowItem.setText(toyTerm.title);
                simpleListArrowItem.setPosition(position);
            }
        } else if (convertView instanceof NXPSimpleListArrowItem) {
            tmpItemView = convertView;
            NXPSimpleListArrowItem simpleListArrowItem = (NXPSimpleListArrowItem) convertView;
            if (toyTerm != null) {
                simpleListArrowItem.setText(toyTerm.title);
                simpleListArrowItem.setPosition(position);
            }
        }
        return tmpItemView;
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setOnTermsItemClickListener(TermsItemClickListener termsItemClickListener) {
        this.termsItemClickListener = termsItemClickListener;
    }

    /**
     * @brief 약관 아이템 클릭 리스너
     * @see NXToyTerm
     */
    public interface TermsItemClickListener {
        /**
         * @brief 약관 아이템 클릭 리스너.
         * @param toyTerm 클릭된 약관 아이템
         */
        void onClickTerms(NXToyTerm toyTerm);
    }
}
