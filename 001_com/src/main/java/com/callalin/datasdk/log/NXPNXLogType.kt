/*
 * Maps each log category to the string used as its type field and its body key.
 */
package com.callalin.datasdk.log

enum class NXPNXLogType(val logType: String) {
    Initialize("initialize"),
    InternalStage("NXLog_InternalStage"),
    SystemSnapshot("NXLog_SystemSnapshotM"),
    Summary("NXLog_SdkSummary"),
    InputEvent("NXLog_InputEventSequenceM"),
    DeviceSenso("NXLog_DeviceSensor"),
    Exception("NXLog_Exception"),
}
