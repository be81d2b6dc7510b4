/*
 * Runs one of two jobs as a Runnable, chosen by mode: mode 0 passes its arguments to
 * NPAccountJNISupport.putCloudSaveBody. Any other mode fetches a URL, parses the body as JSON and
 * stores the string under key into a Ref.ObjectRef passed as context. It then signals a Condition
 * while holding a ReentrantLock, so a waiting thread wakes on success and on failure. After a
 * failure, element keeps its previous value.
 */
package kr.co.callalin.npaccount.jnisupport

import android.app.Activity
import android.util.Log

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.Serializable
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock

import kr.co.callalin.npaccount.NPAccount
import kr.co.callalin.npaccount.listener.NPPutCloudSaveListener

import org.json.JSONObject

import com.facebook.internal.security.OidcSecurityUtil

import kotlin.concurrent.withLock
import kotlin.jvm.internal.Ref

/**
 * What each Any means depends on mode: payload is a String or a ReentrantLock, and callback a
 * listener or a Condition.
 */
class CloudSaveTask(val target: Any, val context: Any, val key: String, val payload: Serializable, val callback: Any, val mode: Int) : Runnable {
    override fun run() {
        when (mode) {
            0 -> NPAccountJNISupport.putCloudSaveBody(target as NPAccount, context as Activity, key, payload as String, callback as NPPutCloudSaveListener)
            else -> {
                ((target as URL).openConnection() as HttpURLConnection).let { connection ->
                    var data = ""
                    try {
                        val bufReader = BufferedReader(InputStreamReader(connection.getInputStream(), Charsets.UTF_8))

                        // The whole response is read as text before any JSON parsing.
                        data = bufReader.readText()
                        connection.getInputStream().close()
                        (context as Ref.ObjectRef<String?>).element =
                            JSONObject(data).optString(key)
                    } catch (e : Exception) {
                        // Errors are logged under the OidcSecurityUtil class name, with a fixed
                        // text when the exception has no message.
                        Log.d(OidcSecurityUtil::class.java.name, e.message ?: "Error getting public key")
                    }
                    finally {
                        // Signalling sits in finally so the waiter is not left blocked when the
                        // request or parsing throws; signal wakes only one waiting thread.
                        connection.disconnect()
                        (payload as ReentrantLock).withLock{
                            (callback as Condition).signal()
                        }
                    }
                }
            }
        }
    }
}
