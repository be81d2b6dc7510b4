/*
 * Routes several unrelated callback and service interfaces through one target object; its expected
 * type differs per method and is set by whichever constructor built the adapter. The QR path needs
 * target to hold an ErrorCorrector, which the (Int, Boolean) constructor sets for any first
 * argument other than 8. decode calls decodeMatrix to unmask the grid, collect codewords, correct
 * each block and parse the segments, then retries once on the transposed grid.
 * fetchServerTimeOffset needs a ContentResolver target and caches its result in a companion field
 * that every instance shares. The lock, connection and task callbacks cast target to a lock, A0_2
 * or TaskCall, while the String-and-Bundle constructor stores a dialog URI.
 */
package app.bridge

import android.content.ContentResolver
import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.text.TextUtils

import barcode.BitGrid
import barcode.BitReader
import barcode.CharsetEci
import barcode.DecodeResult
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.internal.A0_2
import com.google.android.gms.common.api.internal.b0_2
import com.google.android.gms.common.api.internal.m_2
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.libraries.play.games.internal.Z0_2
import com.google.android.libraries.play.games.internal.q1_2
import decodeerrors.BadChecksumException
import decodeerrors.BadFormatException
import drawables.DrawableResource
import engine.ResourceHolder
import failures.TaskFailures
import holder.ValueBox
import locking.LockHandle
import options.ConversionOptions
import provision.InstanceSource
import qrcode.BitStreamParser
import qrcode.CodewordBlock
import qrcode.MaskPattern
import qrcode.MatrixParser
import qrcode.MirrorMetadata
import qrcode.SegmentMode
import ecc.galois.GaloisField
import reedsolomon.ReedSolomonFailure
import remote.RemoteClient
import remote.RemoteService
import remote.StatusCallback
import schema.SchemaHelper
import sdk.SdkConfig
import transcoding.ResourceConverter
import uris.DialogHosts
import uris.UriUtility

import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.ArrayList
import java.util.EnumMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock

/**
 * Each override casts target to the single type it needs, so calling a method on an adapter whose
 * target holds an object of another type throws ClassCastException.
 */
class ApiCallbackAdapter : TaskSource, m_2, ResourceConverter, LockHandle, b0_2, InstanceSource {
    /**
     * The constructors set this and every method reads it; the no-argument constructor leaves it
     * null, and the methods that use !! or non-null casts then throw until it is assigned.
     */
    var target: Any? = null

    companion object {
        /**
         * Difference between the server time and the device time passed to
         * [fetchServerTimeOffset], cached after the first successful fetch.
         */
        var serverTimeOffset: Long? = null
    }

    /**
     * Stores the object that later methods cast to whatever type each of them needs.
     */
    constructor(target: Any?) {
        this.target = target
    }

