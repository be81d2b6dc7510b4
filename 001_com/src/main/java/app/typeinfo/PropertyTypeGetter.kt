/*
 * Maps a callable descriptor to the type of its receiver parameter, throwing NullPointerException
 * when the callable has no receiver.
 */
package app.typeinfo

import kotlin.reflect.jvm.internal.impl.descriptors.CallableMemberDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType

object PropertyTypeGetter : Function1<CallableMemberDescriptor, KotlinType> {
    override fun invoke(p1: CallableMemberDescriptor): KotlinType = p1.getReceiverParameter()!!.getType()
}
