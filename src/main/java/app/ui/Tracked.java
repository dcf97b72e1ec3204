/*
 * Marker annotation with no elements, kept at runtime so reflection can find it on annotation
 * types, fields, methods and parameters.
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@AnnotationMarker
public @interface Tracked {
}
