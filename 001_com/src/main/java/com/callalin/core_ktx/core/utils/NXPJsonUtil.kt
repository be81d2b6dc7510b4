/*
 * Holds shared Gson-based JSON helpers. Three lazily built Gson instances all start from
 * defaultGsonBuilder, which adds JSONObject adapters, Function0 to Function4 adapters and no HTML
 * escaping. serializeNullsGson also writes null fields and routes NXToySession through
 * NXPToySessionDeserializer, and most parse and write helpers use it. Some helpers return null, ""
 * or "{}" instead of throwing, while fromObjectOrThrow, toJsonString(Any?, Type?) and the plain
 * fromObject overloads let errors propagate.
 */
package com.callalin.core_ktx.core.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonIOException
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.JsonSyntaxException
import com.google.gson.ToNumberPolicy
import com.google.gson.internal.Primitives
import com.google.gson.internal.bind.JsonTreeReader
import com.google.gson.reflect.TypeToken
import com.callalin.core.session.NXToySession
import com.callalin.core_ktx.core.log.ToyLog
import com.callalin.core_ktx.core.log.model.DefaultCategory
import java.io.IOException
import java.io.StringWriter
import java.io.Writer
import java.lang.reflect.Type
import androidx.collection.ArrayMap
import org.json.JSONException
import org.json.JSONObject

object NXPJsonUtil {
    /**
     * Built on first access. The session deserializer only affects values whose declared type is
     * NXToySession.
     */
    val serializeNullsGson: Gson by lazy {
        defaultGsonBuilder().apply {
            registerTypeAdapter(
                NXToySession::class.java,
                NXPToySessionDeserializer()
            )
            serializeNulls()
        }.create()
    }
    /**
     * Has the same setup as serializeNullsGson, with indented output added.
     */
    private val prettyGson: Gson by lazy {
        defaultGsonBuilder().apply {
            registerTypeAdapter(
                NXToySession::class.java,
                NXPToySessionDeserializer()
            )
            serializeNulls()
            setPrettyPrinting()
        }.create()
    }

    /**
     * Has no session deserializer and no serializeNulls, so Gson drops null fields when writing
     * objects.
     */
    private val defaultGson: Gson by lazy { defaultGsonBuilder().create() }

    /**
     * Returns defValue when the receiver is null, the key is absent, or the value is not numeric
     * (JSON null or an object both throw inside runCatching). Fractional values are truncated, so
     * 3.9 gives 3.
     */
    fun JsonObject?.getIntOrElse(key: String, defValue: Int = -1): Int {
        if (this != null) {
            val json = this.get(key)
            if (json != null) {
                return runCatching {
                    json.asNumber.toInt()
                }.getOrDefault(defValue)
            }
        }
        return defValue
    }

    /**
     * Gives "" for a null receiver, a missing key, JSON null or a non-primitive value. Numbers and
     * booleans come back as text, so 5 gives "5".
     */
    fun JsonObject?.getStringFromJsonObject(key: String): String {
        if (this != null) {
            val json = this.get(key)

            if (json != null) {
                return runCatching { json.asString }.getOrNull() ?: ""
            }
        }
        return ""
    }

    /**
     * The is-check already narrows el, so this returns the same element, or null for objects,
     * primitives and JSON null.
     */
    fun asJsonArray(el: JsonElement): JsonArray? = if (el is JsonArray) {
        el.asJsonArray
    } else {
        null
    }

    /**
     * Only a top-level object is returned. Arrays, primitives, JSON null and text that fails with
     * JsonParseException all give null.
     */
    fun fromJsonString(jsonString: String?): JsonObject? {
        try {
            val jsonElement = JsonParser.parseString(jsonString)
            return if (jsonElement is JsonNull || jsonElement !is JsonObject) {
                null
            } else {
                jsonElement.asJsonObject
            }
        } catch (e: JsonParseException) {
        }
        return null
    }

    /**
     * Only an object or array counts, so "42" or "\"a\"" returns false even though both are valid
     * JSON.
     */
    fun isJsonString(jsonString: String): Boolean {
        return try {
            val jsonElement = JsonParser.parseString(jsonString)
            jsonElement is JsonObject || jsonElement is JsonArray
        } catch (e: JsonSyntaxException) {
            false
        }
    }

    fun isStringPrimitive(el: JsonElement): Boolean {
        return el is JsonPrimitive && el.asJsonPrimitive.isString
    }

