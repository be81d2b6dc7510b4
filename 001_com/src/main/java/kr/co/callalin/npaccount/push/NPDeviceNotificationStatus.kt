/*
 * Maps integer notification-permission codes to enum entries.
 */
package kr.co.callalin.npaccount.push

enum class NPDeviceNotificationStatus(val code: Int) {
    Unknown(-1),

    Denied(1), /* 거절된 상태 */
    Authorized(2); /* 허용된 상태 */

    companion object {

        @JvmStatic
        fun getStatus(code: Int): NPDeviceNotificationStatus? {
            for (entry in entries) {
                if (entry.code == code)
                    return entry
            }

            return null
        }
    }
}
