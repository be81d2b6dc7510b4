/*
 * Authentication and account log categories: major is "Authentication" and sub is the constant
 * name, e.g. LOGOUT gives "LOGOUT".
 */
package com.callalin.core_ktx.core.log.model

enum class Authentication: NXPLogCategory {
    AUTHENTICATION,
    ACCOUNT,
    IN_APP_ACCOUNT,
    /**
     * Shares the sub "TERMS" with Policy.TERMS; only the major tells the two apart.
     */
    TERMS,
    GUEST_DATA_BACKUP,
    LOGIN_BY_LAST_NEXON_SN,
    SHOW_ACCOUNT_MENU,
    GET_USER_INFO,
    LOGOUT,
    UNREGISTER,
    UNREGISTER_NEXON_MEMBERSHIP,
    VERIFY_REAL_NAME,
    GET_NEXON_SN;

    override val sub = name

}
