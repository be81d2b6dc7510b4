/*
 * Adds an invariant argument for firstName, then secondName with three INVARIANT variances, then
 * an INVARIANT member for firstName, in that order.
 */
package app.typeinfo

import app.typeinfo.SignatureBuilder.ClassScope.FunctionScope

class StringPairFunction2(
    val firstName: String,
    val secondName: String,
) : Function1<FunctionScope, Unit> {
    override fun invoke(scope: FunctionScope) {
        scope.argument(firstName, Variance.INVARIANT)
        scope.argument(secondName, Variance.INVARIANT, Variance.INVARIANT, Variance.INVARIANT)
        scope.member(firstName, Variance.INVARIANT)
    }
}
