package com.callalin.platform.ui.obd

import androidx.lifecycle.Observer

private class ObserverAdapter<T>(
    private val function: (T?) -> Unit
) : Observer<T?> {

    override fun onChanged(value: T?) {
        function(value)
    }

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean =
        other is ObserverAdapter<*> && function == other.function

    /**
     * Hashes the wrapped function, matching equals, so equal adapters agree as map or set keys.
     */
    override fun hashCode(): Int = function.hashCode()
}
