/*
 * Runtime-retained annotation whose members name helper classes for the annotated element; every
 * member has a default, so any subset may be given.
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime annotation naming the helper classes used for the annotated element.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({
    // ANNOTATION_TYPE lets this annotation also sit on other annotation types.
    ElementType.ANNOTATION_TYPE, ElementType.METHOD, ElementType.FIELD, ElementType.TYPE, ElementType.PARAMETER
})
@JacksonAnnotation
public @interface TypeMapping {

    // Void.class is the default for each member typed as an unbounded Class<?>: this one, target,
    // group and validationGroup.
    Class<?> parameter() default Void.class;

    Class<? extends ValueReader> serializer() default ValueReader.Simple.class;
    Class<? extends ValueDeserializer> deserializer() default ValueDeserializer.Default.class;

    Class<? extends Mapper> converter() default Mapper.Default.class;

    Class<?> target() default Void.class;

    Class<?> group() default Void.class;

    Class<?> validationGroup() default Void.class;

    Class<? extends Mapper> keyMapper() default Mapper.Default.class;

    Class<? extends ValueDeserializer> valueDeserializer() default ValueDeserializer.Default.class;
}
