/*
 * A singleton that drives the terms-of-service flow. It decides whether a terms list still needs
 * user input, opens the legacy agreement dialogs, shows terms pages in a web view, and shows
 * toasts for agreed push options. Private static helpers turn results from the terms fetch, the
 * dialogs and token updates into the callback types callers supply. Lambdas inside this class
 * reach those helpers, and so do the public deliver and report wrappers used by listener classes.
 * The instance has no fields, and each dialog call builds a new NUILegacyCompatibleTerms.
 */
package com.callalin.platform.ui.auth.terms;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.callalin.core.android.NXPApplicationConfigInterface;
import com.callalin.core.android.NXPApplicationConfigManager;
import com.callalin.core.requestpostman.constants.NXToyRequestTag;
import com.callalin.core.requestpostman.request.NXPAuthRequestCredential;
import com.callalin.core.requestpostman.result.NXToyResult;
import com.callalin.core.session.model.NXToyTerm;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXDateUtil;
import com.callalin.core.util.NXStringUtil;
import com.callalin.core_ktx.auth.NXPAuthenticationEnvironment;
import com.callalin.core_ktx.auth.terms.NXPTerms;
import com.callalin.core_ktx.core.networking.NXPError;
import com.callalin.core_ktx.service.NXPService;
import com.callalin.platform.auth.model.NXPProviderAuthenticationInfo;
import com.callalin.platform.ui.R;
import com.callalin.platform.ui.analytics.eventkeys.NUIEventKeys;
import com.callalin.platform.ui.board.NUIWeb;
import com.callalin.platform.ui.legacy.compatible.NUILegacyListener;
import com.callalin.platform.ui.model.NUIError;
import com.callalin.platform.ui.model.NUIErrorKt;
import com.callalin.platform.ui.push.TermsManagerDelegate;
import com.callalin.platform.ui.util.NUILocaleManager;
import com.callalin.platform.ui.util.NUIThemeUtils;
import com.callalin.platform.ui.util.NUIToastUtil;
import com.callalin.platform.ui.web.NUIWebInfo;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class NXPTermsManager implements TermsManagerDelegate {

    // Constants
    public static final int TERMS_AGREE = 1;
    public static final int TERMS_DISAGREE = 2;
    /**
     * In didCheckAllTerms an optional term fails only with TERMS_NONE, so an explicit
     * TERMS_DISAGREE on an optional term still passes.
     */
    public static final int TERMS_NONE = 0;
    /**
     * Values of NXToyTerm.optional. A required term passes didCheckAllTerms only when isAgree is
     * TERMS_AGREE.
     */
    public static final int TERMS_TYPE_OPTIONAL = 1;
    public static final int TERMS_TYPE_REQUIRED = 0;

    // Variables
    private static volatile NXPTermsManager instance;

    // interface
    public interface NUIFetchTermsListCallback {
        /**
         * On failure termsList is null and error is set. On success error is null.
         */
        void onResult(List<NXToyTerm> termsList, NUIError error);
    }

    // Constructor
    private NXPTermsManager() {
    }

    /**
     * Public wrappers that let listener classes reach the private helpers below without changing
     * them.
     */
    public static void deliverResult(NUILegacyListener listener, NXToyResult result) {
        notifyListener(listener, result);
    }

    /**
     * funtion must be non-null. The result's error code, text and detail are repackaged into an
     * NUIError.
     */
    public static void reportError(Function1 funtion, NXToyResult result) {
        notifyError(funtion, result);
    }

    /**
     * Returns the helper's value, which is always null, so it fits the Kotlin callback shape
     * expected by the fetch.
     */
    public static Unit deliverTermsList(NUIFetchTermsListCallback callback, List termsList, NXPError error) {
        return onTermsListFetched(callback, termsList, error);
    }

    public static void deliverTokenUpdate(NUILegacyCompatibleTerms.NUIUpdateNpTokenCallback callback, String token) {
        onTokenUpdated(callback, token);
    }

    private static Unit onTermsListFetched(NUIFetchTermsListCallback callback,
                                           List<NXToyTerm> termsList, NXPError error) {
        // On error the list is discarded and callback gets null plus the converted error. callback
        // itself must be non-null, as it is called without a check.
        if (error != null) {
            ToyLog.d("fetchTermsList errorCode:" + error.getErrorCode() +
                    " / errorText:" + error.getErrorText());
            callback.onResult(null, NUIErrorKt.toUIError(error));
        } else {
            callback.onResult(termsList, null);
        }
        // The Kotlin lambda expects a Unit result, and null is returned in place of Unit.INSTANCE.
        return null;
    }

    private static void onTokenUpdated(NUILegacyCompatibleTerms.NUIUpdateNpTokenCallback callback, String token) {
        // A null callback skips the token update silently.
        if (callback != null) {
            callback.onUpdate(token);
        }
    }

    private static void notifyListener(NUILegacyListener listener, NXToyResult result) {
        if (listener != null) {
            listener.onResult(result);
        }
    }

    private static void notifyError(Function1<? super NUIError, Unit> funtion, NXToyResult result) {
        // Any result, success included, becomes an NUIError, so the receiver gets the code exactly
        // as the result carried it.
        funtion.invoke(new NUIError(result.errorCode, result.errorText, result.errorDetail));
    }

    // Getter
    public static NXPTermsManager getInstance() {
        // Double-checked locking. The volatile field ensures a thread that skips the lock sees a
        // fully constructed instance.
        if (instance == null) {
            synchronized (NXPTermsManager.class) {
                if (instance == null) {
                    instance = new NXPTermsManager();
                }
            }
        }
        return instance;
    }

    private String getPageServerURL() {
        NXPApplicationConfigManager config = NXPApplicationConfigManager.getInstance();
        // Base URL for both terms pages opened by the showTermsDetail overloads.
        return config.getServerURL(NXPApplicationConfigInterface.ServerType.Page);
    }

    // Call Terms from enterGame procedure
    public void checkAdditionalTermsFromEnterToy(Activity activity, List<NXToyTerm> termsToyList,
                                                 NUILegacyListener callback, NUILegacyCompatibleTerms.NUIUpdateNpTokenCallback tokenUpdateCallback) {
        // When every term is settled, callback gets a new NXToyResult carrying only the EnterToy
        // request tag. Otherwise the agreement dialog opens with hasEntered true and no ticket.
        if (didCheckAllTerms(termsToyList)) {
            NXToyResult result = new NXToyResult();
            result.requestTag = NXToyRequestTag.EnterToy.getValue();
            callback.onResult(result);
        } else {
            goTermsAgree(activity, termsToyList, true, null,
                    callback, tokenUpdateCallback);
        }
    }

    public boolean didCheckAllTerms(List<NXToyTerm> termsList) {
        // A null or empty list counts as fully checked. For example, a required term with isAgree
        // 2 fails, an optional term with isAgree 2 passes, and an optional term with isAgree 0
        // fails. An optional value other than 0 or 1 is checked by neither rule and passes.
        if (termsList != null && !termsList.isEmpty()) {
            for (NXToyTerm term : termsList) {
                if (term.optional == TERMS_TYPE_REQUIRED && term.isAgree != TERMS_AGREE) {
                    return false;
                }
                if (term.optional == TERMS_TYPE_OPTIONAL && term.isAgree == TERMS_NONE) {
                    return false;
                }
            }
        }
        return true;
    }

    public void getTermsList(NXPAuthRequestCredential credential, NUIFetchTermsListCallback callback) {
        // The fetch result goes through onTermsListFetched, so callback receives either the list
        // or a converted error, never both.
        NXPTerms.fetchTermsList(credential, (termsList, error) -> onTermsListFetched(callback, termsList, error));
    }

    public void goTermsAgree(Activity activity, List<NXToyTerm> termsList,
                             boolean hasEntered, NXPProviderAuthenticationInfo authInfo,
                             NUILegacyListener listener, NUILegacyCompatibleTerms.NUIUpdateNpTokenCallback tokenUpdateCallback) {
        String ticket = null;
        // The TermsAgree tracking event is sent on every call, before any dialog is shown.
        sendRegistrationCompleteNXLog(activity);
        // ticket stays null unless authInfo carries a valid one, and the enter-toy path always
        // passes null authInfo.
        if (authInfo != null && authInfo.hasValidTicket()) {
            ticket = authInfo.getTicket();
        }
        NUILegacyCompatibleTerms legacyCompatibleTerms = new NUILegacyCompatibleTerms();
        // Token updates from the dialog go through onTokenUpdated, which tolerates a null
        // tokenUpdateCallback.
        legacyCompatibleTerms.showUserAgreementDialog(activity, termsList, hasEntered, ticket,
                listener, token -> onTokenUpdated(tokenUpdateCallback, token));
    }

    public void showPushAgreementToastIfNeeded(Activity activity, List<NXToyTerm> termsList) {
        // Shows at most one ad toast and one night toast. For each type tag, the first term that
        // carries it with isAgree 1 supplies the message, and later matches are skipped.
        if (termsList != null && !termsList.isEmpty()) {
            Context localeContext = NUILocaleManager.localizedContext(activity);

            String adTerm = null;
            String nightTerm = null;

            for (NXToyTerm term : termsList) {
                List type = term.type;
                // Terms without type tags cannot trigger a toast.
                if (type == null || type.isEmpty()) {
                    continue;
                }

                for (String termType : term.type) {
                    if (termType.equals("adToast")) {
                        // 1 here is TERMS_AGREE. Once adTerm is set, further adToast tags are
                        // skipped.
                        if (adTerm != null || term.isAgree != 1) {
                            continue;
                        }
                        adTerm = localeContext.getString(R.string.npres_ad_information_toast_on);
                        continue;
                    }
                    if (termType.equals("nightToast") && nightTerm == null && term.isAgree == 1) {
                        nightTerm = localeContext.getString(R.string.npres_night_push_receive_on);
                    }
                }

                // Stops scanning once both messages have been found.
                if (NXStringUtil.isNotEmpty(adTerm) && NXStringUtil.isNotEmpty(nightTerm)) {
                    break;
                }
            }

            // Both messages are formatted with the company name as the first argument and today's
            // date in yyyy.MM.dd as the second.
            String currentDate = NXDateUtil.getCurrentTimeFormat("yyyy.MM.dd");
            String defaultCompanyName = localeContext.getString(R.string.npres_default_company_name);
            String companyName = NXPApplicationConfigManager.getInstance().getCompanyName(defaultCompanyName);

            // Under this one authentication environment, a fixed company name overrides the
            // configured or default one.
            if (NXPAuthenticationEnvironment.GAMANIA == NXPService.INSTANCE.getAuthenticationEnvironment()) {
                companyName = "Gamania";
            }

            // When both messages are set, two short toasts are queued, the ad one first.
            if (NXStringUtil.isNotEmpty(adTerm)) {
                NUIToastUtil.show(activity, NXStringUtil.formatString(adTerm, companyName, currentDate), Toast.LENGTH_SHORT);
            }
            if (NXStringUtil.isNotEmpty(nightTerm)) {
                NUIToastUtil.show(activity, NXStringUtil.formatString(nightTerm, companyName, currentDate), Toast.LENGTH_SHORT);
            }
        }
    }

    // Policy에서 호출하는 용어 약관 동의 화면
    public void showTermsAgreementFromPolicyDialog(Activity activity, List<NXToyTerm> essentialTerms, List<NXToyTerm> optionalTerms,
                                                   NUILegacyListener listener) {
        // Results pass unchanged to listener, and a null listener drops them.
        NUILegacyCompatibleTerms legacyCompatibleTerms = new NUILegacyCompatibleTerms();
        legacyCompatibleTerms.showUserAgreementDialogForPolicy(activity, essentialTerms, optionalTerms, result -> notifyListener(listener, result));
    }

    public void showTermsDetail(Activity activity, int termId) {

        // For example, termId 12 gives the page server URL plus /term/12, which is then adapted to
        // the activity's current color system. This overload also hides the title bar.
        String url = getPageServerURL() + "/term/" + termId;
        url = NUIThemeUtils.toCurrentColorSystemUrl(url, activity);

        NUIWebInfo webInfo = new NUIWebInfo(url);

        webInfo.setHasTitleBar(false);

        NUIWeb.showWeb(activity, webInfo, true, null);
    }

    /**
     * The cast to NUILegacyListener selects the overload above, so this call does not recurse into
     * itself.
     */
    @Override
    public void showTermsAgreementFromPolicyDialog(Activity activity, List<NXToyTerm> essentialTerms, List<NXToyTerm> optionalTerms, Function1<? super NUIError, Unit> listener) {
        // Adapts the Kotlin callback: each result is turned into an NUIError and passed to listener.
        showTermsAgreementFromPolicyDialog(activity, essentialTerms, optionalTerms, (NUILegacyListener) result -> notifyError(listener, result));
    }

    public void showTermsDetail(Activity activity, String title, int termId) {
        // Unlike the overload above, this one uses the /term/text/ path, sets a title, and skips
        // the color-system adaptation.
        String url = getPageServerURL() + "/term/text/" + termId;
        NUIWebInfo nuiWebInfo = new NUIWebInfo(url);
        nuiWebInfo.setTitle(title);
        NUIWeb.showWeb(activity, nuiWebInfo, true, null);
    }

    // TermsList로 TermsMap생성 <Key:id, value: NXToyTerm>
    public HashMap<Integer, NXToyTerm> termsListToTermsMap(List<NXToyTerm> termsToyList) {
        // A null or empty list yields an empty map. Duplicate termIDs keep the last term in the
        // list.
        HashMap<Integer, NXToyTerm> termsToyMap = new HashMap<>();
        if (termsToyList != null && !termsToyList.isEmpty()) {
            for (NXToyTerm term : termsToyList) {
                termsToyMap.put(term.termID, term);
            }
        }
        return termsToyMap;
    }

    private void sendRegistrationCompleteNXLog(Activity activity) {
        HashMap eventParams = new HashMap();
        // The single time parameter uses a pattern whose trailing Z is a literal character, not a
        // zone offset.
        String nowTime = NXDateUtil.changeHour(null, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", 0);
        eventParams.put("time", nowTime);
        NUIEventKeys.INSTANCE.trackingEvent(activity.getApplicationContext(), "TermsAgree", eventParams);
    }
}
