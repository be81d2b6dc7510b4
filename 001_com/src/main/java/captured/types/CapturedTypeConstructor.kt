/*
 * Describes a captured type as a type constructor around one projection: it has no declaration and
 * no parameters, it is not denotable, and it takes its built-ins from the projected type's
 * constructor.
 */
package captured.types

import builtins.KotlinBuiltIns
import descriptors.ClassifierDescriptor
import descriptors.TypeParameter
import refinement.TypeRefinement
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import types.SessionInfo
import types.Variance
import util.TaskLogFormatter

class CapturedTypeConstructor(override val projection: SessionInfo) :
    TypeConstructor {
    var refinedType: TypeRefinement? = null

    init {
        if (projection.projectionKind() != Variance.INVARIANT) {
            // the kind is read but not enforced
        }
    }

    /**
     * An out-projection's own type becomes the single supertype, and any other kind falls back to
     * the built-ins' default supertype; !! throws if the chosen value is null.
     */
    override fun getSupertypes(): Collection<KotlinType> =
        TaskLogFormatter
            .listOf(
                (if (projection.projectionKind() === Variance.OUT_VARIANCE) projection.type else getBuiltIns().defaultSupertype())!!
            )

    override fun getDeclarationDescriptor(): ClassifierDescriptor? = null

    override fun isDenotable(): Boolean = false

    override fun getParameters(): List<TypeParameter> = emptyList()

    override fun getBuiltIns(): KotlinBuiltIns = projection.type.typeConstructor().builtIns

    override fun toString(): String {
        return "CapturedTypeConstructor($projection)"
    }
}
