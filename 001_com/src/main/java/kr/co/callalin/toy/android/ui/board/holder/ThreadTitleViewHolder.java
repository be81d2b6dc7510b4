/*
 * Binds a list row that shows a localized title, the current page over the total page count, and
 * left and right arrow buttons. Each arrow click is passed on as LEFT or RIGHT to the listener
 * last given to setButtonClickListener, and is dropped when none is set. setMaxPageCount should
 * come before setPageText, because setPageText reads the stored total to choose between hiding and
 * showing the paging views.
 */
package kr.co.callalin.toy.android.ui.board.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callalin.npaccount.R;

import kr.co.callalin.npaccount.NXToyLocaleManager;
import kr.co.callalin.toy.android.ui.board.view.NXPCommunityButtonClickListener;

public class ThreadTitleViewHolder extends RecyclerView.ViewHolder{

    /**
     * 게시글 타이틀
     */
    private final TextView titleText;
    /**
     * 현재 페이지 수 표시 텍스트
     */
    private final TextView pageText;
    /**
     * 총 페이지 수 표시 텍스트
     */
    private final TextView maxPageText;
    /**
     * 좌측 버튼
     */
    private final ImageButton leftButton;
    /**
     * 우측 버튼
     */
    private final ImageButton rightButton;
    /**
     * 최대 페이지 수
     */
    private int maxPageCount;
    /**
     * 버튼 클릭 리스너
     */
    private NXPCommunityButtonClickListener NXPCommunityButtonClickListener;

    /**
     * Tells the listener which arrow was pressed; LEFT carries 0 and RIGHT carries 1 through
     * getValue.
     */
    public enum NXToyCommunityPageButton {
        LEFT(0),
        RIGHT(1);

        private final int value;

        NXToyCommunityPageButton(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public ThreadTitleViewHolder(View itemView) {
        super(itemView);
        // Starting at 0 means setPageText hides every paging view until a real total is set.
        maxPageCount = 0;

        titleText = (TextView) itemView.findViewById(R.id.titleText);
        // The title is set once here from the locale manager and is not changed again in this
        // holder.
        if (titleText != null)
            titleText.setText(NXToyLocaleManager.getInstance().getString(R.string.npres_community_title_text_type4));

        pageText = (TextView) itemView.findViewById(R.id.pageText);
        maxPageText = (TextView) itemView.findViewById(R.id.maxPageText);

        leftButton = (ImageButton) itemView.findViewById(R.id.buttonLeft);
        // Both arrows go through notifyButtonClicked, so a listener set after construction still
        // receives the clicks.
        leftButton.setOnClickListener(v -> notifyButtonClicked(NXToyCommunityPageButton.LEFT));

        rightButton = (ImageButton) itemView.findViewById(R.id.buttonRight);
        rightButton.setOnClickListener(v -> notifyButtonClicked(NXToyCommunityPageButton.RIGHT));
    }

    /**
     * Replaces any earlier listener; passing null stops the clicks from being forwarded.
     */
    public void setButtonClickListener(NXPCommunityButtonClickListener listener) {
        NXPCommunityButtonClickListener = listener;
    }

    public void notifyButtonClicked(NXToyCommunityPageButton button) {
        if (NXPCommunityButtonClickListener != null) NXPCommunityButtonClickListener.onButtonClick(button);
    }

    public void setMaxPageCount(int maxCount) {
        maxPageCount = maxCount;
    }

    /**
     * If either page text view is missing, the method returns without touching anything, including
     * the buttons.
     */
    public void setPageText(int page) {
        if (pageText == null || maxPageText == null)
            return;

        // Example: with a total of 5 and page 2 the texts read "2" and "/5"; with a total of 0 all
        // four paging views become GONE and the page argument is ignored.
        if (maxPageCount == 0) {
            // 쓰레드 목록이 없는 경우이므로, 페이지 항목을 모두 가린다.
            pageText.setVisibility(View.GONE);
            maxPageText.setVisibility(View.GONE);
            if (leftButton != null) leftButton.setVisibility(View.GONE);
            if (rightButton != null) rightButton.setVisibility(View.GONE);
        } else {
            pageText.setVisibility(View.VISIBLE);
            maxPageText.setVisibility(View.VISIBLE);
            if (leftButton != null) leftButton.setVisibility(View.VISIBLE);
            if (rightButton != null) rightButton.setVisibility(View.VISIBLE);
            pageText.setText(String.format("%d", page));
            maxPageText.setText(String.format("/%d", maxPageCount));
        }
    }
}