    /**
     * Reports success as a Boolean: any failure is logged through ToyLog.e and turned into false
     * rather than thrown. A null src writes the literal null. The runtime class is used, so
     * generic type arguments are not visible to Gson.
     */
    fun toJson(src: Any?, writer: Writer): Boolean {
        return kotlin.runCatching {
            val serializeNullsGson = serializeNullsGson
            if (src != null) {
                val srcType: Type = src.javaClass
                try {
                    val jsonWriter = serializeNullsGson.newJsonWriter(writer)
                    serializeNullsGson.toJson(src, srcType, jsonWriter)
                } catch (e: IOException) {
                    throw JsonIOException(e)
                }
            } else {
                try {
                    val jsonWriter = serializeNullsGson.newJsonWriter(writer)
                    serializeNullsGson.toJson(JsonNull.INSTANCE, jsonWriter)
                } catch (e: IOException) {
                    throw JsonIOException(e)
                }
            }
        }.onFailure {
            ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.toJson(Any?, Writer) exception $it")
        }.isSuccess
    }

    /**
     * Falls back to "{}" on any Throwable, after logging the object.
     */
    fun toJsonString(obj: Any?): String {
        try {
            return serializeNullsGson.toJson(obj)
        } catch (e: Throwable) {
            ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.toJsonString(Any?) exception $e, object:$obj")
        }
        return "{}"
    }

    /**
     * Reserializes a JSON object compactly. Text that is not an object or fails to parse is
     * returned unchanged.
     */
    fun toDefaultJsonString(jsonString: String?): String? {
        return try {
            val json = JsonParser.parseString(jsonString).asJsonObject

            defaultGson.toJson(json)
        } catch (e: Exception) {
            jsonString
        }
    }

    fun toPrettyPrintingJsonString(jsonString: String?): String? {
        return try {
            val json = JsonParser.parseString(jsonString).asJsonObject

            prettyGson.toJson(json)
        } catch (e: Exception) {
            jsonString
        }
    }

    /**
     * Kotlin picks the String? overload above whenever the argument's static type is String, so a
     * string reaches this method only when it is typed as Any?.
     */
    fun toDefaultJsonString(obj: Any?): String = defaultGson.toJson(obj)

    fun toPrettyPrintingJsonString(obj: Any?): String = prettyGson.toJson(obj)

    /**
     * Primitives.wrap turns a primitive class such as int into Integer so the cast succeeds on the
     * boxed result.
     */
    fun <T> fromObject(json: JsonElement, clazz: Class<T>): T? {
        return Primitives.wrap(clazz).cast(serializeNullsGson.fromJson(JsonTreeReader(json), clazz))
    }

    fun <T> fromObject(json: JsonElement?, typeOfT: Type?): T? {
        if (json == null) {
            return null
        }
        return serializeNullsGson.fromJson(JsonTreeReader(json), typeOfT)
    }

    fun <T> fromObject(json: String?, clazz: Class<T>?): T? = serializeNullsGson.fromJson(json, clazz)

    /**
     * Uses the given type instead of the runtime class, so generic parameters are kept. Unlike
     * toJson(Any?, Writer), I/O failures are rethrown as JsonIOException.
     */
    fun toJsonString(src: Any?, typeOfSrc: Type?): String {
        val gson = serializeNullsGson
        val writer = StringWriter()
        try {
            val jsonWriter = gson.newJsonWriter(writer)
            gson.toJson(src, typeOfSrc, jsonWriter)
        } catch (e: IOException) {
            throw JsonIOException(e)
        }
        return writer.toString()
    }

    fun <T> fromObject(json: String?, typeOfT: Type?): T? = serializeNullsGson.fromJson(json, typeOfT)

    /**
     * The reified TypeToken captures the full generic type of T. The !! turns a null parse result,
     * such as from the text "null", into an exception, so both parse errors and null results are
     * logged and returned as null.
     */
    inline fun <reified T : Any> fromObject(jsonString: String): T? {
        var result: T? = null

        try {
            result = serializeNullsGson.fromJson<T>(jsonString, object : TypeToken<T>() {}.type)!!
        } catch (e: Exception) {
            ToyLog.e(DefaultCategory.COMMON, "NXPJsonUtil.fromObject exception $e\n originalJsonString:$jsonString")
        }

        return result
    }

