/*
 * Lists terms in a dialog and opens the detail screen of a tapped term. newInstance puts the theme
 * and title in the arguments, while the list itself is passed separately through setTermsList.
 * setTermsList must run before createView, which builds the adapter from the termsList field. The
 * dialog registers itself as the adapter's item-click listener, so taps arrive in onClickTerms.
 */
package kr.co.callalin.toy.android.ui.baseplate;


import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.session.model.NXToyTerm;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.toy.android.ui.baseplate.view.adapter.NXPBasePlateTermsListAdapter;
import kr.co.callalin.toy.android.ui.common.view.NXPSimpleListView;

/**
 * 약관 목록 조회 팝업 창 입니다.
 */
public class NPTermsListDialog extends NPDialogBase implements NXPBasePlateTermsListAdapter.TermsItemClickListener {
    public static final String TAG = "NPTermsListDialog";
    public static final String KEY_TITLE = "title";
    private String title;
    /**
     * Not kept in the arguments bundle; it is set only through setTermsList.
     */
    private List<NXToyTerm> termsList;

    public static NPTermsListDialog newInstance(Activity activity, String title) {
        NPTermsListDialog dialog = new NPTermsListDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        bundle.putString(KEY_TITLE, title);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {

        NXPSimpleListView simpleListView = (NXPSimpleListView) inflater.inflate(2131493141, container, false);

        title = getArguments().getString(KEY_TITLE);
        simpleListView.setTitle(title);

        simpleListView.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                dismiss();
            }
        });

        // The adapter gets whatever termsList holds at this moment, which is null if setTermsList
        // was never called.
        NXPBasePlateTermsListAdapter adapter = new NXPBasePlateTermsListAdapter(getActivity(), termsList);
        adapter.setOnTermsItemClickListener(this);
        simpleListView.setListAdapter(adapter);

        return simpleListView;
    }

    @Override
    public void onClickTerms(NXToyTerm term) {
        // Only the term's termID is passed on, and the shared NXPTermsManager instance shows the
        // detail.
        NXPTermsManager.getInstance().showTermsDetail(getActivity(), term.termID);
    }

    /**
     * Stores the given list by reference and turns null into a new empty list, so after this call
     * the adapter never receives null.
     */
    public void setTermsList(List<NXToyTerm> termsList) {

        if (termsList != null) {
            this.termsList = termsList;
        } else {
            this.termsList = new ArrayList<>();
        }
    }
}
