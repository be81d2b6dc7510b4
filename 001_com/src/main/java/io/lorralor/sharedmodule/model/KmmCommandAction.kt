package io.lorralor.sharedmodule.model

import kotlinx.serialization.Serializable
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

@Serializable
enum class KmmCommandActionType {
    SURVEY,
    SCREEN_CAPTURE,
    RECORDING,
    ALWAYS_ON_RECORDING
}

/**
 * duration is how long a recording job runs, given in seconds.
 */
@Serializable
data class KmmCommandActionOption(
    val durationSec: Long = 0
) {
    val duration: Duration
        get() = durationSec.seconds
}

@Serializable
data class KmmCommandAction(
    val type: KmmCommandActionType,
    val option: KmmCommandActionOption = KmmCommandActionOption()
)

/**
 * A survey or a screen capture is taken once per trigger; recordings keep their trigger.
 */
fun defaultOneTimeTrigger(type: KmmCommandActionType): Boolean = when (type) {
    KmmCommandActionType.SURVEY, KmmCommandActionType.SCREEN_CAPTURE -> true
    KmmCommandActionType.RECORDING, KmmCommandActionType.ALWAYS_ON_RECORDING -> false
}
