/*
 * Builds a Handler on a given Looper that is asynchronous where possible. On first use of the
 * object, it also turns one for the main looper into a coroutine dispatcher.
 */
package app.runnables

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainHandlers {
    @Volatile
    private var choreographer: Choreographer? = null

    init {
        // runCatching absorbs any reflection failure, so initializing the object does not throw.
        runCatching<HandlerDispatcher> {
            createMainHandler(Looper.getMainLooper()).asCoroutineDispatcher()
        }.getOrNull()
    }

    // Creates an asynchronous Handler via reflection, falling back to a plain one.
    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // Reflection errors on this path are not caught inside the method.
        if (Build.VERSION.SDK_INT >= 28) {
            return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null as Any?, looper) as Handler
        }
        val constructor = try {
            Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
        } catch (e: NoSuchMethodException) {
            return Handler(looper)
        }
        // The arguments are the looper, no callback, and async set to true.
        return constructor.newInstance(looper, null, true)
    }
}
