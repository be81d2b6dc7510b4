package app.typeinfo

import descriptors.CallableMemberDescriptor
import types.KotlinType

object ReturnTypeGetter : Function1<CallableMemberDescriptor, KotlinType> {
    /**
     * Throws NullPointerException when getReturnType() gives null.
     */
    override fun invoke(p1: CallableMemberDescriptor): KotlinType = p1.getReturnType()!!
}
