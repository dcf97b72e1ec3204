/*
 * Runtime-retained annotation for annotation types, fields and methods, with one string element
 * that defaults to "defaultReference".
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD})
@MarkerAnnotation
public @interface Reference {
    String reference() default "defaultReference";
}
