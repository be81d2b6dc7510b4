/*
 * Stores the login-type list and four tri-state flags (NGSM, NGSX, Google sign-in instead of GCID
 * login, CI) as ints, where 1 is enabled, 0 disabled and -1 not initialized. Values arrive through
 * the constructor chain, the boolean setters or fromNXPOption. toNXPOptions sends them back out,
 * mapping each flag to NXPOptions.OptionValue. The list is copied when set and when read through
 * getLoginTypeList. equals and hashCode compare the flags and the list contents together.
 */
package kr.co.callalin.npaccount.setting;

import com.callalin.core_ktx.core.utils.NXPCollectionsUtil;
import com.callalin.core.util.NXJsonUtil;
import com.callalin.core_ktx.core.utils.ExcludeFromDocs;
import com.callalin.platform.settings.NXPOptions;

import java.util.ArrayList;
import java.util.List;

public class NPOptions {

    /**
     * default value : -1 (NotInitialized)
     */
    public enum NexonGameSecurityOption {;
        /**
         * An enum with no constants serves only as a namespace for int codes. All three holders
         * share 1, 0 and -1, which is why the mapping helpers use NexonGameSecurityOption for
         * every flag.
         */
        public static final int Enabled = 1;
        public static final int Disabled = 0;
        public static final int NotInitialized = -1;
    }

    /**
     * default value : -1 (NotInitialized)
     */
    public enum NexonCIOption {;
        public static final int Enabled = 1;
        public static final int Disabled = 0;
        public static final int NotInitialized = -1;
    }


    /**
     * default value : -1 (NotInitialized)
     */
    public enum GoogleSignInInsteadOfGcidLoginOption {;
        public static final int Enabled = 1;
        public static final int Disabled = 0;
        public static final int NotInitialized = -1;
    }



    /**
     * Null means no list was given; otherwise it is the private copy made by setLoginTypeList.
     */
    private List<Integer> defaultLoginTypeList;
    private int useNgsm; // 1 = enabled, 0 = disabled, -1 = @see default NexonGameSecurityOption.NotInitialized
    private int useNgsx;  // 1 = enabled, 0 = disabled, -1 = @see default NexonGameSecurityOption.NotInitialized
    private int googleSignInInsteadOfGcidLogin; // 1 = enabled, 0 = disabled, -1 = @see default GoogleSignInInsteadOfGcidLoginOption.NotInitialized

    private int useNexonCI;  // 1 = enabled, 0 = disabled, -1 = @see default NexonCIOption.NotInitialized


    /**
     * Constructors
     */
    public NPOptions() {
        this(null);
    }
    /**
     * Defaults Google sign-in and NGSM to -1, and the chained constructors then set NGSX and CI to
     * -1. As a result, new NPOptions() has all four flags at -1 and a null list.
     */
    public NPOptions(List<Integer> defaultLoginTypeList) {
        this(defaultLoginTypeList, NexonGameSecurityOption.NotInitialized, NexonGameSecurityOption.NotInitialized);
    }
    public NPOptions(List<Integer> defaultLoginTypeList, int googleSignInInsteadOfGcid, int useNgsm) {
        this(defaultLoginTypeList, googleSignInInsteadOfGcid, useNgsm, NexonGameSecurityOption.NotInitialized);
    }
    public NPOptions(List<Integer> defaultLoginTypeList, int googleSignInInsteadOfGcid, int useNgsm, int useNgsx) {
        this(defaultLoginTypeList, googleSignInInsteadOfGcid, useNgsm, useNgsx, NexonCIOption.NotInitialized);
    }
    /**
     * The only constructor that assigns fields. Routing the list through setLoginTypeList keeps
     * the copy rule in one place.
     */
    private NPOptions(List<Integer> defaultLoginTypeList, int googleSignInInsteadOfGcid, int useNgsm, int useNgsx, int useNexonCI) {
        setLoginTypeList(defaultLoginTypeList);
        this.googleSignInInsteadOfGcidLogin = googleSignInInsteadOfGcid;
        this.useNgsm = useNgsm;
        this.useNgsx = useNgsx;
        this.useNexonCI = useNexonCI;
    }




    /**
     * Dereferences nxpOptions directly, so a null argument throws NullPointerException. Each
     * OptionValue is turned into 1, 0 or -1 by fromNXPOptionValue.
     */
    public static NPOptions fromNXPOption(NXPOptions nxpOptions) {
        return new NPOptions(nxpOptions.getLoginTypeList(),
                fromNXPOptionValue(nxpOptions.getGoogleSignInInsteadOfGcidLoginOption()),
                fromNXPOptionValue(nxpOptions.getNgsmOption()),
                fromNXPOptionValue(nxpOptions.getNgsxOption()),
                fromNXPOptionValue(nxpOptions.getNexonCIOption())
        );
    }

    /**
     * Anything other than Enabled or Disabled, including null, becomes -1.
     */
    private static int fromNXPOptionValue(NXPOptions.OptionValue optionValue) {
        if (optionValue == NXPOptions.OptionValue.Enabled) {
            return NexonGameSecurityOption.Enabled;
        } else if (optionValue == NXPOptions.OptionValue.Disabled) {
            return NexonGameSecurityOption.Disabled;
        } else {
            return NexonGameSecurityOption.NotInitialized;
        }
    }

