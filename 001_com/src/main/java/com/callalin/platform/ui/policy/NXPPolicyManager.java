/*
 * Coordinates the user-consent policies for phone number, email, push advertising, an open-API
 * flag and funds settlement, and serves as the PolicyManagerDelegate that the push settings UI
 * calls back into. Most flows first fetch the server policy list through getPolicyListV2. They
 * then compare each policy's linked terms with the user's login or sign-up terms using
 * getPolicyStatus, and finally put or delete the policy on the server. Phone-number flows chain an
 * optional notice dialog, a runtime permission request and a telephony read before they call
 * putPhoneNumberPolicy or deletePhoneNumberPolicy. Results travel back through NUILegacyListener
 * callbacks, and the overrides near the end adapt them to the delegate's Kotlin function
 * callbacks. The class itself holds only the lazily created singleton; other state lives in the
 * session, the preferences and the server.
 */
package com.callalin.platform.ui.policy;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.push.NXPPolicy;
import com.callalin.core.requestpostman.NXToyRequestPostman;
import com.callalin.core.requestpostman.constants.NXToyErrorCode;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.NXToySession;
import com.callalin.core.session.NXToySessionManager;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXCollectionsUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.core.android.NXPDevice;
import com.callalin.core_ktx.core.utils.NXPGooglePlayGamesUtil;
import com.callalin.core_ktx.core.utils.NXPJsonUtil;
import com.callalin.core_ktx.core.utils.NXPTelephonyUtil;
import com.callalin.core_ktx.localization.NXPLocale;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.stat.NXPNXLog;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.auth.terms.NXPTermsManager;
import com.callalin.platform.ui.base.NUIClickListener;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.policy.email.NXPEmailPolicyImplV2;
import com.callalin.platform.ui.policy.fundssettlement.NUIFundsSettlement;
import com.callalin.platform.ui.policy.fundssettlement.NXPFundsSettlementPolicy;
import com.callalin.platform.ui.policy.fundssettlement.NXPFundsSettlementPolicyImplV2;
import com.callalin.platform.ui.policy.fundssettlement.legacy.NPFundsSettlementDialog;
import com.callalin.platform.ui.policy.fundssettlement.legacy.NPFundsSettlementItemConfirmDialog;
import com.callalin.platform.ui.policy.openapi.NPNexonOpenApiPolicy;
import com.callalin.platform.ui.policy.permission.NUIPermissionRequestCodes;
import com.callalin.platform.ui.policy.permission.NUIRuntimePermission;
import com.callalin.platform.ui.policy.phonenumber.NXPPhoneNumberPolicy;
import com.callalin.platform.ui.policy.phonenumber.NXPPhoneNumberPolicyImplV2;
import com.callalin.platform.ui.push.NUIPush;
import com.callalin.platform.ui.push.NUIPushErrorCode;
import com.callalin.platform.ui.push.NUIPushPolicies;
import com.callalin.platform.ui.push.NUIPushPolicy;
import com.callalin.platform.ui.push.PolicyManagerDelegate;
import com.callalin.platform.ui.util.NUILocaleManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import kr.co.callalin.npaccount.auth.request.NXToyGetPolicyListRequest;
import kr.co.callalin.npaccount.auth.result.NXPGetAdMessagePolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyEmailPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyFundsSettlementPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetPolicyListResult;
import kr.co.callalin.npaccount.auth.result.NXToyGetSmsEnabledResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberPolicyResult;
import kr.co.callalin.npaccount.auth.result.NXToyPhoneNumberResult;

public class NXPPolicyManager implements PolicyManagerDelegate {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile NXPPolicyManager instance;

    /**
     * Private, so getInstance is the only way to obtain the shared instance.
     */
    private NXPPolicyManager() {

    }

    /**
     * Starts phone-number collection only when every precondition holds, and otherwise reports
     * FAILED_GET_PHONE_NUMBER to the listener. When the flow goes through, the number obtained
     * after the notice dialog and permission request reaches handleCollectionPhoneNumberResult,
     * which registers it with putPhoneNumberPolicy.
     */
    private void collectionPhoneNumberIfAvailable(Activity activity, NUILegacyListener listener) {
        // Platforms for which isHpePlatform reports true are refused before any permission work
        // starts.
        if (NXPGooglePlayGamesUtil.isHpePlatform(activity)) {
            ToyLog.dd("Not supported permission with GPG platform.(CollectionPhoneNumber)");
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }
            return;
        }

