/*
 * One row of a community thread list. setThread stores a NUICommunityThread and redraws the board
 * title, thread title, author nickname, creation date and the picture, media and survey icons. A
 * click anywhere on the row passes the bound thread to the registered listener. Views are looked
 * up in initView, and every update checks them for null, so setters called earlier do not throw.
 */
package com.callalin.platform.ui.community;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIConstraintLayout;
import com.callalin.platform.ui.community.models.NUICommunityThread;

import java.util.Calendar;

public class NUICommunityThreadItem extends NUIConstraintLayout {
    /**
     * Callback that receives the thread currently bound to the clicked row.
     */
    public interface OnClickThreadListener {
        void onClickThread(NUICommunityThread thread);
    }

    private NUICommunityThread thread;
    private OnClickThreadListener onClickThreadListener;
    private TextView boardTitleView;
    private TextView threadTitleView;
    private TextView authorView;
    private TextView dateView;
    private ImageView pictureIcon;
    private ImageView mediaIcon;
    private ImageView surveyIcon;

    public NUICommunityThreadItem(Context context) {
        super(context);
    }

    public NUICommunityThreadItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NUICommunityThreadItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Passes whatever thread is bound at click time, which is null if setThread was never called.
     */
    private void notifyOnClickThread() {
        if (onClickThreadListener != null) onClickThreadListener.onClickThread(this.thread);
    }

    /**
     * Turns an epoch-seconds string into display text: today's posts show the time, older ones the
     * date. A null-like input returns null, which clears the date view.
     */
    private String toDateString(String epochSeconds) {
        if (NXStringUtil.isNull(epochSeconds)) return null;

        Calendar calendar = Calendar.getInstance();

        // Resetting the fields to zero gives local midnight of today, the cutoff between time and
        // date display.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long midnight = calendar.getTimeInMillis();
        // Seconds are multiplied by 1000 to get milliseconds; text that is not a number makes
        // Long.parseLong throw NumberFormatException.
        long epochMillis = Long.parseLong(epochSeconds) * 1000;
        calendar.setTimeInMillis(epochMillis);

        // A post from 09:30 today shows "09:30", and one from yesterday shows something like
        // "2023.04.01". Timestamps later than now also count as today.
        if (epochMillis >= midnight)
            return NXDateUtil.formattedDate(calendar.getTime(), "HH:mm");
        else
            return NXDateUtil.formattedDate(calendar.getTime(), "yyyy.MM.dd");
    }

    private void updateView() {
        // A null thread changes nothing, so the views keep showing the previous content.
        if ((thread != null)) {
            if (boardTitleView != null) {
                boardTitleView.setText(thread.getBoardTitle());
            }
            if (threadTitleView != null) {
                threadTitleView.setText(thread.getTitle());
            }

            // A survey shows only the survey icon, whatever its picture or video counts; any other
            // or unknown type uses the counts.
            if (NUICommunityThread.Type.Companion.valueOrNullOf(thread.getThreadType()) == NUICommunityThread.Type.SURVEY) {
                this.showSurveyIcon(true);
                this.showPictureIcon(false);
                this.showMediaIcon(false);
            } else {
                // Picture and media icons are independent, so a thread with both shows both.
                boolean isPictureExisted = thread.getPictureCount() > 0;
                boolean isVideoExisted = thread.getVideoCount() > 0;

                this.showPictureIcon(isPictureExisted);
                this.showMediaIcon(isVideoExisted);
                this.showSurveyIcon(false);
            }

            // A thread without a user gets null author text, which clears the view.
            String authorName = null;
            if (thread.getUser() != null) {
                authorName = thread.getUser().getNickname();
            }

            if (authorView != null) {
                authorView.setText(authorName);
            }

            if (dateView != null) {
                String displayString = toDateString(thread.getCreateDate());
                dateView.setText(displayString);
            }
        }
    }

    @Override
    public void initView() {
        boardTitleView = this.findViewById(R.id.board_title);
        threadTitleView = this.findViewById(R.id.thread_title);
        authorView = this.findViewById(R.id.author);
        dateView = this.findViewById(R.id.date);
        pictureIcon = this.findViewById(R.id.picture_icon);
        mediaIcon = this.findViewById(R.id.media_icon);
        surveyIcon = this.findViewById(R.id.survey_icon);

        // The whole row is the click target.
        setOnClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                notifyOnClickThread();
            }
        });
    }

    public void setThread(NUICommunityThread thread) {
        this.thread = thread;
        updateView();
    }

    public void setOnClickThreadListener(OnClickThreadListener listener) {
        this.onClickThreadListener = listener;
    }

    /**
     * GONE, so a hidden icon gives up its space to the icons beside it.
     */
    public void showPictureIcon(boolean shown) {
        if (this.pictureIcon != null) {
            this.pictureIcon.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void showMediaIcon(boolean shown) {
        if (this.mediaIcon != null) {
            this.mediaIcon.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }

    public void showSurveyIcon(boolean shown) {
        if (this.surveyIcon != null) {
            this.surveyIcon.setVisibility(shown ? View.VISIBLE : View.GONE);
        }
    }
}