    /**
     * Throws IllegalArgumentException with the input text when Gson yields null. Syntax errors
     * propagate as Gson's own exceptions.
     */
    fun <T> fromObjectOrThrow(json: String, clazz: Class<T>): T =
        requireNotNull(
            serializeNullsGson.fromJson(json, clazz)
        ) {
            "deserialize failure. original jsonString:$json, class:$clazz"
        }

    private fun defaultGsonBuilder(): GsonBuilder {
        return GsonBuilder().apply {
            registerTypeAdapter(JSONObject::class.java, JSONObjectDeserializer())
            registerTypeAdapter(JSONObject::class.java, JSONObjectSerializer())
            registerTypeAdapter(Function0::class.java, Function0InstanceCreator())
            registerTypeAdapter(Function1::class.java, Function1InstanceCreator())
            registerTypeAdapter(Function2::class.java, Function2InstanceCreator())
            registerTypeAdapter(Function3::class.java, Function3InstanceCreator())
            registerTypeAdapter(Function4::class.java, Function4InstanceCreator())
            disableHtmlEscaping()
        }
    }

    /**
     * Converts through text. An element that JSONObject cannot parse, such as an array, becomes an
     * empty JSONObject.
     */
    class JSONObjectDeserializer : JsonDeserializer<JSONObject> {
        override fun deserialize(
            jsonElement: JsonElement,
            type: Type,
            jsonDeserializationContext: JsonDeserializationContext
        ): JSONObject {
            try {
                val json = jsonElement.toString()
                return JSONObject(json)
            } catch (e: JSONException) {
            }
            return JSONObject()
        }
    }

    /**
     * Reparses the org.json text into an ArrayMap with LAZILY_PARSED_NUMBER, so numbers keep their
     * written form (1 stays 1 rather than 1.0), then serializes it through the context. Any
     * failure yields {}.
     */
    class JSONObjectSerializer : JsonSerializer<JSONObject> {
        override fun serialize(
            jsonObject: JSONObject,
            type: Type,
            jsonSerializationContext: JsonSerializationContext
        ): JsonElement {
            try {
                val json = jsonObject.toString()

                val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create()
                val arrayMapType = object : TypeToken<ArrayMap<String?, Any?>>() {}.type
                val newSrc = gson.fromJson<Any>(json, arrayMapType)
                return jsonSerializationContext.serialize(newSrc)
            } catch (e: Exception) {
            }
            val newSrc = ArrayMap<String, Any>()
            return jsonSerializationContext.serialize(newSrc)
        }
    }

    class NXPToySessionDeserializer : JsonDeserializer<NXToySession> {
        override fun deserialize(json: JsonElement?, typeOfT: Type, context: JsonDeserializationContext): NXToySession {
            ToyLog.dd("jsonElement:$json")

            // Anything other than a JSON object yields a default NXToySession after logging.
            if (json == null || json !is JsonObject) {
                ToyLog.e(DefaultCategory.NONE, "jsonElement is not jsonObject.  json:$json")
                return NXToySession()
            }
            val jsonObject = json.asJsonObject

            val userId = jsonObject.get("userId")
            if (userId != null && userId !is JsonNull) {
                // A userId whose string form is non-empty is parsed as-is. A fresh Gson is used
                // without this class's adapters, so parsing does not re-enter this deserializer.
                if (runCatching { userId.asString }.getOrDefault("").isNotEmpty()) {
                    return Gson().fromJson(json.toString(), NXToySession::class.java)
                }
            }

            // Without a usable userId, a non-zero npsn is used as the userId
            val npsn = jsonObject.get("npsn")
            // Worked example: {"npsn":12345} with no usable userId gets "userId":"12345" added
            // before parsing. add replaces any existing userId, and it changes the element passed
            // in because jsonObject is the same object.
            return if (npsn != null && npsn !is JsonNull && runCatching { npsn.asLong }.getOrDefault(0L) != 0L) {
                val npsnUserId = npsn.asString
                jsonObject.add("userId", if (npsnUserId == null) JsonNull.INSTANCE else JsonPrimitive(npsnUserId))

                Gson().fromJson(jsonObject.toString(), NXToySession::class.java)
            } else {
                // When npsn is absent, null, unreadable as a Long, or 0, the JSON is parsed
                // unchanged.
                Gson().fromJson(json.toString(), NXToySession::class.java)
            }
        }
    }
}