    /**
     * Fetches the server timestamp once and caches its offset from [deviceTime].
     *
     * @param deviceTime the time reported on device.
     * @return The cached server time offset, or null if it could not be fetched.
     */
    fun fetchServerTimeOffset(deviceTime: Long): Long? {
        // This is the default request address; the rewrite lookup below may replace it, give it a
        // new prefix or clear it before any connection is made.
        var url: String? = "https://play.googleapis.com/play/log/timestamp"
        // A cached offset returns at once with no network call; only a successful fetch fills the
        // cache, so a failed attempt is retried on the next call.
        val cached = serverTimeOffset
        if (cached != null) {
            return cached
        }
        var serverTime: Long? = null
        // The run block lets the connect failure leave with return@run, which skips straight to
        // the offset update with serverTime still null.
        run {
            var connection: HttpURLConnection? = null
            try {
                // Asks Z0_2 to rewrite the default address, using the ContentResolver in target;
                // when flag c is set the address is dropped, and when b is non-null it replaces
                // the first a.length characters of the default.
                val rewrite = Z0_2.b(target as ContentResolver?).a("https://play.googleapis.com/play/log/timestamp")
                if (rewrite.c) {
                    url = null
                } else {
                    val replacement = rewrite.b
                    if (replacement != null) {
                        url = replacement + "https://play.googleapis.com/play/log/timestamp".substring(rewrite.a.length)
                    }
                }
                // A null or empty address leaves connection null, which is logged below as a
                // blocked request rather than as an IOException.
                if (TextUtils.isEmpty(url)) {
                    connection = null
                } else {
                    q1_2.a("Connecting to server for timestamp: %s", *arrayOf<Any?>(url))
                    val opened = URL(url).openConnection() as HttpURLConnection
                    // Both timeouts are ten seconds, so a stalled server makes connect or read
                    // fail with an IOException that the catch blocks log.
                    opened.connectTimeout = 10000
                    opened.readTimeout = 10000
                    opened.connect()
                    connection = opened
                }
            } catch (e: IOException) {
                q1_2.e("Failed to connect to server for server timestamp: %s", *arrayOf<Any?>(e.toString()))
                return@run
            }
            if (connection == null) {
                q1_2.a("Failed to connect to server for server timestamp: request was blocked", *arrayOfNulls<Any>(0))
            } else {
                try {
                    val responseCode = connection.responseCode
                    // Only 2xx responses are read; any other status is logged with its code, and
                    // serverTime stays null.
                    if (responseCode >= 200 && responseCode < 300) {
                        var inputStream: InputStream? = null
                        var parsed: Long? = null
                        try {
                            try {
                                inputStream = connection.inputStream
                                val buffer = ByteArrayOutputStream()
                                val chunk = ByteArray(128)

                                var read: Int
                                // Copies the body in 128-byte chunks until read returns -1; a
                                // zero-length read simply loops again.
                                do {
                                    read = inputStream.read(chunk)
                                    if (read > 0) {
                                        buffer.write(chunk, 0, read)
                                    }
                                } while (read >= 0)

                                // The whole body must be a decimal long with no surrounding
                                // whitespace; any other text throws NumberFormatException, which
                                // is logged and leaves parsed null.
                                parsed = String(buffer.toByteArray()).toLong()
                            } catch (e: NumberFormatException) {
                                q1_2.a(
                                    "Failed to parse respoonse into server timestamp, e = %s.",
                                    *arrayOf<Any?>(e)
                                )
                            }
                        } finally {
                            // Runs even when parsing fails, so the stream is closed on every path
                            // once it has been opened.
                            inputStream?.close()
                        }
                        serverTime = parsed
                    } else {
                        var errorStream: InputStream? = null
                        try {
                            errorStream = connection.errorStream
                            q1_2.a("Failed to get server timestamp, Code = %s.", *arrayOf<Any?>(responseCode))
                        } finally {
                            errorStream?.close()
                        }
                    }
                } catch (e: IOException) {
                    q1_2.e("Failed to connect to server for server timestamp: %s", *arrayOf<Any?>(e.toString()))
                } finally {
                    // Disconnects alike after a success, a non-2xx status or an IOException.
                    connection.disconnect()
                }
            }
        }

        val fetched = serverTime
        if (fetched != null) {
            // The offset is server time minus device time: a server value of 1,000,500 with
            // deviceTime 1,000,000 caches 500, and a server behind the device gives a negative
            // offset.
            serverTimeOffset = fetched - deviceTime
        }
        return serverTimeOffset
    }

