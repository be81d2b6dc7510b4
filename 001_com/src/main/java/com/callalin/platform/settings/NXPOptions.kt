package com.callalin.platform.settings

/**
 * Options for setting the login type list and whether to use Google Sign In.
 *
 * @property loginTypeList List of default login types.
 * @property isGoogleSignInInsteadOfGcidLogin Whether to use Google Sign In.
 * @property isNgsmEnabled Whether NGSM is enabled.
 * @property isNgsxEnabled Whether NGSX is enabled.
 */
data class NXPOptions(
    private var _defaultLoginTypeList: List<Int>? = null,
    private var _googleSignInInsteadOfGcidLoginOption: OptionValue? = null,
    private var _ngsmOption: OptionValue? = null,
    private var _ngsxOption: OptionValue? = null,
    private var _nexonCIOption: OptionValue? = null
){
    /**
     * Value of an option that is either enabled or disabled.
     *
     * @property value Integer value of the option.
     */
    enum class OptionValue(val value: Int) {
        Disabled(0), Enabled(1);
        companion object {
            /**
             * Generate [OptionValue] from Boolean value.
             *
             * @param value Value to replace as OptionValue.
             * @return If value is true, returns [Enabled].<br>
             *          If value is false, returns [Disabled].
             */
            fun fromBoolean(value: Boolean) = when (value) {
                true -> Enabled
                false -> Disabled
            }
            /**
             * Generate [OptionValue] from Integer value.
             *
             * @param value Value to replace as OptionValue.
             * @return If value is 0, returns [Disabled].<br>
             *          If value is 1, returns [Enabled].
             *          If value is not 0 or 1, returns `null`.
             */
            @JvmStatic
            fun fromInt(value: Int) = when (value) {
                // Any other integer maps to null, which the boolean properties read as false.
                0 -> Disabled
                1 -> Enabled
                else -> null
            }
        }
    }

    /**
     * Reads and writes both copy the list, so no caller holds the stored one and outside edits
     * cannot change these options.
     */
    var loginTypeList: List<Int>?
        get() = _defaultLoginTypeList?.let { ArrayList(_defaultLoginTypeList!!) }
        set(value) {
            when (value) {
                null -> _defaultLoginTypeList = null
                else -> _defaultLoginTypeList = ArrayList(value)
            }
        }

    val googleSignInInsteadOfGcidLoginOption: OptionValue?
        get() = _googleSignInInsteadOfGcidLoginOption

    /**
     * Reads false both when Disabled and when unset; check googleSignInInsteadOfGcidLoginOption to
     * tell them apart. Writing always stores a non-null value, so this property cannot reset the
     * option to unset.
     */
    var isGoogleSignInInsteadOfGcidLogin: Boolean
        get() = when (_googleSignInInsteadOfGcidLoginOption) {
            OptionValue.Enabled -> true
            OptionValue.Disabled, null -> false
        }
        set(value) {
            _googleSignInInsteadOfGcidLoginOption = when (value) {
                true -> OptionValue.Enabled
                else -> OptionValue.Disabled
            }
        }

    val ngsmOption: OptionValue?
        get() = _ngsmOption

    /**
     * Same rules as isGoogleSignInInsteadOfGcidLogin: unset reads as false.
     */
    var isNgsmEnabled: Boolean
        get() = when (_ngsmOption) {
            OptionValue.Enabled -> true
            OptionValue.Disabled, null -> false
        }
        set(value) {
            _ngsmOption = when (value) {
                true -> OptionValue.Enabled
                else -> OptionValue.Disabled
            }
        }

    val ngsxOption: OptionValue?
        get() = _ngsxOption

    /**
     * Same rules as isGoogleSignInInsteadOfGcidLogin: unset reads as false.
     */
    var isNgsxEnabled: Boolean
        get() = when (_ngsxOption) {
            OptionValue.Enabled -> true
            OptionValue.Disabled, null -> false
        }
        set(value) {
            _ngsxOption = when (value) {
                true -> OptionValue.Enabled
                else -> OptionValue.Disabled
            }
        }

    val nexonCIOption: OptionValue?
        get() = _nexonCIOption

    /**
     * Java sees the getter as useNexonCI() instead of getUseNexonCI().
     */
    @get:JvmName("useNexonCI")
    var useNexonCI : Boolean
        get() = when (_nexonCIOption) {
            OptionValue.Enabled -> true
            OptionValue.Disabled, null -> false
        }
        set(value) {
            _nexonCIOption = when (value) {
                true -> OptionValue.Enabled
                else -> OptionValue.Disabled
            }
        }

    /**
     * The login list goes through its getter, so the new instance owns a separate list and edits
     * to one never reach the other.
     */
    fun copy() = NXPOptions(
        loginTypeList,
        googleSignInInsteadOfGcidLoginOption,
        ngsmOption,
        ngsxOption,
        nexonCIOption
    )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NXPOptions) return false
        // Login types compare as sets, so order and duplicates are ignored and null equals an
        // empty list: [1, 2, 2] equals [2, 1].
        return this._googleSignInInsteadOfGcidLoginOption == other._googleSignInInsteadOfGcidLoginOption
                && this._ngsmOption == other._ngsmOption
                && this._ngsxOption == other._ngsxOption
                && this._nexonCIOption == other._nexonCIOption
                && (_defaultLoginTypeList ?: emptyList<Int>()).toSet() == (other._defaultLoginTypeList ?: emptyList<Int>()).toSet()
    }

    // The login types are hashed as a set so that hashCode agrees with equals.
    override fun hashCode(): Int = arrayOf<Any?>(
        (_defaultLoginTypeList ?: emptyList<Int>()).toSet(),
        _googleSignInInsteadOfGcidLoginOption,
        _ngsmOption,
        _ngsxOption,
        _nexonCIOption
    ).contentHashCode()
}
