package app.ui;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ ElementType.ANNOTATION_TYPE, ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotation
public @interface JsonSetter
{
    /**
     * Name of the property; empty String by default.
     */
    public String value() default "";

    /**
     * How null values of the property are to be handled.
     */
    public MissingValueAction nulls() default MissingValueAction.DEFAULT;

    /**
     * How null content values of the property are to be handled.
     */
    public MissingValueAction contentNulls() default MissingValueAction.DEFAULT;

    /**
     * Holds the value and content null handling given by a <code>&#64;JsonSetter</code>
     * annotation.
     */
    public static class Value
        implements AnnotationValue<JsonSetter>, Serializable
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * Shared all-DEFAULT instance. construct, from and readResolve all return it, so identity
         * checks against EMPTY hold.
         */
        protected final static Value EMPTY = new Value(MissingValueAction.DEFAULT, MissingValueAction.DEFAULT);
        
        private final MissingValueAction valueNulls;
        private final MissingValueAction contentNulls;

        protected Value(MissingValueAction nulls, MissingValueAction contentNulls) {
            valueNulls = nulls;
            this.contentNulls = contentNulls;
        }

        @Override
        public Class<JsonSetter> valueFor() { return JsonSetter.class; }

        /**
         * Swaps a deserialized all-DEFAULT copy back to EMPTY. Without this, the == EMPTY shortcut
         * in withOverrides would miss after serialization.
         */
        protected Object readResolve() {
            if (isDefault(valueNulls, contentNulls)) {
                return EMPTY;
            }
            return this;
        }

        /**
         * Builds an instance from the given annotation; {@code null} gives the "empty" instance.
         */
        public static Value from(JsonSetter src) {
            if (src == null) {
                return EMPTY;
            }
            return construct(src.nulls(), src.contentNulls());
        }
        
        /**
         * Accessor for an "empty" instance, which is functionally equivalent
         * to one for which there is no {@link JsonSetter} annotation.
         */
        public static Value empty() { return EMPTY; }

        /**
         * Method for constructing an instance with the given handling of
         * values and of content values.
         *
         * @param nulls Action to take on null values; {@code null} means default
         * @param contentNulls Action to take on null content values; {@code null} means default
         * 
         * @return Configuration override instance using specified values
         */
        public static Value construct(MissingValueAction nulls, MissingValueAction contentNulls)
        {
            // null is normalised to DEFAULT, so instances built here never hold null and the
            // ordinal calls in hashCode cannot throw.
            if (nulls == null) {
                nulls = MissingValueAction.DEFAULT;
            }
            if (contentNulls == null) {
                contentNulls = MissingValueAction.DEFAULT;
            }
            // Never creates a second all-DEFAULT instance.
            if (isDefault(nulls, contentNulls)) {
                return EMPTY;
            }
            return new Value(nulls, contentNulls);
        }

        /**
         * Merges {@code overrides} into {@code base}; a {@code null} base gives
         * {@code overrides} unchanged.
         */
        public static Value merge(Value base, Value overrides) {
            // If both arguments are null, the result is null.
            return (base != null) ? base.withOverrides(overrides) : overrides;
        }

        /**
         * Convenience method for constructing instance that only specifies
         * overrides for value (root) handling; equivalent to calling
         * {@code construct(nulls, null)}
         *
         * @param nulls Action to take on null values
         * 
         * @return Configuration override instance using specified values
         */
        public static Value forValueNulls(MissingValueAction nulls) {
            return construct(nulls, null);
        }

        /**
         * Convenience method for constructing instance that only specifies
         * overrides for content handling; equivalent to calling
         * {@code construct(null, contentNulls)}
         *
         * @param contentNulls Action to take on null content values
         * 
         * @return Configuration override instance using specified values
         */
        public static Value forContentNulls(MissingValueAction contentNulls)
        {
            // Passing DEFAULT here has the same effect as passing null, since construct maps null
            // to DEFAULT.
            return construct(MissingValueAction.DEFAULT, contentNulls);
        }

        /**
         * Convenience method equivalent to calling
         * {@code construct(nulls, contentNulls)}
         *
         * @param nulls Action to take on null values
         * @param contentNulls Action to take on null content values
         * 
         * @return Configuration override instance using specified values
         */
        public static Value forNulls(MissingValueAction nulls, MissingValueAction contentNulls)
        {
            return construct(nulls, contentNulls);
        }

