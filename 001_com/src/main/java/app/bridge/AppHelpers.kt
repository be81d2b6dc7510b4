/*
 * Gathers several unrelated callbacks in one class, with an integer kind that picks the behaviour
 * where an interface method has more than one: a Play services remote call, a Glide ByteBuffer
 * encoder, a statistic source and a task continuation. The companion object holds standalone
 * static helpers for Ktor HTTP bodies and headers, Room-style cursor column lookup, lifecycle
 * coroutine scopes, okio and Ktor buffer reads, and JVM member names. Instances hold nothing but
 * the immutable kind, and apart from the scope that getLifecycleScope stores on a lifecycle, the
 * helpers keep no state between calls, so no call order is required.
 */
package app.bridge

import android.database.Cursor
import android.os.Build
import android.util.Log
import android.widget.EditText
import app.common.ErrorReporter
import app.games.GamesClient
import games.internal.callbacks.GamesService
import app.gmscommon.ClientHolderBase
import app.integration.StatSource
import app.reflect.builtins.ClassMapping
import app.reflect.descriptors.ClassModel
import app.reflect.descriptors.TypeParameterModel
import app.reflect.jvm.JvmNames
import app.reflect.load.TypeMappingDefaults
import app.reflect.mapping.TypeMappingSupport
import app.reflect.resolve.DescriptorLookup
import app.reflect.storage.LazyValue
import app.reflect.types.TypeAttributes
import app.reflect.types.TypeFlexibility
import app.reflect.typesystem.Projection
import app.reflect.typesystem.TypeHelpers
import app.reflect.typesystem.TypeRef
import app.reflect.typesystem.TypedProjection
import app.reflect.typesystem.UpperBoundEraser
import app.reflect.typesystem.VarianceKind
import app.support.Strings
import app.support.TaskSupport
import com.bumptech.glide.load.Encoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.util.ByteBufferUtil
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.internal.measurement.e5_2
import com.google.android.gms.internal.measurement.k5_2
import com.google.android.gms.internal.measurement.l5_2
import com.google.android.gms.internal.measurement.n6_2
import com.google.android.gms.internal.measurement.t6_2
import com.google.android.gms.internal.measurement.u6_2
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HttpMessage
import io.ktor.http.charset
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.bits.copyTo
import io.ktor.utils.io.charsets.decode
import io.ktor.utils.io.core.Input
import io.ktor.utils.io.core.readBytes
import java.io.Closeable
import java.io.EOFException
import java.io.File
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.util.concurrent.atomic.AtomicReference
import kotlin.reflect.KProperty
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * kind is fixed at construction and read only by then and fetchStat; every other override behaves
 * the same for every kind.
 */
