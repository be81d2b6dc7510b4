/*
 * Holds type enhancement info for a receiver and for each parameter, with an optional name.
 */
package app.typeinfo

import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.TypeEnhancementInfo

class TypeSignature(
    val receiver: TypeEnhancementInfo?,
    val parametersInfo: List<TypeEnhancementInfo?>,
    val name: String?,
) {
    /**
     * A non-null name yields a copyForWarnings version with a null name, whose own expanded is
     * therefore null, so nesting stops after one level.
     */
    val expanded: TypeSignature? = if (name != null) {
        TypeSignature(
            receiver?.copyForWarnings(),
            parametersInfo.map { it?.copyForWarnings() },
            null,
        )
    } else {
        null
    }

    constructor() : this(null, emptyList(), null)
}
