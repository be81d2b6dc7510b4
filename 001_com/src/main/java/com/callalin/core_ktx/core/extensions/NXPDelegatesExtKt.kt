/*
 * Builds an observable delegate: willSet sees the incoming value before each assignment, didSet
 * sees the previous value afterwards, and no assignment is ever vetoed.
 */
package com.callalin.core_ktx.core.extensions

import kotlin.properties.Delegates
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

inline fun <T> Delegates.observable(initialValue: T, crossinline willSet: (T) -> Unit = {}, crossinline didSet: (T) -> Unit = {}): ObservableProperty<T> = object: ObservableProperty<T>(initialValue) {
    override fun beforeChange(property: KProperty<*>, oldValue: T, newValue: T): Boolean {
        willSet(newValue)
        return true
    }
    override fun afterChange(property: KProperty<*>, oldValue: T, newValue: T) {
        didSet(oldValue)
    }
}