    /**
     * Decodes one sampled QR symbol and mutates the parser's grid along the way. It throws
     * BadFormatException when the sizes or segments don't fit, and BadChecksumException when a
     * block cannot be corrected.
     */
    fun decodeMatrix(parser: MatrixParser, hints: EnumMap<*, *>?): DecodeResult {
        val version = parser.readVersion()
        val ecLevel = parser.readFormat().ecLevel
        val format = parser.readFormat()
        val dimensionVersion = parser.readVersion()
        val mask = MaskPattern.values()[format.maskIndex.toInt()]

        val matrix = parser.bits
        val size = matrix.height

        // Undo the data mask
        for (row in 0 until size) {
            for (col in 0 until size) {
                // Flipping changes parser.bits in place, so the grid stays unmasked after this
                // method returns or throws.
                if (mask.isMasked(row, col)) {
                    matrix.flip(col, row)
                }
            }
        }

        // Mark the function patterns, which carry no data
        val dimension = dimensionVersion.number * 4 + 17
        // A version-N symbol is 4N+17 modules wide, so version 1 gives 21 and version 7 gives 45;
        // the three corner regions cover each finder pattern with its separator and format bits.
        val functionPattern = BitGrid(dimension, dimension)
        functionPattern.setRegion(0, 0, 9, 9)
        functionPattern.setRegion(dimension - 8, 0, 8, 9)
        functionPattern.setRegion(0, dimension - 8, 9, 8)

        val centers = dimensionVersion.alignmentCenters
        val centerCount = centers.size
        // Index a picks the row centre and b the column centre; the top-left, top-right and
        // bottom-left pairs are skipped because they overlap finder patterns, so three centres
        // give 9 - 3 = 6 alignment patterns.
        for (a in 0 until centerCount) {
            val top = centers[a] - 2
            for (b in 0 until centerCount) {
                if ((a != 0 || b != 0 && b != centerCount - 1) && !(a == centerCount - 1 && b == 0)) {
                    functionPattern.setRegion(centers[b] - 2, top, 5, 5)
                }
            }
        }

        // These two strips cover the timing patterns in column 6 and row 6 between the finder
        // regions.
        functionPattern.setRegion(6, 9, 1, dimension - 17)
        functionPattern.setRegion(9, 6, dimension - 17, 1)

        // Versions 7 and up carry two version-information blocks, one beside the top-right finder
        // and one beside the bottom-left finder.
        if (dimensionVersion.number > 6) {
            functionPattern.setRegion(dimension - 11, 0, 3, 6)
            functionPattern.setRegion(0, dimension - 11, 6, 3)
        }

        // Read the codewords in two-column strips, alternating upwards and downwards
        val totalCodewords = dimensionVersion.totalCodewords
        // Bits are packed most significant first, so every eight data modules complete one
        // codeword; an unmasked run of 1,0,0,0,0,0,0,1 stores 0x81.
        val rawCodewords = ByteArray(totalCodewords)
        val last = size - 1
        // readingUp is 1 or 0 and toggles after each two-column strip, so the rightmost strip is
        // read bottom to top and the next one top to bottom.
        var readingUp = 1
        var rawOffset = 0
        var bitsRead = 0
        var currentByte = 0
        var column = last
        // Column 0 is read only as the left half of the strip at column 1, because stepping past
        // column 6 makes every later strip start on an odd column.
        while (column > 0) {
            // Skip the vertical timing pattern
            if (column == 6) {
                --column
            }
            for (count in 0 until size) {
                val y = if (readingUp != 0) last - count else count

                for (k in 0..1) {
                    val x = column - k
                    if (!functionPattern.get(x, y)) {
                        ++bitsRead
                        currentByte = currentByte shl 1
                        if (matrix.get(x, y)) {
                            currentByte = currentByte or 1
                        }
                        if (bitsRead == 8) {
                            rawCodewords[rawOffset++] = currentByte.toByte()
                            bitsRead = 0
                            currentByte = 0
                        }
                    }
                }
            }
            readingUp = readingUp xor 1
            column -= 2
        }

        // Reading a different number of codewords than the version expects means the
        // function-pattern map and the version disagree, so the symbol is rejected as malformed.
        if (rawOffset != totalCodewords) {
            throw BadFormatException.create()
        }
        // The block table below comes from the version read first, so it must agree on size with
        // the version that fixed the layout.
        if (totalCodewords != version.totalCodewords) {
            throw IllegalArgumentException()
        }

        // Split the interleaved codewords into their blocks
        val blockSet = version.blockSets[ecLevel.ordinal]
        val groups = blockSet.groups
        var blockCount = 0
        for (group in groups) {
            blockCount += group.count
        }
        val blocks = arrayOfNulls<CodewordBlock>(blockCount)
        val ecPerBlock = blockSet.ecPerBlock
        var filled = 0
        for (group in groups) {
            for (n in 0 until group.count) {
                val dataCount = group.dataCodewords
                blocks[filled++] = CodewordBlock(ByteArray(ecPerBlock + dataCount), dataCount)
            }
        }

        // Blocks are built group by group, so the first block is the shortest; scanning from the
        // end stops at the last shortest block, and the increment leaves longerStart at the first
        // longer block, or at blockCount when all lengths match.
        val shorterLength = blocks[0]!!.codewords.size
        var longerStart = blockCount - 1
        while (longerStart >= 0 && blocks[longerStart]!!.codewords.size != shorterLength) {
            longerStart--
        }
        longerStart++

        var dataIndex = shorterLength - ecPerBlock
        var sourceOffset = 0
        // Interleaving gives each block one data codeword in turn: with two blocks of 33 and two
        // of 34 codewords and 18 correction codewords each, dataIndex is 15, so 60 bytes fill
        // indexes 0 to 14 of all four blocks.
        for (k in 0 until dataIndex) {
            for (n in 0 until filled) {
                blocks[n]!!.codewords[k] = rawCodewords[sourceOffset++]
            }
        }
        // In that example the two longer blocks then take their extra data codeword at index 15,
        // which uses two more bytes.
        for (n in longerStart until filled) {
            blocks[n]!!.codewords[dataIndex] = rawCodewords[sourceOffset++]
        }
        val maxLength = blocks[0]!!.codewords.size
        // maxLength is the shortest length, so this runs ecPerBlock rounds, 18 in the example,
        // with the longer blocks writing one index later; in all, 60 + 2 + 72 = 134 bytes are
        // consumed.
        while (dataIndex < maxLength) {
            for (n in 0 until filled) {
                val index = if (n < longerStart) dataIndex else dataIndex + 1
                blocks[n]!!.codewords[index] = rawCodewords[sourceOffset++]
            }
            dataIndex++
        }

        // Correct each block and collect its data codewords
        var dataTotal = 0
        for (n in 0 until blockCount) {
            dataTotal += blocks[n]!!.dataCount
        }

        val resultBytes = ByteArray(dataTotal)
        var resultOffset = 0
        for (n in 0 until blockCount) {
            val block = blocks[n]!!
            val codewords = block.codewords
            val dataCount = block.dataCount
            val length = codewords.size
            val codewordInts = IntArray(length)

            for (k in 0 until length) {
                // Masking with 255 maps signed bytes to 0 to 255 so the corrector works on
                // unsigned values; the second argument to correct is the count of correction
                // codewords.
                codewordInts[k] = codewords[k].toInt() and 255
            }

            try {
                (target as ErrorCorrector).correct(codewordInts, codewords.size - dataCount)
            } catch (e: ReedSolomonFailure) {
                // A block beyond repair becomes BadChecksumException, which decode answers by
                // trying the transposed grid.
                throw BadChecksumException.create()
            }

            // Only the corrected data codewords are written back and appended in block order; the
            // correction codewords never reach resultBytes.
            for (k in 0 until dataCount) {
                codewords[k] = codewordInts[k].toByte()
            }

            for (k in 0 until dataCount) {
                resultBytes[resultOffset++] = codewords[k]
            }
        }

        // Parse the segments of the bit stream
        val source = BitReader(resultBytes)
        // Decoded text builds up here across segments; the byte-segment list is returned only if
        // it is non-empty.
        val result = StringBuilder(50)
        val byteSegments: ArrayList<Any?> = ArrayList<Any?>(1)

        // Both stay -1 unless the branch that reads two 8-bit values, the structured-append
        // header, runs.
        var sequenceNumber = -1
        var parity = -1

        // The branches at ordinals 7 and 8 set this flag for alphanumeric decoding; eci is set by
        // the branch at ordinal 5 and passed to byte decoding.
        var fc1InEffect = false
        var eci: CharsetEci? = null

        while (true) {
            try {
                val available = source.available()
                val terminator = SegmentMode.TERMINATOR
                // Fewer than four remaining bits count as the terminator, so the stream ends
                // cleanly without trailing padding.
                val mode = if (available >= 4) {
                    when (source.readBits(4)) {
                        0 -> terminator
                        1 -> SegmentMode.NUMERIC
                        2 -> SegmentMode.ALPHANUMERIC
                        3 -> SegmentMode.STRUCTURED_APPEND
                        4 -> SegmentMode.BYTE
                        5 -> SegmentMode.FNC1_FIRST_POSITION
                        7 -> SegmentMode.ECI
                        8 -> SegmentMode.KANJI
                        9 -> SegmentMode.FNC1_SECOND_POSITION
                        13 -> SegmentMode.HANZI
                        else -> throw IllegalArgumentException()
                    }
                } else {
                    terminator
                }

                // The branches go by the mode's ordinal, so they depend on the declaration order
                // of the SegmentMode entries.
                when (mode.ordinal) {
                    0 -> {
                    }

                    3 -> {
                        if (source.available() < 16) {
                            throw BadFormatException.create()
                        }
                        sequenceNumber = source.readBits(8)
                        parity = source.readBits(8)
                    }

                    5 -> {
                        val firstByte = source.readBits(8)
                        // The designator takes one, two or three bytes, chosen by its leading
                        // bits: 0x1A gives 26, 0x81 followed by 0x02 gives (1 shl 8) or 2 = 258,
                        // and a lead byte starting with 111 is rejected.
                        val value = if ((firstByte and 0x80) == 0) {
                            firstByte and 0x7f
                        } else if ((firstByte and 0xc0) == 128) {
                            ((firstByte and 0x3f) shl 8) or source.readBits(8)
                        } else {
                            if ((firstByte and 0xe0) != 192) {
                                throw BadFormatException.create()
                            }
                            ((firstByte and 0x1f) shl 16) or source.readBits(16)
                        }
                        // Values of 900 and above are rejected, as is any value that has no
                        // CharsetEci entry.
                        if (value < 0 || value >= 900) {
                            throw BadFormatException.create()
                        }
                        eci = CharsetEci.byValue[value] as CharsetEci?
                        if (eci == null) {
                            throw BadFormatException.create()
                        }
                    }

                    7, 8 -> fc1InEffect = true

                    9 -> {
                        // The 4-bit subset is read before the count, and text is decoded only for
                        // subset 1.
                        val subset = source.readBits(4)
                        val count = source.readBits(mode.countBits(version))
                        if (subset == 1) {
                            BitStreamParser.decodeHanziSegment(source, result, count)
                        }
                    }

                    else -> {
                        // The width of the count field depends on the version through countBits;
                        // any ordinal not listed below falls through to BadFormatException.
                        val count = source.readBits(mode.countBits(version))
                        when (mode.ordinal) {
                            1 -> BitStreamParser.decodeNumericSegment(source, result, count)
                            2 -> BitStreamParser.decodeAlphanumericSegment(source, result, count, fc1InEffect)
                            4 -> BitStreamParser.decodeByteSegment(source, result, count, eci, byteSegments, hints)
                            6 -> BitStreamParser.decodeKanjiSegment(source, result, count)
                            else -> throw BadFormatException.create()
                        }
                    }
                }

                // Non-terminator modes loop back for the next segment; only the terminator reaches
                // the return below.
                if (mode != terminator) {
                    continue
                }
            } catch (e: IllegalArgumentException) {
                // An unknown 4-bit mode indicator, such as 6, throws IllegalArgumentException and
                // lands here, so the loop exits and the method ends in BadFormatException.
                break
            }

            return DecodeResult(
                resultBytes,
                result.toString(),
                if (byteSegments.isEmpty()) null else byteSegments,
                ecLevel.toString(),
                sequenceNumber,
                parity
            )
        }
        throw BadFormatException.create()
    }

