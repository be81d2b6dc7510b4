package com.callalin.platform.inface.network

/**
 * inface sdk 에서 사용하는 request
 */
data class NXPRequest(
    val requestUrl: String,
    val httpMethod: String = "POST",
    var headers: HashMap<String, String>?,
    val requestBody: String?,
)
