/*
 * Bridges many listener interfaces to static handlers, keyed by a kind value and an untyped target
 * that each callback casts to what its handler needs. Most callbacks forward straight through;
 * actionPerformed and the request onComplete choose between two handlers by kind. Three methods do
 * their own work: commitContent turns an IME content commit into a receive-content call on an
 * EditTextView target, onFlagChanged treats the target as a string to parse and record, and then
 * logs and deletes an enqueued crash report file.
 */
package app.callbacks;

import serialization.SerializationErrors;

import viewcontent.ReceivedContent;
import viewcontent.ViewSupport;

import inputcontent.InputContent;

import logging.CrashlyticsLogger;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.w_2;
import com.callalin.core.android.NXPDeviceListener;
import com.callalin.core.requestpostman.interfaces.NXToyRequestListener;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core_ktx.auth.terms.NXPTerms;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.platform.ui.auth.history.NXPLoginHistoryDialog;
import com.callalin.platform.ui.auth.insign.NUIInSign;
import com.callalin.platform.ui.auth.provider.arena.NUIArena;
import com.callalin.platform.ui.auth.provider.arena.view.NUIArenaResetPasswordView;
import com.callalin.platform.ui.auth.provider.kr.deletion.NXPNexonOtp;
import com.callalin.platform.ui.common.NUIInputEditView;
import com.callalin.platform.ui.support.input.NUIGameInputMap;
import com.callalin.platform.ui.support.input.NUIGameInputMapChangedListener;
import com.callalin.platform.ui.web.interfaces.NUIWebSchemeActionListener;

import java.io.File;

import kr.co.callalin.android.sns.NPAuthListener;
import kr.co.callalin.npaccount.NPAccount;
import kr.co.callalin.npaccount.auth.NXToyAuthManager;
import kr.co.callalin.npaccount.auth.result.NXToyMigrationResult;
import kr.co.callalin.npaccount.listener.NPGameInputMapChangedListener;
import kr.co.callalin.npaccount.listener.NXPAccountSettingsListener;
import kr.co.callalin.npaccount.listener.NXPToyRestoreGuestDataListener;
import kr.co.callalin.toy.android.ui.banner.NPFullBannerDialog;
import kr.co.callalin.toy.android.ui.banner.view.NUIBannerView;
import kr.co.callalin.toy.listener.NPListener;

import functions.ResultHandler;

import widget.EditTextView;

import flags.FlagSource;

import parsing.ParsedValue;

