/*
 * Describes a function signature on a FunctionScope: kind 0 adds three invariant arguments for the
 * name and any other kind adds two, and both forms return BOOLEAN.
 */
package app.typeinfo

import app.typeinfo.SignatureBuilder.ClassScope.FunctionScope
import primitives.PrimitiveType

/**
 * Any kind other than 0 takes the two-argument form.
 */
class IntOrStringFunction(
    val name: String,
    val kind: Int,
) : Function1<FunctionScope, Unit> {
    override fun invoke(scope: FunctionScope) {
        when (kind) {
            0 -> {
                scope.argument(name, Variance.INVARIANT)
                scope.argument(name, Variance.INVARIANT)
                scope.argument(name, Variance.INVARIANT)
                scope.returns(PrimitiveType.BOOLEAN)
            }

            else -> {
                scope.argument(name, Variance.INVARIANT)
                scope.argument(name, Variance.INVARIANT)
                scope.returns(PrimitiveType.BOOLEAN)
            }
        }
    }
}
