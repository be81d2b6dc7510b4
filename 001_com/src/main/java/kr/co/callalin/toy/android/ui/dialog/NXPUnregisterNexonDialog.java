/*
 * Shows a withdrawal confirmation dialog that lists the user's PC games, then their mobile games,
 * under localized texts and two buttons. Callers set both play lists and each button's text and
 * listener through the public setters before the view is built. createView inflates a portrait or
 * landscape layout, and initView fills the texts, builds the list adapter from the stored lists
 * and wires the buttons. The adapter joins the two lists and remembers where the mobile entries
 * begin, so each row knows whether to show a platform icon. On a configuration change the content
 * view is rebuilt from the same stored fields.
 */
package kr.co.callalin.toy.android.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spanned;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXApplicationUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.npaccount.auth.result.model.NXPUserServiceInfo;
import kr.co.callalin.toy.android.ui.NPDialogBase;
import kr.co.callalin.toy.android.ui.common.NPScrollView;

public class NXPUnregisterNexonDialog extends NPDialogBase {
    public static final String TAG = "NXPUnregisterNexonDialog";

    private Button positiveButton;
    private Button negativeButton;

    /**
     * Both lists must be non-null by the time the view is built, because PlayListAdapter calls
     * size() and addAll on them.
     */
    private List<NXPUserServiceInfo> pcPlayList = null;
    private List<NXPUserServiceInfo> mobilePlayList = null;
    /**
     * Button text and listeners are only stored here and are applied in initView, so they carry
     * over when the view is rebuilt after rotation.
     */
    private String negativeButtonText = null;
    private View.OnClickListener negativeBtnClickListener;
    private String positiveButtonText = null;
    private View.OnClickListener positiveBtnClickListener;

