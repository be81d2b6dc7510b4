/*
 * Projection over a list of type values, keyed by ProjectionKey(3, type); it also keeps that
 * projected type.
 */
package app.types;

import app.session.ProjectionKey;
import app.typemodel.KotlinType;

import java.util.List;

public final class ProjectedType extends ProjectionBase {
    public final KotlinType projection;

    public ProjectedType(List<? extends TypeValue<?>> list, KotlinType kotlinType) {
        super(list, new ProjectionKey(3, kotlinType));
        this.projection = kotlinType;
    }
}
