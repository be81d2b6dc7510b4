/*
 * Parses UTC timestamps with millisecond precision into epoch milliseconds through one lazily
 * built SimpleDateFormat fixed to Locale.US and GMT.
 */
package io.lorralor.sharedmodule.datetime

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.SimpleTimeZone

internal class ParseDateFormat {

    companion object {
        private fun buildIsoFormat(): DateFormat {
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).also {
                // A zero-offset zone makes the quoted Z literal mean UTC, whatever the device's
                // default zone.
                it.timeZone = SimpleTimeZone(0, "GMT")
            }
        }

        /**
         * Built on the first parse call and reused afterwards.
         */
        private val isoFormat = lazy<DateFormat> { buildIsoFormat() }

        private fun getIsoFormat(): DateFormat = isoFormat.value

        // Returns 0 when the string cannot be parsed.
        fun parse(dateString: String): Long {
            return try {
                getIsoFormat().parse(dateString)?.time ?: 0L
            } catch (throwable: Throwable) {
                0L
            }
        }
    }
}
