/*
 * Stores preferences in a plain SharedPreferences file, with each key and value AES-encrypted
 * through CipherUtil under one fixed key and then Base64-encoded, so every entry is a
 * string-to-string pair. SecureEditor packs each typed put into a byte buffer that starts with a
 * DataType tag, then encrypts and writes it. getDecryptedObject reverses this, using the tag to
 * rebuild the value, and the typed getters cast the result, falling back to the default on any
 * mismatch. Lookups encrypt the requested key again and search for that exact string, so they rely
 * on a key encrypting to the same output each time. Listeners are kept in a private list, fed by
 * one listener on the underlying file that decrypts changed keys.
 */
package com.callalin.core.preference

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.callalin.core.toylog.ToyLog
import com.callalin.core.util.CipherUtil
import com.callalin.core_ktx.core.utils.convertToString
import java.nio.ByteBuffer
import java.util.HashSet
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.LazyThreadSafetyMode

class NXPSecureSharedPreference(context: Context, fileName: String) : SharedPreferences {
    /**
     * The underlying file is opened on first use by any getter, edit, contains or the observer
     * list.
     */
    private val sharedPreferences by lazy(mode = LazyThreadSafetyMode.NONE) {
        openSharedPreferences(context, fileName)
    }
    /**
     * Held in a field because SharedPreferences keeps its listeners weakly; without this reference
     * the forwarding listener could be collected and changes would stop arriving.
     */
    private var underlyingChangeListener: SharedPreferences.OnSharedPreferenceChangeListener? = null
    /**
     * The list is created, and the underlying listener registered, only when register, unregister
     * or a change callback first touches it.
     */
    private val sharedPreferenceChangeObservers by lazy {
        createSharedPreferenceChangeObservers(this)
    }

    companion object {
        /**
         * Written in place of a null string or null set so the entry still exists; reads turn it
         * back into no value, so getters return the default.
         */
        private const val NULL_STRING = "__NULL__"

        /**
         * These bytes are the same for every file and instance, so entries written by one instance
         * decrypt in any other.
         */
        private val CRYPT_KEY_BYTES = "SecureSharedPreference".toByteArray()

        private fun openSharedPreferences(context: Context, fileName: String): SharedPreferences {
            return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        }

        // Forwards changes of the underlying file to this instance's observers with decrypted keys.
        private fun createSharedPreferenceChangeObservers(
            preference: NXPSecureSharedPreference
        ): CopyOnWriteArrayList<SharedPreferences.OnSharedPreferenceChangeListener> {
            with(preference.sharedPreferences) {
                val listener = SharedPreferences.OnSharedPreferenceChangeListener { prefs, key ->
                    preference.onSharedPreferenceChanged(prefs, key)
                }
                preference.underlyingChangeListener = listener
                registerOnSharedPreferenceChangeListener(listener)
            }
            return CopyOnWriteArrayList<SharedPreferences.OnSharedPreferenceChangeListener>()
        }

        private fun decryptUsingAES(encryptedKey: String): ByteArray? {
            // Using NO_WRAP on both sides keeps stored strings on one line and makes encode and
            // decode agree.
            val encryptedBytes = Base64.decode(encryptedKey.toByteArray(), Base64.NO_WRAP)
            return CipherUtil.decryptWithAES128(CRYPT_KEY_BYTES, encryptedBytes)
        }

        private fun encryptUsingAES(bytes: ByteArray): String? {
            // A null from the cipher is passed on to callers.
            val encryptedBytes = CipherUtil.encryptWithAES128(CRYPT_KEY_BYTES, bytes) ?: return null
            return Base64.encodeToString(encryptedBytes, Base64.NO_WRAP)
        }
    }

    /**
     * The numeric value is the 4-byte tag written at the start of each stored buffer; fromInt maps
     * unknown tags to null, which reads report as no value.
     */
    enum class DataType(val value: Int) {
        STRING(0),
        STRING_SET(1),
        INT(2),
        LONG(3),
        FLOAT(4),
        BOOLEAN(5);

        companion object {
            fun fromInt(value: Int): DataType? {
                return when(value) {
                    0 -> STRING
                    1 -> STRING_SET
                    2 -> INT
                    3 -> LONG
                    4 -> FLOAT
                    5 -> BOOLEAN
                    else -> null
                }
            }
        }
    }

    // Values are stored as a type tag (Int) followed by the payload, then encrypted.
    class SecureEditor(private val editor: SharedPreferences.Editor) : SharedPreferences.Editor {

        /**
         * Key and value are encrypted separately; the stored key string is what
         * getDecryptedObject, contains and remove recompute from the plain key.
         */
        private fun putEncryptedObject(key: String, bytes: ByteArray) {
            val encryptedKey = encryptUsingAES(key.toByteArray())
            val encryptedValue = encryptUsingAES(bytes)
            editor.putString(encryptedKey, encryptedValue)
        }

