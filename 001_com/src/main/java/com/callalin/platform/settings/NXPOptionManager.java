/*
 * Caches the SDK option set in memory, backed by `NXToyCommonPreferenceController`, and tells
 * listeners when an update changes it. `getOptions` builds the cached `NXPOptions` once from a
 * stored membership JSON string and four stored integers. `setOptions` snapshots the cache, then
 * writes each supplied field to preferences and into the cached object in place. It dispatches to
 * listeners only when the result differs from the snapshot. Building and updating both lock on the
 * class object, so they never run at the same time.
 */
package com.callalin.platform.settings;

import com.google.gson.reflect.TypeToken;
import com.callalin.core.preference.NXToyCommonPreferenceController;
import com.callalin.core.requestpostman.constants.NXToyLoginType;
import com.callalin.core.toylog.ToyLog;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@ExcludeFromDocs
public class NXPOptionManager {
    private static NXPOptionManager instance;

    private final Set<OptionChangeListener> optionChangeListenerSet = new CopyOnWriteArraySet<>();
    /**
     * `volatile` so the unlocked fast-path read in `getOptions` sees a fully built object
     * published by another thread.
     */
    private volatile NXPOptions currentOptions;

    private NXPOptionManager() {

    }

    public static NXPOptionManager getInstance() {
        if (instance == null) {
            synchronized (NXPOptionManager.class) {
                if (instance == null) {
                    instance = new NXPOptionManager();
                }
            }
        }
        return instance;
    }

    public void addOptionChangeListener(OptionChangeListener listener) {
        optionChangeListenerSet.add(listener);
    }

    public void removeOptionChangeListener(OptionChangeListener listener) {
        optionChangeListenerSet.remove(listener);
    }

    /**
     * Double-checked build: the second null test inside the lock stops two threads that both
     * missed the fast path from each building and overwriting the cache.
     */
    public NXPOptions getOptions() {
        if (currentOptions != null) {
            return currentOptions;
        }

        synchronized (NXPOptionManager.class) {
            if (currentOptions != null) {
                return currentOptions;
            }

            NXToyCommonPreferenceController controller = NXToyCommonPreferenceController.getInstance();
            // optionUseMemberships from string to List<int>
            String optionUseMembershipsString = controller.getOptionUseMemberships();
            // type of json string
            Type type = new TypeToken<LinkedList<Integer>>(){}.getType();
            // The stored string is parsed as a JSON array of integers into a `LinkedList<Integer>`
            // via the Gson `TypeToken`. For example, `"[1,2]"` becomes `[1, 2]`.
            List<Integer> optionUseMemberships = (List<Integer>) NXJsonUtil.fromObject(optionUseMembershipsString, type);
            int googleSignInInsteadOfGcidLoginInt = controller.getGoogleSignInInsteadOfGcidLogin();
            int ngsmEnabledInt = controller.getUseNgsm();
            int ngsxEnabledInt = controller.getUseNgsx();
            int nexonCIInt = controller.getUseNexonCI();
            // Each stored integer is mapped to an `OptionValue` through `fromInt` before being
            // handed to the constructor.
            currentOptions = new NXPOptions(optionUseMemberships, NXPOptions.OptionValue.fromInt(googleSignInInsteadOfGcidLoginInt), NXPOptions.OptionValue.fromInt(ngsmEnabledInt),
                    NXPOptions.OptionValue.fromInt(ngsxEnabledInt), NXPOptions.OptionValue.fromInt(nexonCIInt));
            return currentOptions;
        }
    }

    public void setOptions(NXPOptions newOptions) {
        synchronized (NXPOptionManager.class) {
            if (newOptions == null) {
                ToyLog.d("setOptions param is null");
                return;
            }
            ToyLog.d("setOptions params:" + newOptions);

            // keep old value for dispatch event until option update process finish
            NXPOptions oldOptions = getOptions().copy();

            // 1. save default login type
            saveDefaultLoginTypes(newOptions);

            // 2. save ggl
            saveGoogleSignInInsteadOfGcidLogin(newOptions);

            // 3. ngsm
            saveUseNgsm(newOptions);

            // 4. ngsx
            saveUseNgsx(newOptions);

            // 5. NEXON CI
            saveUseNexonCI(newOptions);

            // check the options are changed and dispatch event
            if (!oldOptions.equals(currentOptions)) {
                // Listeners receive the live cached object, not a copy, and are called while the
                // class lock is still held.
                dispatchUpdateEvent(currentOptions);
            }
        } // end of synchronized
    }

    // private method

