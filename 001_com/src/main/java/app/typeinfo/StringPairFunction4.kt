/*
 * Adds an IN_VARIANCE argument for firstName, then a member for secondName with the variances
 * INVARIANT and IN_VARIANCE.
 */
package app.typeinfo

import app.typeinfo.SignatureBuilder.ClassScope.FunctionScope

class StringPairFunction4(
    val firstName: String,
    val secondName: String,
) : Function1<FunctionScope, Unit> {
    override fun invoke(scope: FunctionScope) {
        scope.argument(firstName, Variance.IN_VARIANCE)
        scope.member(secondName, Variance.INVARIANT, Variance.IN_VARIANCE)
    }
}