    /**
     * Tries the grid as sampled, then once more transposed; the first attempt's exception is kept
     * so that a failed retry reports the original error, preferring a format error over a checksum
     * error.
     */
    fun decode(bits: BitGrid, map: EnumMap<*, *>?): DecodeResult {
        val parser = MatrixParser(bits)
        var att: BadFormatException? = null
        var checksumError: BadChecksumException? = null

        try {
            return this.decodeMatrix(parser, map)
        } catch (e: BadFormatException) {
            att = e
        } catch (e: BadChecksumException) {
            checksumError = e
        }

        try {
            // Retry with the symbol read as its mirror image
            parser.remask()
            // Clearing the cached version and format makes the following reads parse them again
            // with mirrored set.
            parser.parsedVersion = null
            parser.parsedFormat = null
            parser.mirrored = true
            parser.readVersion()
            parser.readFormat()

            val grid = parser.bits
            // Swapping each differing pair across the diagonal transposes the grid in place: if
            // (0,3) is set and (3,0) is clear, the two flips exchange them, and equal pairs need
            // no change.
            for (row in 0 until grid.width) {
                for (col in row + 1 until grid.height) {
                    if (grid.get(row, col) != grid.get(col, row)) {
                        grid.flip(col, row)
                        grid.flip(row, col)
                    }
                }
            }

            val mirrored = this.decodeMatrix(parser, map)
            // MirrorMetadata(0) is attached so the caller can tell this result came from the
            // retry.
            mirrored.metadata = MirrorMetadata(0)
            return mirrored
        } catch (e: BadFormatException) {
            // The first attempt stored exactly one of the two errors, so the elvis falls back to
            // the checksum error only when no format error was stored.
            throw att ?: checksumError!!
        } catch (e: BadChecksumException) {
            throw att ?: checksumError!!
        }
    }

