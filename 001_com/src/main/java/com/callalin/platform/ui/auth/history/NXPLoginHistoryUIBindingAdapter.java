/*
 * Static helpers that set up the login history screen's views: alert dialog buttons and texts
 * chosen by an NXPLoginHistoryAlertType, orientation-based constraints for the footer's
 * description and email-info link, the email and header or footer description texts, and a grid of
 * login-type icons. Each method checks the view's id to decide what to change. Strings come from
 * NUILocaleManager's localized context rather than from the view's own context. The class holds no
 * state, so each call depends only on its arguments and the view it is given.
 */
package com.callalin.platform.ui.auth.history;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.gridlayout.widget.GridLayout;

import com.callalin.core.util.NXDisplayUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.util.NUILoginUtil;
import com.callalin.platform.ui.util.NUIGraphicUtils;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.List;

public class NXPLoginHistoryUIBindingAdapter {
    public static void setButtonAttribute(final Button button, NXPLoginHistoryAlertType alertTypeState, boolean isSelectMode) {
        // A null alert type leaves the button untouched, including its text.
        if (alertTypeState == null) {
            return;
        }

        switch (alertTypeState) {
            case LIST:
                // In the list view, select mode shows every button except btConfirm; otherwise
                // only btCancel is shown, and it gets the close label below.
                if (isSelectMode) {
                    if (button.getId() == R.id.btConfirm) {
                        button.setVisibility(View.GONE);
                    } else {
                        button.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (button.getId() == R.id.btCancel) {
                        button.setVisibility(View.VISIBLE);
                    } else {
                        button.setVisibility(View.GONE);
                    }
                }
                break;
            case AGREE:
            case TURNON:
            case TURNOFF:
            case DELETE:
                // These types only make buttons visible and never hide them, so btBack keeps
                // whatever visibility it already had.
                if (button.getId() != R.id.btBack) {
                    button.setVisibility(View.VISIBLE);
                }
                break;
            case QUESTION:
                // QUESTION shows btConfirm and leaves the visibility of every other button as it
                // was.
                if (button.getId() == R.id.btConfirm) {
                    button.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }

        Context lc = NUILocaleManager.localizedContext(button.getContext());
        // This switch has no default, so types not listed keep their current text.
        switch (alertTypeState) {
            case LIST:
                if (button.getId() == R.id.btCancel) {
                    button.setText(lc.getString(R.string.nplogin_close_btn));
                }
                break;
            case AGREE:
            case TURNON:
            case TURNOFF:
            case DELETE:
            case QUESTION:
                if (button.getId() == R.id.btConfirm) {
                    button.setText(lc.getString(R.string.confirm));
                } else if (button.getId() == R.id.btCancel) {
                    button.setText(lc.getString(R.string.npres_cancel));
                }
                break;
        }
    }

    public static void setConstraintByOrientation(View view, int orientation) {

        // The cast requires the view to sit directly inside a ConstraintLayout.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        if (view.getId() == R.id.tvBottomDescription) {
            constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            // In portrait the description spans the parent's full width; in landscape a width of 0
            // lets it stretch up to the start of the email-info link, so both share one line.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                constraintLayoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            } else {
                constraintLayoutParams.width = 0;
                constraintLayoutParams.endToStart = R.id.tvShowAccountEmailInfo;
            }
        } else if (view.getId() == R.id.tvShowAccountEmailInfo) {
            constraintLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            // Portrait drops the top-to-parent constraint and stacks the link under the
            // description with a 30dp gap; landscape pins it to the parent's top and bottom at the
            // end edge with no margin.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                constraintLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.topToBottom = R.id.tvBottomDescription;
                constraintLayoutParams.topMargin = NUIGraphicUtils.dipToPixel(view.getContext(), 30);
            } else {
                constraintLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                constraintLayoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
                constraintLayoutParams.topMargin = 0;
            }
        }
        // Setting the params again makes the view request a new layout with the changed
        // constraints.
        view.setLayoutParams(constraintLayoutParams);
    }

    public static void setEmailText(TextView textView, String email) {
        Context lc = NUILocaleManager.localizedContext(textView.getContext());
        // A null or empty email shows the localized no-email message instead.
        if (NXStringUtil.isNullOrEmpty(email)) {
            textView.setText(lc.getString(R.string.npres_login_history_no_email_info));
            return;
        }
        textView.setText(email);
    }

    public static void setLoginHistoryListViewDescriptionText(TextView textView, boolean isNoData, boolean isEmailShown, boolean isHeader) {
        Context lc = NUILocaleManager.localizedContext(textView.getContext());
        // Email visibility is checked before the no-data flag, so the email-shown text wins when
        // both are true. For example, a footer with isEmailShown true gets description 3 and then
        // description 2 on two lines, whatever isNoData is.
        if (isHeader) {
            if (isEmailShown) {
                textView.setText(lc.getString(R.string.npres_login_history_header_description_3));
            } else if (isNoData) {
                textView.setText(lc.getString(R.string.npres_login_history_header_description_2));
            } else {
                textView.setText(lc.getString(R.string.npres_login_history_header_description_1));
            }
        } else {
            if (isEmailShown) {
                textView.setText(lc.getString(R.string.npres_login_history_footer_description_3) + "\n" + lc.getString(R.string.npres_login_history_footer_description_2));
            } else if (isNoData) {
                textView.setText(lc.getString(R.string.npres_login_history_footer_description_2));
            } else {
                textView.setText(lc.getString(R.string.npres_login_history_footer_description_1));
            }
        }
    }

    public static void setTextViewAttribute(TextView textView, NXPLoginHistoryAlertType alertTypeState) {
        if (alertTypeState == null) {
            return;
        }

        // Each type puts the title on the guide view and the message on tvDesc; LIST and any other
        // ids are left unchanged.
        Context lc = NUILocaleManager.localizedContext(textView.getContext());
        switch (alertTypeState) {
            case AGREE:
                if (textView.getId() == R.id.guide) {
                    textView.setText(lc.getString(R.string.npres_login_history_request_page_title));
                } else if (textView.getId() == R.id.tvDesc) {
                    textView.setText(lc.getString(R.string.npres_login_history_request_page_desc_1) + "\n" + lc.getString(R.string.npres_login_history_request_page_desc_2));
                    // Keeps the current font family but sets its style to normal for the two-line
                    // agreement text.
                    textView.setTypeface(textView.getTypeface(), Typeface.NORMAL);
                }
                break;
            case TURNON:
                if (textView.getId() == R.id.guide) {
                    textView.setText(lc.getString(R.string.npres_login_history_exposure_on_popup_title));
                } else if (textView.getId() == R.id.tvDesc) {
                    textView.setText(lc.getString(R.string.npres_login_history_exposure_on_popup_message));
                }
                break;
            case TURNOFF:
                if (textView.getId() == R.id.guide) {
                    textView.setText(lc.getString(R.string.npres_login_history_exposure_off_popup_title));
                } else if (textView.getId() == R.id.tvDesc) {
                    textView.setText(lc.getString(R.string.npres_login_history_exposure_off_popup_message));
                }
                break;
            case DELETE:
                if (textView.getId() == R.id.guide) {
                    textView.setText(lc.getString(R.string.npres_login_history_delete_popup_title));
                } else if (textView.getId() == R.id.tvDesc) {
                    textView.setText(lc.getString(R.string.npres_login_history_delete_popup_message));
                }
                break;
            case QUESTION:
                if (textView.getId() == R.id.guide) {
                    textView.setText(lc.getString(R.string.npres_login_history_exposure_hint_title));
                } else if (textView.getId() == R.id.tvDesc) {
                    textView.setText(lc.getString(R.string.npres_login_history_exposure_hint_message));
                }
                break;
        }
    }

    public static void srcMemType(GridLayout gridLayout, List<Integer> loginTypeList, int orientation, boolean isNoData) {
        // A null or empty list leaves the grid as it is.
        if (loginTypeList == null || loginTypeList.isEmpty()) {
            return;
        }

        // Portrait with no data uses a 2 by 3 grid and every other case uses 4 by 2. For example,
        // landscape with data gives 4 columns, so six icons fill the first row and two cells of
        // the second.
        int columnCount = ((orientation == Configuration.ORIENTATION_PORTRAIT && isNoData) ? 2 : 4);
        int rowCount = ((orientation == Configuration.ORIENTATION_PORTRAIT && isNoData) ? 3 : 2);
        boolean isRemove = false;
        // Icons are rebuilt only when the column count changes, so a call with the same layout
        // keeps the existing icons even if the list differs.
        if (gridLayout.getColumnCount() != columnCount) {
            gridLayout.removeAllViews();
            gridLayout.setColumnCount(columnCount);
            gridLayout.setRowCount(rowCount);
            isRemove = true;
        }
        if (isRemove) {
            Context context = gridLayout.getContext();
            Context appContext = context.getApplicationContext();
            for (Integer i : loginTypeList) {
                context = gridLayout.getContext();
                ImageView iconImageView = new ImageView(context);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                // Each icon is a 20dp square with a 2dp margin on every side, converted to pixels
                // through the application context.
                params.width = (int) NXDisplayUtil.dpToPx(appContext, 20);
                params.height = (int) NXDisplayUtil.dpToPx(appContext, 20);

                final int pxValue = (int) NXDisplayUtil.dpToPx(appContext, 2);
                params.bottomMargin = pxValue;
                params.topMargin = pxValue;
                params.rightMargin = pxValue;
                params.leftMargin = pxValue;

                // 아이콘을 셀 가운데 정렬
                params.setGravity(Gravity.CENTER);
                iconImageView.setLayoutParams(params);

                int icon = NUILoginUtil.loginIconType(i);
                // A non-positive result means there is no icon for that type, but the image view
                // is still added with no drawable, so it still takes a grid cell.
                if (icon > 0) {
                    iconImageView.setImageResource(icon);
                } else {
                    iconImageView.setImageDrawable(null);
                }
                gridLayout.addView(iconImageView);
            }
        }
    }
}
