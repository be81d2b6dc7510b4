/*
 * Adds one member for the name to a FunctionScope, with IN_VARIANCE when kind is 0 and INVARIANT
 * for every other kind.
 */
package app.typeinfo

import app.typeinfo.SignatureBuilder.ClassScope.FunctionScope

class StringFunction(
    val name: String,
    val kind: Int,
) : Function1<FunctionScope, Unit> {
    override fun invoke(scope: FunctionScope) {
        when (kind) {
            0 -> scope.member(name, Variance.IN_VARIANCE)
            else -> scope.member(name, Variance.INVARIANT)
        }
    }
}