    override fun lock() {
        // Requires target to be a ReentrantLock; a null target makes !! throw
        // NullPointerException.
        return (target as ReentrantLock?)!!.lock()
    }

    override fun unlock() {
        // ReentrantLock.unlock throws IllegalMonitorStateException unless the calling thread holds
        // the lock, so each call must pair with an earlier lock on the same thread.
        return (target as ReentrantLock?)!!.unlock()
    }

    override fun b(bundle: Bundle?) {
        // All three connection callbacks take A0_2's lock n before writing its fields, so their
        // updates on one target are serialized.
        val resultBuilder = target as A0_2
        resultBuilder.n.lock()
        try {
            // Stores success in l and calls A0_2.k, the same step d takes with whatever result it
            // receives.
            resultBuilder.l = ConnectionResult.RESULT_SUCCESS
            A0_2.k(resultBuilder)
        } finally {
            resultBuilder.n.unlock()
        }
    }

    override fun a(i: Int) {
        val zac = target as A0_2
        zac.n.lock()
        try {
            // Flag m alternates: when set, it is cleared, c is notified with the cause, and l and
            // k are reset; when clear, it is set and e receives onConnectionSuspended with that
            // cause.
            if (zac.m) {
                zac.m = false
                zac.c.a(i)
                zac.l = null
                zac.k = null
            } else {
                zac.m = true
                zac.e.onConnectionSuspended(i)
            }
        } finally {
            zac.n.unlock()
        }
    }

