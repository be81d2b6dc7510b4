/*
 * Feeds a RecyclerView with a login history list framed by one header row and one footer row. The
 * constructor builds a padded list with null placeholders at both ends, plus one null for an
 * empty-state row when no history is given. getItemViewType maps positions onto that list, and
 * onCreateViewHolder picks a layout for each type. Each holder binds its data-binding layout from
 * its constructor through setBinding, sharing the adapter's orientation and email-visibility
 * observables and its no-data flag. Only data rows are bound again for each position.
 */
package com.callalin.platform.ui.auth.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.databinding.NxpLoginHistoryDataRowBinding;
import com.callalin.platform.ui.databinding.NxpLoginHistoryFooterRowBinding;
import com.callalin.platform.ui.databinding.NxpLoginHistoryHeaderRowBinding;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPToyLoginHistory;

public class NXPLoginHistoryListAdapter extends RecyclerView.Adapter<NXPLoginHistoryListAdapter.LoginHistoryRowViewHolder> {

    /**
     * Padded copy of the history: index 0 and the last index hold null placeholders for the header
     * and footer, so real entries sit at 1 through size-2.
     */
    private final List<NXPToyLoginHistory> historyList;
    private final ObservableInt orientation;
    private final ObservableBoolean isEmailShown;

    private final Context context;

    private final int VIEWTYPE_HEADER = 0;
    private final int VIEWTYPE_FOOTER = 1;
    private final int VIEWTYPE_DATA = 2;
    /**
     * Set only in the constructor, when the given list is null; it decides whether every data-type
     * row inflates the empty layout or the data layout.
     */
    private boolean isNoData = false;

    /**
     * Read when a footer holder is created, not when it is bound, so it must be set before the
     * RecyclerView creates the footer holder for the click to reach it.
     */
    private NUIClickListener onSwallowClickShowEmailListener;

    public NXPLoginHistoryListAdapter(
            Context context,
            List<NXPToyLoginHistory> loginHistoryList,
            ObservableInt orientation,
            ObservableBoolean isEmailShown
    ) {
        this.context = context;
        this.orientation = orientation;
        this.isEmailShown = isEmailShown;

        historyList = new ArrayList<>();
        historyList.add(null); // header 영역
        // A null list becomes one placeholder row, while an empty non-null list adds nothing,
        // giving just header and footer with isNoData still false.
        if(loginHistoryList == null){
            historyList.add(null); // empty 영역
            isNoData = true;
        }else{
            historyList.addAll(loginHistoryList); // data 영역
        }
        historyList.add(null); // footer 영역
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: three entries give a size of 5, so position 0 is the header, 1 to 3 are data
        // and 4 is the footer; a null list gives a size of 3, with the empty row at 1.
        if (position == 0) {
            return VIEWTYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return VIEWTYPE_FOOTER;
        } else {
            return VIEWTYPE_DATA;
        }
    }

    public void setOnSwallowClickShowEmailListener(NUIClickListener onSwallowClickShowEmailListener) {
        this.onSwallowClickShowEmailListener = onSwallowClickShowEmailListener;
    }

    @Override
    public void onBindViewHolder(LoginHistoryRowViewHolder holder, int position) {
        // Header, footer and empty rows are fully bound at creation, so only data rows need the
        // entry at this position.
        if(holder instanceof HistoryDataRowViewHolder){
            NXPToyLoginHistory loginHistoryInfo = historyList.get(position);
            ((HistoryDataRowViewHolder) holder).initView(loginHistoryInfo);
        }
    }

    @Override
    public LoginHistoryRowViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = null;
        LoginHistoryRowViewHolder c;

        switch (viewType) {
            case VIEWTYPE_HEADER:
                view = inflater.inflate(R.layout.nxp_login_history_header_row, parent, false);
                c = new HeaderRowViewHolder(view);
                return c;
            case VIEWTYPE_FOOTER:
                view = inflater.inflate(R.layout.nxp_login_history_footer_row, parent, false);
                c = new FooterRowViewHolder(view);
                return c;
            default:

                // One flag covers every data-type row, so a single adapter never mixes empty and
                // real data rows.
                if(isNoData){
                    view = inflater.inflate(R.layout.nxp_login_history_empty_row, parent, false);
                    c = new EmptyHistoryRowViewHolder(view);
                }else{
                    view = inflater.inflate(R.layout.nxp_login_history_data_row, parent, false);
                    c = new HistoryDataRowViewHolder(view);
                }
                return c;
        }
    }

    public static abstract class LoginHistoryRowViewHolder extends RecyclerView.ViewHolder{
        public LoginHistoryRowViewHolder(View itemView) {
            super(itemView);
            // Runs from the base constructor, before a subclass's own field initializers, so
            // fields assigned in setBinding must not have initializers.
            setBinding();
        }
        public abstract void setBinding();
    }

    public class HeaderRowViewHolder extends LoginHistoryRowViewHolder {
        public HeaderRowViewHolder(View itemView) { super(itemView);}

        @Override
        public void setBinding(){
            NxpLoginHistoryHeaderRowBinding binding = DataBindingUtil.bind(itemView);
            if (binding != null) {
                binding.setOrientation(orientation);
                binding.setIsEmailShown(isEmailShown);
                // isNoData is passed as a plain value, not an observable, so the header shows the
                // flag as it stood when this holder was created.
                binding.setIsNoData(isNoData);
            }
        }
    }

    public class FooterRowViewHolder extends LoginHistoryRowViewHolder {
        public FooterRowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setBinding() {
            NxpLoginHistoryFooterRowBinding binding = DataBindingUtil.bind(itemView);
            if (binding != null) {
                binding.setOrientation(orientation);
                binding.setIsEmailShown(isEmailShown);
                binding.setIsNoData(isNoData);
                binding.setOnClickShowAccountEmailInfo(onSwallowClickShowEmailListener);
            }
        }
    }

    public class EmptyHistoryRowViewHolder extends LoginHistoryRowViewHolder {
        public EmptyHistoryRowViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setBinding() {
            // Binds the empty-state layout without setting any variables.
            DataBindingUtil.bind(itemView);
        }
    }

    public class HistoryDataRowViewHolder extends LoginHistoryRowViewHolder {
        /**
         * Assigned in setBinding during the super constructor; an initializer on this field would
         * run after super returns and overwrite that binding.
         */
        private NxpLoginHistoryDataRowBinding rowBinding;
        public HistoryDataRowViewHolder(View itemView) {
            super(itemView);
        }

        public void initView(NXPToyLoginHistory loginHistoryItem) {
            // Only the history entry changes between binds; orientation and email visibility are
            // observables set once in setBinding.
            rowBinding.setLoginHistory(loginHistoryItem);
        }

        @Override
        public void setBinding(){
            rowBinding = DataBindingUtil.bind(itemView);
            if (rowBinding != null) {
                rowBinding.setOrientation(orientation);
                rowBinding.setIsEmailShown(isEmailShown);
            }
        }
    }
}