        // Android 10 (API 29) and below read the number under READ_PHONE_STATE, and later versions
        // under READ_PHONE_NUMBERS; every permission check in this class uses the same split. If
        // the manifest does not declare the permission, a runtime request could never be granted,
        // so the flow stops here.
        if ((Build.VERSION.SDK_INT <= 29) ?
                !NUIRuntimePermission.INSTANCE.isPermissionFromManifest(activity, Manifest.permission.READ_PHONE_STATE) :
                !NUIRuntimePermission.INSTANCE.isPermissionFromManifest(activity, Manifest.permission.READ_PHONE_NUMBERS)
        ) {
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }
            return;
        }

        // Captured now and passed to the result handler, which uses this id to clear the stored
        // phone-number flag when collection fails.
        String userId = NXToySessionManager.getInstance().getSession().getUserId();
        NUILegacyListener collectPolicyListener = result -> handleCollectionPhoneNumberResult(userId, listener, result);
        // The permission state only decides whether the number can be read right away; without the
        // grant the read is skipped and phoneNumber is an empty string.
        boolean isGrantedPhoneNumSerial = (Build.VERSION.SDK_INT <= 29) ?
                NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE) :
                NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_NUMBERS);
        boolean isUserAgreedPhone = NXToyCommonPreferenceController.getInstance().hasPhoneNumberFlag(userId);
        String phoneNumber = isGrantedPhoneNumSerial ? NXPTelephonyUtil.getPhoneNumber(activity) : "";

        // Continues when either the user agreed earlier (the stored flag) or a number is already
        // readable; with neither, there is nothing to collect. Example: flag false and permission
        // not granted give phoneNumber "", so FAILED_GET_PHONE_NUMBER is returned and no dialog is
        // shown.
        if (!isUserAgreedPhone && NXStringUtil.isNull(phoneNumber)) {
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }
            return;
        }


        // The notice dialog runs first. A refusal there goes straight to the collection handler as
        // PERMISSION_DENIED; agreement moves on to the runtime request and the number read.
        showPermissionNoticeDialog(activity, result -> {
            if (result.errorCode != NXToyErrorCode.SUCCESS.value) {
                collectPolicyListener.onResult(result);
                return;
            }

            getPhoneNumberAfterGrantPermission(activity, collectPolicyListener);
        });



    }

    /**
     * These factories keep the concrete V2 implementations in one place; each call builds a new
     * instance.
     */
    private NXPFundsSettlementPolicy createFundsSettlementPolicy() {
        return new NXPFundsSettlementPolicyImplV2();
    }

    private NXPPhoneNumberPolicy createPhoneNumberPolicy() {
        return new NXPPhoneNumberPolicyImplV2();
    }

    /**
     * Double-checked locking: the unsynchronized check avoids taking the lock once the instance
     * exists, and the second check inside the lock stops two threads from both constructing it.
     */
    public static NXPPolicyManager getInstance() {
        if (instance == null) {
            synchronized (NXPPolicyManager.class) {
                if (instance == null)
                    instance = new NXPPolicyManager();
            }
        }

        return instance;
    }

    /**
     * Reports whether at least one of the policy's terms appears among the given displayed terms,
     * matching on termID; if either list is empty the answer is false. Example: displayed ids {3,
     * 7} and policy ids {7, 9} give true, because 7 matches.
     */
    private boolean isAddedTermsOfPolicy(List<NXToyTerm> termsList, List<NXToyTerm> policyTermsList) {
        if (policyTermsList.isEmpty()) {
            ToyLog.d("policyTermsList is empty");
            return false;
        }

        if (termsList.isEmpty()) {
            ToyLog.d("Policy DisplayTermsList is empty.");
            return false;
        }

        // The displayed list is turned into a termID-keyed map, so each policy term needs only a
        // single lookup.
        HashMap<Integer, NXToyTerm> map = NXPTermsManager.getInstance().termsListToTermsMap(termsList);
        for (NXToyTerm policyTerm : policyTermsList) {
            if (map.containsKey(policyTerm.termID)) {
                return true;
            }
        }

        return false;

    }

    /**
     * True only when every policy term id is a key of termsMap. An empty map or an empty policy
     * list yields false, which getPolicyStatus turns into status 0.
     */
    private boolean isAllIncludedTermsFromPolicy(HashMap<Integer, NXToyTerm> termsMap, List<NXToyTerm> policyTermsList) {
        if (termsMap.isEmpty() || policyTermsList.isEmpty()) {
            return false;
        }

        for (NXToyTerm policyTerm : policyTermsList) {
            if (!termsMap.containsKey(policyTerm.termID)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Compares the number of agreed sign-up terms linked to the policy with the policy's own term
     * count. Example: the policy lists 3 terms and the sign-up list has 2 of them agreed with the
     * third absent, so 2 ≠ 3 and the result is false.
     */
    private boolean isAlreadyAgreeAllTermsLinkedToPolicy(List<NXToyTerm> agreeTermsList, NXPPolicy policy) {
        int agreeTermsCountLinkedToPolicy = getAgreeTermsCountLinkedToPolicy(agreeTermsList, policy);
        ToyLog.d("alreadyAgreeTermsCountLinkedToPolicy:" + agreeTermsCountLinkedToPolicy + ", termsListLinkedToPolicy.size:" + policy.getTermsList().size());

        return agreeTermsCountLinkedToPolicy == policy.getTermsList().size();
    }

    /**
     * Maps a policy to an on/off push flag. A null policy leaves the status at its initial 0 and
     * counts as enabled. Otherwise getPolicyStatus 1 means enabled, and any other status (0 or 2)
     * becomes 2, which means disabled.
     */
    private boolean isEnabledPushPolicy(List<NXToyTerm> agreeTermsList, NXPPolicy targetPushPolicy) {
        int pushPolicyStatus = 0;

        if (targetPushPolicy != null) {
            int policyStatus = getPolicyStatus(agreeTermsList, targetPushPolicy);
            ToyLog.d("GetPolicyStatus from agreeTermsList and pushPolicy :" + policyStatus);

            if (policyStatus == 1) {
                pushPolicyStatus = 1;
            } else {
                pushPolicyStatus = 2;
            }
            ToyLog.d("is Enable PushPolicy. pushPolicyStatus : " + pushPolicyStatus);
        }

        return pushPolicyStatus != 2;
    }

    /**
     * Ignores the outcome of the delete and always reports PERMISSION_DENIED, so the caller learns
     * about the refused permission rather than about the cleanup.
     */
    private static void handlePhoneNumberPermissionDenied(NUILegacyListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(new NXToyResult(NXToyErrorCode.PERMISSION_DENIED.getCode(), "", ""));
        }
    }


    /**
     * Finishes the collection started in collectionPhoneNumberIfAvailable. A denial clears the
     * user's flag and deletes the stored policy; a missing number clears the flag; a found number
     * is registered with putPhoneNumberPolicy.
     */
    void handleCollectionPhoneNumberResult(String userId, NUILegacyListener listener, NXToyResult result) {
        ToyLog.d("collectPhoneNumber Result : " + result.toString());

        if (result.errorCode == NXToyErrorCode.PERMISSION_DENIED.getCode()) {
            ToyLog.d("Read phone state permission denied. errorText : " + result.errorText);

            NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(userId, false);
            // The delete uses an empty id, and the listener hears PERMISSION_DENIED only after the
            // delete call has answered.
            deletePhoneNumberPolicy("", deleteResult -> handlePhoneNumberPermissionDenied(listener, deleteResult));
            return;
        }

        // Any non-denied result that reaches here comes from getPhoneNumberAfterGrantPermission,
        // which answers with NXToyPhoneNumberResult, so the cast matches on those paths.
        String phoneNumber = ((NXToyPhoneNumberResult) result).result.phoneNumber;

        // Clearing the flag makes the next collectionPhoneNumberIfAvailable call stop early unless
        // a number becomes readable on its own.
        if (NXStringUtil.isNull(phoneNumber)) {
            ToyLog.d("Not found phone number. errorText : " + result.errorText);

            NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(userId, false);
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "", ""));
            }

            return;
        }

        putPhoneNumberPolicy(phoneNumber, listener);
    }

    /**
     * Adapts an email delete result to the delegate's four-argument callback (error,
     * isSubscription, isAgreeToast, isDisagreeToast). Results of any other type, such as plain
     * error results, pass zero for all three ints.
     */
    private static void handleDeleteEmailResult(Function4 handler, NXToyResult result) {
        NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);

        int subscription = 0;
        int isAgreeToast = 0;
        int isDisagreeToast = 0;

        if (result instanceof NXToyEmailPolicyResult) {
            NXToyEmailPolicyResult policyResult = (NXToyEmailPolicyResult) result;
            subscription = policyResult.result.isSubscription;
            isAgreeToast = policyResult.result.policy.isAgreeToast();
            isDisagreeToast = policyResult.result.policy.isDisagreeToast();
        }

        handler.invoke(error, subscription, isAgreeToast, isDisagreeToast);
    }
    /**
     * Performs the same adaptation as handleDeleteEmailResult, for phone-number policy results.
     */
    private static void handleDeletePhoneNumberResult(Function4 handler, NXToyResult result) {
        NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);

        int subscription = 0;
        int isAgreeToast = 0;
        int isDisagreeToast = 0;

        if (result instanceof NXToyPhoneNumberPolicyResult) {
            NXToyPhoneNumberPolicyResult policyResult = (NXToyPhoneNumberPolicyResult) result;
            subscription = policyResult.result.isSubscription;
            isAgreeToast = policyResult.result.policy.isAgreeToast();
            isDisagreeToast = policyResult.result.policy.isDisagreeToast();
        }

        handler.invoke(error, subscription, isAgreeToast, isDisagreeToast);
    }
    /**
     * Picks the first policy whose type is 1 and reports its title, plus whether its status is 1.
     * A failed request is forwarded with its own code. A null or empty list gives
     * CODE_POLICY_SETTING_NOT_FOUND, and a list with no type-1 entry gives
     * CODE_POLICY_AD_MESSAGE_SETTING_NOT_FOUND.
     */
    static void handleAdMessagePolicyResult(GetAdMessagePolicyListener listener, NXToyResult result) {
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onResult(new NXPGetAdMessagePolicyResult(result.errorCode, result.errorText, result.errorDetail));
            return;
        }

        // The cast comes after the success check, because the success path is where a list result
        // is expected.
        List<NXPPolicy> policyList = ((NXToyGetPolicyListResult) result).result.policyList;

        if (policyList == null || policyList.isEmpty()) {
            listener.onResult(new NXPGetAdMessagePolicyResult(
                    NXToyErrorCode.CODE_POLICY_SETTING_NOT_FOUND.getCode(),
                    "The policy setting is not found."
            ));
            return;
        } else {
            for (NXPPolicy policyItem : policyList) {
                if (policyItem.getType() == 1) {
                    NXPGetAdMessagePolicyResult getAdMessagePolicyResult = new NXPGetAdMessagePolicyResult();
                    getAdMessagePolicyResult.result.name = policyItem.getTitle();
                    // Status 1 maps to enabled; statuses 0 and 2 both report disabled.
                    getAdMessagePolicyResult.result.enable = policyItem.getStatus() == 1 ? true : false;
                    listener.onResult(getAdMessagePolicyResult);
                    return;
                }
            }
        }

        listener.onResult(new NXPGetAdMessagePolicyResult(
                NXToyErrorCode.CODE_POLICY_AD_MESSAGE_SETTING_NOT_FOUND.getCode(),
                "The Advertisement text message setting for the policy setting is not found."
        ));
    }
    /**
     * Adapts a phone-number result to (error, number). Results of other types, such as the
     * PERMISSION_DENIED answer, pass an empty string.
     */
    private static void invokePhoneNumberGrantCallback(Function2 handler, NXToyResult result) {
        NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);
        String phoneNumber = "";
        if (result instanceof NXToyPhoneNumberResult) {
            phoneNumber = ((NXToyPhoneNumberResult) result).result.phoneNumber;
        }

        handler.invoke(error, phoneNumber);
    }
    /**
     * Always hands the callback a non-null list, which is empty when the result is not a
     * policy-list result or when its list is null.
     */
    private static void handlePolicyListResult(Function2 handler, NXToyResult result) {
        NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail, null);
        List<NXPPolicy> policyList = new ArrayList<NXPPolicy>();
        if (result instanceof NXToyGetPolicyListResult) {
            policyList = ((NXToyGetPolicyListResult) result).result.policyList;

            if (policyList == null) {
                policyList = new ArrayList<NXPPolicy>();
            }
        }

        handler.invoke(error, policyList);
    }
    /**
     * Builds the getSmsEnabled answer by copying the error fields of the phone-number policy
     * lookup into the prepared result. isEnable becomes true only on success with isSubscription
     * equal to 1; in every other case it keeps its initial false.
     */
    private static void handleSmsEnabledResult(NXToyGetSmsEnabledResult finalResult, NUILegacyListener listener, NXToyResult intermediateResult) {
        finalResult.errorCode = intermediateResult.errorCode;
        finalResult.errorText = intermediateResult.errorText;
        finalResult.errorDetail = intermediateResult.errorDetail;

        if (intermediateResult.errorCode == NXToyErrorCode.SUCCESS.getCode()) {
            // Expects a successful lookup to come back as an NXToyPhoneNumberPolicyResult.
            boolean isSubscription = ((NXToyPhoneNumberPolicyResult) intermediateResult).result.isSubscription == 1;
            finalResult.result.isEnable = isSubscription;
        }

        if (listener != null) {
            listener.onResult(finalResult);
        }
    }
    /**
     * Logging callbacks for fire-and-forget policy updates: the result is only written to the
     * debug log and goes no further.
     */
    private static void logEmailPolicyResult(NXToyResult result) {
        ToyLog.d("Email policy result :  " + result);
    }
    private static void logEmailPolicyResultFromCollection(NXToyResult result) {
        ToyLog.d("Email policy result :  " + result);
    }
    private static void logNexonOpenApiEnableResultAlt(NXToyResult result) {
        ToyLog.d("NexonOpenApi policy enable result :  " + result);
    }
    private static void logNexonOpenApiDisableResult(NXToyResult result) {
        ToyLog.d("NexonOpenApi policy disable result :  " + result);
    }
    private static void logNexonOpenApiEnableResult(NXToyResult result) {
        ToyLog.d("NexonOpenApi policy enable result :  " + result);
    }
    /**
     * These helpers log the result and then forward it to the caller's listener, so the
     * phone-number outcome reaches whoever started setAllEnabledPolicy.
     */
    private static void logPhoneNumberPolicyResult(NUILegacyListener listener, NXToyResult result) {
        ToyLog.d("Phone number policy result : " + result);

        listener.onResult(result);
    }
    private static void logDeletePhoneNumber(NUILegacyListener listener, NXToyResult result) {
        ToyLog.d("deletePhoneNumber");

        listener.onResult(result);
    }
    private static void logPhoneNumberPolicyDevResult(NUILegacyListener listener, NXToyResult result) {
        ToyLog.dd("Phone number policy result : " + result);

        listener.onResult(result);
    }
    private static void logSetPushPolicyResult(NXToyResult result) {
        ToyLog.d("setPushPolicy result :  " + result);
    }
    /**
     * Discards the email delete outcome; nothing is logged or forwarded.
     */
    private static void ignoreEmailPolicyResult(NXToyResult result) {
        // no-op
    }

    /**
     * Syncs the email policy with the terms just handled. If the policy status is 0 and it has no
     * linked terms, or all of them are already agreed, the email is put at once. Otherwise nothing
     * happens unless a linked term was among the displayed terms; in that case getPolicyStatus 1
     * puts and any other status deletes. Example: status 2, linked term 5 displayed and declined →
     * getPolicyStatus gives 2 → delete.
     */
    private void processSetupPolicyWithEmailCollection(List<NXToyTerm> agreeTermsList, List<NXToyTerm> displayTermsList, NXPPolicy emailPolicy) {
        ToyLog.d("Setup policy() statusCode:{0:None, 1:Agree, 2:Disagree}. emailPolicyStatus:" + emailPolicy.getStatus() + ", signUpTermsList.size:" + agreeTermsList.size() + ", displayTermsList.size:" + displayTermsList.size());
        NXToySession session = NXToySessionManager.getInstance().getSession();
        // Without a session or an email id there is nothing to register, so the policy is left
        // untouched and nothing is reported.
        if (session == null) {
            ToyLog.d("Email collection status : session is null");
            return;
        }

        String emailId = session.getEmailId();
        if (NXStringUtil.isNull(emailId)) {
            ToyLog.d("Email collection status : email is null or empty emailId :[" + NXStringUtil.getMaskedEmail(emailId) + "]");
            return;
        }

        List<NXToyTerm> emailPolicyTermsList = emailPolicy.getTermsList();
        if (emailPolicy.getStatus() == 0) {
            if (emailPolicyTermsList.isEmpty() || isAlreadyAgreeAllTermsLinkedToPolicy(agreeTermsList, emailPolicy)) {
                putEmailPolicy(emailId, result -> logEmailPolicyResult(result));
                return;
            }
        }

        if (!isAddedTermsOfPolicy(displayTermsList, emailPolicyTermsList)) {
            ToyLog.d("Not exist added terms list in email policy");
            return;
        }

        if (getPolicyStatus(agreeTermsList, emailPolicy) != 1) {
            ToyLog.d("Email collection status : delete emailID : " + NXStringUtil.getMaskedEmail(emailId));
            deleteEmailPolicy(emailId, result -> ignoreEmailPolicyResult(result));
            return;
        }

        putEmailPolicy(emailId, result -> logEmailPolicyResultFromCollection(result));
    }

    /**
     * Follows the same decision flow as the email policy, but the outcome is an on/off call to
     * setPolicyDirectly. The immediate and agreed paths send true, and a non-1 status sends false.
     * Each call gets a callback that only logs.
     */
    private void processSetupPolicyWithNexonOpenApiEnable(Context context, List<NXToyTerm> agreeTermsList, List<NXToyTerm> displayTermsList, NXPPolicy nexonOpenApiPolicy) {
        NPNexonOpenApiPolicy policy = new NPNexonOpenApiPolicy();
        List<NXToyTerm> nexonOpenApiPolicyTerms = nexonOpenApiPolicy.getTermsList();

        if (nexonOpenApiPolicy.getStatus() == 0) {
            if (nexonOpenApiPolicyTerms.isEmpty() || isAlreadyAgreeAllTermsLinkedToPolicy(agreeTermsList, nexonOpenApiPolicy)) {
                policy.setPolicyDirectly(context, true, result -> logNexonOpenApiEnableResultAlt(result));
                return;
            }
        }

        if (!isAddedTermsOfPolicy(displayTermsList, nexonOpenApiPolicyTerms)) {
            ToyLog.d("Not exist added terms list in nexon open api policy");
            return;
        }

        if (getPolicyStatus(agreeTermsList, nexonOpenApiPolicy) != 1) {
            ToyLog.d("Nexon Open API status : disable");
            policy.setPolicyDirectly(context, false, result -> logNexonOpenApiDisableResult(result));
            return;
        }

        policy.setPolicyDirectly(context, true, result -> logNexonOpenApiEnableResult(result));
    }

    /**
     * Follows the same decision flow again for the phone-number policy, and the caller's listener
     * receives the outcome. The agreed paths start collectionPhoneNumberIfAvailable, and the
     * non-agreed path deletes the policy keyed by the number currently readable on the device.
     */
    private void processSetupPolicyWithPhoneNumberCollection(Activity activity, List<NXToyTerm> agreeTermsList, List<NXToyTerm> displayTermsList, NXPPolicy policy, NUILegacyListener listener) {
        if (policy.getStatus() == 0) {
            if (policy.getTermsList().isEmpty() || isAlreadyAgreeAllTermsLinkedToPolicy(agreeTermsList, policy)) {
                collectionPhoneNumberIfAvailable(activity, result -> logPhoneNumberPolicyResult(listener, result));
                return;
            }
        }

        // Code 0 with empty texts is the "nothing to change" answer used by the early exits below.
        NXToyResult result = new NXToyResult(0, "", "");
        if (!isAddedTermsOfPolicy(displayTermsList, policy.getTermsList())) {
            ToyLog.d("Not exist added terms list in phone number policy");
            listener.onResult(result);
            return;
        }

        // Deletion needs the device number as its key. Without the phone permission the number
        // cannot be read, so the policy is left as it is and the listener hears code 0.
        if (getPolicyStatus(agreeTermsList, policy) != 1) {
            boolean grantedPermission = (Build.VERSION.SDK_INT <= 29) ?
                    NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE) :
                    NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_NUMBERS)
            ;
            if (!grantedPermission) {
                // Check if permission allowed.
                ToyLog.d("Phone number collection status : not used permission");
                listener.onResult(result);
                return;
            }

            deletePhoneNumberPolicy(NXPTelephonyUtil.getPhoneNumber(activity), deleteResult -> logDeletePhoneNumber(listener, deleteResult));
        } else {
            collectionPhoneNumberIfAvailable(activity, collectResult -> logPhoneNumberPolicyDevResult(listener, collectResult));
        }

    }

    /**
     * Reads the current push settings asynchronously, adjusts the ad and night-ad flags from the
     * terms, and writes them back with setPushPolicy. The callback runs later, after
     * setAllEnabledPolicy has already moved on to the other policies.
     */
    private void processSetupPolicyWithPushReceiveAgreement(Activity activity, List<NXToyTerm> agreeTermsList, List<NXToyTerm> displayTermsList, NXPPolicy adMessagePolicy, NXPPolicy nightAdMessagePolicy) {
        NUIPush.Companion.getInstance().getPolicy(activity, (error, pushPolicies) -> {
            ToyLog.d("in Get push policy Listener. agreeTermsList:" + agreeTermsList + ", adPushPolicy:" + adMessagePolicy + ", nightPushPolicy:" + nightAdMessagePolicy);

            // Computed before the error check so that both branches share the terms-based values;
            // a missing policy yields true.
            boolean enableAdPolicy = isEnabledPushPolicy(agreeTermsList, adMessagePolicy);
            boolean enableNightPolicy = isEnabledPushPolicy(agreeTermsList, nightAdMessagePolicy);

            // On a normal read, a flag is overwritten only when its policy had at least one term
            // among the displayed terms; all other flags keep the values read from the push
            // service.
            if (error == null) {
                if (adMessagePolicy != null && isAddedTermsOfPolicy(displayTermsList, adMessagePolicy.getTermsList())) {
                    if (pushPolicies != null) {
                        pushPolicies.setEnableAdPolicy(enableAdPolicy);
                    }
                }

                if (nightAdMessagePolicy != null && isAddedTermsOfPolicy(displayTermsList, nightAdMessagePolicy.getTermsList())) {
                    if (pushPolicies != null) {
                        pushPolicies.setEnableNightPolicy(enableNightPolicy);
                    }
                }
            } else if (error.getCode() == NUIPushErrorCode.NotRegisteredNpsn.getValue()) {
                // When the device is not registered yet (NotRegisteredNpsn), a fresh settings
                // object is built from the computed flags. For a device whose country is Korea, a
                // missing ad policy turns both flags off, and an ad policy without a night policy
                // turns only the night flag off.
                pushPolicies = new NUIPushPolicies();

                if (adMessagePolicy == null) {
                    NXPLocale.COUNTRY nowCountry = NXPDevice.getCountry();
                    if (nowCountry == NXPLocale.COUNTRY.Korea) {
                        enableAdPolicy = false;
                        enableNightPolicy = false;
                    }
                } else {
                    if (nightAdMessagePolicy == null) {
                        NXPLocale.COUNTRY nowCountry = NXPDevice.getCountry();
                        if (nowCountry == NXPLocale.COUNTRY.Korea) {
                            enableNightPolicy = false;
                        }
                    }
                }

                pushPolicies.setEnableAdPolicy(enableAdPolicy);
                // Night ads are enabled only together with ads. Example: not registered,
                // non-Korean device, both policies null → both flags true; the same case on a
                // Korean device → both false.
                pushPolicies.setEnableNightPolicy(enableAdPolicy ? enableNightPolicy : false);
            } else {
                // Any other read error aborts the flow without writing settings.
                ToyLog.e("getPushPolicy failed. errorCode:" + error.getCode() + " message:" + error.getMessage());
                return Unit.INSTANCE;
            }

            ToyLog.d("Set push policy. pushPolicies : " + pushPolicies);

            // In the success branch pushPolicies can still be null; setPushPolicy then answers
            // ParameterInvalid to this logging callback.
            setPushPolicy(activity, pushPolicies, result -> {
                logSetPushPolicyResult(result);
            });

            return Unit.INSTANCE;
        });
    }


    /**
     * The argument is forwarded as given; processSetupPolicyWithEmailCollection passes the
     * session's email id here.
     */
    public void deleteEmailPolicy(String userId, NUILegacyListener listener) {
        ToyLog.d("EmailPolicy V2(Delete)");
        new NXPEmailPolicyImplV2().deletePolicy(userId, listener);
    }

    public void deletePhoneNumberPolicy(String userId, NUILegacyListener listener) {
        createPhoneNumberPolicy().deletePolicy(userId, listener);
    }

    /**
     * Requires a valid session before contacting the server, and otherwise answers
     * TOYSERVER_AUTH_NOT_VALID right away.
     */
    public void getAdMessagePolicy(Context context, GetAdMessagePolicyListener listener) {
        if (NXToySessionManager.getInstance().getValidSession() == null) {
            listener.onResult(new NXPGetAdMessagePolicyResult(
                    NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    "not logged in user."
            ));
            return;
        }

        getPolicyListV2(context, result -> handleAdMessagePolicyResult(listener, result));
    }

    /**
     * Counts how many of the policy's terms appear in agreeTermsList with isAgree equal to 1;
     * terms missing from the list add nothing to the count.
     */
    public int getAgreeTermsCountLinkedToPolicy(List<NXToyTerm> agreeTermsList, NXPPolicy policy) {
        List<NXToyTerm> policyTermsListFromLoginTermsList = getPolicyTermsListFromLoginTermsList(agreeTermsList, policy);

        int agreeTermsCountLinkedToPolicy = 0;
        for (NXToyTerm agreeTerm : policyTermsListFromLoginTermsList) {
            if (agreeTerm.isAgree == 1) {
                agreeTermsCountLinkedToPolicy++;
                ToyLog.d("Get agree terms. AgreeTermsId :" + agreeTerm.termID + ", matchCount:" + agreeTermsCountLinkedToPolicy);
            }
        }

        return agreeTermsCountLinkedToPolicy;
    }

    public void getEmailPolicy(Activity activity, NUILegacyListener listener) {
        ToyLog.d("EmailPolicy V2(Get)");
        // A null activity ends the call without ever invoking the listener.
        if (activity == null) {
            return;
        }

        new NXPEmailPolicyImplV2().getPolicy(activity.getApplicationContext(), listener);
    }

    /*
     * 전화번호 권한 부여 후 전화번호 조회
     *
     * */
    public void getPhoneNumberAfterGrantPermission(Activity activity, NUILegacyListener listener) {
        String[] permissionList;
        // Only one permission is requested, chosen by API level with the same split used
        // throughout this class.
        if (Build.VERSION.SDK_INT <= 29) {
            permissionList = new String[] { Manifest.permission.READ_PHONE_STATE };
        } else {
            permissionList = new String[] {
                    Manifest.permission.READ_PHONE_NUMBERS
            };
        }
        int PERMISSION_REQUEST_CODE = NUIPermissionRequestCodes.REQUEST_PHONE_NUMBER_PERMISSION.getCode();
        // Resolved once before the request; the callback reuses it for the denial texts.
        Context localizedContext = NUILocaleManager.localizedContext(activity.getApplicationContext());
        NUIRuntimePermission.INSTANCE.requestPermissionsWithoutExplanation(
                activity, permissionList, PERMISSION_REQUEST_CODE, (requestCode, permissions, grantResults) -> {
                    // An empty grant array, or a denied first entry, counts as refusal and yields
                    // PERMISSION_DENIED with localized text in both errorText and errorDetail.
                    if (grantResults.length < 1 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        // Permission Rejected
                        NXToyResult result = new NXToyResult();
                        result.errorCode = NXToyErrorCode.PERMISSION_DENIED.getCode();
                        result.errorText = localizedContext.getString(R.string.npres_runtime_permission_denied_msg);
                        result.errorDetail = localizedContext.getString(R.string.npres_runtime_permission_denied_msg);
                        ToyLog.d("failed to get permission. " + result);
                        if (listener != null) {
                            listener.onResult(result);
                        }

                        return Unit.INSTANCE;
                    }

                    // The number is read only after the grant. An empty read becomes
                    // FAILED_GET_PHONE_NUMBER; otherwise a result with code 0 carries the number.
                    final String phoneNumber = NXPTelephonyUtil.getPhoneNumber(activity);
                    NXToyPhoneNumberResult result = new NXToyPhoneNumberResult(0, "success", "");
                    result.result.phoneNumber = phoneNumber;

                    if (NXStringUtil.isNull(phoneNumber)) {
                        if (listener != null) {
                            listener.onResult(new NXToyPhoneNumberResult(NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(), "Not found phone number", ""));
                        }
                    } else {
                        if (listener != null) {
                            listener.onResult(result);
                        }
                    }

                    return Unit.INSTANCE;
                });
    }

    /**
     * userId is forwarded to the policy lookup as given; getSmsEnabled passes the device phone
     * number here.
     */
    public void getPhoneNumberPolicy(final Activity activity, String userId, NUILegacyListener listener) {
        NXPPhoneNumberPolicy policy = createPhoneNumberPolicy();
        policy.getPolicy(activity, userId, listener);
    }

    /**
     * Sends the policy-list request tagged with the device's mobile country and network codes. A
     * missing code becomes 0, and a parse failure of either code resets both to 0. Example: MCC
     * "310" and MNC "x1" → the MNC parse throws, so the request carries 0 and 0.
     */
    public void getPolicyListV2(Context context, NUILegacyListener listener) {

        String mccString = NXPTelephonyUtil.getMcc(context);
        String mncString = NXPTelephonyUtil.getMnc(context);

        int mcc = 0;
        int mnc = 0;
        try {
            mcc = mccString == null ? 0 : Integer.parseInt(mccString);
            mnc = mncString == null ? 0 : Integer.parseInt(mncString);
        } catch (Exception e) {
            mcc = 0;
            mnc = 0;
        }

        NXToyGetPolicyListRequest request = new NXToyGetPolicyListRequest(mcc, mnc);
        // The server answer goes straight to the listener, with no filtering here.
        NXToyRequestPostman.getInstance().postRequest(request, listener::onResult);
    }

    /**
     * Classifies the user's relation to a policy from the sign-up terms. It returns 1 when the
     * policy has no terms, or when all its terms are present and agreed; 0 when any policy term is
     * missing from the list; and 2 when all are present but at least one is not agreed. Example:
     * policy terms {10, 11}; sign-up with 10 agreed and 11 at isAgree 0 → 2; sign-up with only 10
     * → 0.
     */
    @Override
    public int getPolicyStatus(List<NXToyTerm> signUpTermsList, NXPPolicy policy) {
        int status = 1;
        List<NXToyTerm> policyTermsList = policy.getTermsList();
        if (policyTermsList.isEmpty()) {
            return 1;
        }

        // An empty or partial sign-up list fails the inclusion check below, so the result is 0
        // before any isAgree value is read.
        HashMap<Integer, NXToyTerm> signUpTermsMap = NXPTermsManager.getInstance().termsListToTermsMap(signUpTermsList);
        if (!isAllIncludedTermsFromPolicy(signUpTermsMap, policyTermsList)) {
            return 0;
        }

        for (NXToyTerm policyTerm : policyTermsList) {
            NXToyTerm matchTerm = signUpTermsMap.get(policyTerm.termID);
            if (matchTerm != null && matchTerm.isAgree != 1) {
                status = 2;
                break;
            }
        }

        return status;
    }

    /**
     * Returns the sign-up term objects, with their isAgree values, that match the policy's term
     * ids, in the policy's order. Ids absent from the sign-up list are skipped and logged.
     */
    @Override
    public List<NXToyTerm> getPolicyTermsListFromLoginTermsList(List<NXToyTerm> signUpTermsList, NXPPolicy policy) {
        List<NXToyTerm> termsListFromSignUpTermsList = new ArrayList<>();

        HashMap<Integer, NXToyTerm> termsMap = NXPTermsManager.getInstance().termsListToTermsMap(signUpTermsList);
        for (NXToyTerm policyTerms : policy.getTermsList()) {
            NXToyTerm matchTerms = termsMap.get(policyTerms.termID);
            if (matchTerms != null) {
                termsListFromSignUpTermsList.add(matchTerms);
            } else {
                ToyLog.d("Not exist in signUpTerm.  policyTermsId:" + policyTerms.termID);
            }
        }

        return termsListFromSignUpTermsList;
    }

    /**
     * Reports whether SMS advertising is enabled for the device's number. isEnable starts as false
     * and the request tag is set up front, so every exit returns the same shape of result.
     */
    public void getSmsEnabled(final Activity activity, final NUILegacyListener listener) {
        final NXToyGetSmsEnabledResult finalResult = new NXToyGetSmsEnabledResult(0, "", "");
        finalResult.requestTag = NXToyRequestTag.GetSmsEnabled.getValue();
        finalResult.result.isEnable = false;

        // If not Korean user, always isEnable is false.
        NXPLocale.COUNTRY nowCountry = NXPDevice.getCountry();
        // Devices whose country is not Korea answer immediately with code 0 and isEnable false.
        if (nowCountry != NXPLocale.COUNTRY.Korea) {
            if (listener != null) {
                listener.onResult(finalResult);
            }

            return;
        }

        boolean grantedPermission = (Build.VERSION.SDK_INT <= 29) ?
                NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_STATE) :
                NUIRuntimePermission.INSTANCE.checkGrantedPermission(activity, Manifest.permission.READ_PHONE_NUMBERS)
        ;

        // Without the phone permission the number cannot be read, so PERMISSION_DENIED is
        // reported; with a null listener nothing is sent at all.
        if (!grantedPermission) {
            // Check if permission allowed.
            if (listener != null) {
                finalResult.errorCode = NXToyErrorCode.PERMISSION_DENIED.getCode();
                finalResult.errorText = NUILocaleManager.localizedContext(activity.getApplicationContext()).getString(R.string.npres_runtime_permission_denied_common_msg);
                listener.onResult(finalResult);
            }
        } else {
            // The device number serves as the lookup key for the phone-number policy.
            getPhoneNumberPolicy(activity, NXPTelephonyUtil.getPhoneNumber(activity), intermediateResult -> {
                handleSmsEnabledResult(finalResult, listener, intermediateResult);
            });
        }
    }

    public void putEmailPolicy(String userId, NUILegacyListener listener) {
        ToyLog.d("EmailPolicy V2(Put)");
        new NXPEmailPolicyImplV2().putPolicy(userId, listener);
    }

    /**
     * Forwards the V2 put result to the listener unchanged.
     */
    @Deprecated
    public void putFundsSettlementPolicy(Context context, String itemCode, NUILegacyListener listener) {
        NXPFundsSettlementPolicy policy = createFundsSettlementPolicy();
        policy.putPolicy(context, itemCode, result -> handleFundsSettlementPutResult(listener, result));
    }
    public void putPhoneNumberPolicy(String userId, NUILegacyListener listener) {
        NXPPhoneNumberPolicy policy = createPhoneNumberPolicy();
        policy.putPolicy(userId, listener);
    }

    /**
     * Turns SMS advertising on or off for the logged-in user. The policy list is fetched, and the
     * first type-1 policy is compared with the requested state. If a change is needed, the user
     * may pass a terms dialog, a permission notice and the runtime request. The number is then put
     * to enable or deleted to disable.
     */
    public void setAdMessagePolicy(Activity activity, boolean enable, NUILegacyListener listener) {
        if (NXToySessionManager.getInstance().getValidSession() == null) {
            listener.onResult(new NXToyResult(
                    NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(),
                    "not logged in user."
            ));
            return;
        }

        Context context = activity.getApplicationContext();

        getPolicyListV2(context, getPolicyListResult -> {
            if (getPolicyListResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                listener.onResult(new NXToyResult(getPolicyListResult.errorCode, getPolicyListResult.errorText, getPolicyListResult.errorDetail));
                return;
            }

            List<NXPPolicy> policyList = ((NXToyGetPolicyListResult) getPolicyListResult).result.policyList;

            if (policyList == null || policyList.isEmpty()) {
                listener.onResult(new NXToyResult(
                        NXToyErrorCode.CODE_POLICY_SETTING_NOT_FOUND.getCode(),
                        "The policy setting is not found."
                ));
                return;
            }

            NXPPolicy targetPolicy = null;
            for (NXPPolicy policy : policyList) {
                if (policy.getType() == 1) {
                    targetPolicy = policy;
                    break;
                }
            }

            if (targetPolicy == null) {
                listener.onResult(new NXToyResult(
                        NXToyErrorCode.CODE_POLICY_AD_MESSAGE_SETTING_NOT_FOUND.getCode(),
                        "The Advertisement text message setting for the policy setting is not found."
                ));
                return;
            }

            // The policy is already in the requested state when it has status 1 and enable is
            // true, or status 0 or 2 and enable is false; this answers success without any server
            // call. Example: status 2 with enable true goes on to make the change.
            if ((targetPolicy.getStatus() == 1 && enable) || ((targetPolicy.getStatus() == 2 || targetPolicy.getStatus() == 0) && !enable)) {
                listener.onResult(new NXToyResult());
                return;
            }

            NXPTermsManager termsManager = NXPTermsManager.getInstance();
            // The session's login terms may be null; the helper then substitutes an empty list,
            // which makes getPolicyStatus return 0 for any policy that has terms.
            List<NXToyTerm> agreeTermsList = NXCollectionsUtil.getOrEmptyList(NXToySessionManager.getInstance().getSession().getLoginTermsList());

            int policyStatus = getPolicyStatus(agreeTermsList, targetPolicy);
            Context localizedContext = NUILocaleManager.localizedContext(activity.getApplicationContext());

            // Status 0 means the login terms do not cover the policy, so the change is refused
            // with CODE_POLICY_NONRECIPIENT_USER.
            if (policyStatus == 0) {
                listener.onResult(new NXToyResult(
                        NXToyErrorCode.CODE_POLICY_NONRECIPIENT_USER.getCode(),
                        localizedContext.getString(R.string.npres_policy_terms_not_using_msg)
                ));
                return;
            }

            String[] permissions = (Build.VERSION.SDK_INT <= 29) ?
                    new String[] { Manifest.permission.READ_PHONE_STATE } :
                    new String[] { Manifest.permission.READ_PHONE_NUMBERS }
            ;
            // The permission is checked against the application context, and the result decides
            // which dialogs appear below.
            boolean grantedPermission = NUIRuntimePermission.INSTANCE.checkGrantedPermission(context, permissions[0]);

            // The callback chain, innermost first: contextPolicyListener turns the put/delete
            // outcome into the final answer; policyRetrievalListener takes the number read and
            // chooses put or delete; policyGrantListener continues from the notice dialog into the
            // runtime request. adMessagePolicy is an effectively final alias, because targetPolicy
            // is reassigned in the loop and cannot be captured by the lambdas.
            NXPPolicy adMessagePolicy = targetPolicy;
            NUILegacyListener contextPolicyListener = result -> handleAdMessageResult(listener, localizedContext, result);
            NUILegacyListener policyRetrievalListener = result -> handleAdMessagePhoneNumberResult(listener, localizedContext, adMessagePolicy, contextPolicyListener, result);
            NUILegacyListener policyGrantListener = result -> handleAdMessagePhonePermissionResult(policyRetrievalListener, activity, result);

            // Replaces the policy's terms with the matching login terms, so the dialog below
            // receives the user's own term objects together with their agreement state.
            targetPolicy.setTermsList(getInstance().getPolicyTermsListFromLoginTermsList(agreeTermsList, targetPolicy));

            // Status 2 (some linked term not agreed) first asks the user to agree in a terms
            // dialog. A refusal there reports the dialog's code with the push/SMS error text.
            if (policyStatus == 2) {
                termsManager.showTermsAgreementFromPolicyDialog(activity, targetPolicy.getTermsList(), agreeTermsList, result -> {
                    if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                        listener.onResult(new NXToyResult(result.errorCode, localizedContext.getString(R.string.npres_push_sms_error)));
                        return;
                    }

                    if (!grantedPermission) {
                        showPermissionNoticeDialog(activity, policyGrantListener);
                        return;
                    }

                    getPhoneNumberAfterGrantPermission(activity, policyRetrievalListener);
                });
            } else if (!grantedPermission) {
                showPermissionNoticeDialog(activity, policyGrantListener);
            } else {
                // With the permission already granted, the number is read directly and both
                // dialogs are skipped.
                String phoneNumber = NXPTelephonyUtil.getPhoneNumber(activity);

                if (NXStringUtil.isNull(phoneNumber)) {
                    listener.onResult(new NXToyResult(
                            NXToyErrorCode.FAILED_GET_PHONE_NUMBER.getCode(),
                            localizedContext.getString(R.string.npres_phone_number_not_using_msg)
                    ));
                    return;
                }

                // Status 1 can reach this point only when disable was requested, so the number is
                // deleted; any other status puts it.
                if (targetPolicy.getStatus() == 1) {
                    deletePhoneNumberPolicy(NXPTelephonyUtil.getPhoneNumber(activity), contextPolicyListener);
                } else {
                    putPhoneNumberPolicy(NXPTelephonyUtil.getPhoneNumber(activity), contextPolicyListener);
                }
            }
        });
    }

    /**
     * Applies every server policy after a terms screen. It fetches the list, sorts the policies by
     * type, and runs the push, email, open-API and phone-number sync flows. Only the phone-number
     * flow answers the listener, or an immediate code-0 result when no such policy exists; the
     * push, email and open-API updates are fire-and-forget.
     */
    public void setAllEnabledPolicy(final Activity activity, final List<NXToyTerm> termsList, final List<NXToyTerm> displayTermsList, final NUILegacyListener listener) {
        getPolicyListV2(activity, result -> {
            ToyLog.d("setAllEnabledPolicy : " + result);

            NXToyGetPolicyListResult policyListResult = (NXToyGetPolicyListResult) result;
            if (policyListResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                if (listener != null) {
                    listener.onResult(result);
                }
                return;
            }

            List<NXPPolicy> policyList = policyListResult.result.policyList != null ? policyListResult.result.policyList : new ArrayList<NXPPolicy>();
            NXPPolicy phoneNumberPolicy = null;
            NXPPolicy emailPolicy = null;
            NXPPolicy adMessagePolicy = null;
            NXPPolicy nightAdMessagePolicy = null;
            NXPPolicy nexonOpenApiPolicy = null;

            // Type 1 feeds the phone-number flow, 2 the email flow, 4 and 5 the ad and night-ad
            // push flags, and 6 the open-API flag. Other types are ignored, and a repeated type
            // keeps its last entry.
            for (NXPPolicy policy : policyList) {
                switch (policy.getType()) {
                    case 1:
                        phoneNumberPolicy = policy;
                        break;

                    case 2:
                        emailPolicy = policy;
                        break;

                    case 4:
                        adMessagePolicy = policy;
                        break;

                    case 5:
                        nightAdMessagePolicy = policy;
                        break;

                    case 6:
                        nexonOpenApiPolicy = policy;
                        break;
                }
            }

            // Runs even when both ad policies are null, so push settings are still written from
            // the computed values.
            processSetupPolicyWithPushReceiveAgreement(activity, termsList, displayTermsList, adMessagePolicy, nightAdMessagePolicy);

            if (emailPolicy != null) {
                processSetupPolicyWithEmailCollection(termsList, displayTermsList, emailPolicy);
            }

            if (nexonOpenApiPolicy != null) {
                processSetupPolicyWithNexonOpenApiEnable(activity, termsList, displayTermsList, nexonOpenApiPolicy);
            }

            if (phoneNumberPolicy != null) {
                processSetupPolicyWithPhoneNumberCollection(activity, termsList, displayTermsList, phoneNumberPolicy, listener);
            } else {
                if (listener != null) {
                    listener.onResult(new NXToyResult(0, "", ""));
                }
            }
        });
    }

    /**
     * Writes push settings. A null argument answers ParameterInvalid tagged SetPushPolicy, and the
     * push service is never called.
     */
    public void setPushPolicy(Context context, NUIPushPolicies policies, NUILegacyListener listener) {
        if (policies == null) {
            NUIPushErrorCode errorCode = NUIPushErrorCode.ParameterInvalid;
            NXToyResult nxToyResult = new NXToyResult(errorCode.getValue(), errorCode.getMessage(), errorCode.getMessage(), NXToyRequestTag.SetPushPolicy.getValue());
            if (listener != null) {
                listener.onResult(nxToyResult);
            }

            return;
        }

        // The push service receives the copy, while the result handler builds its log from the
        // caller's own object.
        NUIPushPolicies policiesCopy = policies.copy();
        NUIPush.Companion.getInstance().setPolicy(context, policiesCopy, error -> handleSetPushPolicyResult(policies, listener, error));
    }
    /**
     * Older funds-settlement flow: it fetches the policy, then status 2 opens the full settlement
     * dialog and status 1 opens the item confirmation dialog. An error, a missing policy or any
     * other status answers the listener directly. Every answer is shaped by
     * makeFundsSettlementPolicyResult with the item name, price and product id.
     */
    @Deprecated
    public void showFundsSettlement(final Activity activity, final String itemName, final String price, final String productId, final NUILegacyListener listener) {
        if (NXToySessionManager.getInstance().getValidSession() == null) {
            if (listener != null) {
                String failMessage = NUILocaleManager.localizedContext(activity.getApplicationContext()).getString(R.string.npres_get_userinfo_fail);
                listener.onResult(makeFundsSettlementPolicyResult(new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), failMessage, ""), itemName, price, productId));
            }

            return;
        }

        // Dialog results pass through this wrapper so that they carry the item fields as well.
        final NUILegacyListener fundsSettlementResultListener = result -> notifyFundsSettlementPolicyResult(listener, itemName, price, productId, result);

        NUILegacyListener requestFundsSettlementPolicyListener = new NUILegacyListener() {
            @Override
            public void onResult(NXToyResult result) {

                NXToyFundsSettlementPolicyResult fundsSettlementPolicyResult = makeFundsSettlementPolicyResult(result, itemName, price, productId);

                if (fundsSettlementPolicyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
                    ToyLog.d("Method Name : showFundsSettlement : error result : " + fundsSettlementPolicyResult);
                    if (listener != null) {
                        listener.onResult(fundsSettlementPolicyResult);
                    }
                    return;
                }

                NXPPolicy targetPolicy = fundsSettlementPolicyResult.result.policy;
                if (targetPolicy == null) {
                    if (listener != null) {
                        listener.onResult(fundsSettlementPolicyResult);
                    }
                    return;
                }

                if (targetPolicy.getStatus() == 2) {
                    NPFundsSettlementDialog npFundsSettlementDialog = NPFundsSettlementDialog.newInsatnce(activity, itemName, price);
                    npFundsSettlementDialog.setResultListener(fundsSettlementResultListener);
                    npFundsSettlementDialog.setPolicyTerms(targetPolicy.getTermsList());
                    npFundsSettlementDialog.showDialog(activity, "NPFundsSettlementDialog");
                } else if (targetPolicy.getStatus() == 1) {
                    NPFundsSettlementItemConfirmDialog npFundsSettlementItemConfirmDialog = NPFundsSettlementItemConfirmDialog.newInstance(activity, itemName, price);
                    // Close and confirm are handled alike: both forward the dialog's own result.
                    npFundsSettlementItemConfirmDialog.setResultListener(new NPFundsSettlementItemConfirmDialog.NPSettlementFundItemConfirmListener() {

                        @Override
                        public void onClose(NXToyResult originResult) {
                            if (fundsSettlementResultListener != null) {
                                fundsSettlementResultListener.onResult(originResult);
                            }
                        }

                        @Override
                        public void onConfirm(NXToyResult originResult) {
                            if (fundsSettlementResultListener != null) {
                                fundsSettlementResultListener.onResult(originResult);
                            }
                        }
                    });
                    npFundsSettlementItemConfirmDialog.setPolicyTerms(targetPolicy.getTermsList());
                    npFundsSettlementItemConfirmDialog.showDialog(activity, "NPFundsSettlementItemConfirmDialog");
                } else {
                    if (listener != null) {
                        listener.onResult(fundsSettlementPolicyResult);
                    }
                }
            }
        };

        NXPFundsSettlementPolicy fundsSettlementPolicy = createFundsSettlementPolicy();
        fundsSettlementPolicy.getPolicy(activity, requestFundsSettlementPolicyListener);
    }
    /**
     * Shows the phone-number permission notice and reports code 0 for agreement, or
     * PERMISSION_DENIED for refusal. When the permission helper says no rationale is needed, no
     * dialog appears and code 0 is reported at once, so callers go straight on to the runtime
     * request.
     */
    public void showPermissionNoticeDialog(final Activity activity, NUILegacyListener listener) {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the listener may fire after this method has returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final String permission = (Build.VERSION.SDK_INT <= 29) ?
                        Manifest.permission.READ_PHONE_STATE :
                        Manifest.permission.READ_PHONE_NUMBERS
                ;
                if (!NUIRuntimePermission.INSTANCE.shouldShowRequestPermissionRationale(activity, new String[] { permission })) {
                    if (listener != null) {
                        listener.onResult(new NXToyResult(0, "", ""));
                    }
                    return;
                }

                Context localizedContext = NUILocaleManager.localizedContext(activity.getApplicationContext());
                String msgTop = localizedContext.getString(R.string.npres_phone_number_collection_policy_msg_top);
                String msg = localizedContext.getString(R.string.npres_phone_number_collection_policy_msg);
                String msgBottom = localizedContext.getString(R.string.npres_phone_number_collection_policy_msg_bottom);

                LayoutInflater inflater = activity.getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.nui_alert_dialog_permission_confirm, null);

                final Button agreeButton = (Button) dialogView.findViewById(R.id.permissionAgreeButton);
                final Button disagreeButton = (Button) dialogView.findViewById(R.id.permissionDisagreeButton);
                TextView messageTopTextView = (TextView) dialogView.findViewById(R.id.permissionConfirmMessageTop);
                TextView messageTextView = (TextView) dialogView.findViewById(R.id.permissionConfirmMessage);
                TextView messageBottomTextView = (TextView) dialogView.findViewById(R.id.permissionConfirmMessageBottom);

                messageTopTextView.setText(msgTop);
                messageTextView.setText(msg);
                Typeface typeface = messageTextView.getTypeface();
                messageTextView.setTypeface(typeface, Typeface.BOLD);
                messageBottomTextView.setText(msgBottom);
                agreeButton.setText(localizedContext.getString(R.string.npterms_agree_btn));
                disagreeButton.setText(localizedContext.getString(R.string.npterms_disagree_btn));

                // Built once and shared by the disagree button and the cancel listener, so both
                // kinds of refusal report identical texts.
                final NXToyResult disagreeResult = new NXToyResult(NXToyErrorCode.PERMISSION_DENIED.getCode(),
                        localizedContext.getString(R.string.npres_runtime_permission_denied_msg),
                        localizedContext.getString(R.string.npres_runtime_permission_denied_msg)
                );

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setView(dialogView).create();
                final AlertDialog alertDialog = builder.show();
                // Touches outside the dialog do not cancel it; a cancel by other means, such as
                // the back key, still reaches the cancel listener below.
                alertDialog.setCanceledOnTouchOutside(false);

                // The listener runs before the dialog is dismissed.
                agreeButton.setOnClickListener(new NUIClickListener() {
                    @Override
                    public void onSwallowClick(View view) {
                        if (listener != null) {
                            listener.onResult(new NXToyResult(0, "", ""));
                        }

                        alertDialog.dismiss();
                    }
                });

                disagreeButton.setOnClickListener(new NUIClickListener() {
                    @Override
                    public void onSwallowClick(View view) {
                        if (listener != null) {
                            listener.onResult(disagreeResult);
                        }

                        alertDialog.dismiss();
                    }
                });

                alertDialog.setOnCancelListener(dialogInterface -> {
                    if (listener != null) {
                        listener.onResult(disagreeResult);
                    }

                    alertDialog.dismiss();
                });
            }
        });
    }
    /**
     * Opens the push settings dialog with this object as the delegate it calls back into, and
     * turns the dialog's closing error into an NXToyResult tagged ShowPushMenu.
     */
    public void showPolicySettings(final Activity activity, final NUILegacyListener listener) {
        NUIPush.Companion.getInstance().showPushSettingDialog(activity, this, NXPTermsManager.getInstance(), NXPService.INSTANCE.getAuthenticationEnvironment(), null, error -> {
            if (listener != null) {
                NXToyResult nxToyResult = new NXToyResult(
                        error.getCode(),
                        error.getMessage(),
                        error.getDetail(),
                        NXToyRequestTag.ShowPushMenu.getValue()
                );
                listener.onResult(nxToyResult);
            }

            return Unit.INSTANCE;
        });
    }

    /**
     * Final step of setAdMessagePolicy. A failure keeps its code but gets the localized push/SMS
     * error text; success answers a default NXToyResult.
     */
    static void handleAdMessageResult(NUILegacyListener listener, Context context, NXToyResult policyResult){
        if (policyResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onResult(new NXToyResult(policyResult.errorCode, context.getString(R.string.npres_push_sms_error)));
            return;
        }

        listener.onResult(new NXToyResult());
    }
    /**
     * Runs after setAdMessagePolicy has obtained a number: it deletes the number when the policy
     * status is 1 and puts it otherwise. A failed read is reported with the
     * npres_phone_number_not_using_msg text, and then the stored phone-number flag is cleared for
     * the session user.
     */
    void handleAdMessagePhoneNumberResult(NUILegacyListener listener, Context context, NXPPolicy targetPolicy, NUILegacyListener contextPolicyListener, NXToyResult result) {
        if (result.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            listener.onResult(new NXToyResult(result.errorCode, context.getString(R.string.npres_phone_number_not_using_msg)));
            NXToyCommonPreferenceController.getInstance().setPhoneNumberFlag(NXToySessionManager.getInstance().getSession().getUserId(), false);
            return;
        }

        NXToyPhoneNumberResult phoneNumberResult = (NXToyPhoneNumberResult) result;
        if (targetPolicy.getStatus() == 1) {
            deletePhoneNumberPolicy(phoneNumberResult.result.phoneNumber, contextPolicyListener);
            return;
        }

        putPhoneNumberPolicy(phoneNumberResult.result.phoneNumber, contextPolicyListener);
    }
    /**
     * Adapter for phone-number put results, mirroring handleDeletePhoneNumberResult, with zeros
     * for results of other types.
     */
    private static void handlePutPhoneNumberResult(Function4 handler, NXToyResult result) {
        NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);
        int isSubscription = 0;
        int isAgreeToast = 0;
        int isDisagreeToast = 0;

        if (result instanceof NXToyPhoneNumberPolicyResult) {
            NXToyPhoneNumberPolicyResult phoneNumberPolicyResult = (NXToyPhoneNumberPolicyResult) result;
            isSubscription = phoneNumberPolicyResult.result.isSubscription;
            isAgreeToast = phoneNumberPolicyResult.result.policy.isAgreeToast();
            isDisagreeToast = phoneNumberPolicyResult.result.policy.isDisagreeToast();
        }

        handler.invoke(error, isSubscription, isAgreeToast, isDisagreeToast);
    }
    /**
     * Continues to the runtime request only when the notice dialog was accepted; a refusal is
     * passed on unchanged.
     */
    void handleAdMessagePhonePermissionResult(NUILegacyListener listener, Activity activity, NXToyResult result) {
        if (result.errorCode != NXToyErrorCode.SUCCESS.value) {
            listener.onResult(result);
            return;
        }

        getPhoneNumberAfterGrantPermission(activity, listener);
    }
    /**
     * On success with at least one game policy, sends a TOY_AppPushChange log that lists each
     * policy's key, flag, name and category. Then, in every case, forwards the error as an
     * NXToyResult tagged SetPushPolicy. Example: an enabled policy produces apppushflag "true".
     */
    private static Unit handleSetPushPolicyResult(NUIPushPolicies policies, NUILegacyListener listener, NUIError error) {
        if (error.getCode() == NXToyErrorCode.SUCCESS.getCode() && !policies.getGamePolicyList().isEmpty()) {

            List<Map<String, String>> apppushpolicyarray = new ArrayList<>();

            for (NUIPushPolicy policy : policies.getGamePolicyList()) {
                Map<String, String> apppushpolicy = new HashMap<>();
                String apppushpolicykey = policy.getKey();                // 푸시정책 키
                String apppushflag = Boolean.toString(policy.getEnable());        // 푸시 설정값
                String apppushpolicyname = policy.getName();                 // 푸시정책 이름

                // The category is nested as its own JSON string inside each entry, which is then
                // embedded in the outer JSON log.
                Map<String, Object> apppushpolicycategoryMap = new HashMap<>();
                apppushpolicycategoryMap.put("apppushpolicycategoryid", policy.getCategory().categoryId);
                apppushpolicycategoryMap.put("apppushpolicytitle", policy.getCategory().title);

                apppushpolicy.put("apppushpolicykey", apppushpolicykey);
                apppushpolicy.put("apppushflag", apppushflag);
                apppushpolicy.put("apppushpolicyname", apppushpolicyname);
                apppushpolicy.put("apppushpolicycategory", NXPJsonUtil.INSTANCE.toJsonString(apppushpolicycategoryMap));

                apppushpolicyarray.add(apppushpolicy);
            }

            Map<String, Object> nxLogMap = new HashMap<>();
            nxLogMap.put("toyserviceid", NXPApplicationConfigManager.getInstance().getServiceId());
            nxLogMap.put("apppushpolicyarray", apppushpolicyarray);
            NXPNXLog.INSTANCE.sendNXLog("TOY_AppPushChange", NXJsonUtil.toJsonString(nxLogMap));
        }

        if (listener != null) {
            NXToyResult nxToyResult = new NXToyResult(
                    error.getCode(),
                    error.getMessage(),
                    error.getDetail(),
                    NXToyRequestTag.SetPushPolicy.getValue()
            );
            listener.onResult(nxToyResult);
        }

        return Unit.INSTANCE;
    }
    /**
     * Every result, success included, is passed on as an NUIError, so the callback tells success
     * from failure by the code.
     */
    private static void handlePushPolicyError(Function1 callback, NXToyResult result) {
        NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail, null);
        if (callback != null) {
            callback.invoke(error);
        }
    }
    /**
     * When there is no listener, the conversion is skipped entirely.
     */
    private void notifyFundsSettlementPolicyResult(NUILegacyListener listener, String itemName, String itemPrice, String productId, NXToyResult result) {
        if (listener != null) {
            NXToyFundsSettlementPolicyResult fundsResult = makeFundsSettlementPolicyResult(result, itemName, itemPrice, productId);
            listener.onResult(fundsResult);
        }
    }
    /**
     * Forwards the new settlement UI's result to the listener.
     */
    private static Unit handleFundsSettlementDispatch(NUILegacyListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }

        return null;
    }
    private static void handleFundsSettlementPutResult(NUILegacyListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }
    /**
     * Newer funds-settlement flow: errors are forwarded as they are, a policy with status 0
     * answers success with no UI, and any other status opens NUIFundsSettlement with the item
     * list.
     */
    static void handleFundsSettlementResult(NUILegacyListener listener, Activity activity, String itemName, List<String> items, String userId, NXToyResult result) {
        NXToyResult finalResult = new NXToyResult(result.errorCode, result.errorText, result.errorDetail);
        // The cast and the policy read happen before the error check, so this expects a
        // funds-settlement result even on failure.
        NXToyFundsSettlementPolicyResult fundsResult = (NXToyFundsSettlementPolicyResult) result;
        NXPPolicy targetPolicy = fundsResult.result.policy;

        if (finalResult.errorCode != NXToyErrorCode.SUCCESS.getCode()) {
            ToyLog.d("Method Name : showFundsSettlement : error result : " + finalResult);
            if (listener != null) {
                listener.onResult(finalResult);
            }
        } else {
            if (targetPolicy.getStatus() != 0) {
                new NUIFundsSettlement().showFundsSettlement(activity, targetPolicy, itemName, items, userId, settlementResult -> handleFundsSettlementDispatch(listener, settlementResult));
            } else {
                if (listener != null) {
                    listener.onResult(finalResult);
                }
            }
        }
    }
    /**
     * Adapts the notice dialog's result to the delegate's error callback.
     */
    private static void handlePermissionNoticeResult(Function1 callback, NXToyResult result) {
        callback.invoke(new NUIError(result.errorCode, result.errorText, result.errorDetail));
    }

    /**
     * Reuses the incoming object when it is already a funds-settlement result, modifying it in
     * place; otherwise it copies the error fields into a new one. The request tag is always set to
     * GetPolicyList.
     */
    private NXToyFundsSettlementPolicyResult makeFundsSettlementPolicyResult(NXToyResult resultToy, String itemName, String itemPrice, String productId) {
        NXToyFundsSettlementPolicyResult fundsSettlementPolicyResult;

        if (resultToy instanceof NXToyFundsSettlementPolicyResult) {
            fundsSettlementPolicyResult = (NXToyFundsSettlementPolicyResult) resultToy;
        } else {
            fundsSettlementPolicyResult = new NXToyFundsSettlementPolicyResult();
            fundsSettlementPolicyResult.errorCode = resultToy.errorCode;
            fundsSettlementPolicyResult.errorText = resultToy.errorText;
            fundsSettlementPolicyResult.errorDetail = resultToy.errorDetail;
        }
        fundsSettlementPolicyResult.requestTag = NXToyRequestTag.GetPolicyList.value;
        // Null-or-empty item fields become "". Example: itemName null and price "1.99" give "" and
        // "1.99".
        fundsSettlementPolicyResult.result.itemName = NXStringUtil.isNull(itemName) ? "" : itemName;
        fundsSettlementPolicyResult.result.itemPrice = NXStringUtil.isNull(itemPrice) ? "" : itemPrice;
        fundsSettlementPolicyResult.result.productId = NXStringUtil.isNull(productId) ? "" : productId;

        return fundsSettlementPolicyResult;
    }

    /**
     * Callback for getAdMessagePolicy, which answers with a typed ad-message result rather than an
     * NXToyResult.
     */
    public interface GetAdMessagePolicyListener {
        void onResult(NXPGetAdMessagePolicyResult result);
    }
    /**
     * Requires a valid session, and otherwise answers TOYSERVER_AUTH_NOT_VALID with the localized
     * user-info failure text.
     */
    public void showFundsSettlement(Activity activity, String itemName, List<String> items, String userId, NUILegacyListener listener) {
        if (NXToySessionManager.getInstance().getValidSession() == null) {
            if (listener != null) {
                listener.onResult(new NXToyResult(NXToyErrorCode.TOYSERVER_AUTH_NOT_VALID.getCode(), NUILocaleManager.localizedContext(activity.getApplicationContext()).getString(R.string.npres_get_userinfo_fail), ""));
            }
            return;
        }

        NXPFundsSettlementPolicy fundsSettlementPolicy = createFundsSettlementPolicy();
        fundsSettlementPolicy.getPolicy(
                activity,
                result -> handleFundsSettlementResult(listener, activity, itemName, items, userId, result)
        );
    }
    /**
     * The overrides from here on implement PolicyManagerDelegate by calling the NUILegacyListener
     * versions above and adapting their results to Kotlin function callbacks.
     */
    @Override
    public void showPermissionNoticeDialog(Activity activity, Function1<? super NUIError, Unit> callback) {
        showPermissionNoticeDialog(activity, result -> {
            handlePermissionNoticeResult(callback, result);
        });
    }
    /**
     * The phone-number and email adapters pass the server's subscription and toast flags, or zeros
     * when the result is an untyped error.
     */
    @Override
    public void deletePhoneNumberPolicy(String phoneNumber, Function4<? super NUIError, ? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        deletePhoneNumberPolicy(phoneNumber, result -> handleDeletePhoneNumberResult(callback, result));
    }

    @Override
    public void putPhoneNumberPolicy(String userId, Function4<? super NUIError, ? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        putPhoneNumberPolicy(userId, result -> handlePutPhoneNumberResult(callback, result));
    }

    @Override
    public void deleteEmailPolicy(String userId, Function4<? super NUIError, ? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        deleteEmailPolicy(userId, result -> handleDeleteEmailResult(callback, result));

    }

    @Override
    public void putEmailPolicy(String userId, Function4<? super NUIError, ? super Integer, ? super Integer, ? super Integer, Unit> callback) {
        putEmailPolicy(userId, result -> handlePutEmailResult(callback, result));
    }

    @Override
    public void setPushPolicy(Context context, NUIPushPolicies nuiPushPolicies, Function1<? super NUIError, Unit> callback) {
        setPushPolicy(context, nuiPushPolicies, result -> {
            handlePushPolicyError(callback, result);
        });
    }

    /**
     * The delegate always receives a non-null policy list, even on failure.
     */
    @Override
    public void getPolicyListV2(Context context, final Function2<? super NUIError, ? super List<NXPPolicy>, Unit> callback) {
        getPolicyListV2(context, result -> handlePolicyListResult(callback, result));
    }

    /**
     * The delegate receives (error, number); the number is empty when the result carries none.
     */
    @Override
    public void getPhoneNumberAfterGrantPermission(Activity activity, final Function2<? super NUIError, ? super String, Unit> callback) {
        getPhoneNumberAfterGrantPermission(activity, result -> invokePhoneNumberGrantCallback(callback, result));
    }

    /**
     * Adapter for email put results, with zeros when the result is not an email policy result.
     */
    private static void handlePutEmailResult(Function4 handler, NXToyResult result) {
        NUIError error = new NUIError(result.errorCode, result.errorText, result.errorDetail);
        int isSubscription = 0;
        int isAgreeToast = 0;
        int isDisagreeToast = 0;

        if (result instanceof NXToyEmailPolicyResult) {
            NXToyEmailPolicyResult emailPolicyResult = (NXToyEmailPolicyResult) result;
            isSubscription = emailPolicyResult.result.isSubscription;
            isAgreeToast = emailPolicyResult.result.policy.isAgreeToast();
            isDisagreeToast = emailPolicyResult.result.policy.isDisagreeToast();
        }

        handler.invoke(error, isSubscription, isAgreeToast, isDisagreeToast);



    }

}
