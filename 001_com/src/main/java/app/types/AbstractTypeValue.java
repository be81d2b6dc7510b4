/*
 * Base for TypeValue subclasses whose held value is typed as Object.
 */
package app.types;

public abstract class AbstractTypeValue extends TypeValue<Object> {
    public AbstractTypeValue(Object obj) {
        super(obj);
    }
}
