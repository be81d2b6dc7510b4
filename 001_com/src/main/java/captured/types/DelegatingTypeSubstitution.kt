/*
 * Wraps another TypeWrapper and forwards nullability, annotations, the captured-type flag and
 * top-level approximation to it. Only substitution changes: each substituted projection is
 * captured against the key's type parameter.
 */
package captured.types

import annotations.Annotations
import capturing.captureProjection
import descriptors.TypeParameter
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import types.SessionInfo
import types.TypeWrapper
import types.Variance

class DelegatingTypeSubstitution(delegate: TypeWrapper) :
    TypeWrapper() {
    val delegate: TypeWrapper
    override val isNullable: Boolean
        get() = delegate.isNullable

    override fun isDenotableDelegate(): Boolean {
        return true
    }

    override fun replaceAnnotations(annotations: Annotations): Annotations {
        return delegate.replaceAnnotations(annotations)
    }

    /**
     * A key with no substitution stays null. Otherwise the projection goes to captureProjection
     * with the key's declaration descriptor, or with null when that descriptor is not a
     * TypeParameter.
     */
    override fun substitute(key: KotlinType): SessionInfo? {
        val substitute: SessionInfo = delegate.substitute(key) ?: return null
        return captureProjection(substitute, key.typeConstructor().declarationDescriptor as? TypeParameter)
    }

    override val hasCapturedTypes: Boolean
        get() = delegate.hasCapturedTypes

    override fun approximateTopLevel(
        topLevelType: KotlinType,
        position: Variance
    ): KotlinType {
        return delegate.approximateTopLevel(topLevelType, position)
    }

    init {
        this.delegate = delegate
    }
}
