package com.callalin.platform.ui.push

/**
 * Codes skip 0: Unknown is -1, Denied 1, Authorized 2.
 */
enum class NUIDeviceNotificationStatus(val code: Int) {

    /**
     * Notification 권한 요청 여부를 알 수 없는 상태
     */
    Unknown(-1),
    /**
     * Notification 권한 요청 거부 상태
     */
    Denied(1),
    /**
     * Notification 권한 요청 허용 상태
     */
    Authorized(2)
}
