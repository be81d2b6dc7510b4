/*
 * Maps a callable descriptor to its return type, throwing NullPointerException when that return
 * type is null.
 */
package app.typeinfo

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

object ReturnTypeGetter : Function1<CallableMemberDescriptor, KotlinType> {
    override fun invoke(p1: CallableMemberDescriptor): KotlinType = p1.getReturnType()!!
}
