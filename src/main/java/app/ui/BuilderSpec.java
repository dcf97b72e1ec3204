/*
 * Runtime-retained annotation for types and other annotations that names a builder's build and
 * with methods, defaulting to "build" and "with". MethodNames holds the two names as a plain
 * value, read either from an annotation instance or from two strings.
 */
package app.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.ANNOTATION_TYPE, ElementType.TYPE})
@JacksonAnnotation
public @interface BuilderSpec {
    // These constants equal the element defaults, but the defaults are separate literals, so
    // changing one does not change the other.
    static final String BUILD_PREFIX = "build";
    static final String WITH_PREFIX = "with";

    public static class MethodNames {
        public final String buildMethod;
        public final String withMethod;

        public MethodNames(BuilderSpec builderSpec) {
            this(builderSpec.buildMethodName(), builderSpec.withMethodName());
        }

        /**
         * The names are stored as given, without null or empty checks.
         */
        public MethodNames(String str, String str2) {
            this.buildMethod = str;
            this.withMethod = str2;
        }
    }

    String buildMethodName() default "build";

    String withMethodName() default "with";
}
