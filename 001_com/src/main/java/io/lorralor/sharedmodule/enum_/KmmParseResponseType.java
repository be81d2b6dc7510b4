/*
 * Five response-shape constants, NONE last meaning no parsed body, exposed through values() and as
 * a cached, read-only EnumEntries list in declaration order.
 */
package io.lorralor.sharedmodule.enum_;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum KmmParseResponseType {
    JSON_OBJECT,
    JSON_ARRAY,
    STRING,
    BOOLEAN,
    NONE;

    private static final EnumEntries<KmmParseResponseType> entries = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<KmmParseResponseType> getEntries() {
        return entries;
    }
}
