/*
 * Acts as a completion handler whose target is cast to a different type in each role: a coroutine
 * continuation resumed from Retrofit callbacks, a GaloisField for Reed-Solomon correction, a
 * PlayerRequest sent through a games client, a TaskCompletionSource fed by another Task, and a
 * String shown by toString. kind is read only by toString. Each method casts target on entry, so
 * an instance built for one role fails with ClassCastException if it is used in another.
 */
package app.bridge

import android.util.Log
import app.common.ErrorReporter
import app.games.GamesClient
import games.internal.callbacks.GamesService
import app.games.request.PlayerRequest
import api.result.StatusException
import app.gmscommon.ClientHolderBase
import app.gmscommon.Conditions
import app.integration.StringBuilderUtils
import ecc.galois.DecodeException
import ecc.galois.GaloisField
import ecc.galois.GaloisPoly
import com.google.android.gms.common.api.Status
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.lang.reflect.Method
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Invocation
import retrofit2.Response

class ResultDispatcher(
    @JvmField
    val kind: Int,
    @JvmField
    val target: Any?,
) : OnCompleteListener<Any?>, RemoteCall<Any, TaskCompletionSource<Any?>>, Callback<Any?> {

    /**
     * Resumes the suspended caller with the body of a 2xx response, or with HttpException for any
     * other status. A 2xx response with a null body resumes with KotlinNullPointerException naming
     * the declaring class and method from the request's Invocation tag; a request without that tag
     * throws here instead of resuming.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
        val successful = response.raw().isSuccessful
        val continuation = target as CancellableContinuation<Any?>
        if (successful) {
            val body = response.body()
            if (body == null) {
                val invocation = call.request().tag(Invocation::class.java)
                    ?: throw KotlinNullPointerException()
                val declaredMethod: Method = invocation.method()
                val sb1 = StringBuilder("Response from ")
                sb1.append(declaredMethod.declaringClass.name)
                sb1.append('.')
                sb1.append(declaredMethod.name)
                sb1.append(" was null but response body type was declared as non-null")
                val message = sb1.toString()
                continuation.resumeWith(Result.failure(KotlinNullPointerException(message)))
                return
            }
            continuation.resumeWith(Result.success(body))
            return
        }
        continuation.resumeWith(Result.failure(HttpException(response)))
    }

    /**
     * Transport or conversion failure: the caller resumes with the throwable unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onFailure(call: Call<Any?>, t: Throwable) {
        (target as CancellableContinuation<Any?>).resumeWith(Result.failure(t))
    }

    /**
     * Corrects the received code words in place using Reed-Solomon error correction
     * over the Galois field held in [target].
     */
    @Throws(DecodeException::class)
    fun decodeErrors(received: IntArray, syndromeCount: Int) {
        var coefficients = received
        // An empty array cannot form a polynomial and is rejected.
        if (received.isEmpty()) {
            throw IllegalArgumentException()
        }
        val length = received.size
        // Stripping leading zeros gives the polynomial its true degree, and an all-zero input
        // collapses to the single coefficient 0. Only the local copy is trimmed: corrections are
        // applied to received and indexed from its end, so the offsets still line up.
        if (length > 1 && received[0] == 0) {
            // strip leading zero coefficients
            var firstNonZero = 1
            while (firstNonZero < length && received[firstNonZero] == 0) {
                firstNonZero += 1
            }
            if (firstNonZero == length) {
                coefficients = intArrayOf(0)
            } else {
                val size = length - firstNonZero
                coefficients = IntArray(size)
                System.arraycopy(received, firstNonZero, coefficients, 0, size)
            }
        }

        val syndromes = IntArray(syndromeCount)
        var noError = true
        val galoisField = target as GaloisField
        // Syndrome i is the received polynomial evaluated at expTable[generatorBase + i] and is
        // stored in reverse order; any nonzero syndrome means the word has errors.
        for (index in 0 until syndromeCount) {
            val point = galoisField.expTable[galoisField.generatorBase + index]
            val evaluation: Int
            // Coefficients run from the highest degree down, so at 0 only the last (constant) one
            // is left, and at 1 the value is the XOR of all of them, since addition in GF(2^m) is
            // XOR; other points use Horner's rule.
            if (point == 0) {
                evaluation = coefficients[coefficients.size - 1]
            } else if (point == 1) {
                var sum = 0
                for (coefficient in coefficients) {
                    val defaultField = GaloisField.GF_4096
                    sum = sum xor coefficient
                }
                evaluation = sum
            } else {
                var result = coefficients[0]
                for (k in 1 until coefficients.size) {
                    result = galoisField.multiply(point, result) xor coefficients[k]
                }
                evaluation = result
            }
            syndromes[syndromeCount - 1 - index] = evaluation
            if (evaluation != 0) {
                noError = false
            }
        }

        // When every syndrome is zero, received is left unchanged.
        if (!noError) {
            var exp3 = GaloisPoly(galoisField, syndromes)
            // The Euclidean steps start from x^syndromeCount and the syndrome polynomial, with the
            // higher-degree one as the dividend.
            var gcf = galoisField.buildMonomial(syndromeCount, 1)

            if (gcf.degree >= exp3.degree) {
                val temp = gcf
                gcf = exp3
                exp3 = temp
            }

            var s2 = galoisField.zeroPoly
            var s = galoisField.onePoly

            // extended Euclidean algorithm
            while (gcf.degree >= syndromeCount / 2) {
                // The loop runs while the remainder's degree is at least syndromeCount / 2, e.g. 5
                // or more for 10 syndromes; a zero remainder inside it means the syndromes have no
                // solution.
                if (gcf.isZero) {
                    throw DecodeException("r_{i-1} was zero")
                }
                // Long division: each pass cancels the dividend's leading term using the inverse
                // of the divisor's leading coefficient and adds the matching monomial to the
                // quotient.
                val amul = galoisField.inverse(gcf.getCoefficient(gcf.degree))
                var quotient = galoisField.zeroPoly
                while (exp3.degree >= gcf.degree && !exp3.isZero) {
                    val termDegree = exp3.degree - gcf.degree
                    val sumBase = galoisField.multiply(exp3.getCoefficient(exp3.degree), amul)
                    quotient = quotient.addOrSubtract(galoisField.buildMonomial(termDegree, sumBase))
                    exp3 = exp3.addOrSubtract(gcf.multiplyByMonomial(termDegree, sumBase))
                }
                // next follows the recurrence s_i = q * s_(i-1) + s_(i-2); subtraction and
                // addition are the same in characteristic 2.
                val next = quotient.multiply(s).addOrSubtract(s2)
                if (exp3.degree >= gcf.degree) {
                    throw IllegalStateException(
                        "Division algorithm failed to reduce polynomial?",
                    )
                }
                val temp = exp3
                exp3 = gcf
                gcf = temp
                s2 = s
                s = next
            }

            // Dividing by the locator's constant term makes sigma(0) = 1; a zero constant term
            // cannot be normalised, so decoding fails.
            val sumToInverse = s.getCoefficient(0)
            if (sumToInverse == 0) {
                throw DecodeException("sigmaTilde(0) was zero")
            }

            val inv = galoisField.inverse(sumToInverse)
            val errorLocator = s.scale(inv)
            val errorEvaluator = gcf.scale(inv)

            val errorCount = errorLocator.degree
            val errorLocations: IntArray
            // A degree-1 locator 1 + c·x yields its single location c directly. Higher degrees try
            // every nonzero field element, and each root's inverse is an error location; finding
            // fewer roots than the degree means the errors cannot be located.
            if (errorCount == 1) {
                errorLocations = intArrayOf(errorLocator.getCoefficient(1))
            } else {
                val result = IntArray(errorCount)
                var found = 0
                var candidate = 1
                while (candidate < galoisField.size && found < errorCount) {
                    if (errorLocator.evaluateAt(candidate) == 0) {
                        result[found] = galoisField.inverse(candidate)
                        found += 1
                    }
                    candidate += 1
                }
                if (found != errorCount) {
                    throw DecodeException(
                        "Error locator degree does not match number of roots",
                    )
                }
                errorLocations = result
            }

            val locationCount = errorLocations.size
            val errorMagnitudes = IntArray(locationCount)
            // Forney's formula: the magnitude is the evaluator at the inverse location divided by
            // the product of (1 + X_j / X_i) over the other locations. The bit toggle computes 1
            // XOR the term, which is 1 + term in the field, and a nonzero generatorBase multiplies
            // in one more inverse location.
            for (i in 0 until locationCount) {
                val xiInverse = galoisField.inverse(errorLocations[i])
                var denominator = 1
                for (j in 0 until locationCount) {
                    if (i != j) {
                        val mul = galoisField.multiply(errorLocations[j], xiInverse)
                        denominator =
                            galoisField.multiply(
                                denominator,
                                if ((mul and 1) == 0) mul or 1 else mul and 1.inv(),
                            )
                    }
                }
                val magnitude = galoisField.multiply(
                    errorEvaluator.evaluateAt(xiInverse),
                    galoisField.inverse(denominator),
                )
                errorMagnitudes[i] = magnitude
                if (galoisField.generatorBase != 0) {
                    errorMagnitudes[i] = galoisField.multiply(magnitude, xiInverse)
                }
            }

            // Location X marks index lastIndex - log(X), counted from the end of received. A
            // location of 0 has no logarithm and is rejected, and an index below 0 lies outside
            // the word; otherwise the magnitude is XORed in.
            var count = 0
            while (count < errorLocations.size) {
                val lastIndex = received.size - 1
                val location = errorLocations[count]
                if (location == 0) {
                    throw IllegalArgumentException()
                }
                val position = lastIndex - galoisField.logTable[location]
                if (position < 0) {
                    throw DecodeException("Bad error location")
                }
                received[position] = received[position] xor errorMagnitudes[count]
                count += 1
            }
        }
    }

    /**
     * Sends the request through the connected service. A SecurityException is only logged, at
     * level 6 (Log.ERROR) when the tag is loggable, and the task is completed with null whether or
     * not the send succeeded.
     */
    override fun accept(client: Any, source: TaskCompletionSource<Any?>) {
        val gamesClient: ClientHolderBase = client as GamesClient
        val request = target as PlayerRequest
        try {
            (gamesClient.getService() as GamesService).sendRequest(request)
        } catch (e: SecurityException) {
            val tag = GamesLog.formatTag("GamesGmsClientImpl")
            if (Log.isLoggable(GamesLog.logger.tag, 6)) {
                Log.e(tag, "Is player signed out?", e)
            }
        }
        source.setResult(null)
    }

    /**
     * Turns another task's outcome into a StatusResult on the target source. Success pairs
     * Status.e with the PlayerHolder's value. A StatusException becomes a result with its status
     * and a null value after Conditions.check on that status, and any other failure is passed on
     * as an exception. trySet calls leave an already completed source unchanged.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onComplete(task: Task<Any?>) {
        val successful = task.isSuccessful
        val source = target as TaskCompletionSource<Any?>
        if (successful) {
            val value = (task.result as PlayerHolder).value
            source.trySetResult(StatusResult(Status.e, value))
            return
        }
        val exception = task.exception
        if (exception !is StatusException) {
            ErrorReporter.requireNotNull(exception)
            source.trySetException(exception!!)
            return
        }
        val status = exception.status
        Conditions.check(!status.E1())
        source.trySetResult(StatusResult(status, null))
    }

    /**
     * Kind 3 builds its text with StringBuilderUtils.appendAndBuild from a builder holding <, the
     * String target and >; other kinds use the default Object form.
     */
    override fun toString(): String {
        return when (kind) {
            3 -> {
                StringBuilderUtils.appendAndBuild(
                    StringBuilder("<"),
                    target as String,
                    '>',
                )
            }

            else -> super.toString()
        }
    }
}
