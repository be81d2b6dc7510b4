/*
 * Models the auth token reply: the token sits under result, is read from either authToken or
 * auth_token, and is null when neither key is present.
 */
package com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.auth.response

import com.google.gson.annotations.SerializedName

import com.callalin.core_ktx.core.networking.rpcs.inface.sdkapi.NXPSdkApiResponseBase

data class NXPCreateAuthTokenResponse(
    val result: ResultSet
) : NXPSdkApiResponseBase() {

    data class ResultSet(

        @SerializedName(value = "authToken", alternate = ["auth_token"])
        val authToken: String? = null,
    )
}