    /**
     * 탈퇴 확인 팝업을 생성한다.
     *
     * @param activity      액티비티
     */
    public static NXPUnregisterNexonDialog newInstance(Activity activity) {
        NXPUnregisterNexonDialog fragment = new NXPUnregisterNexonDialog();
        Bundle args = new Bundle();


        // Only the theme id from getToyDefaultTheme goes into the arguments, under the
        // "android:theme" key. The play lists and button settings are not saved in the arguments
        // and live only in the fields.
        args.putInt("android:theme", getToyDefaultTheme(activity));

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every view lookup is null-checked, so a layout variant that lacks one of these views still
     * binds the rest.
     */
    private void initView(View view) {
        TextView dialogTitle = view.findViewById(R.id.alert_dialog_title);
        TextView alertTextHeader = view.findViewById(R.id.alert_text_header);
        TextView alertTextHeaderWarning = view.findViewById(R.id.alert_text_header_warning);
        TextView alertPlayGameMessage = view.findViewById(R.id.alert_play_game_message);
        TextView alertPlayGameDescriptionMessage = view.findViewById(R.id.alert_play_game_description_message);
        TextView alertFooterMessage = view.findViewById(R.id.alert_footer_message);


        NPScrollView playListScrollView = view.findViewById(R.id.play_list_scroll_view);
        RecyclerView playGameListView = view.findViewById(R.id.play_game_list);
        NXToyLocaleManager nxToyLocaleManager = NXToyLocaleManager.getInstance(applicationContext);
        Resources resource = view.getContext().getResources();

        positiveButton = view.findViewById(R.id.alert_btn_positive);
        negativeButton = view.findViewById(R.id.alert_btn_negative);

        if (dialogTitle != null) {
            dialogTitle.setText(nxToyLocaleManager.getString(R.string.npres_withdrawal_confirm_title));
        }

        if (alertTextHeader != null) {
            // The header string is used as a format pattern, with the application name as its only
            // argument.
            alertTextHeader.setText(String.format(nxToyLocaleManager.getString(R.string.npres_withdrawal_confirm_header_message), NXApplicationUtil.getApplicationName(applicationContext)));
        }

        if (alertTextHeaderWarning != null) {
            alertTextHeaderWarning.setText(nxToyLocaleManager.getString(R.string.npres_withdrawal_confirm_header_warning_message));
        }

        if (alertPlayGameMessage != null) {
            alertPlayGameMessage.setText(nxToyLocaleManager.getString(R.string.npres_withdrawal_confirm_play_list));
        }

        if (alertPlayGameDescriptionMessage != null) {
            alertPlayGameDescriptionMessage.setText(nxToyLocaleManager.getString(R.string.npres_withdrawal_confirm_play_list_description));
        }

        if (alertFooterMessage != null) {
            String footerHighlightedMessage = nxToyLocaleManager.getString(R.string.npres_withdrawal_confirm_footer_highlighted_message);
            String footerMessage = nxToyLocaleManager.getString(R.string.npres_withdrawal_confirm_footer_message);
            // The highlighted phrase is put into the footer pattern first, so createSpannableText
            // can find that same phrase in the formatted result and style it.
            String appendFooterMessage = String.format(footerMessage, footerHighlightedMessage);
            alertFooterMessage.setText(createSpannableText(footerHighlightedMessage, appendFooterMessage));
        }

        if (playListScrollView != null) {
            playListScrollView.setScrollEnabled(true);
        }

        if (playGameListView != null) {
            playGameListView.setLayoutManager(new LinearLayoutManager(view.getContext()));
            playGameListView.addItemDecoration(new ItemBottomDecoration((int) resource.getDimension(R.dimen.common_item_decoration_size)));
            // The adapter takes the lists as they are at this moment. Setting new lists later
            // changes nothing on screen until createView runs again.
            playGameListView.setAdapter(new PlayListAdapter(pcPlayList, mobilePlayList));
        }

        // Text is applied only when NXStringUtil.isNotNull accepts it. Otherwise the button keeps
        // the text from the layout.
        setPositiveButtonText(positiveButtonText);
        setPositiveButtonClickListener();
        setNegativeButtonText(negativeButtonText);
        setNegativeButtonClickListener();
    }

    private void setNegativeButtonText(String negativeBtnTextString) {
        if (this.negativeButton == null) {
            ToyLog.dd("negativeButton is null");
            return;
        }

        if (NXStringUtil.isNotNull(negativeBtnTextString)) {
            this.negativeButton.setText(negativeBtnTextString);
        }
    }

    private void setNegativeButtonClickListener() {
        if (this.negativeButton != null) {
            // The caller's listener, if one was set, runs first. dismiss() is called after it in
            // every case, so the dialog closes even when no listener was given.
            this.negativeButton.setOnClickListener(new NXClickListener() {

                @Override
                protected void onSwallowClick(View view) {
                    if (negativeBtnClickListener != null) {
                        negativeBtnClickListener.onClick(view);
                    }
                    dismiss();
                }
            });
        }
    }

    private void setPositiveButtonText(String positiveBtnTextString) {
        if (this.positiveButton == null) {
            ToyLog.dd("positiveButton is null");
            return;
        }

        if (NXStringUtil.isNotNull(positiveBtnTextString)) {
            this.positiveButton.setText(positiveBtnTextString);
        }
    }

    private void setPositiveButtonClickListener() {
        if (this.positiveButton != null) {
            // Same flow as the negative button: the optional listener runs, then the dialog is
            // always dismissed.
            this.positiveButton.setOnClickListener(new NXClickListener() {

                @Override
                protected void onSwallowClick(View view) {
                    if (positiveBtnClickListener != null) {
                        positiveBtnClickListener.onClick(view);
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * Returns the whole text, with the first match of needSpannableText made red (#FF6060) and
     * bold. If there is no match, the text is returned without spans.
     */
    private SpannableStringBuilder createSpannableText(String needSpannableText, String text) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        int spanStartIndex = text.indexOf(needSpannableText);
        int spanEndIndex = spanStartIndex + needSpannableText.length();
        int textLength = text.length();
        // The highlight is applied only when the highlighted text is found and ends at or before
        // the end of the text. For "Hi X!" with "X", the span covers [3,4) and the length is 5. indexOf
        // finds only the first occurrence.
        if (spanStartIndex >= 0 && spanEndIndex <= textLength) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FF6060"));

            // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from growing over text inserted right at
            // either edge of the phrase.
            spannableStringBuilder.setSpan(foregroundColorSpan, spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), spanStartIndex, spanEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    /**
     * Adds the same bottom gap, in pixels, below every row, the last one included. The value comes
     * from truncating the dimension resource to an int in initView.
     */
    static class ItemBottomDecoration extends RecyclerView.ItemDecoration {

        private final int bottomHeight;

        public ItemBottomDecoration(int bottomHeight) {
            this.bottomHeight = bottomHeight;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Only the bottom offset is set. The other offsets keep whatever super.getItemOffsets
            // wrote.
            outRect.bottom = this.bottomHeight;
        }
    }

    static class PlayGameItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView gameTypeImageView;
        private final AppCompatTextView gameTitleTextView;

        public PlayGameItemViewHolder(View itemView) {
            super(itemView);
            gameTypeImageView = itemView.findViewById(R.id.item_image);
            gameTitleTextView = itemView.findViewById(R.id.item_text_contents);
        }

        /**
         * Only the first row and the first mobile row show an icon. Example with 2 PC and 3 mobile
         * games: firstMobileListIndex is 2, so row 0 gets the PC icon, row 2 gets the mobile icon,
         * and rows 1, 3 and 4 hide theirs.
         */
        void setItem(NXPUserServiceInfo nxpUserServiceInfo, int currentPosition, int firstMobileListIndex) {
            if (gameTypeImageView != null) {
                if (currentPosition == 0) {
                    // With an empty PC list, firstMobileListIndex is 0, so row 0 is a mobile game
                    // and gets the mobile icon instead of the PC one.
                    if (currentPosition == firstMobileListIndex) {
                        gameTypeImageView.setImageResource(R.drawable.np_ic_mobile_platform_game);
                    } else {
                        gameTypeImageView.setImageResource(R.drawable.np_ic_pc_platform_game);
                    }
                    gameTypeImageView.setVisibility(View.VISIBLE);
                } else if (currentPosition == firstMobileListIndex) {
                    // With an empty mobile list, firstMobileListIndex equals the item count, so no
                    // row reaches this branch and no mobile icon appears.
                    gameTypeImageView.setImageResource(R.drawable.np_ic_mobile_platform_game);
                    gameTypeImageView.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE, not GONE, so the icon still takes up its space in the row layout.
                    gameTypeImageView.setVisibility(View.INVISIBLE);
                }
            }

            if (gameTitleTextView != null) {
                gameTitleTextView.setText(nxpUserServiceInfo.title);
            }
        }
    }

    static class PlayListAdapter extends RecyclerView.Adapter<PlayGameItemViewHolder> {

        private final int firstMobileListIndex;
        /**
         * The entries are copied into this list, so adding or removing items in the caller's lists
         * afterwards does not affect the adapter.
         */
        private final List<NXPUserServiceInfo> playList = new ArrayList<>();

        public PlayListAdapter(List<NXPUserServiceInfo> pcPlayList, List<NXPUserServiceInfo> mobilePlayList) {
            // The PC list size is the index of the first mobile entry, because the PC games are
            // added ahead of the mobile games.
            firstMobileListIndex = pcPlayList.size();
            this.playList.addAll(pcPlayList);
            this.playList.addAll(mobilePlayList);
        }

        @Override
        public PlayGameItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PlayGameItemViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nxp_unregister_nexon_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PlayGameItemViewHolder holder, int position) {
            // The row is told its position and where the mobile entries begin, so it can decide
            // which icon, if any, to show.
            holder.setItem(playList.get(position), position, firstMobileListIndex);
        }

        @Override
        public int getItemCount() {
            return playList.size();
        }
    }

    /**
     * Must be called before the view is created, because initView reads this field only once per
     * build.
     */
    public void setMobilePlayList(List<NXPUserServiceInfo> mobilePlayList) {
        this.mobilePlayList = mobilePlayList;
    }

    public void setPcPlayList(List<NXPUserServiceInfo> pcPlayList) {
        this.pcPlayList = pcPlayList;
    }

    /**
     * 네거티브 버튼의 문자열과 클릭 리스너 함수를 지정한다.<br>
     *
     * @param title    네거티브 버튼의 문자
     * @param listener 클릭 리스너 함수
     */
    public void setNegativeButton(String title, View.OnClickListener listener){
        this.negativeButtonText = title;
        this.negativeBtnClickListener = listener;
    }

    /**
     * 포지티브 버튼의 문자열과 클릭 리스너 함수를 지정한다.<br>
     *
     * @param title    포지티브 버튼의 문자
     * @param listener 클릭 리스너 함수
     */
    public void setPositiveButton(String title, View.OnClickListener listener) {
        this.positiveButtonText = title;
        this.positiveBtnClickListener = listener;
    }

    @Override
    public View createView() {
        View view;
        // The orientation at build time picks the layout. A landscape configuration gets the _land
        // variant, and every other value gets the default layout.
        final int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            view = View.inflate(applicationContext, R.layout.nxp_unregister_nexon_dialog_land, null);
        } else {
            view = View.inflate(applicationContext, R.layout.nxp_unregister_nexon_dialog, null);
        }

        initView(view);

        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        Dialog dialog = getDialog();

        if (dialog != null) {
            // The view is rebuilt so the layout matches the new orientation. initView runs again
            // and reapplies the stored lists, texts and listeners.
            dialog.setContentView(createView());
        }
    }
}