        override fun apply() {
            editor.apply()
        }

        override fun clear(): SharedPreferences.Editor {
            editor.clear()
            return this
        }

        override fun commit(): Boolean {
            return editor.commit()
        }

        override fun putBoolean(key: String, value: Boolean): SharedPreferences.Editor {
            // Needs 5 bytes: the 4-byte BOOLEAN tag plus one byte, 1 for true and 0 for false.
            val valueBuffer = ByteBuffer.allocate(5)
            valueBuffer.putInt(DataType.BOOLEAN.value)
            valueBuffer.put((if (value) 1 else 0).toByte())
            putEncryptedObject(key, valueBuffer.array())
            return this
        }

        override fun putFloat(key: String, value: Float): SharedPreferences.Editor {
            // Needs 8 bytes: the tag plus a 4-byte float, both in ByteBuffer's default big-endian
            // order, which matches the reader.
            val valueBuffer = ByteBuffer.allocate(8)
            valueBuffer.putInt(DataType.FLOAT.value)
            valueBuffer.putFloat(value)
            putEncryptedObject(key, valueBuffer.array())
            return this
        }

        override fun putInt(key: String, value: Int): SharedPreferences.Editor {
            val valueBuffer = ByteBuffer.allocate(8)
            valueBuffer.putInt(DataType.INT.value)
            valueBuffer.putInt(value)
            putEncryptedObject(key, valueBuffer.array())
            return this
        }

        override fun putLong(key: String, value: Long): SharedPreferences.Editor {
            // Needs 12 bytes: a 4-byte tag plus an 8-byte long.
            val valueBuffer = ByteBuffer.allocate(12)
            valueBuffer.putInt(DataType.LONG.value)
            valueBuffer.putLong(value)
            putEncryptedObject(key, valueBuffer.array())
            return this
        }

        override fun putString(key: String, value: String?): SharedPreferences.Editor {
            val desiredValue = value ?: NULL_STRING
            ToyLog.dd("SecureEditor.putString($key)")
            // The layout is tag, byte length, then the string's bytes; for example, "hi" takes 4 +
            // 4 + 2 = 10 bytes, hence size + 8.
            val inputBytes = desiredValue.toByteArray()
            val valueBuffer = ByteBuffer.allocate(inputBytes.size + 8)

            valueBuffer.putInt(DataType.STRING.value)
            valueBuffer.putInt(inputBytes.size)
            valueBuffer.put(inputBytes)
            putEncryptedObject(key, valueBuffer.array())
            return this
        }

        override fun putStringSet(
            key: String,
            values: MutableSet<String>?,
        ): SharedPreferences.Editor {
            // A null set is stored as a one-element set holding the marker, which the reader maps
            // back to no value.
            val desiredValue: Set<String> = values ?: setOf(NULL_STRING)

            // Starts at 4 for the tag; each string adds a 4-byte length prefix plus its bytes, so
            // {"a","bc"} needs 4 + (4+1) + (4+2) = 15 bytes. No count is written, and the reader
            // consumes entries until the buffer ends.
            var totalSize = 4
            val valuesBytes = ArrayList<ByteArray>(desiredValue.size)

            for (eachValue in desiredValue) {
                val eachBytes = eachValue.toByteArray()
                totalSize += 4
                totalSize += eachBytes.size

                valuesBytes.add(eachBytes)
            }

            val valueBuffer = ByteBuffer.allocate(totalSize)
            valueBuffer.putInt(DataType.STRING_SET.value)

            for (eachBytes in valuesBytes) {
                valueBuffer.putInt(eachBytes.size)
                valueBuffer.put(eachBytes)
            }

            putEncryptedObject(key, valueBuffer.array())

            return this
        }

        override fun remove(key: String): SharedPreferences.Editor {
            // Stored keys are in encrypted form, so remove must encrypt the plain key the same way
            // put does.
            editor.remove(encryptUsingAES(key.toByteArray()))
            return this
        }
    }

