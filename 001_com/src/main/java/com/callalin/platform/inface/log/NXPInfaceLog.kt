/*
 * Forwards debug messages to ToyLog's dd function, which is found once by reflection when this
 * object is first used. dd drops one trailing newline, so "a\n\n" is logged as "a\n". If the
 * object or the function cannot be resolved, messages are silently dropped.
 */
package com.callalin.platform.inface.log

import com.callalin.core_ktx.core.log.ToyLog
import kotlin.reflect.KFunction

@Suppress("UnsafeCallOnNullableType")
object NXPInfaceLog {
    private var toyLogInstance: Any? = null
    private var ddLog: KFunction<*>? = null

    fun dd(message: String) {
        toyLogInstance?.let { log ->
            var text = message
            if (text.lastOrNull() == '\n') {
                text = text.substring(0, text.length - 1)
            }
            ddLog?.apply {
                call(log, text)
            }
        }
    }

    init {
        // Resolve the ToyLog object and its "dd" function through reflection
        try {
            val classType = ToyLog::class
            toyLogInstance = classType.objectInstance

            ddLog = classType.members.filterIsInstance<KFunction<*>>().find {
                it.name == "dd"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
