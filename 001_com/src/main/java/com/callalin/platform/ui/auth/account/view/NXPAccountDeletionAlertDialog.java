/*
 * Builds a confirmation dialog for deleting an account. Callers fill the texts, the PC and mobile
 * play lists and the label/action pair for each button through setters before the view exists.
 * createView inflates a portrait or landscape layout, and initView copies that stored state into
 * the views, merging both lists into one RecyclerView. Either button runs its stored Runnable and
 * then dismisses, and back press also runs the negative Runnable. On a configuration change the
 * first visible list position is saved and the whole content view is rebuilt, so setter changes
 * reach the screen only when the view is built.
 */
package com.callalin.platform.ui.auth.account.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPUserServiceInfo;

public class NXPAccountDeletionAlertDialog extends NPDialogBase {

    public static final String TAG = "NXPAccountDeletionAlertDialog";

    private CharSequence titleText;
    private CharSequence headerText;
    private CharSequence updateIntervalText;
    private CharSequence currentPlayingGamesText;
    private CharSequence footerText;
    private CharSequence headerWarningText;

    /**
     * Either list may stay null; initView substitutes an empty list so the adapter never receives
     * null.
     */
    private List<NXPUserServiceInfo> pcPlayList = null;
    private List<NXPUserServiceInfo> mobilePlayList = null;

    /**
     * Kept as a field so onConfigurationChanged can read the scroll position from the layout
     * manager of the list currently shown, before that list is replaced.
     */
    private LinearLayoutManager linearLayoutManager;

    /**
     * Null until the first configuration change; from then on every rebuild in initView scrolls
     * back to it.
     */
    private Integer savedScrollPosition;

    // 부정 버튼 클릭 시 동작 처리
    private Runnable negativeBtnClickRunnable;
    private String negativeButtonText = null;
    private Button negativeButton;

    // 긍정 버튼 클릭 시 동작 처리
    private Runnable positiveBtnClickRunnable;
    private String positiveButtonText = null;
    private Button positiveButton;

    /**
     * 부정 버튼 클릭 동작 처리
     *
     * @return 부정 버튼 클릭 동작
     */
    public static Runnable getNegativeBtnClickRunnable(NXPAccountDeletionAlertDialog alertDialog) {
        // The click listeners call this when the click happens rather than capturing the Runnable
        // when the listener is set, so a later setNegativeButton call still takes effect on an
        // already built view.
        return alertDialog.negativeBtnClickRunnable;
    }

    /**
     * 긍정 버튼 클릭 동작 처리
     *
     * @return 긍정 버튼 클릭 동작
     */
    public static Runnable getPositiveBtnClickRunnable(NXPAccountDeletionAlertDialog alertDialog) {
        return alertDialog.positiveBtnClickRunnable;
    }

    /**
     * Colors and bolds only the first occurrence of highlight in contents. For example, highlight
     * "abc" in "x abc y" gives start 2 and end 5. If highlight is absent, indexOf returns -1, the
     * guard skips styling and the plain text is returned.
     */
    private SpannableStringBuilder createSpannableText(String highlight, String contents) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(contents);

        final int start = contents.indexOf(highlight);
        final int end = start + highlight.length();

        final int strLength = contents.length();

        if (start >= 0 && end <= strLength) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6060")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Puts a fixed gap under every row and leaves the other offsets as the superclass sets them.
     */
    public static class ItemBottomDecoration extends RecyclerView.ItemDecoration {

        private final int bottomHeight;

        public ItemBottomDecoration(int bottomHeight) {
            this.bottomHeight = bottomHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            outRect.bottom = bottomHeight;
        }
    }

    /**
     * Copies all PC entries first and then all mobile entries into its own list, so with 2 PC and
     * 3 mobile items, positions 0–1 are PC and 2–4 are mobile. Changes to the caller's lists after
     * construction are not seen.
     */
    public static class PlayListAdapter extends RecyclerView.Adapter<PlayGameItemViewHolder> {

        private final List<NXPUserServiceInfo> playList = new ArrayList<>();

        public PlayListAdapter(List<NXPUserServiceInfo> pcPlayList, List<NXPUserServiceInfo> mobilePlayList) {
            playList.addAll(pcPlayList);
            playList.addAll(mobilePlayList);
        }

        @Override
        public int getItemCount() {
            return playList.size();
        }

        @Override
        public void onBindViewHolder(PlayGameItemViewHolder holder, int position) {
            holder.setItem(playList.get(position));
        }

