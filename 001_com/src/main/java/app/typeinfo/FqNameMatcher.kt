/*
 * A predicate true only when the type's declaration descriptor is the one named by
 * StandardNames.FQ_NAME; a missing descriptor gives false, and the short name is compared before
 * the costlier full name.
 */
package app.typeinfo

import builtins.StandardNames
import resolve.DescriptorUtils
import types.TypeWithConstructor

object FqNameMatcher : Function1<TypeWithConstructor, Boolean> {
    override fun invoke(p1: TypeWithConstructor): Boolean {
        val decl = p1.getTypeConstructor().getDeclarationDescriptor()
        if (decl == null) {
            return false
        }
        return decl.getName() == StandardNames.FQ_NAME.path.shortName() && DescriptorUtils.getFqName(decl) == StandardNames.FQ_NAME
    }
}
