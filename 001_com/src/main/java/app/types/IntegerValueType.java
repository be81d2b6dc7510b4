/*
 * Lifecycle implementation with fixed answers: null supertypes and declaration descriptor, an
 * empty parameter list, and not denotable. toString always returns the same constant text.
 */
package app.types;

import app.collections.EmptyList;
import app.descriptors.ClassifierDescriptor;
import app.descriptors.TypeParameter;
import app.reflect.TypeConstructor;
import app.typemodel.KotlinType;
import app.typemodel.Lifecycle;

import java.util.Collection;
import java.util.List;

public final class IntegerValueType implements Lifecycle {
    @Override
    public final String toString() {
        return "IntegerValueType(0)";
    }

    /**
     * Returns null rather than an empty collection, so callers must check for null.
     */
    @Override // app.typemodel.Lifecycle
    public final Collection<KotlinType> getSuperTypes() {
        return null;
    }

    @Override // app.typemodel.Lifecycle
    public final List<TypeParameter> getParameters() {
        return EmptyList.INSTANCE;
    }

    @Override // app.typemodel.Lifecycle
    public final ClassifierDescriptor getDeclarationDescriptor() {
        return null;
    }

    @Override // app.typemodel.Lifecycle
    public final boolean isDenotable() {
        return false;
    }

    @Override // app.typemodel.Lifecycle
    public final TypeConstructor getBuiltInsModule() {
        // throw null raises a NullPointerException, so any call to this method fails.
        throw null;
    }
}