        @Override
        public PlayGameItemViewHolder onCreateViewHolder(ViewGroup parent, int ViewType) {
            return new PlayGameItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nxp_unregister_nexon_item, parent, false));
        }
    }

    public static class PlayGameItemViewHolder extends RecyclerView.ViewHolder {

        private final AppCompatTextView gameTitleTextView;

        @SuppressLint("RestrictedApi")
        public PlayGameItemViewHolder(@NonNull View itemView) {
            super(itemView);

            gameTitleTextView = itemView.findViewById(R.id.item_text_contents);
        }

        public void setItem(NXPUserServiceInfo serviceInfo) {
            // If the item layout has no text view with that id, binding does nothing and the row
            // stays as inflated.
            if (gameTitleTextView != null) {
                gameTitleTextView.setText(serviceInfo.title);
            }
        }
    }

    /**
     * 뷰 초기화
     *
     * @param mainView 다이얼로그 메인 뷰
     */
    private void initView(View mainView) {
        // Every lookup below is null-checked, so a layout that lacks one of these ids simply
        // leaves that part empty instead of failing.
        TextView titleView = mainView.findViewById(R.id.alert_dialog_title);
        TextView headerView = mainView.findViewById(R.id.alert_play_game_message);
        TextView headerDescMessageView = mainView.findViewById(R.id.alert_play_game_description_message);
        TextView contentsHeaderView = mainView.findViewById(R.id.alert_text_header);
        TextView contentsWarningHeaderView = mainView.findViewById(R.id.alert_text_header_warning);
        TextView bottomMessageView = mainView.findViewById(R.id.alert_footer_message);

        RecyclerView playListView = mainView.findViewById(R.id.play_game_list);

        positiveButton = mainView.findViewById(R.id.alert_btn_positive);
        negativeButton = mainView.findViewById(R.id.alert_btn_negative);


        if (titleView != null) titleView.setText(titleText);

        if (contentsHeaderView != null) contentsHeaderView.setText(headerText);
        if (contentsWarningHeaderView != null) contentsWarningHeaderView.setText(headerWarningText);

        if (headerView != null) headerView.setText(currentPlayingGamesText);
        if (headerDescMessageView != null) headerDescMessageView.setText(updateIntervalText);

        if (bottomMessageView != null) bottomMessageView.setText(footerText);

        if (playListView != null) {
            // A new layout manager is created on each build and replaces the field, so the saved
            // position always comes from the list that is visible.
            linearLayoutManager = new LinearLayoutManager(mainView.getContext());
            playListView.setLayoutManager(linearLayoutManager);

            // getDimension returns pixels as a float; the cast truncates it, so 8.75 becomes 8.
            final int itemSize = (int) mainView.getContext().getResources().getDimension(R.dimen.common_item_decoration_size);
            playListView.addItemDecoration(new ItemBottomDecoration(itemSize));

            PlayListAdapter adapter = new PlayListAdapter(
                    pcPlayList != null ? pcPlayList : new ArrayList<NXPUserServiceInfo>(),
                    mobilePlayList != null ? mobilePlayList : new ArrayList<NXPUserServiceInfo>());
            playListView.setAdapter(adapter);

            if (savedScrollPosition != null) {
                linearLayoutManager.scrollToPosition(savedScrollPosition);
            }
        }

        // Buttons are configured last because the text and listener helpers need the button fields
        // assigned just above.
        setPositiveButtonText(positiveButtonText);
        setPositiveButtonClickListener();

        setNegativeButtonText(negativeButtonText);
        setNegativeButtonClickListener();
    }

    /**
     * Stores the activity's default theme under the "android:theme" argument key; everything else
     * the dialog shows is supplied later through the setters.
     */
    public static NXPAccountDeletionAlertDialog newInstance(Activity activity) {
        NXPAccountDeletionAlertDialog f = new NXPAccountDeletionAlertDialog();
        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        f.setArguments(args);
        return f;
    }

    private void setNegativeButtonClickListener() {
        if (negativeButton != null) {
            negativeButton.setOnClickListener(new NUIClickListener() {
                @Override
                public void onSwallowClick(View v) {
                    // The Runnable runs before dismiss, so it executes while the dialog is still
                    // showing; the dialog is dismissed even when no Runnable was set.
                    final Runnable btnClickRunnable = NXPAccountDeletionAlertDialog.getNegativeBtnClickRunnable(NXPAccountDeletionAlertDialog.this);
                    if (btnClickRunnable != null) {
                        btnClickRunnable.run();
                    }
                    NXPAccountDeletionAlertDialog.this.dismiss();
                }
            });
        }
    }

    private void setNegativeButtonText(String txt) {
        // Logs and returns when the layout had no negative button. A null text, or one
        // NXStringUtil.isNotNull rejects, keeps the layout's own label.
        if (negativeButton == null) {
            ToyLog.dd("negativeButton is null");
            return;
        }

        if (NXStringUtil.isNotNull(txt)) {
            negativeButton.setText(txt);
        }
    }

    private void setPositiveButtonClickListener() {
        if (positiveButton != null) {
            positiveButton.setOnClickListener(new NUIClickListener() {
                @Override
                public void onSwallowClick(View v) {
                    // Same order as the negative button: the stored action first, then dismiss,
                    // whether or not an action was set.
                    final Runnable btnClickRunnable = NXPAccountDeletionAlertDialog.getPositiveBtnClickRunnable(NXPAccountDeletionAlertDialog.this);
                    if (btnClickRunnable != null) {
                        btnClickRunnable.run();
                    }
                    NXPAccountDeletionAlertDialog.this.dismiss();
                }
            });
        }
    }

    private void setPositiveButtonText(String txt) {
        // Logs and returns when the positive button is missing; otherwise only text accepted by
        // NXStringUtil.isNotNull replaces the layout's label.
        if (positiveButton == null) {
            ToyLog.dd("positiveButton is null");
            return;
        }

        if (NXStringUtil.isNotNull(txt)) {
            positiveButton.setText(txt);
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // The current orientation chooses between the landscape and portrait layouts, which is why
        // a rebuild on configuration change switches layouts.
        final int orientation = getResources().getConfiguration().orientation;

        View mainView = null;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainView = inflater.inflate(R.layout.nxp_unregister_nexon_dialog_land, container, false);
        }
        else {
            mainView = inflater.inflate(R.layout.nxp_unregister_nexon_dialog, container, false);
        }

        initView(mainView);

        return mainView;
    }

    @Override
    public void onBackPressed() {
        // Back is treated like the negative button: its action runs before the base class handles
        // the back press.
        if (negativeBtnClickRunnable != null) {
            negativeBtnClickRunnable.run();
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (linearLayoutManager != null) {
            // Saved before createView replaces the field, because the rebuild creates a fresh
            // layout manager.
            savedScrollPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }

        final Dialog dialog = getDialog();
        if (dialog != null) {
            // Replaces the dialog's whole content with a newly inflated tree, and initView
            // reapplies all stored texts, lists and button settings.
            dialog.setContentView(createView(getSupportLayoutInflater(), null));
        }
    }

    public void setCurrentPlayingGamesText(CharSequence currentPlayingGamesText) {
        this.currentPlayingGamesText = currentPlayingGamesText;
    }

    public void setFooterText(@NonNull String format, String gateMobile) {
        // The format is filled with gateMobile and that same value is highlighted. For example,
        // format "Visit %s" with "X" yields "Visit X", with X colored and bold.
        footerText = createSpannableText(gateMobile, String.format(format, gateMobile));
    }

    public void setHeaderText(CharSequence headerText) {
        this.headerText = headerText;
    }

    public void setHeaderWarningText(CharSequence headerWarningText) {
        this.headerWarningText = headerWarningText;
    }

    public void setMobilePlayList(List<NXPUserServiceInfo> mobilePlayList) {
        this.mobilePlayList = mobilePlayList;
    }

    /**
     * 부정 버튼 타이틀 및 버튼 클릭 이벤트 Runnable 설정
     *
     * @param text     버튼 타이틀
     * @param runnable 부정 버튼 클릭 시 동작
     */
    public void setNegativeButton(String text, Runnable runnable) {
        // Only stored here; initView applies the text, and the listener reads the Runnable when
        // clicked.
        negativeButtonText = text;
        negativeBtnClickRunnable = runnable;
    }

    public void setPcPlayList(List<NXPUserServiceInfo> pcPlayList) {
        this.pcPlayList = pcPlayList;
    }

    /**
     * 긍정 버튼 타이틀 및 버튼 클릭 이벤트 Runnable 설정
     *
     * @param text     버튼 타이틀
     * @param runnable 긍정 버튼 클릭 시 동작
     */
    public void setPositiveButton(String text, Runnable runnable) {
        // Only stored here; initView applies the text, and the listener reads the Runnable when
        // clicked.
        positiveButtonText = text;
        positiveBtnClickRunnable = runnable;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
    }

    public void setUpdateIntervalText(CharSequence updateIntervalText) {
        this.updateIntervalText = updateIntervalText;
    }
}