        /**
         * Method that can be used to construct a new instance with overrides
         * using values specified with this instance (entry point)
         * and instance passed as an argument.
         * Rules are:
         *<ol>
         * <li>A non-default value of the argument is used
         *  </li>
         * <li>Otherwise the value of this instance is kept
         *  </li>
         *</ol>
         * 
         * @param overrides Overrides to apply; if null, no changes, simply returns
         *   this instance
         * 
         * @return Resolved instance
         */
        public Value withOverrides(Value overrides) {
            // This is only an identity check. An all-DEFAULT overrides that is not EMPTY still
            // ends up returning this, through the no-change check below.
            if ((overrides == null) || (overrides == EMPTY)) {
                return this;
            }
            MissingValueAction nulls = overrides.valueNulls;
            MissingValueAction contentNulls = overrides.contentNulls;

            // DEFAULT in overrides means "keep this instance's setting". For example, this (X, Y)
            // with overrides (DEFAULT, Z) gives (X, Z).
            if (nulls == MissingValueAction.DEFAULT) {
                nulls = valueNulls;
            }
            if (contentNulls == MissingValueAction.DEFAULT) {
                contentNulls = this.contentNulls;
            }
            // avoid creating new instance if no change
            if (nulls == valueNulls && contentNulls == this.contentNulls) {
                return this;
            }
            return construct(nulls, contentNulls);
        }

        public Value withValueNulls(MissingValueAction valueNulls) {
            if (valueNulls == null) {
                valueNulls = MissingValueAction.DEFAULT;
            }
            if (valueNulls == this.valueNulls) {
                return this;
            }
            return construct(valueNulls, contentNulls);
        }

        /**
         * Replaces both settings at once. Either null resets that setting to DEFAULT.
         */
        public Value withValueNulls(MissingValueAction valueNulls,
		MissingValueAction contentNulls) {
            if (valueNulls == null) {
                valueNulls = MissingValueAction.DEFAULT;
            }
            if (contentNulls == null) {
                contentNulls = MissingValueAction.DEFAULT;
            }
            if (valueNulls == this.valueNulls && contentNulls == this.contentNulls) {
                return this;
            }
            return construct(valueNulls, contentNulls);
        }

        public Value withContentNulls(MissingValueAction contentNulls) {
            if (contentNulls == null) {
                contentNulls = MissingValueAction.DEFAULT;
            }
            if (contentNulls == this.contentNulls) {
                return this;
            }
            return construct(valueNulls, contentNulls);
        }

        public MissingValueAction getValueNulls() {
            return valueNulls;
        }

        public MissingValueAction getContentNulls() {
            return contentNulls;
        }

        /**
         * DEFAULT is reported as null, meaning no explicit setting.
         */
        public MissingValueAction getValueNullsOrNull() {
            return (valueNulls == MissingValueAction.DEFAULT) ? null : valueNulls;
        }

        public MissingValueAction getContentNullsOrNull() {
            return (contentNulls == MissingValueAction.DEFAULT) ? null : contentNulls;
        }

        @Override
        public String toString() {
            return String.format("JsonSetter.Value(valueNulls=%s,contentNulls=%s)",
                    valueNulls, contentNulls);
        }

        @Override
        public int hashCode() {
            // Packs both ordinals into one number. For example, ordinals 1 and 2 give 1 + (2 << 2)
            // = 9. Pairs map to distinct hashes only while the valueNulls ordinal stays below 4.
            int result = valueNulls.ordinal();
            result += (contentNulls.ordinal() << 2);
            return result;
        }
        
        @Override
        public boolean equals(Object o) {
            if (o == this) return true;
            if (o == null) return false;
            // Requires an exact class match, so a subclass instance never equals a base Value,
            // even with the same settings.
            if (o.getClass() == getClass()) {
                Value other = (Value) o;
                return (other.valueNulls == valueNulls)
                        && (other.contentNulls == contentNulls);
            }
            return false;
        }

        private static boolean isDefault(MissingValueAction nulls, MissingValueAction contentNulls) {
            return nulls == MissingValueAction.DEFAULT && contentNulls == MissingValueAction.DEFAULT;
        }
    }
}
