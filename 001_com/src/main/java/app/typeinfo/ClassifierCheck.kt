/*
 * A predicate that is true only when the given type is a ClassifierType.
 */
package app.typeinfo

import classifiers.ClassifierType
import types.TypeWithConstructor

object ClassifierCheck : Function1<TypeWithConstructor, Boolean> {
    override fun invoke(p1: TypeWithConstructor): Boolean = p1 is ClassifierType
}
