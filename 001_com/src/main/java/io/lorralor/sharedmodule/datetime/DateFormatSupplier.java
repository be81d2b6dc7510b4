/*
 * Zero-argument Kotlin function that calls ParseDateFormat.createIsoFormat on every invoke and
 * returns its result.
 */
package io.lorralor.sharedmodule.datetime;

public final class DateFormatSupplier implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return ParseDateFormat.createIsoFormat();
    }
}
