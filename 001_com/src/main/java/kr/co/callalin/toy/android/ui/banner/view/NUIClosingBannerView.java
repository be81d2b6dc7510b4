/*
 * Displays a closing banner made of a background image loaded with Glide, a hidden-by-default
 * fallback image, and exit, custom and close buttons. initView finds the views and attaches one
 * shared NUIClickListener to the background image and the three buttons. That listener dispatches
 * by view id to whichever View.OnClickListener the caller set, and a click with no listener set
 * does nothing. Titles and listeners for the exit and custom buttons should be set after initView,
 * because their setters store nothing when the button was not found.
 */
package kr.co.callalin.toy.android.ui.banner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.base.NUIRelativeLayout;

public class NUIClosingBannerView extends NUIRelativeLayout {
    private ImageView backgroundImageView;
    private ImageView defaultImageView;
    private Button exitButton;
    private Button customButton;
    private Button closeButton;

    public NUIClosingBannerView(Context context) {
        super(context);
    }

    public NUIClosingBannerView(Context context, AttributeSet arrt) {
        super(context, arrt);
    }

    public NUIClosingBannerView(Context context, AttributeSet attrs, int defStyleAt) {
        super(context, attrs, defStyleAt);
    }


    private View.OnClickListener closeButtonClickListener;
    private View.OnClickListener closingBannerClickListener;
    private View.OnClickListener exitButtonClickListener;
    private View.OnClickListener customButtonClickListener;

    /**
     * Each of the four ids maps to its own caller-set listener, which receives the clicked view;
     * ids other than these four are ignored.
     */
    private final NUIClickListener onSwallowClickSListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View v) {
            int id = v.getId();
            if (id == R.id.exit_button) {
                if (exitButtonClickListener != null) {
                    exitButtonClickListener.onClick(v);
                }
            } else if (id == R.id.custom_button) {
                if (customButtonClickListener != null) {
                    customButtonClickListener.onClick(v);
                }
            } else if (id == R.id.backgroundImage) {
                if (closingBannerClickListener != null) {
                    closingBannerClickListener.onClick(v);
                }
            } else if (id == R.id.closeBtn) {
                if (closeButtonClickListener != null) {
                    closeButtonClickListener.onClick(v);
                }
            }
        }
    };

    /**
     * The default image is looked up but gets no click listener, so only the background and the
     * buttons respond to taps.
     */
    @Override
    public void initView() {
        backgroundImageView = findViewById(R.id.backgroundImage);
        if (backgroundImageView != null) {
            backgroundImageView.setOnClickListener(onSwallowClickSListener);
        }

        defaultImageView = findViewById(R.id.defaultImage);


        exitButton = findViewById(R.id.exit_button);
        if (exitButton != null) {
            exitButton.setOnClickListener(onSwallowClickSListener);
        }

        customButton = findViewById(R.id.custom_button);
        if (customButton != null) {
            customButton.setOnClickListener(onSwallowClickSListener);
        }

        closeButton = findViewById(R.id.closeBtn);
        if (closeButton != null) {
            closeButton.setOnClickListener(onSwallowClickSListener);
        }
    }

    /**
     * Loads imageUri into the background image through Glide, using this view's context. It does
     * nothing when the background view is missing and throws NullPointerException when getContext
     * returns null.
     */
    public void onLoadingComplete(String imageUri) {
        if (backgroundImageView != null) {
            Context context = getContext();
            if (context == null) {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }
            Glide.with(context)
                    .load(imageUri)
                    .into(backgroundImageView);
        }
    }

    public void setOnClosingBannerClickListener(View.OnClickListener clickListener) {
        this.closingBannerClickListener = clickListener;
    }

    /**
     * Only makes the fallback image visible; the background image is left as it is.
     */
    public void setDefaultClosingBannerImage() {
        if (defaultImageView != null) {
            defaultImageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is kept only when the button exists, so a call made before initView loses both
     * the title and the listener.
     */
    public void setExitButton(String title, View.OnClickListener clickListener) {
        if (exitButton != null) {
            exitButton.setText(title);
            exitButtonClickListener = clickListener;
        }
    }

    /**
     * This is the only place that makes the custom button visible. It also sets its title and
     * stores its listener, all only when the button was found.
     */
    public void setCustomButton(String title, View.OnClickListener clickListener) {
        if (customButton != null) {
            customButton.setVisibility(View.VISIBLE);
            customButton.setText(title);
            customButtonClickListener = clickListener;
        }
    }


    /**
     * Stored even when no close button was found, unlike the exit and custom setters.
     */
    public void setOnCloseButtonClickListener(View.OnClickListener closeButtonClickListener) {
        this.closeButtonClickListener = closeButtonClickListener;
    }
}
