/*
 * Annotation usable only on other annotation types, kept at runtime and itself marked with
 * JacksonAnnotation.
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
@JacksonAnnotation
public @interface Marker {
}
