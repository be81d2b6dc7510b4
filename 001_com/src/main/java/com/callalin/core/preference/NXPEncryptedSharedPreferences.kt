/*
 * Implements SharedPreferences by forwarding every call to a delegate chosen once, on first use:
 * either a Jetpack EncryptedSharedPreferences file or the NXPSecureSharedPreference fallback. The
 * choice rests on the installed API level and a keystore-failure flag kept by
 * NXToyCommonPreferenceController. When encrypted creation fails twice, the code sets that flag,
 * so later instances go straight to the fallback. Callers see the same interface either way, and
 * the file is not opened until the first read, edit or listener call.
 */
package com.callalin.core.preference

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import com.callalin.core.toylog.ToyLog

class NXPEncryptedSharedPreferences(context: Context, fileName: String) : SharedPreferences {
    /**
     * Uses the default synchronized lazy, so concurrent first calls build the delegate only once;
     * the initializer captures context and fileName.
     */
    private val sharedPreferences by lazy {
        createSharedPreferencesDelegate(context, fileName, this)
    }

    // Uses NXPSecureSharedPreference below API 23, after an earlier keystore failure,
    // or when creation fails again after clearing the file.
    private fun createSharedPreferencesDelegate(
        context: Context,
        fileName: String,
        preferences: NXPEncryptedSharedPreferences,
    ): SharedPreferences {
        val nxToyCommonPreferenceController = NXToyCommonPreferenceController.getInstance()
        val apiVersion = nxToyCommonPreferenceController.installedSdkApiVersion
        val didOccurredKeyStoreException = nxToyCommonPreferenceController.didOccurredKeyStoreException()

        // The Jetpack security-crypto master key needs API 23; for example, an
        // installedSdkApiVersion of 21 goes straight to the fallback.
        val isSupportCreateEncryptedSharedPreferences = apiVersion >= 23
        if (!isSupportCreateEncryptedSharedPreferences || didOccurredKeyStoreException) {
            return NXPSecureSharedPreference(context, fileName)
        }

        return runCatching {
            preferences.createEncryptedSharedPreference(context, fileName)
        }.recoverCatching {
            ToyLog.e("In NPTEncryptedSharedPreferences, exception: $it")
            // Synchronously wipes the plain file of the same name before the retry, so the second
            // create starts from an empty file and every value stored under this name is lost.
            context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().clear().commit()
            preferences.createEncryptedSharedPreference(context, fileName)
        }.recover {
            ToyLog.e("In NPTEncryptedSharedPreferences, secondary exception: $it")
            // Persisting the flag makes later delegates take the early fallback branch above
            // without touching the keystore again.
            nxToyCommonPreferenceController.setOccurredKeyStoreException(true)
            NXPSecureSharedPreference(context, fileName)
        }.getOrThrow()
    }

    private fun createEncryptedSharedPreference(context: Context, fileName: String): SharedPreferences {
        // getOrCreate reuses the same key alias on each call; keystore errors thrown here feed the
        // recovery chain above.
        val masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)
        return EncryptedSharedPreferences.create(
            fileName,
            masterKey,
            context,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }

    override fun getAll(): MutableMap<String, *> {
        return sharedPreferences.all
    }

    override fun getString(key: String, defValue: String?): String? {
        return sharedPreferences.getString(key, defValue)
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        return sharedPreferences.getStringSet(key, defValues)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sharedPreferences.getFloat(key, defValue)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    override fun contains(key: String): Boolean {
        return sharedPreferences.contains(key)
    }

    /**
     * The editor comes from the delegate, so writes go to whichever store was chosen.
     */
    override fun edit(): SharedPreferences.Editor {
        return sharedPreferences.edit()
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    override fun toString(): String {
        return sharedPreferences.toString()
    }
}
