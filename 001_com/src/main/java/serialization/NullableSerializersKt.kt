/*
 * Wraps a serializer as nullable, or returns it unchanged when its descriptor already accepts
 * null.
 */
package serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

/**
 * Returns nullable serializer for type `T`.
 */
@Suppress("UNCHECKED_CAST")
public fun <T: Any> KSerializer<T>.makeNullable(): KSerializer<T?> {
    if (descriptor.isNullable) return this as KSerializer<T?>
    return this.nullable
}
