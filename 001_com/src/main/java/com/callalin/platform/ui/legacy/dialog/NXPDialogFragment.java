package com.callalin.platform.ui.legacy.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.callalin.core.toylog.ToyLog;

/**
 * Base Class for KW_API_UI  DialogFragment Dialogs. (Deprecated)
 */
@Deprecated
public class NXPDialogFragment extends DialogFragment {

    /**
     * Setup Theme.
     */
    public static final String KEY_THEME = "android:theme";

    /**
     * Creates a new DialogFragment instance. Set theme as param.
     *
     * @param theme theme to set
     * @return DialogFragment instance
     */
    public static NXPDialogFragment newInstance(int theme) {
        // The theme is kept in the arguments so that it survives recreation; onCreate reads it
        // back from there.
        NXPDialogFragment frag = new NXPDialogFragment();

        Bundle args = new Bundle();
        args.putInt(KEY_THEME, theme);

        frag.setArguments(args);

        return frag;
    }

    /**
     * Inquires about the View object.
     *
     * @param id id to find View
     * @return View contained in Dialog
     */
    public final View findViewById(int id) {
        // This is valid only while the dialog exists, not before onCreateDialog or when
        // showsDialog is off.
        return getDialog().findViewById(id);
    }

    /**
     * Returns the layout inflater.
     *
     * @return LayoutInflater
     */
    public final LayoutInflater getSupportLayoutInflater() {
        LayoutInflater inflater;
        // Fragment.getLayoutInflater() is public only from API 26 on. Older versions fall back to
        // the activity's inflater.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            inflater = getLayoutInflater();
        } else {
            inflater = getActivity().getLayoutInflater();
        }

        return inflater;
    }

    /**
     * Whether the screen state is landscape.
     *
     * @return bool is landscape
     */
    public boolean isLandscape() {
        return getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Implements the back key event handling.
     */
    public void onBackPressed() {

        ToyLog.d(this.getClass().getSimpleName() + " is dismiss");
        dismissAllowingStateLoss();
    }

    /**
     * Called by the Activity when the DialogFragment is normally created.
     * Sets the theme to the right thing when it makes the call that does the actual configuration.
     *
     * @param savedInstanceState saved instance
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            savedInstanceState = new Bundle();
        }
        // DialogFragment reads its theme from the saved state under "android:theme". Copying the
        // argument in before super.onCreate applies it, or 0 for the default theme when it is
        // absent. This requires arguments to be set.
        savedInstanceState.putInt(KEY_THEME, getArguments().getInt(KEY_THEME, 0));
        super.onCreate(savedInstanceState);
    }

    /**
     * Creates a dialog that forwards the back key to {@link #onBackPressed()}.
     *
     * @param savedInstanceState saved instance
     * @return Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NXPDialogFragment fragment = this;
        // The back key goes to the fragment's onBackPressed instead of the plain Dialog handling.
        final Dialog dialog = new Dialog(getActivity(), getTheme()) {
            @Override
            public void onBackPressed() {

                fragment.onBackPressed();
            }
        };

        return dialog;
    }

    /**
     * Adds this fragment to the manager, allowing state loss.
     *
     * @param manager manager to show DialogFragment
     * @param tag     tag to make DialogFragment
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        // commitAllowingStateLoss allows showing after the state is saved. An
        // IllegalStateException is only printed, and the dialog is not shown.
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void showDialog(Activity activity, String tag) {
        // Calling this on a finishing activity does nothing.
        if (activity.isFinishing() == false) {
            FragmentManager fm = activity.getFragmentManager();
            show(fm, tag);
        }
    }
}
