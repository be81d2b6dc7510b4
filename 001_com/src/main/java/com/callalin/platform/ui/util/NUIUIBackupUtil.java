/*
 * Captures the enabled state, visibility, text and checked state of chosen views inside a dialog,
 * keyed by view id, and later writes the same values back into a dialog.
 */
package com.callalin.platform.ui.util;

import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.callalin.core.toylog.ToyLog;
import com.callalin.platform.ui.common.NUIInputEditView;

import java.util.ArrayList;
import java.util.List;

public class NUIUIBackupUtil {

    /**
     * Snapshot of one view; text stays null and isChecked false for views that are neither text
     * views nor compound buttons.
     */
    public static class ViewData {
        int resourceId;
        boolean enabled;
        int visibility;
        CharSequence text;
        boolean isChecked;
    }

    public static List<ViewData> backupViewDataFromDialog(Dialog dialog, List<Integer> resourceIds) {
        List<ViewData> list = new ArrayList<>();

        // Null input yields an empty list rather than null, so callers can iterate the result
        // directly.
        if(dialog == null || resourceIds == null) {
            return list;
        }

        // Each id is unboxed to int, so a null element throws NullPointerException; ids not found
        // in the dialog are logged and skipped, and duplicate ids give duplicate entries.
        for(int resourceId : resourceIds) {
            View view = dialog.findViewById(resourceId);

            if(view == null) {
                ToyLog.d("In getViewDataFromDialog, resourceId [" + resourceId + "]  not found");
                continue;
            }

            ViewData viewData = new ViewData();
            viewData.resourceId = resourceId;
            viewData.enabled = view.isEnabled();
            viewData.visibility = view.getVisibility();

            if(view instanceof TextView) {
                viewData.text = ((TextView)view).getText();
            }

            if(view instanceof CompoundButton) {
                viewData.isChecked = ((CompoundButton)view).isChecked();
            }

            // Checked after TextView, so if a view matched both checks its editable replaces the
            // text taken above.
            if(view instanceof NUIInputEditView) {
                viewData.text = ((NUIInputEditView) view).getEditable();
            }

            list.add(viewData);
        }

        return list;
    }

    public static void restoreViewDataToDialog(Dialog dialog, List<ViewData> list) {
        if(dialog == null || list == null) {
            return ;
        }

        // Entries are applied in list order, so with duplicate ids the later snapshot wins.
        for(ViewData viewData : list) {
            View view = dialog.findViewById(viewData.resourceId);

            if(view == null) {
                ToyLog.d("In restoreViewDataToDialog, resourceId [" + viewData.resourceId + "] not found");
                continue;
            }

            view.setEnabled(viewData.enabled);
            view.setVisibility(viewData.visibility);

            if(view instanceof TextView) {
                ((TextView)view).setText(viewData.text);
            }

            if(view instanceof CompoundButton) {
                ((CompoundButton)view).setChecked(viewData.isChecked);
            }

            if(view instanceof NUIInputEditView) {
                ((NUIInputEditView) view).setText(viewData.text);
            }
        }
    }
}
