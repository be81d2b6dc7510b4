package com.callalin.core_ktx.lorralor

/**
 * The app's receiver of the research SDK's debug messages (MTKSDK.setLogger): op gets each message.
 */
abstract class NXPMTKStringCallback {
    abstract fun op(result: String?)
}
