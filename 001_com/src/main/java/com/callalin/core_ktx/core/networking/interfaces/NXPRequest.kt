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
    fun getBaseUrl(): String
    fun getPath(): String
    /**
     * Default of 2 retries; override per request.
     */
    fun getRetryCount(): Int { return 2 }
    /**
     * Each pair becomes "first/second" path segments; null adds none.
     */
    fun getPathVariable(): List<Pair<String, String>>?
    fun getHttpMethod(): NXPHttpMethod { return NXPHttpMethod.POST }
    fun getContentType(): String { return "application/json; charset=utf-8" }
    /**
     * Null means no body and no query string; the empty default still serializes an empty map.
     */
    fun getRequestValues(): Map<String, Any>? { return emptyMap() }
    fun getHeaders(): Map<String, Any>
    /**
     * Entries here are applied after getHeaders and replace duplicate keys; null adds nothing.
     */
    fun getAdditionalHeaders(): Map<String, Any>?
}
