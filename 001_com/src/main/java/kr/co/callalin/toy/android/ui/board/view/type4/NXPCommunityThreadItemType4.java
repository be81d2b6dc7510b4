/*
 * Renders one community thread as a clickable item with the board title, the thread title, a
 * creation time or date, and icons for pictures, video or a survey. initView looks up the child
 * views and installs a click handler on the whole item. setThread stores the thread and redraws
 * through updateView, and a later click reports that same stored thread to the registered
 * listener. Every show helper skips a child view that was not found, so a layout that lacks some
 * of these children still binds.
 */
package kr.co.callalin.toy.android.ui.board.view.type4;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.npaccount.R;

import java.util.Calendar;

import kr.co.callalin.mdev.android.view.NXPConstraintLayout;
import kr.co.callalin.mdev.android.view.listener.NXClickListener;
import kr.co.callalin.npaccount.board.result.model.NXToyCommunityThread;

public class NXPCommunityThreadItemType4 extends NXPConstraintLayout {

    private TextView boardTitleView;
    private TextView threadTitleView;
    private TextView dateView;
    private ImageView pictureIcon;
    private ImageView mediaIcon;
    private ImageView surveyIcon;
    private View threadBorder;

    private OnClickThreadListener onClickThreadListener;
    private NXToyCommunityThread thread;

    public NXPCommunityThreadItemType4(Context context) {
        super(context);
    }

    public NXPCommunityThreadItemType4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NXPCommunityThreadItemType4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        boardTitleView = findViewById(R.id.board_title);
        threadTitleView = findViewById(R.id.thread_title);
        dateView = findViewById(R.id.date);
        pictureIcon = findViewById(R.id.picture_icon);
        mediaIcon = findViewById(R.id.media_icon);
        surveyIcon = findViewById(R.id.survey_icon);
        threadBorder = findViewById(R.id.thread_border);

        // Clicks on the whole item arrive in onSwallowClick and report the thread last passed to
        // setThread.
        setOnClickListener(new NXClickListener() {
            @Override
            protected void onSwallowClick(View v) {
                notifyOnClickThread();
            }
        });
    }

    public void setOnClickThreadListener(OnClickThreadListener listener) {
        onClickThreadListener = listener;
    }

    private void notifyOnClickThread() {
        // The reported thread can be null if setThread was never called or was last called with
        // null.
        if (onClickThreadListener != null)
            onClickThreadListener.onClickThread(thread);
    }

    public void setThread(NXToyCommunityThread thread) {
        this.thread = thread;
        updateView();
    }

    private void updateView() {
        // A null thread hides every child view, so a reused item keeps no text or icons from an
        // earlier thread.
        if (thread == null) {
            showMediaIcon(false);
            showPictureIcon(false);
            showSurveyIcon(false);

            showThreadBorder(false);
            showBoardTitleView(false);
            showThreadTitleView(false);
            showDateView(false);

            return;
        }

        showThreadBorder(true);
        showBoardTitleView(true);
        showThreadTitleView(true);
        showDateView(true);

        if (boardTitleView != null) {
            boardTitleView.setText(thread.boardTitle);
        }
        if (threadTitleView != null) {
            threadTitleView.setText(thread.title);
        }

        // Survey threads show only the survey icon, whatever their picture and video counts; any
        // other type value takes the else branch, where the picture and media icons follow their
        // own counts, so both can show at once.
        if (NXToyCommunityThread.NXToyCommunityThreadType.valueOrNullOf(thread.threadType) == NXToyCommunityThread.NXToyCommunityThreadType.SURVEY) {
            showSurveyIcon(true);
            showPictureIcon(false);
            showMediaIcon(false);
        } else {
            boolean showPictureIconVisibility = thread.pictureCount > 0;
            showPictureIcon(showPictureIconVisibility);

            boolean showMediaIconVisibility = thread.videoCount > 0;
            showMediaIcon(showMediaIconVisibility);

            showSurveyIcon(false);
        }

        // The date text is set to null when the thread has no creation date.
        if (dateView != null) {
            String createDateString = toDateString(thread.createDate);
            dateView.setText(createDateString);
        }
    }

    private void showBoardTitleView(boolean visibility) {
        if (boardTitleView != null)
            boardTitleView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void showThreadTitleView(boolean visibility) {
        if (threadTitleView != null)
            threadTitleView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    private void showDateView(boolean visibility) {
        if (dateView != null) {
            dateView.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    private void showThreadBorder(boolean visibility) {
        if (threadBorder != null) {
            threadBorder.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    protected void showPictureIcon(boolean visibility) {
        if (pictureIcon != null) {
            pictureIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    protected void showMediaIcon(boolean visibility) {
        if (mediaIcon != null) {
            mediaIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    protected void showSurveyIcon(boolean visibility) {
        if (surveyIcon != null) {
            surveyIcon.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * createDate holds whole seconds since the epoch as a decimal string. A time on or after
     * today's local midnight is shown as HH:mm, for example 14:05, and anything earlier is shown
     * as yyyy.MM.dd. A non-numeric string makes Long.parseLong throw NumberFormatException, which
     * is not caught here.
     */
    private String toDateString(String createDate) {
        if (NXStringUtil.isNull(createDate)) {
            return null;
        }

        Calendar calendar = Calendar.getInstance();
        // Clearing hour through millisecond turns the current time into the start of today in the
        // default time zone.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startOfDateTime = calendar.getTimeInMillis();

        // The seconds are multiplied by 1000 to get the milliseconds that Calendar uses; the same
        // Calendar is reused to format the result.
        long timestamp = Long.parseLong(createDate) * 1000;
        calendar.setTimeInMillis(timestamp);

        // Times later than now also count as today, so they are shown as HH:mm as well.
        if (timestamp >= startOfDateTime) {
            return NXDateUtil.formattedDate(calendar.getTime(), "HH:mm");
        } else {
            return NXDateUtil.formattedDate(calendar.getTime(), "yyyy.MM.dd");
        }
    }

    public interface OnClickThreadListener {
        void onClickThread(NXToyCommunityThread thread);
    }

}
