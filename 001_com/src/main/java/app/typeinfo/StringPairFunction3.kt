/*
 * Adds an invariant argument for firstName, then secondName with INVARIANT, INVARIANT,
 * IN_VARIANCE, OUT_VARIANCE, then an OUT_VARIANCE member for firstName.
 */
package app.typeinfo

import app.typeinfo.SignatureBuilder.ClassScope.FunctionScope

class StringPairFunction3(
    val firstName: String,
    val secondName: String,
) : Function1<FunctionScope, Unit> {
    override fun invoke(scope: FunctionScope) {
        scope.argument(firstName, Variance.INVARIANT)
        scope.argument(secondName, Variance.INVARIANT, Variance.INVARIANT, Variance.IN_VARIANCE, Variance.OUT_VARIANCE)
        scope.member(firstName, Variance.OUT_VARIANCE)
    }
}
