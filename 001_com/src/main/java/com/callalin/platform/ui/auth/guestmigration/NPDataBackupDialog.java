/*
 * Shows a data-backup dialog with either a migration token and its expiry time, or an error
 * description in their place. Two factory methods pack the values into the fragment's arguments.
 * createView reads them back into fields and fills an NXPDataBackupView, falling back to localized
 * strings when the title or description is missing. setResultInfo stores a listener and a result,
 * which onBackPressed delivers when the dialog is closed by the back key or the close button.
 */
package com.callalin.platform.ui.auth.guestmigration;


import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.guestmigration.view.NXPDataBackupView;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.legacy.dialog.NPDialogBase;
import com.callalin.platform.ui.util.NUILocaleManager;

public class NPDataBackupDialog extends NPDialogBase {
	public static final String TAG = "NPDataBackupDialog";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MIGRATION_TOKEN = "mgToken";
	public static final String KEY_EXPIRATION_DATE = "expirationDate";
	public static final String KEY_ERROR_DESCRIPTOIN = "errorDescription";
	private NUILegacyListener resultListener;
	private NXToyResult result;
	private String mgToken;
	private long expirationDate;
	private String title;
	private String errorDescription;
	
	/**
	 * A null token is left out of the bundle, so createView reads the null default and hides the
	 * token row. The expiration time is always stored, even when it is zero or negative.
	 */
	public static NPDataBackupDialog newInstance(Activity activity, String title, String mgToken, long expirationDate) {
		NPDataBackupDialog npDataBackupDialog = new NPDataBackupDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("android:theme", getToyDefaultTheme(activity));
		bundle.putString(NPDataBackupDialog.KEY_TITLE, title);
		bundle.putLong(NPDataBackupDialog.KEY_EXPIRATION_DATE, expirationDate);
		if (mgToken != null) {
      bundle.putString(NPDataBackupDialog.KEY_MIGRATION_TOKEN, mgToken);
		}
    npDataBackupDialog.setArguments(bundle);
    return npDataBackupDialog;
	}
	
	/**
	 * This variant stores no token and no expiration time. createView then reads null and 0, which
	 * hides the token row and leaves the expiry text unset.
	 */
	public static NPDataBackupDialog newInstanceForDescription(Activity activity, String title, String errorDescription) {
		NPDataBackupDialog npDataBackupDialog = new NPDataBackupDialog();
		Bundle bundle = new Bundle();
		bundle.putInt("android:theme", getToyDefaultTheme(activity));
		bundle.putString(NPDataBackupDialog.KEY_TITLE, title);
		if (errorDescription != null) {
			bundle.putString(NPDataBackupDialog.KEY_ERROR_DESCRIPTOIN, errorDescription);
		}
		npDataBackupDialog.setArguments(bundle);
		return npDataBackupDialog;
	}

	/**
	 * Returns null when the time is not positive, when the prefix is empty, or when formatting
	 * yields nothing. Otherwise the result reads as the prefix, a period and space, the time as
	 * yyyy.MM.dd HH:mm in UTC, and the suffix " (UTC+0)".
	 */
	private String getFormattedExpirationDate(String prefixText) {
		if (expirationDate <= 0 || NXStringUtil.isNullOrEmpty(prefixText)) {
			return null;
		}
		
		String formattedDate = NXDateUtil.formattedMillisTime(expirationDate, "yyyy.MM.dd HH:mm", "UTC");
    		if (NXStringUtil.isNullOrEmpty(formattedDate)) {
			return null;
		}
    
		return prefixText + ". " + formattedDate + " (UTC+0)";
	}

	/**
	 * Only tokens longer than 12 characters are grouped. Spaces go after the 4th, 8th and 12th
	 * characters, and the insert indices 4, 9 and 14 step forward to allow for spaces already
	 * added. For example, "ABCDEFGHIJKLMNOP" becomes "ABCD EFGH IJKL MNOP". Shorter tokens are
	 * returned unchanged.
	 */
	private String getFormattedMGToken() {
		String formatedMGToken = mgToken;
		if (formatedMGToken == null) {
			return null;
		}

		StringBuilder mgTokenSb = new StringBuilder();
		mgTokenSb.append(formatedMGToken);

		if (mgTokenSb.length() > 12) {
			mgTokenSb.insert(4, " ");
			mgTokenSb.insert(9, " ");
			mgTokenSb.insert(14, " ");
		}

		return mgTokenSb.toString();
	}

	@Override
	public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
		NXPDataBackupView view = (NXPDataBackupView) layoutInflater.inflate(R.layout.nxp_data_backup_view, viewGroup, false);

		Context context = NUILocaleManager.localizedContext(applicationContext);

		// The fields are filled here rather than in the factories, so the formatting helpers that
		// read them are valid only after this point.
		Bundle args = getArguments();
		title = args.getString(KEY_TITLE);
		mgToken = args.getString(KEY_MIGRATION_TOKEN, null);
		expirationDate = args.getLong(KEY_EXPIRATION_DATE, 0);
		errorDescription = args.getString(KEY_ERROR_DESCRIPTOIN, null);

		// The close button goes through onBackPressed, so closing it this way also delivers the
		// stored result.
		view.setOnCloseButtonClickListener(new NUIClickListener() {
			@Override
			public void onSwallowClick(View view) {
				onBackPressed();
			}
		});

		view.setTitleTextView(NXStringUtil.isNotNull(title) ? title : context.getString(R.string.npres_data_backup_title));

		String mgTokenStr = getFormattedMGToken();
		// A null formatted token hides the token row entirely rather than leaving it blank.
		if (NXStringUtil.isNull(mgTokenStr)) {
			view.setMgTokenTextVisibility(View.GONE);
		} else {
			view.setMgTokenText(mgTokenStr);
		}

		if (NXStringUtil.isNotNull(errorDescription)) {
			view.setDescriptionCodeText(errorDescription);
		} else {
			view.setDescriptionCodeText(context.getString(R.string.npres_backup_description_code));
		}

		// The expiry text is set only when formatting produced something. Otherwise the view keeps
		// whatever its layout holds.
		String expTimeStr = getFormattedExpirationDate(context.getString(R.string.npres_backup_expiration_date_text));
		if (!NXStringUtil.isNullOrEmpty(expTimeStr)) {
			view.setExpirationDateText(expTimeStr);
		}

		return view;
	}

	@Override
	public void onBackPressed() {
		// Delivers only when both the listener and the result were set through setResultInfo, and
		// does so before the dialog's own back handling runs.
		if (resultListener != null && result != null) {
			resultListener.onResult(result);
		}

		super.onBackPressed();
	}

	public void setResultInfo(NUILegacyListener resultListener, NXToyResult result) {
		this.resultListener = resultListener;
		this.result = result;
	}
}
