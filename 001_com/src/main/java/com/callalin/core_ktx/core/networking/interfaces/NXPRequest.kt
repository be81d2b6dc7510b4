package com.callalin.core_ktx.core.networking.interfaces

import com.callalin.core_ktx.core.networking.NXPHttpMethod

/**
 * NXPlatform request
 *
 *_General
 * baseUrl (ex. https://{baseUrl}/path/value/etc)
 * path (ex. https://baseUrl/{path}/value/etc)
 * pathVariable (ex. https://baseUrl/path/{value}/value/etc)
 * retryCount (default: 2)
 * httpMethod (default: POST)
 * contentType (default: application/json; charset=utf-8) 요청 값의 Content-Type 값을 정의
 * requestValues Map<String, Any>
 *_Header
 * headers Map<String,Any>
 * additionalHeaders Map<String,Any>
 *
 */
interface NXPRequest {
    val baseUrl: String
    val path: String
    /**
     * Default of 2 retries; override per request.
     */
    val retryCount: Int get() = 2
    /**
     * Each pair becomes "first/second" path segments; null adds none.
     */
    val pathVariable: List<Pair<String, String>>?
    val httpMethod: NXPHttpMethod get() = NXPHttpMethod.POST
    val contentType: String get() = "application/json; charset=utf-8"
    /**
     * Null means no body and no query string; the empty default still serializes an empty map.
     */
    val requestValues: Map<String, Any>? get() = emptyMap()
    val headers: Map<String, Any>
    /**
     * Entries here are applied after getHeaders and replace duplicate keys; null adds nothing.
     */
    val additionalHeaders: Map<String, Any>?
}
