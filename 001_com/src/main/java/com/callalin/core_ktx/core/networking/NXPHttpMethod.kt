/*
 * HTTP request methods, one constant per standard verb.
 */
package com.callalin.core_ktx.core.networking

enum class NXPHttpMethod {
    GET,
    HEAD,
    POST,
    PUT,
    PATCH,
    DELETE,
    OPTIONS,
    CONNECT,
    TRACE
}
