/*
 * Base64-encodes the UTF-8 bytes of a JSON object's or array's text, without line breaks unless
 * another flag is passed.
 */
package com.callalin.core_ktx.core.extensions

import android.util.Base64
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.base64EncodeStr(flag: Int = Base64.NO_WRAP): String =
    Base64.encodeToString(this.toString().toByteArray(), flag)

fun JSONArray.base64EncodeStr(flag: Int = Base64.NO_WRAP): String =
    Base64.encodeToString(this.toString().toByteArray(), flag)