    /**
     * 1. save default login type
     */
    private void saveDefaultLoginTypes(NXPOptions newOptions) {
        // memberships are absent when loginTypeList is null or empty
        List<Integer> newLoginTypeList = newOptions.getLoginTypeList();
        // A null or empty list leaves both the stored memberships and the cached list untouched.
        if (newLoginTypeList == null || newLoginTypeList.isEmpty()) {
            ToyLog.d("memberships size is 0");
            return;
        }

        boolean bValidMemberships = false;

        // prepare memberShip array
        Set<Integer> membershipSet = new HashSet<>();

        // A lone `LoginTypeDefault` entry marks the update as valid even if `isValidLoginType`
        // rejects it. In that case the set stays empty, and an empty list is saved and cached,
        // which is how the reset takes effect.
        if (newLoginTypeList.size() == 1 && newLoginTypeList.get(0) == NXToyLoginType.LoginTypeDefault.getValue()) {
            ToyLog.d("NPOption's membership should be reset");
            bValidMemberships = true;
        }

        int size = newLoginTypeList.size();
        // Entries failing `isValidLoginType` are dropped silently and duplicates collapse in the
        // set. For example, `[3, 3, 99]` with 99 rejected saves just `[3]`.
        for (int i = 0; i < size; i++) {
            Integer membership = newLoginTypeList.get(i);
            if (NXToyLoginType.isValidLoginType(membership)) {
                membershipSet.add(membership);
                bValidMemberships = true;
            }
        }

        // When no entry passed and this is not the reset case, nothing is saved and the previous
        // memberships remain.
        if (!bValidMemberships) {
            return;
        }

        // set valid memberships
        ToyLog.d("valid membershipList:" + membershipSet);

        // save
        NXToyCommonPreferenceController.getInstance().setOptionUseMemberships(NXJsonUtil.toJsonString(membershipSet));
        // The list is built from a `HashSet`, so its order, like the saved JSON, need not match
        // the order the caller supplied.
        currentOptions.setLoginTypeList(new ArrayList<>(membershipSet));
    }

    /**
     * 2. save google sign-in instead of gcid login option
     */
    private void saveGoogleSignInInsteadOfGcidLogin(NXPOptions newOptions) {
        NXPOptions.OptionValue googleSignInInsteadOfGcidLoginOption = newOptions.getGoogleSignInInsteadOfGcidLoginOption();
        if (googleSignInInsteadOfGcidLoginOption != null) {
            // A null option means "leave unchanged". Preferences keep the option's integer, but
            // the cache keeps only a boolean, so any value other than `Enabled` is cached as
            // false. The other three flag steps follow the same rule.
            NXToyCommonPreferenceController.getInstance().setGoogleSignInInsteadOfGcidLogin(googleSignInInsteadOfGcidLoginOption.getValue());
            currentOptions.setGoogleSignInInsteadOfGcidLogin(googleSignInInsteadOfGcidLoginOption == NXPOptions.OptionValue.Enabled);
        }

    }

    /**
     * 3. save option for ngsm
     */
    private void saveUseNgsm(NXPOptions newOptions) {
        NXPOptions.OptionValue ngsmOption = newOptions.getNgsmOption();
        if (ngsmOption != null) {
            NXToyCommonPreferenceController.getInstance().setUseNgsm(ngsmOption.getValue());
            currentOptions.setNgsmEnabled(ngsmOption == NXPOptions.OptionValue.Enabled);
        }
    }

    /**
     * 4. save ngsx option
     */
    private void saveUseNgsx(final NXPOptions newOptions) {
        NXPOptions.OptionValue ngsxOption = newOptions.getNgsxOption();
        if (ngsxOption != null) {
            NXToyCommonPreferenceController.getInstance().setUseNgsx(ngsxOption.getValue());
            currentOptions.setNgsxEnabled(ngsxOption == NXPOptions.OptionValue.Enabled);
        }
    }

    /**
     * 5. save Nexon CI option
     */
    private void saveUseNexonCI(final NXPOptions newOptions) {
        NXPOptions.OptionValue nexonCIOption = newOptions.getNexonCIOption();
        if (nexonCIOption != null) {
            NXToyCommonPreferenceController.getInstance().setUseNexonCI(nexonCIOption.getValue());
            currentOptions.setUseNexonCI(nexonCIOption == NXPOptions.OptionValue.Enabled);
        }
    }

    /**
     * 6. send event
     *
     * @param newOptions NXPOptions
     */
    private void dispatchUpdateEvent(final NXPOptions newOptions) {
        // Iteration runs over a copy-on-write snapshot, so listeners may register or unregister
        // during `onUpdate`. A listener added twice sits in the set once and is called once.
        for (OptionChangeListener listener : optionChangeListenerSet) {
            listener.onUpdate(newOptions);
        }
    }

    public interface OptionChangeListener {
        void onUpdate(NXPOptions newOptions);
    }
}
