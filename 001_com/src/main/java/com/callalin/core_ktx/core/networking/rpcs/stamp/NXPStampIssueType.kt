package com.callalin.core_ktx.core.networking.rpcs.stamp

/**
 * issue_type of an issue request: a purchase started in the app, or one recovered from the
 * store (bought outside the app's own flow).
 */
enum class NXPStampIssueType(val rawValue: String) {
    Normal("normal"),
    Restore("promotion")
}
