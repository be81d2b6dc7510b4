/*
 * Routes callbacks from Play services connections, the billing proxy activity, Tasks, a provider
 * and a network query onto whatever object is stored in delegate, casting it to the type each
 * callback expects. No method checks the type first, so a delegate of the wrong kind fails with
 * ClassCastException at the cast. The connection callbacks share client state and only touch it
 * while holding client.n's lock. The list helpers work only when delegate is the ArrayList made by
 * the capacity constructor, so one instance serves only the role matching its delegate.
 */
package app.bridge

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.ResultReceiver
import com.android.billingclient.api.ProxyBillingActivityV2
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.A0_2
import com.google.android.gms.common.api.internal.b0_2
import com.google.android.gms.internal.play_billing.D_2
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.libraries.play.games.internal.W0_2
import reporting.ErrorReporter
import session.ActiveSession
import session.SessionResolver
import context.ContextHolder
import connection.ConnectionCallbacks
import request.SessionRequest
import result.ActivityResult
import result.ActivityResultListener
import java.util.ArrayList
import java.util.Collections

/**
 * Implements several unrelated callbacks; each one treats [delegate] as the object it works on.
 */
class CallbackDispatcher(
    @JvmField var delegate: Any?
) : OnCompleteListener<Any?>, ConnectionCallbacks, b0_2, W0_2, ActivityResultListener {

    constructor() : this(delegate = null)
    /**
     * Creates the list used by addItem and addAll; capacity only presizes it, so a capacity of 4
     * still accepts more items.
     */
    constructor(capacity: Int) : this(delegate = ArrayList<Any?>(capacity))

    /**
     * The finally releases client.n on every path, including the early return.
     */
    override fun onConnectionSuspended(i: Int) {
        val client = this.delegate as A0_2
        client.n.lock()
        try {
            // A suspension is forwarded to client.f only when m is false and a result is stored
            // for which F1() is true; setting m means the next suspension takes the other path,
            // and returning keeps l and k.
            if (!client.m) {
                val connectionResult: ConnectionResult? = client.l
                if (connectionResult != null && connectionResult.F1()) {
                    client.m = true
                    client.f.onConnectionSuspended(i)
                    return
                }
            }
            // Otherwise the suspension goes to client.c, m is cleared and both stored results are
            // dropped.
            client.m = false
            client.c.a(i)
            client.l = null
            client.k = null
        } finally {
            client.n.unlock()
        }
    }

    override fun onConnected(bundle: Bundle?) {
        val client = this.delegate as A0_2
        client.n.lock()
        try {
            // Extras accumulate: the first non-null bundle is stored as is, later ones are merged
            // in with putAll, and a null bundle leaves the stored one unchanged.
            val bundle2: Bundle? = client.j
            if (bundle2 == null) {
                client.j = bundle
            } else if (bundle != null) {
                bundle2.putAll(bundle)
            }
            // Records a result, then lets A0_2.k act on the new state while the lock is still
            // held.
            client.k = ConnectionResult.f
            A0_2.k(client)
        } finally {
            client.n.unlock()
        }
    }

    override fun onActivityResult(activityResultObj: Any?) {
        val activityResult = activityResultObj as ActivityResult
        val proxyBillingActivityV2 = this.delegate as ProxyBillingActivityV2
        val intent: Intent? = activityResult.data
        var bundle: Bundle? = if (intent == null) null else intent.extras
        val resultCode: Int = activityResult.resultCode
        // -1 is Activity.RESULT_OK; any other code, such as 0 for a cancel, adds an error reason
        // and details, creating a bundle when the intent had no extras.
        if (resultCode != -1) {
            bundle = bundle ?: Bundle()
            D_2.h("ProxyBillingActivityV2", "Launch external link flow finished with resultCode: " + resultCode)
            bundle.putInt("INTERNAL_LOG_ERROR_REASON", 134)
            bundle.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "Launch external link flow finished with error resultCode: " + resultCode)
        }
        // The code sent to the receiver is read from the intent, separately from the activity
        // result code.
        val responseCode = D_2.e(intent, "ProxyBillingActivityV2").a
        val resultReceiver: ResultReceiver? = proxyBillingActivityV2.B
        if (resultReceiver != null) {
            resultReceiver.send(responseCode, bundle)
        } else {
            D_2.h("ProxyBillingActivityV2", "Launch external link flow result receiver is null")
        }
        if (responseCode != 0) {
            D_2.h("ProxyBillingActivityV2", "Launch external link flow finished with billing responseCode: " + responseCode)
        }
        // The activity finishes on every path, even when no receiver was set.
        proxyBillingActivityV2.finish()
    }

    /**
     * Same locking as onConnected, but stores the given result instead of a fixed one.
     */
    override fun d(connectionResult: ConnectionResult) {
        val client = this.delegate as A0_2
        client.n.lock()
        try {
            client.k = connectionResult
            A0_2.k(client)
        } finally {
            client.n.unlock()
        }
    }

    fun addItem(value: Any?) {
        (this.delegate as ArrayList<Any?>).add(value)
    }

    /**
     * Null is ignored and an empty array is skipped; a non-empty array grows the list once before
     * copying, so a list of 2 plus an array of 3 reserves 5 slots.
     */
    fun addAll(spread: Any?) {
        if (spread != null) {
            val list = this.delegate as ArrayList<Any?>
            if (spread is Array<*>) {
                 if (spread.size > 0) {
                     val array = spread as Array<Any?>
                     list.ensureCapacity(list.size + array.size)
                     Collections.addAll(list, *array)
                 }
            } else if (spread is Collection<*>) {
                 list.addAll(spread)
            } else if (spread is Iterable<*>) {
                 for (item in spread) {
                     list.add(item)
                 }
            } else if (spread is Iterator<*>) {
                 while (spread.hasNext()) {
                     list.add(spread.next())
                 }
            } else {
                 // Any other type, such as a String or a Map, is rejected instead of being added
                 // as one item.
                 throw UnsupportedOperationException("Don't know how to spread " + spread.javaClass)
            }
        }
    }

    fun resolve(request: SessionRequest): ActiveSession {
        val resolver: SessionResolver? = this.delegate as SessionResolver?
        if (resolver == null) {
            // A null delegate is reported as the uninitialized property "resolver"; this call
            // always throws, so the next line is never reached.
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("resolver")
            throw KotlinNothingValueException()
        }
        return resolver.resolve(request)
    }

    override fun get(): Any {
        val packageName = ((this.delegate as ContextHolder).context as Context).packageName
        if (packageName != null) {
            return packageName
        }
        // A null package name becomes an exception instead of a null return.
        throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
    }

    /**
     * Mirrors the finished task onto completionSource: success copies the result, and failure
     * copies the exception, which must be non-null.
     */
    override fun onComplete(task: Task<Any?>) {
        val taskWrapper = this.delegate as TaskWrapper
        if (task.isSuccessful) {
            taskWrapper.completionSource.setResult(task.result)
        } else {
            val exception = task.exception
            ErrorReporter.checkNotNull(exception)
            taskWrapper.completionSource.setException(exception!!)
        }
    }

    override fun zza(): NetworkInfo? {
        return try {
            (this.delegate as ConnectivityManager).activeNetworkInfo
        } catch (e: SecurityException) {
            null
        }
    }
}
