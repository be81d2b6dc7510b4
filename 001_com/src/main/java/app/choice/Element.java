/*
 * Describes an element by its name, owner and validity, with indexed children that each carry a
 * name, annotations, nullability and a nested element.
 */
package app.choice;

import java.lang.annotation.Annotation;
import java.util.List;

public interface Element { String name(); boolean isValid(); int indexOf(final String name); Base owner(); int size(); String nameAt(final int index); List<Annotation> getAnnotations(); List<Annotation> annotationsAt(final int index); Element elementAt(final int index); boolean isInline(); boolean isNullable(final int index); }