    /**
     * Returns the typed value, or null when the key is absent, fails to decrypt, has an unknown
     * tag or holds the null marker.
     */
    private fun getDecryptedObject(key: String): Any? {
        val encryptedKey = encryptUsingAES(key.toByteArray()) ?: return null
        val cachedObject = sharedPreferences.getString(encryptedKey, null)
        if (cachedObject == null) {
            ToyLog.dd("[getDecryptedObject] cached value is null. key:$key encryptedKey:[$encryptedKey]")
            return null
        }
        val decryptedObject = decryptUsingAES(cachedObject)
        if (decryptedObject == null) {
            ToyLog.e("[getDecryptedObject] decrypt failed. key:$key")
            return null
        }

        val valueBuffer = ByteBuffer.wrap(decryptedObject)
        valueBuffer.position(0)

        // Reading the tag advances the buffer by 4, so each branch reads its payload starting at
        // offset 4.
        when(DataType.fromInt(valueBuffer.int)) {
            DataType.STRING -> {
                val stringSize = valueBuffer.int
                // The slice starts at the current position (offset 8), and limit trims it to
                // exactly the stored length.
                val slice = valueBuffer.slice()
                slice.limit(stringSize)
                val value = slice.convertToString()
                ToyLog.dd("getString key:$key")

                if (value == NULL_STRING) {
                    // Stored null marker: reported as no value
                } else {
                    return value
                }
            }
            DataType.INT -> return valueBuffer.int
            DataType.LONG -> return valueBuffer.long
            DataType.FLOAT -> return valueBuffer.float
            DataType.BOOLEAN -> return valueBuffer.get().toInt() == 1
            DataType.STRING_SET -> {
                val destinationSet = HashSet<String>()

                // Each pass reads a length, slices that many bytes and moves the position past
                // them; the loop stops when the buffer is exhausted.
                while(valueBuffer.hasRemaining()) {
                    val stringSize = valueBuffer.int
                    val slice = valueBuffer.slice()
                    slice.limit(stringSize)
                    valueBuffer.position(valueBuffer.position() + stringSize)

                    val converted = slice.convertToString()
                    destinationSet.add(converted)
                }

                // Only the exact one-element marker set counts as null; a set holding the marker
                // alongside other strings is returned as is.
                val isNoneSet = destinationSet.size == 1 && NULL_STRING == destinationSet.first()
                if (isNoneSet) {
                    // Stored null marker: reported as no value
                } else {
                    return destinationSet
                }
            }
            else -> {}
        }

        return null
    }

    /**
     * encryptedKey is the stored key from the underlying file; a null key, which the platform
     * sends when the file is cleared on newer API levels, is forwarded unchanged.
     */
    private fun onSharedPreferenceChanged(preference: SharedPreferences, encryptedKey: String?) {
        if (encryptedKey == null) {
            sharedPreferenceChangeObservers.forEach {
                it.onSharedPreferenceChanged(this, null)
            }
            return
        }

        // Keys that fail to decrypt are not reported to observers.
        decryptUsingAES(encryptedKey)?.run {
            val decodedKey = String(this)
            sharedPreferenceChangeObservers.forEach {
                // Observers receive this wrapper and the plain key, not the underlying file and
                // the encrypted key.
                it.onSharedPreferenceChanged(this@NXPSecureSharedPreference, decodedKey)
            }
        }
    }

    override fun getAll(): MutableMap<String, *> {
        val decryptedMap = hashMapOf<String, Any>()
        // The key is decrypted here, then getDecryptedObject encrypts it again to look up the
        // value; entries whose key or value cannot be decoded are skipped.
        for (each in sharedPreferences.all) {
            val decodedKey = decryptUsingAES(each.key) ?: continue
            val originalKey = String(decodedKey)
            val decryptedObject = getDecryptedObject(originalKey) ?: continue
            decryptedMap[originalKey] = decryptedObject
        }
        return decryptedMap
    }

    override fun getString(key: String, defValue: String?): String? {
        // Because of as?, a value stored under another type falls back to the default; for
        // example, getString on a key written by putInt returns defValue.
        return getDecryptedObject(key) as? String ?: defValue
    }

    override fun getStringSet(key: String, defValues: MutableSet<String>?): MutableSet<String>? {
        // Returns the HashSet decoded for this call.
        return getDecryptedObject(key) as? MutableSet<String> ?: defValues
    }

    override fun getInt(key: String, defValue: Int): Int {
        return getDecryptedObject(key) as? Int ?: defValue
    }

    override fun getLong(key: String, defValue: Long): Long {
        return getDecryptedObject(key) as? Long ?: defValue
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return getDecryptedObject(key) as? Float ?: defValue
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return getDecryptedObject(key) as? Boolean ?: defValue
    }

    override fun contains(key: String): Boolean {
        // Checks the raw entry, so a key stored with a null value counts as present even though
        // the getters return the default.
        val encryptedKey = encryptUsingAES(key.toByteArray()) ?: return false
        return sharedPreferences.contains(encryptedKey)
    }

    override fun edit(): SharedPreferences.Editor {
        // Each call wraps a new underlying editor; edits are staged on it and written by apply or
        // commit.
        return SecureEditor(sharedPreferences.edit())
    }

    override fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        // Duplicates are ignored, so each listener is called once per change.
        if (!sharedPreferenceChangeObservers.contains(listener)) {
            sharedPreferenceChangeObservers.add(listener)
        }
    }

    override fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) {
        sharedPreferenceChangeObservers.remove(listener)
    }

    override fun toString(): String {
        return sharedPreferences.toString()
    }
}
