/*
 * Shows a share dialog whose buttons send a title, text and URL through LINE, BAND, SMS, email,
 * Facebook or Twitter. The text is stored in the fragment arguments by newInstance and read back
 * into fields by createView. A button tap reaches shareSnsClickListener, which routes SMS and
 * email to SENDTO intents and the other types to share(). Every path reports one NXToyShareResult
 * to the optional resultListener and then dismisses the dialog; commonShareActivityForResult
 * handles this for launched activities through a callback registered under the Share request tag.
 */
package com.callalin.platform.ui.auth.sns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;

import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.constants.NXToyShareType;
import com.callalin.core.util.NXActivityUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.provider.facebook.NPFacebook;
import com.callalin.platform.ui.auth.sns.view.NXPShareView;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.mdev.android.activity.NPActivityResultManager;
import kr.co.callalin.npaccount.auth.result.NXToyShareResult;

public class NPShareDialog extends NPDialogBase {
    public static final String TAG = "NPShareDialog";
    public static final String KEY_TITLE = "title";
    public static final String KEY_CONTENT = "content";
    public static final String KEY_URL = "url";


    /**
     * title, content and url are null until createView copies them from the arguments, so no share
     * path should run before the view exists.
     */
    private String title;
    private String content;
    private String url;
    /**
     * May be null; every reporting path checks it before calling, and the dialog still dismisses
     * when it is absent.
     */
    private NUILegacyListener resultListener;

    /**
     * The mail subject is the title and the body is the content and URL on separate lines, so the
     * title does not appear in the body as it does in SMS and app shares.
     */
    private void Email(int shareAppNo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, content + "\n" + url);