public final class ListenerDispatcher implements NXToyRequestListener,
        OnCanceledListener,
        FlagSource.Listener,
        Continuation,
        NUIInputEditView.NUITextChangedListener,
        NUIWebSchemeActionListener, NPAuthListener,
        NUIGameInputMapChangedListener,
        NXToyAuthManager.RestoreGuestDataCallback,
        NPListener,
        NUIBannerView.NXPBannerClickListener {

    /**
     * Consulted only by actionPerformed and the request onComplete; other callbacks ignore it.
     */
    public final int kind;
    public final Object target;

    public ListenerDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns true only when the EditTextView target consumes the whole payload, meaning
     * performReceiveContent leaves no remainder (null).
     */
    public boolean commitContent(InputContent content, int i, Bundle bundle) {
        int clip = Build.VERSION.SDK_INT;
        Bundle bundleToUse = bundle;
        // The permission request applies from API 25; below that the flag bit is ignored and the
        // caller's bundle passes through unchanged.
        if (clip >= 25) {
            // Bit 0 of the flags asks for read permission on the content before handing it on.
            int icp_flag_request_permission = i & 1;
            if (icp_flag_request_permission != 0) {
                icp_flag_request_permission = 0;
                try {
                    content.impl.requestPermission();
                    icp_flag_request_permission = 1;
                } catch (Exception e) {
                    Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                }
                // A failed permission request rejects the commit with false, and nothing reaches
                // the view.
                if (icp_flag_request_permission == 0) {
                    return false;
                }

                Parcelable contentInfo = (Parcelable) content.impl.getInputContentInfo();
                // Copies the caller's bundle rather than writing into it, creating one if none was
                // given, then stores the content info under the androidx extra key.
                bundleToUse = bundle == null ? new Bundle() : new Bundle(bundle);
                bundleToUse.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
            }
        }
        // The clip carries the content's description and a single item holding its content URI.
        ClipData clipData = new ClipData(content.impl.getDescription(), new ClipData.Item(content.impl.getContentUri()));

        ReceivedContent.Builder builder;
        // API 31 and later use the platform-backed builder; older versions fill the legacy
        // builder's fields directly. Both branches set source 2.
        if (clip >= 31) {
            builder = new ReceivedContent.PlatformBuilder(clipData, 2);
        } else {
            ReceivedContent.LegacyBuilder legacyBuilder = new ReceivedContent.LegacyBuilder();
            builder = legacyBuilder;
            legacyBuilder.clip = clipData;
            legacyBuilder.source = 2;
        }
        builder.setLinkUri(content.impl.getLinkUri());
        builder.setExtras(bundleToUse);

        return ViewSupport.performReceiveContent((EditTextView) this.target, builder.build()) == null;
    }

    @Override // NUIWebSchemeActionListener
    public void actionPerformed(String str, String action) {
        // Kind 7 reports a scheme failure to the OTP screen; any other kind treats the action as a
        // sign-up success.
        switch (this.kind) {
            case 7:
                NXPNexonOtp.runSchemeFailure((NXPNexonOtp) this.target, str, action);
                return;
            default:
                NUIInSign.forwardSignUpSuccess((NUIInSign) this.target, str, action);
                return;
        }
    }

    @Override // FlagSource.Listener
    public void onFlagChanged(boolean z) {
        // For this listener the target is the string to parse, not an object to call.
        String str = (String) this.target;
        if (z) {
            // Only a true flag triggers parsing. A parse that throws, or that yields a null first
            // or second part, records nothing.
            try {
                ParsedValue parsedValue = new ParsedValue(str);
                if (!(parsedValue.first == null || parsedValue.second == null)) {
                    SerializationErrors.record(parsedValue.key, parsedValue.toString());
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override // OnCanceledListener
    public void onCanceled() {
        NXPDevice.handleAppSetIdCanceled((NXPDeviceListener) this.target);
    }

    @Override // NXPBannerClickListener
    public void onClick(int i, int i2) {
        NPFullBannerDialog.onBannerClicked((NPFullBannerDialog) this.target, i, i2);
    }

    @Override // NXToyRequestListener
    public void onComplete(NXToyResult nXToyResult) {
        // Kind 0 handles a terms-list fetch by game token; any other kind reports the
        // login-history exposure result.
        switch (this.kind) {
            case 0:
                NXPTerms.onFetchTermsListByGameTokenResult((ResultHandler) this.target, nXToyResult);
                return;
            default:
                NXPLoginHistoryDialog.handleExposureResult((NXPLoginHistoryDialog) this.target, nXToyResult);
                return;
        }
    }

    @Override // NUIGameInputMapChangedListener
    public void onInputMapChanged(NUIGameInputMap nUIGameInputMap) {
        NPAccount.onGameInputMapChanged((NPGameInputMapChangedListener) this.target, nUIGameInputMap);
    }

    @Override // kr.co.callalin.android.sns.NPAuthListener
    public void onResult(int i, String str, Bundle bundle) {
        NUIArena.forwardUserInfoResult((NPAuthListener) this.target, i, str, bundle);
    }

    @Override // NUITextChangedListener
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        NUIArenaResetPasswordView.onConfirmPasswordTextChanged((NUIArenaResetPasswordView) this.target, charSequence, i, i2, i3);
    }

    /**
     * Overloads onResult from NPAuthListener; the migration-result parameter type selects this
     * one.
     */
    @Override // RestoreGuestDataCallback
    public void onResult(NXToyMigrationResult nXToyMigrationResult) {
        NPAccount.onRestoreGuestDataResult((NXPToyRestoreGuestDataListener) this.target, nXToyMigrationResult);
    }

    @Override // Continuation
    public Object then(Task task) {
        // Returns the boxed success flag as the continuation's result, so chained work sees true
        // only when the report was enqueued. A failed file delete only logs a warning and still
        // returns true.
        boolean success = task.isSuccessful();
        if (success) {
            w_2 report = (w_2) task.getResult();
            CrashlyticsLogger crashlyticsLogger = CrashlyticsLogger.instance;
            crashlyticsLogger.debug("Crashlytics report successfully enqueued to DataTransport: " + report.c());
            File file = report.b();
            if (file.delete()) {
                crashlyticsLogger.debug("Deleted report file: " + file.getPath());
            } else {
                crashlyticsLogger.warn("Crashlytics could not delete report file: " + file.getPath(), null);
            }
        } else {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.getException());
            success = false;
        }
        return success;
    }

    @Override // NPListener
    public void onResult(NXToyResult nXToyResult) {
        NPAccount.onAccountSettingsResult((NXPAccountSettingsListener) this.target, nXToyResult);
    }
}
