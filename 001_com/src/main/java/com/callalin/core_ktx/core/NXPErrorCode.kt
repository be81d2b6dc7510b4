/*
 * Maps each error outcome the SDK can report to a fixed integer, with zero for success. The enum
 * carries no behaviour, so callers compare or pass along the code value.
 */
package com.callalin.core_ktx.core

@Suppress("unused")
enum class NXPErrorCode(val code: Int) {
    SUCCESS(0),

    UNKNOWN_ERROR(1004),

    /**
     * These three names match the failure paths in NXPDevice.queryAppSetId, but that method takes
     * its codes from NXToyErrorCode instead.
     */
    ID_FOR_VENDOR_FAIL_INFO                             (9201),
    ID_FOR_VENDOR_FAIL_CONTEXT                          (9202),
    ID_FOR_VENDOR_EXCEPTION                             (9203),
    ID_FOR_VENDOR_CANCEL                                (9204),
    PARSE_ERR1                                          (10001),
    PARSE_ERR2                                          (10002),
    PARSE_ERR3                                          (10003),
    INVALID_NETWORK                                     (10004),
    INVALID_ARGS                                        (10005),
    NETWORK_CANCELED                                    (10007), // 네트워크 취소
    NETWORK_TIMEOUT                                     (10008), // 네트워크 타임아웃
    NETWORK_UNAVAILABLE                                 (10009),
    NETWORK_CONNECTION_LOST                             (10010), // 네트워크 연결이 끊김
    TOYSERVER_INTERNAL_SERVER_ERROR                     (10019),
    NEED_ADDITIONAL_ACTION                              (10024),
    GOOGLE_GET_ADVERTISING_FAILED                       (90618),

    NGM_UNAUTHORIZED_USER                               (500204),
    NGM_FILE_NOT_FOUND                                  (500404),
}
