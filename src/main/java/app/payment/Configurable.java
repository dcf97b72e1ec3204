package app.payment;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotates a configuration class as a provider of configuration for the {@code targetClass}.
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.FIELD})
public @interface Configurable {

    /**
     * the target class that will be configured by the annotated class
     *
     */
    Class<?> targetClass();

    // Defaults to true when left unset; runtime retention lets reflection read both attributes.
    boolean required() default true;
}
