/*
 * Collection helpers that treat null as empty, exposed to Java as static methods. A null
 * collection counts as empty, and a null list or collection becomes an empty list or set; toSet
 * also drops duplicates.
 */
package com.callalin.core_ktx.core.utils

object NXPCollectionsUtil {

    @JvmStatic
    fun <T : Collection<*>> isNullOrEmpty(sourceCollection: T?): Boolean {
        val tempSourceCollection: T? = sourceCollection
        return tempSourceCollection == null || tempSourceCollection.isEmpty()
    }

    @JvmStatic
    fun <T> getOrEmptyList(source: List<T>?): List<T> {
        val tempSourceList: List<T>? = source
        return tempSourceList ?: listOf()
    }

    @JvmStatic
    fun <T> getOrEmptySet(source: Collection<T>?): Set<T> {
        val tempSourceCollection: Collection<T>? = source
        return tempSourceCollection?.toSet() ?: setOf()
    }
}
