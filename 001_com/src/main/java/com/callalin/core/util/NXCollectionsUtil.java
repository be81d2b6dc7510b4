package com.callalin.core.util;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Null-safe collection checks.
 */
public final class NXCollectionsUtil {

    private NXCollectionsUtil() {
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** The list itself, or an empty list for null. */
    public static <T> List<T> getOrEmptyList(List<T> list) {
        return list == null ? Collections.emptyList() : list;
    }
}