        shareIfInstalled(intent, shareAppNo);
    }

    private void shareIfInstalled(Intent intent, int shareAppNo) {
        // When no app handles the intent (mailto, smsto), SHARE_NOT_INSTALLED is reported at once
        // and the dialog closes.
        if (!NXActivityUtil.isIntentAvailable(getActivity(), intent)) {
            if (resultListener != null) {
                NXToyShareResult result = new NXToyShareResult(NXToyErrorCode.SHARE_NOT_INSTALLED.getCode(), "Application for share method is not installed", "");

                result.result.shareAppNo = shareAppNo;

                resultListener.onResult(result);
            }
            dismiss();
        } else {
            commonShareActivityForResult(getActivity(), intent, shareAppNo, NXToyErrorCode.SUCCESS.getCode(), "", resultListener);
        }
    }

    /**
     * Registers the callback before starting the activity so the Share request code already has a
     * handler when the result comes back. The callback ignores activityResultCode and resultData
     * and reports the resultCode and message chosen by the caller. A cancelled share therefore
     * still reports SUCCESS, and a store visit reports SHARE_NOT_INSTALLED whatever the user did
     * there.
     */
    private void commonShareActivityForResult(Activity activity, Intent intent, int shareAppNo, int resultCode, final String resultMessage, final NUILegacyListener resultListener) {
        NPActivityResultManager.getInstance().registerActivityResultCallback(NXToyRequestTag.Share.getValue(), new NPActivityResultManager.ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int activityResultCode, Intent resultData) {
                if (resultListener != null) {
                    NXToyShareResult result = new NXToyShareResult(resultCode, resultMessage, "");
                    result.result.shareAppNo = shareAppNo;

                    resultListener.onResult(result);
                }

                dismiss();
            }
        });
        activity.startActivityForResult(intent, NXToyRequestTag.Share.getValue());
    }

    /**
     * The sms_body extra holds "[title]", then the content, then the URL, each on its own line.
     */
    private void SMS(int shareAppNo) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", "[" + title + "]" + "\n" + content + '\n' + url);

        shareIfInstalled(intent, shareAppNo);
    }

    /**
     * The theme is passed under the "android:theme" argument key. The dialog's text travels in the
     * arguments rather than in fields, so createView can rebuild it from the same source after a
     * configuration change.
     */
    public static NPShareDialog newInstance(Activity activity, String title, String content, String url) {

        NPShareDialog fragment = new NPShareDialog();

        Bundle args = new Bundle();
        args.putInt("android:theme", NPDialogBase.getToyDefaultTheme(activity));
        args.putString(KEY_TITLE, title);
        args.putString(KEY_CONTENT, content);
        args.putString(KEY_URL, url);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * setPackage limits ACTION_SEND to the chosen app, so the availability check below tests that
     * one package and not any text handler.
     */
    private void share(final int sharedAppNo, String packageId) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(android.content.Intent.EXTRA_TEXT, "[" + title + "]" + "\n" + content + '\n' + url);
        intent.setPackage(packageId);

        if (NXActivityUtil.isIntentAvailable(getActivity(), intent)) {
            // Facebook is shared through its own SDK instead of the intent.
            if (sharedAppNo == NXToyShareType.FACEBOOK.getType()) {
                NPFacebook sns = new NPFacebook(getActivity());

                // The Facebook SDK's message is passed as both message arguments of the result,
                // and its resultCode is forwarded unchanged, unlike the fixed codes used for
                // intent shares.
                sns.share(getActivity(), getDialog().onSaveInstanceState(), title, content, url, null, new NPAuthListener() {
                    @Override
                    public void onResult(int resultCode, String message, Bundle data) {
                        if (resultListener != null) {
                            NXToyShareResult result = new NXToyShareResult(resultCode, message, message);
                            result.result.shareAppNo = sharedAppNo;

                            resultListener.onResult(result);
                        }

                        dismiss();
                    }
                });
            } else {
                commonShareActivityForResult(getActivity(), intent, sharedAppNo, NXToyErrorCode.SUCCESS.getCode(), "", resultListener);
            }
        } else {
            // When the target app is missing, its store page is opened for the same package id,
            // and SHARE_NOT_INSTALLED is reported once the store activity returns.
            Intent marketLaunch = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageId));
            marketLaunch.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            commonShareActivityForResult(getActivity(), marketLaunch, sharedAppNo,
                    NXToyErrorCode.SHARE_NOT_INSTALLED.getCode(),
                    "Application for share method is not installed",
                    resultListener);
        }
    }

    /**
     * Each list cell is a share button: the layout root is cast to Button, so layoutResId must
     * inflate a Button or getView throws a ClassCastException.
     */
    public class NXPShareTypeListAdapter extends ArrayAdapter<NXToyShareType> {
        private final int layoutResId;

        public NXPShareTypeListAdapter(Context context, int layoutResId, List<NXToyShareType> data) {
            super(context, layoutResId, data);
            this.layoutResId = layoutResId;
        }

        /**
         * Returns 0 for any type outside the six listed cases, and setBackgroundResource(0) then
         * clears the button's background.
         */
        private int getShareResIdFromType(NXToyShareType type) {
            int retId = 0;

            switch (type) {
                case FACEBOOK:
                    retId = R.drawable.ic_share_facebook;
                    break;
                case TWITTER:
                    retId = R.drawable.ic_share_x;
                    break;
                case LINE:
                    retId = R.drawable.ic_share_line;
                    break;
                case BAND:
                    retId = R.drawable.ic_share_band;
                    break;
                case SMS:
                    retId = R.drawable.ic_share_sms;
                    break;
                case EMAIL:
                    retId = R.drawable.ic_share_mail;
                    break;
                default:
                    break;
            }

            return retId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NXToyShareType item = getItem(position);

            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            }

            Button btnShare = (Button) convertView;
            if (btnShare != null && item != null) {

                int retID = getShareResIdFromType(item);
                btnShare.setBackgroundResource(retID);
                // The tag stores the numeric type, which the click listener reads back with
                // Integer.parseInt on its toString form. Tag and parse must stay in step.
                btnShare.setTag(item.getType());
                btnShare.setOnClickListener(shareSnsClickListener);
                btnShare.setText(item.toString());
            }

            return convertView;
        }
    }

    /**
     * Uses NUIClickListener's onSwallowClick rather than a plain OnClickListener.
     */
    private final NUIClickListener shareSnsClickListener = new NUIClickListener() {
        @Override
        public void onSwallowClick(View v) {
            int shareAppNo = Integer.parseInt(v.getTag().toString());
            String packageId = "";

            // SMS and email return early because they use SENDTO intents with no package. The
            // other branches only pick the package name that share() targets and falls back to the
            // store for.
            if (shareAppNo == NXToyShareType.SMS.getType()) {
                SMS(shareAppNo);
                return;
            } else if (shareAppNo == NXToyShareType.EMAIL.getType()) {
                Email(shareAppNo);
                return;
            } else if (shareAppNo == NXToyShareType.BAND.getType()) {
                packageId = NXToyShareType.BAND.getPackageName();
            } else if (shareAppNo == NXToyShareType.LINE.getType()) {
                packageId = NXToyShareType.LINE.getPackageName();
            } else if (shareAppNo == NXToyShareType.TWITTER.getType()) {
                packageId = NXToyShareType.TWITTER.getPackageName();
            } else if (shareAppNo == NXToyShareType.FACEBOOK.getType()) {
                packageId = NXToyShareType.FACEBOOK.getPackageName();
            }

            share(shareAppNo, packageId);
        }
    };

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        NXPShareView view = (NXPShareView) inflater.inflate(R.layout.nxp_share_view, container, false);

        title = getArguments().getString(KEY_TITLE);
        content = getArguments().getString(KEY_CONTENT);

        // The insertion order does not matter, because the sort below puts the buttons in
        // ascending getType() order.
        List<NXToyShareType> shareTypeList = new ArrayList<>();
        shareTypeList.add(NXToyShareType.LINE);
        shareTypeList.add(NXToyShareType.BAND);
        shareTypeList.add(NXToyShareType.SMS);
        shareTypeList.add(NXToyShareType.EMAIL);
        shareTypeList.add(NXToyShareType.FACEBOOK);
        shareTypeList.add(NXToyShareType.TWITTER);

        Collections.sort(shareTypeList, new Comparator<NXToyShareType>() {
            @Override
            public int compare(NXToyShareType lhs, NXToyShareType rhs) {
                // Subtraction gives a negative, zero or positive result, so a type of 1 sorts
                // before a type of 3, since 1 - 3 = -2.
                return lhs.getType() - rhs.getType();
            }
        });

        // Create Locale Context layout resources
        Context localeContext = NUILocaleManager.localizedContext(applicationContext);

        // url is read after the adapter list is built but before any button can be tapped, so all
        // share paths see it.
        url = getArguments().getString(KEY_URL);

        // The heading comes from the stored service title in preferences, not from the title
        // argument, which is used only in the shared text.
        view.setTitle(NXToyCommonPreferenceController.getInstance().getServiceTitle());
        view.setDescriptionText(localeContext.getString(R.string.npshare_text));
        view.setListAdapter(new NXPShareTypeListAdapter(getActivity(), R.layout.nxp_share_button, shareTypeList));
        view.setOnCloseButtonClickListener(new NUIClickListener() {
            @Override
            public void onSwallowClick(View v) {
                // The close button reuses the back path, so closing reports the same result as
                // pressing back.
                onBackPressed();
            }
        });

        return view;
    }

    @Override
    public void onBackPressed() {
        // Leaving without choosing still reports SUCCESS, but with shareAppNo set to the ALL type,
        // so a listener can tell a dismissal from a specific app's result.
        if (resultListener != null) {
            NXToyShareResult result = new NXToyShareResult(NXToyErrorCode.SUCCESS.getCode(), "", "");
            result.result.shareAppNo = NXToyShareType.ALL.getType();

            resultListener.onResult(result);
        }

        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // update view.
        Dialog dialog = getDialog();
        if (dialog != null) {
            // createView re-reads the arguments and builds a new adapter and view, so the layout
            // changes with the new configuration while the title, content and URL stay the same.
            dialog.setContentView((NXPShareView) createView(getSupportLayoutInflater(), null));
        }
    }

    public void setResultListener(NUILegacyListener resultListener) {
        this.resultListener = resultListener;
    }
}
