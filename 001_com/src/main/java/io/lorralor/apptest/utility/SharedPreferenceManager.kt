/*
 * Reads and writes String, Long and Boolean values in one private preference file, opened again on
 * each access from the application context of ApplicationTracker's top activity. While no top
 * activity is tracked, every get returns its default and every put does nothing. A get on a
 * missing key also stores that default. getProperty turns the typed overloads into a property
 * delegate.
 */
package io.lorralor.apptest.utility

import android.content.Context
import android.content.SharedPreferences
import io.lorralor.apptest.ApplicationTracker
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object SharedPreferenceManager {
    private val topContext: Context?
        get() {
            return ApplicationTracker.topActivity?.applicationContext
        }

    private val preferences: SharedPreferences?
        get() = topContext?.getSharedPreferences("lorralor", Context.MODE_PRIVATE)

    fun get(k: String, default: String): String {
        preferences?.run {
            return when {
                contains(k) -> getString(k, default) ?: default
                else -> {
                    // Storing the default means later reads find the key, even when a caller
                    // passes a different default.
                    put(k, default)
                    default
                }
            }
        }
        return default
    }

    fun get(k: String, v: Long): Long = when(val preference = preferences) {
        null -> v
        else -> when {
            preference.contains(k) -> preference.getLong(k, v)
            else -> {
                put(k, v)
                v
            }
        }
    }

    fun get(k: String, v: Boolean): Boolean = when(val preference = preferences) {
        null -> v
        else -> when {
            preference.contains(k) -> preference.getBoolean(k, v)
            else -> {
                put(k, v)
                v
            }
        }
    }

    inline fun <reified T> getProperty(key: String, defaultValue: T): ReadWriteProperty<Any, T> =
        object : ReadWriteProperty<Any, T> {
            // The overload is chosen by the runtime type of defaultValue, so an Int default such
            // as 5 is not a Long and always comes back unchanged without being stored.
            override fun getValue(thisRef: Any, property: KProperty<*>): T = when (defaultValue) {
                is String -> get(key, defaultValue) as T
                is Long -> get(key, defaultValue) as T
                is Boolean -> get(key, defaultValue) as T
                else -> defaultValue
            }

            override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
                // Values of any other type are dropped without a write.
                when (value) {
                    is String -> put(key, value)
                    is Long -> put(key, value)
                    is Boolean -> put(key, value)
                }
            }
        }

    fun put(key: String, value: String) {
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        preferences?.edit()?.putString(key, value)?.apply()
    }

    fun put(key: String, v: Long) {
        preferences?.edit()?.putLong(key, v)?.apply()
    }

    fun put(key: String, v: Boolean) {
        preferences?.edit()?.putBoolean(key, v)?.apply()
    }
}