    override fun d(connectionResult: ConnectionResult?) {
        val zac = target as A0_2?
        zac!!.n.lock()
        try {
            zac.l = connectionResult
            A0_2.k(zac)
        } finally {
            zac.n.unlock()
        }
    }

    override fun transform(input: ResourceHolder?, options: ConversionOptions?): ResourceHolder? {
        // A null input yields null; otherwise the holder is wrapped together with the Resources
        // held in target.
        return input?.let { DrawableResource(target as Resources?, it) }
    }

    override fun zza(): Task<*> {
        val taskApiCall = target as TaskCall
        // State 1 is set before the completion source is read from sourceRef; a null result from
        // get() is passed to attach as it is.
        taskApiCall.setState(1)
        val tca = taskApiCall.sourceRef.get() as TaskCompletionSource<*>?
        return TaskCall.attach(taskApiCall.inner, tca)
    }

    override fun get(): Any {
        // target must be a ValueBox holding a Context; the helper is built with the current schema
        // version and a fixed events name.
        val context = (target as ValueBox).value as Context?
        return SchemaHelper(context, SchemaHelper.CURRENT_VERSION, "com.google.android.datatransport.events")
    }

    override fun j(request: Any?, task: Any?) {
        val tca = task as TaskCompletionSource<*>?
        val request1 = request as RemoteClient
        // In this role target holds the package name that is sent with the request.
        val packageName = target as String?
        val iStatusCallback = StatusCallback(tca)
        try {
            val service = request1.getService() as RemoteService
            val callerInfo: CallerInfo = request1.settings.caller
            // StatusCallback is built around tca before the call; a SecurityException while
            // getting or calling the service is reported to the same tca through TaskFailures.
            service.send(iStatusCallback, packageName, callerInfo.key, callerInfo.version())
        } catch (e: SecurityException) {
            TaskFailures.reportSecurityFailure(tca)
        }
    }

    constructor(fragmentScope: String, parameters: Bundle?) {
        // A null Bundle becomes an empty one, so the URI builder always receives parameters.
        val params = parameters ?: Bundle()
        // Only the context_choose scope uses the fixed host with a path of /dialog/context_choose;
        // every other scope uses DialogHosts.authority() with the API version before the path, so
        // a scope of share gives apiVersion followed by /dialog/share.
        target = if (fragmentScope == "context_choose") {
            UriUtility.buildUri(
                String.format("%s", *arrayOf("fb.gg")),
                "/dialog/" + fragmentScope,
                params
            )
        } else {
            UriUtility.buildUri(
                DialogHosts.authority(),
                SdkConfig.apiVersion() + "/dialog/" + fragmentScope,
                params
            )
        }
    }

    constructor(RESOURCE: Int, RETURN_CONSTANT: Boolean) {
        // A first argument of 8 stores an empty ConcurrentHashMap; any other value stores the
        // ErrorCorrector over GaloisField.QR_CODE that decodeMatrix casts target to.
        if (RESOURCE == 8) {
            target = ConcurrentHashMap<Any, Any>()
        } else {
            target = ErrorCorrector(4, GaloisField.QR_CODE)
        }
    }

    /**
     * Leaves target null until it is assigned through the public property.
     */
    constructor()
}