    /**
     * Inverse of fromNXPOptionValue: 1 and 0 map to Enabled and Disabled, while -1 and any other
     * int map to null. For example, -1 becomes null here and comes back as -1 through
     * fromNXPOptionValue.
     */
    private NXPOptions.OptionValue toNXPOptionValue(int option) {
        switch (option) {
            case NexonGameSecurityOption.Enabled:
                return NXPOptions.OptionValue.Enabled;

            case NexonGameSecurityOption.Disabled:
                return NXPOptions.OptionValue.Disabled;

            default:
                return null;
        }
    }




    /**
     * The list goes through setLoginTypeList again, so the copy gets its own list rather than this
     * instance's.
     */
    public NPOptions copy() {
        return new NPOptions(defaultLoginTypeList, googleSignInInsteadOfGcidLogin, useNgsm, useNgsx, useNexonCI);
    }



    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof NPOptions))
            return false;

        NPOptions other = (NPOptions) o;
        // A null login type list is passed through NXPCollectionsUtil.getOrEmptySet before
        // comparison rather than compared directly.
        return googleSignInInsteadOfGcidLogin == other.googleSignInInsteadOfGcidLogin
                && useNgsm == other.useNgsm
                && useNgsx == other.useNgsx
                && useNexonCI == other.useNexonCI

                // compare contents (not references)
                && NXPCollectionsUtil.getOrEmptySet(defaultLoginTypeList).equals(NXPCollectionsUtil.getOrEmptySet(other.defaultLoginTypeList));
    }

    @Override
    public int hashCode() {
        // Uses the same getOrEmptySet view of the list as equals, so equal instances hash alike.
        // With all flags at -1, the running value goes -1, -32, -993, -30784 before the list hash
        // is folded in.
        int result = googleSignInInsteadOfGcidLogin;
        result = 31 * result + useNgsm;
        result = 31 * result + useNgsx;
        result = 31 * result + useNexonCI;
        result = 31 * result + NXPCollectionsUtil.getOrEmptySet(defaultLoginTypeList).hashCode();
        return result;
    }

    
    public int getGoogleSignInInsteadOfGcidLogin() {
        return googleSignInInsteadOfGcidLogin;
    }

    /**
     * Returns a fresh copy so callers cannot change this object's list; a null list stays null
     * rather than becoming empty.
     */
    public List<Integer> getLoginTypeList() {
        
        if (defaultLoginTypeList == null) {
            return null;
        }
        return new ArrayList<>(defaultLoginTypeList);
    }

    public int getNgsmEnabled() {
        return useNgsm;
    }

    public int getNgsxEnabled() {
        return useNgsx;
    }

    public int getUseNexonCI() {
        return useNexonCI;
    }

    @ExcludeFromDocs
    public boolean isGoogleSignInInsteadOfGcidLogin() {
        return googleSignInInsteadOfGcidLogin == GoogleSignInInsteadOfGcidLoginOption.Enabled;
    }

    @ExcludeFromDocs
    public boolean isNgsmEnabled() {
        return useNgsm == NexonGameSecurityOption.Enabled;
    }

    @ExcludeFromDocs
    public boolean isNgsxEnabled() {
        return useNgsx == NexonGameSecurityOption.Enabled;
    }

    /**
     * Unlike the is... checks, this tests against Disabled, so both 1 and the default -1 yield
     * true and only 0 yields false.
     */
    public boolean useNexonCI() {
        return useNexonCI != NexonCIOption.Disabled;
    }



    /**
     * The boolean setters can only store 1 or 0; none of them returns a flag to -1.
     */
    public void setGoogleSignInInsteadOfGcidLogin(boolean googleSignInInsteadOfGcidLogin) {
        if (googleSignInInsteadOfGcidLogin) {
            this.googleSignInInsteadOfGcidLogin = GoogleSignInInsteadOfGcidLoginOption.Enabled;
        } else {
            this.googleSignInInsteadOfGcidLogin = GoogleSignInInsteadOfGcidLoginOption.Disabled;
        }
    }

    /**
     * Copying means later changes to the caller's list do not reach this object.
     */
    public void setLoginTypeList(List<Integer> typeList) {
        if (typeList != null) {
            defaultLoginTypeList = new ArrayList<Integer>(typeList);
        } else {
            defaultLoginTypeList = null;
        }
    }

    public void setNgsmEnabled(boolean ngsmEnabled) {
        if (ngsmEnabled) {
            this.useNgsm = NexonGameSecurityOption.Enabled;
        } else {
            this.useNgsm = NexonGameSecurityOption.Disabled;
        }
    }

    public void setNgsxEnabled(boolean ngsxEnabled) {
        if (ngsxEnabled) {
            this.useNgsx = NexonGameSecurityOption.Enabled;
        } else {
            this.useNgsx = NexonGameSecurityOption.Disabled;
        }
    }

    public void setUseNexonCI(boolean useNexonCI) {
        if (useNexonCI) {
            this.useNexonCI = NexonCIOption.Enabled;
        } else {
            this.useNexonCI = NexonCIOption.Disabled;
        }
    }



    /**
     * Flags still at -1 become null OptionValues, and the stored list field itself is passed to
     * NXPOptions.
     */
    public NXPOptions toNXPOptions() {
        return new NXPOptions(defaultLoginTypeList,
                toNXPOptionValue(googleSignInInsteadOfGcidLogin),
                toNXPOptionValue(useNgsm),
                toNXPOptionValue(useNgsx),
                toNXPOptionValue(useNexonCI)
        );
    }


    @ExcludeFromDocs
    @Override
    public String toString() {
        // Delegates to NXJsonUtil.toJsonString for a JSON form of this object.
        return NXJsonUtil.toJsonString(this);
    }
}
