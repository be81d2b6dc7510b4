package com.callalin.platform.ui.push

import com.callalin.core_ktx.core.android.NXPEngine

object NUIUnity {

    /**
     * Sends a message to the Unity engine by invoking its UnitySendMessage method.
     *
     * @param gameObjectName The name of the game object to receive the message.
     * @param methodName The name of the method to invoke.
     * @param message The message to pass to the method.
     */
    fun unitySendMessage(gameObjectName: String?, methodName: String?, message: String?) {
        val unityPlayerClass: Class<*>? = NXPEngine.unityPlayerClass
        try {
            // Without a Unity player class the message is silently dropped.
            unityPlayerClass?.let {
                val unitySendMessageMethod = it.getMethod(
                    "UnitySendMessage",
                    String::class.java,
                    String::class.java,
                    String::class.java
                )
                // Static method, so no receiver; reflection or invocation failures are printed
                // below and never reach the caller.
                unitySendMessageMethod.invoke(null, gameObjectName, methodName, message)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
