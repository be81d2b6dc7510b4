/*
 * Turns a game information response back into an org.json JSONObject. It uses a Gson built from
 * serializeNullsGson with SerializationExclusionStrategy added.
 */
@file:JvmName("NXPGetGameInformationResponseKt")

package com.callalin.core_ktx.core.networking.rpcs.obd.response

import com.callalin.core_ktx.core.utils.NXPJsonUtil

import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun NXPGetGameInformationResponse.toJsonObject(): JSONObject {
    // newBuilder starts from the shared Gson's settings and leaves the shared instance unchanged.
    val gson = NXPJsonUtil.serializeNullsGson.newBuilder()
        .addSerializationExclusionStrategy(SerializationExclusionStrategy())
        .create()
    val json = gson.toJson(this)
    return JSONObject(json ?: "{}")
} // toJsonObject
