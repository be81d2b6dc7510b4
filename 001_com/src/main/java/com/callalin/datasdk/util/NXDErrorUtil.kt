package com.callalin.datasdk.util

/**
 * Codes are written in hex but the block ranges are decimal: 0x24A54 is 150100, 0x24DD9 is 151001,
 * 0x2717 is 10007.
 */
enum class NXDErrorUtil(val code: Int) {
    SUCCESS(0x00000000),
    UNKNOWN_ERROR(0x000003EC),

    // -------------------------------------------------------
    // NXDNetwork Error
    // -------------------------------------------------------
    /** DataSDK Network 작업(Request/Response)이 취소된 경우 */
    NETWORK_CANCELED(0x00002717),
    /** DataSDK Network 작업(Request/Response)이 Timeout 되는 경우 */
    NETWORK_TIMEOUT(0x00002718),
    /** 단말의 Network 상태가 오프라인 인 경우 */
    NETWORK_UNAVAILABLE(0x00002719),
    /** 회선이 끊어지는 등, 캐치가능한 Network 상태 Exception 에 대한 Error */
    NETWORK_CONNECTION_LOST(0x0000271A),

    // -------------------------------------------------------
    // NXDLog Error
    // -------------------------------------------------------
    /** 1)[150100-150199] */
    NXLOG_INVALID_PARAMETER(0x24A54),
    /**
     * Values continue from the block start: 0x24A55 is 150101 and 0x24A5B is 150107, so this block
     * ends below 150200.
     */
    NXLOG_INVALID_PARAMETER_KEY_TYPE(0x24A55),
    NXLOG_INVALID_PARAMETER_VALUE_INFO(0x24A56),
    NXLOG_INVALID_PARAMETER_CONVERT_TO_MAP(0x24A57),
    NXLOG_INVALID_PARAMETER_DEV_LOG(0x24A58),
    NXLOG_INVALID_PARAMETER_DEV_MESSAGE(0x24A59),
    NXLOG_INVALID_PARAMETER_STAGE_CODE(0x24A5A),
    NXLOG_INVALID_PARAMETER_CUSTOM_TYPE(0x24A5B),
    /** 2)[150200 ~ 150299] */
    NXLOG_META_OFF_SEND_LOG(0x24AC2),
    /** 10) [151001 ~ 151099] */
    NXLOG_NOT_INITIALIZE(0x24DD9),
    /** 11) [151110 ~ 151199] */
    NXLOG_DB_ENQUEUE_FAILED(0x24E46),
    /** 12) [151210 ~ 151299] */
    NXLOG_USER_NOT_LOGIN(0x24EAA);
}
