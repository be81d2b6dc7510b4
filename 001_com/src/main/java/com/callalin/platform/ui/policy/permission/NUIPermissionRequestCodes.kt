/*
 * Gives each kind of permission request its own integer code, consecutive from 10000 through
 * 10006; keeping the codes distinct lets any code identify exactly one entry.
 */
package com.callalin.platform.ui.policy.permission

enum class NUIPermissionRequestCodes(val code: Int) {
    @Suppress("SpellCheckingInspection")
    REQUEST_TOY_PERMISSIONS(10000),

    REQUEST_PHONE_NUMBER_PERMISSION(10001),

    REQUEST_READ_EXTERNAL_STORAGE(10002),

    REQUEST_GET_ACCOUNT(10003),

    @Suppress("SpellCheckingInspection")
    REQUEST_PERMISSIONS_FILE_CHOOSER(10004),

    REQUEST_PUSH_NOTIFICATION(10005),

    @Suppress("SpellCheckingInspection")
    REQUEST_USER_ACTIVITY_TRANSITION(10006),
    ;
}
