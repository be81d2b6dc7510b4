/*
 * Applies one setting change to mutable preferences, then passes the edited preferences to the
 * settings cache.
 */
package app.settings

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class UpdateConfigValueAction(
    private val configValue: Any?,
    private val configKey: Preferences.Key<Any>,
    private val settingsCache: SettingsCache,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        if (configValue != null) {
            preferences[configKey] = configValue
        } else {
            // A null value deletes the key instead of storing it.
            preferences.remove(configKey)
        }

        settingsCache.update(preferences)
    }
}