class AppHelpers(
    @JvmField
    val kind: Int,
) : RemoteCall<Any, TaskCompletionSource<Any?>>, Encoder<Any>, StatSource, SuccessContinuation<Any?, Any?> {

    /**
     * Casts data to ByteBuffer and writes it to file, returning true on success; an IOException is
     * swallowed and reported as false, with a log line only when the tag is loggable at level 3
     * (Log.DEBUG).
     */
    override fun encode(data: Any, file: File, options: Options): Boolean {
        val buffer = data as ByteBuffer
        return try {
            ByteBufferUtil.toFile(buffer, file)
            true
        } catch (e: IOException) {
            if (Log.isLoggable("ByteBufferEncoder", 3)) {
                Log.d("ByteBufferEncoder", "Failed to write data", e)
            }
            false
        }
    }

    /**
     * Chooses the projection that stands for a type parameter once its upper bound has been
     * erased. Attributes that are not raw are first replaced by a copy with INFLEXIBLE
     * flexibility. Then flexibility ordinal 2 gives an invariant projection of erasedUpperBound,
     * ordinals 0 and 1 go on, and any other ordinal throws. A parameter whose variance disallows
     * out gets an invariant nullable Any. An erased bound whose constructor has type parameters
     * gets an out projection of itself, and anything else gets a star projection built from the
     * parameter and the attributes.
     */
    fun computeProjection(
        parameter: TypeParameterModel,
        typeAttr: TypeAttributes,
        typeParameterUpperBoundEraser: UpperBoundEraser,
        erasedUpperBound: TypeRef,
    ): Projection {
        var attributes = typeAttr
        if (attributes !is TypeAttributes) {
            return TypedProjection(erasedUpperBound, VarianceKind.OUT_VARIANCE)
        }
        if (!attributes.isRaw) {
            attributes = TypeAttributes.copy(attributes, TypeFlexibility.INFLEXIBLE, false, null, null, 61)
        }
        val ordinal = attributes.flexibility.ordinal
        if (ordinal != 0 && ordinal != 1) {
            if (ordinal != 2) {
                throw NoWhenBranchMatchedException()
            }
            return TypedProjection(erasedUpperBound, VarianceKind.INVARIANT)
        }
        if (!parameter.variance().allowsOut) {
            val anyType = DescriptorLookup.builtIns(parameter).nullableAnyType()
            return TypedProjection(anyType, VarianceKind.INVARIANT)
        }
        val parameters: Collection<*> = erasedUpperBound.typeConstructor().parameters
        if (!parameters.isEmpty()) {
            return TypedProjection(erasedUpperBound, VarianceKind.OUT_VARIANCE)
        }
        return TypeHelpers.starProjection(parameter, attributes)
    }

    /**
     * Loads a value from the connected service and sets it as the task result; a SecurityException
     * is not rethrown but passed, with the source, to TaskSupport.setSecurityFailure.
     */
    override fun accept(client: Any, source: TaskCompletionSource<Any?>) {
        val gamesClient: ClientHolderBase = client as GamesClient
        try {
            source.setResult((gamesClient.getService() as GamesService).loadResult())
        } catch (e: SecurityException) {
            TaskSupport.setSecurityFailure(source)
        }
    }

    /**
     * Kind 20 yields a task already completed with null; every other kind, DEFAULT's 0 included,
     * yields one already completed with true, so the chained task never waits.
     */
    override fun then(result: Any?): Task<Any?> {
        return when (kind) {
            20 -> {
                val map = result as Map<*, *>?
                val versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                Tasks.forResult<Any?>(null)
            }

            else -> {
                val v = result as Void?
                Tasks.forResult<Any?>(true)
            }
        }
    }

    /**
     * Each kind from 5 to 11 reads its statistic from a different source, and any other kind,
     * DEFAULT's 0 included, falls to the last branch; only kind 11 converts its value to Int.
     */
    override fun fetchStat(): Any? {
        return when (kind) {
            5 -> (t6_2.b.a.a as u6_2).zzb()
            6 -> n6_2.b.get().zza()
            7 -> (k5_2.b.a.a as l5_2).zza()
            8 -> e5_2.b.get().m0()
            9 -> e5_2.b.get().q()
            10 -> e5_2.b.get().e()
            11 -> e5_2.b.get().g().toInt()
            else -> e5_2.b.get().O()
        }
    }

    companion object {
        /**
         * Shared instance with kind 0, which takes the else branch of both then and fetchStat.
         */
        @JvmField
        val DEFAULT = AppHelpers(0)

        /**
         * Decodes the whole body as text; a charset named in the response's Content-Type header
         * wins, and the charset argument is used only when the header or its charset parameter is
         * absent.
         */
        @JvmStatic
        suspend fun readTextBody(response: HttpResponse, charset: Charset): String {
            val contentType = response.headers["Content-Type"]
                ?.let { ContentType.parse(it) }

            val decoder = (contentType?.charset() ?: charset).newDecoder()
            val input = response.call.bodyNullable(typeInfo<Input>()) as Input
            return decoder.decode(input)
        }

        /**
         * A null closeable does nothing. With no pending cause, a failure from close reaches the
         * caller; with a cause, any Throwable from close is added to it as suppressed, so the
         * original failure stays the one thrown upstream.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable?, cause: Throwable?) {
            if (closeable == null) return
            if (cause == null) {
                closeable.close()
                return
            }
            try {
                closeable.close()
            } catch (closeException: Throwable) {
                ErrorReporter.addSuppressed(cause, closeException)
            }
        }

        /**
         * Null sorts before any non-null value: (null, x) gives -1 and (x, null) gives 1, while
         * the same reference, two nulls included, gives 0 without calling compareTo.
         */
        @JvmStatic
        fun compareNullable(a: Comparable<Any?>?, b: Comparable<Any?>?): Int {
            return if (a === b) {
                0
            } else if (a == null) {
                -1
            } else {
                if (b != null) {
                    a.compareTo(b)
                } else {
                    1
                }
            }
        }

        /**
         * Marks the response's Job as completed; the !! throws if the response context holds no
         * Job, and the cast fails if that Job is not a CompletableJob.
         */
        @JvmStatic
        fun completeJob(response: HttpResponse) {
            val job = response.coroutineContext[Job]!!
            (job as CompletableJob).complete()
        }

        /**
         * Returns null when the message has no Content-Type header.
         */
        @JvmStatic
        fun getContentType(message: HttpMessage): ContentType? {
            return message.headers["Content-Type"]
                ?.let { ContentType.parse(it) }
        }

        /**
         * set replaces any existing Content-Type value rather than adding a second one.
         */
        @JvmStatic
        fun setContentType(builder: HttpRequestBuilder, type: ContentType) {
            val value = type.toString()
            builder.headers.set("Content-Type", value)
        }

        /**
         * Looks a column up in three steps: the exact name, then the name in backticks, then, only
         * on API 25 and lower and for a non-empty name, a scan for a qualified column name.
         * Returns the first match, or -1.
         */
        @JvmStatic
        fun getColumnIndexCompat(cursor: Cursor, columnName: String): Int {
            var columnIndex = cursor.getColumnIndex(columnName)
            if (columnIndex >= 0) return columnIndex

            columnIndex = cursor.getColumnIndex("`" + columnName + "`")
            if (columnIndex >= 0) return columnIndex

            if (Build.VERSION.SDK_INT <= 25 && columnName.isNotEmpty()) {
                val columnNames = cursor.getColumnNames()
                val suffix = ".$columnName"
                val endWith = Strings.join('`', ".", columnName)

                // A qualified column must be at least two characters longer than the name, leaving
                // room for a prefix and the dot; for id, user.id (7 >= 4 and ends with .id)
                // matches and its index is returned, while .id alone is too short.
                columnNames.forEachIndexed { index, currentColumn ->
                    if (currentColumn.length >= columnName.length + 2 &&
                        (currentColumn.endsWith(suffix, false) ||
                            currentColumn[0] == '`' && currentColumn.endsWith(endWith, false))
                    ) {
                        return index
                    }
                }
            }

            return -1
        }

        /**
         * Same lookup as getColumnIndexCompat, but a missing column throws
         * IllegalArgumentException listing the cursor's columns; if collecting them fails, the
         * list reads unknown and that failure is only logged.
         */
        @JvmStatic
        fun getColumnIndexOrThrow(cursor: Cursor, name: String): Int {
            val index = getColumnIndexCompat(cursor, name)
            if (index >= 0) {
                return index
            }

            val v: String = try {
                val columnNames = cursor.getColumnNames()
                columnNames.joinToString()
            } catch (e: Exception) {
                Log.d("RoomCursorUtil", "Cannot collect column names for debug purposes", e)
                "unknown"
            }

            throw IllegalArgumentException(
                "column '" + name + "' does not exist. Available columns: " + v,
            )
        }

        /**
         * Returns the scope held in the lifecycle's atomic reference, creating one on first use
         * with a SupervisorJob on the main immediate dispatcher. Creation is raced with
         * compareAndSet, and only the caller whose scope gets installed launches that scope's
         * startup block and returns it.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun getLifecycleScope(owner: androidx.lifecycle.r_2): androidx.lifecycle.n_2 {
            val lifecycle = owner.lifecycle
            while (true) {
                val scopeHolder = lifecycle.a
                val coroutineScope =
                    (scopeHolder.reference as AtomicReference<Any?>).get() as androidx.lifecycle.n_2?
                if (coroutineScope != null) {
                    return coroutineScope
                }

                val coroutineScopeImpl =
                    androidx.lifecycle.n_2(lifecycle, SupervisorJob() + Dispatchers.Main.immediate)
                val atomicReference = scopeHolder.reference as AtomicReference<Any?>
                // Retries while the slot is still null; once another thread has stored a scope,
                // the outer loop reads and returns that one, and this caller's instance is dropped
                // without ever being launched.
                do {
                    if (atomicReference.compareAndSet(null, coroutineScopeImpl)) {
                        coroutineScopeImpl.launch(
                            Dispatchers.Main.immediate,
                            block = androidx.lifecycle.m_2(coroutineScopeImpl, null)
                                as suspend CoroutineScope.() -> Unit,
                        )
                        return coroutineScopeImpl
                    }
                } while (atomicReference.get() == null)
            }
        }

        /**
         * Property-delegate getter: p is not used, and the value comes from invoking the
         * LazyValue.
         */
        @JvmStatic
        fun invokeBlock(value: LazyValue, p: KProperty<*>): Any? {
            return value.invoke()
        }

        /**
         * True when any input type is set; 0 means the field has no input type.
         */
        @JvmStatic
        fun hasInputType(editText: EditText): Boolean {
            return editText.inputType != 0
        }

        /**
         * Guesses whether a buffer holds text by reading a copy of at most its first 64 bytes, up
         * to 16 code points, so source is not consumed. Any ISO control character that is not
         * whitespace, such as NUL, gives false, as does an EOFException while reading, while tab
         * and newline pass.
         */
        @JvmStatic
        fun isProbablyUtf8(source: okio.Buffer): Boolean {
            return try {
                val buffer = okio.Buffer()
                val size = source.size
                source.copyTo(buffer, 0L, if (size <= 64L) size else 64L)
                var i = 0
                while (i < 16) {
                    i += 1
                    if (buffer.exhausted()) {
                        break
                    }
                    val readUtf8CodePoint = buffer.readUtf8CodePoint()
                    if (Character.isISOControl(readUtf8CodePoint) &&
                        !Character.isWhitespace(readUtf8CodePoint)
                    ) {
                        return false
                    }
                }
                true
            } catch (unused: EOFException) {
                false
            }
        }

        /**
         * Copies exactly size bytes from the buffer's readable region into destination at its
         * position, then consumes them. Example: readPosition 10 and writePosition 30 leave 20
         * readable bytes, so size 16 succeeds and size 24 throws EOFException before anything is
         * copied.
         */
        @JvmStatic
        fun readBufferContent(buffer: io.ktor.utils.io.core.Buffer, destination: ByteBuffer, size: Int) {
            val memory = buffer.memory
            val offset = buffer.readPosition
            if (buffer.writePosition - offset < size) {
                throw EOFException(
                    "Not enough bytes to read a buffer content of size " + size + '.',
                )
            }
            val limit = destination.limit()
            try {
                // Narrowing the limit to position plus size makes copyTo stop after size bytes;
                // the finally restores the caller's limit even if the copy throws.
                destination.limit(destination.position() + size)
                memory.copyTo(destination, offset)
            } finally {
                destination.limit(limit)
            }
            // Advances the read position only after a full copy, so a failed copy leaves the
            // buffer unread.
            buffer.discardExact(size)
        }

        /**
         * Builds an owner-qualified JVM member name: the mapped Java class's internal name when
         * ClassMapping knows the class, otherwise one computed with the default type-mapping
         * config, then a dot and jvmDescriptor.
         */
        @JvmStatic
        fun getInternalName(classDescriptor: ClassModel, jvmDescriptor: String): String {
            val classId = ClassMapping.mapToJava(DescriptorLookup.fqName(classDescriptor).unsafeName)
            val internalName: String = if (classId != null) {
                JvmNames.internalName(classId)
            } else {
                TypeMappingSupport.computeInternalName(classDescriptor, TypeMappingDefaults.config)
            }
            return internalName + "." + jvmDescriptor
        }

        /**
         * Suspends until the channel is closed and all its remaining bytes have been read, then
         * returns them as one array.
         */
        @JvmStatic
        suspend fun readBody(channel: ByteReadChannel): ByteArray {
            val packet = channel.readRemaining()
            return packet.readBytes()
        }
    }
}
