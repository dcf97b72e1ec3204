/*
 * Runtime-kept annotation for annotation types, fields, methods and parameters, carrying a list of
 * strings that is empty unless given.
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({
    ElementType.ANNOTATION_TYPE, ElementType.FIELD,
    ElementType.METHOD, ElementType.PARAMETER
})
@JacksonAnnotation
public @interface Names {
    String[] value() default {};
}
