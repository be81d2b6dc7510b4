/*
 * Resolves one store UUID per process. The companion's init runs on the first access to uuid and
 * reuses the value saved in NXPStorePreference, or else creates a random UUID and saves it.
 * NXPStorePreference.initialize must run before that first access. Otherwise no saved value is
 * found, and a fresh UUID is returned but never persisted.
 */
package com.callalin.core_ktx.store

import com.callalin.core_ktx.core.log.ToyLog
import java.util.UUID

internal class NXPStoreUUID {
    companion object {
        val uuid: String
        init {
            uuid = NXPStoreUUID().getNexonStoreUUID()
            ToyLog.dd("storeUUID:$uuid")
        }
    }

    private fun getNexonStoreUUID(): String {
        val uuidFromPreference = getPreferenceUUID()
        uuidFromPreference?.let {
            // Saving a value that was just read rewrites the same string, and the result is only
            // logged.
            save(it)
            return it
        }

        val randomUUID = getRandomUUID()
        save(randomUUID)
        return randomUUID
    }

    private fun getPreferenceUUID(): String? {
        val uuid = NXPStorePreference.getUuid()
        // An empty string covers both "never saved" and "preference not initialized".
        if(uuid.isEmpty()) return null
        ToyLog.dd("get storeUUID form Preference.")

        return uuid
    }

    private fun getRandomUUID(): String {
        ToyLog.dd("create storeUUID.")
        return UUID.randomUUID().toString()
    }

    private fun save(uuid: String) {
        if (uuid.isNotEmpty()) {
            val result = setValue(uuid)
            ToyLog.dd("Save StoreUUID for Preference. result:${result}")
        }
    }

    private fun setValue(value: String): Boolean {
        return NXPStorePreference.setUUID(value)
    }
}
