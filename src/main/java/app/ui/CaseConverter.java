package app.ui;

import java.io.Serializable;

/**
 * Base class for converting names between casing conventions.
 * The base implementation returns names unchanged.
 */
public class CaseConverter
    implements Serializable
{
    /**
     * Serialized converter instances read back only while this value matches the one they were
     * written with.
     */
    private final static long serialVersionUID = 2L;

    /**
     * Default implementation is no-operation: no conversion is done.
     */
    public String convertName(PropertyInfo<?> info, ItemKind kind, String name) {
        // Default returns input argument as-is:
        return name;
    }

    public String convertMember(PropertyInfo<?> info, NameSource nameSource, String name) {
        // Default returns input argument as-is:
        return name;
    }

    public String convertProperty(PropertyInfo<?> info, NameSource nameSource, String name) {
        // Default returns input argument as-is:
        return name;
    }

    public String convertClass(PropertyInfo<?> info, ClassRef forClass, String externalName) {
        // Default returns input argument as-is:
        return externalName;
    }

    /*
    /**********************************************************************
    /* Standard converters
    /**********************************************************************
     */

    /**
     * Case conversion that does not do any translation.
     */
    @Deprecated
    public static final CaseConverter IDENTITY = new CaseConverter();
    
    /**
     * Case conversion that capitalizes the first character of property name;
     * for example, "collisionFactor" property becomes "CollisionFactor".
     */
    @Deprecated
    public static final CaseConverter UPPER_CAMEL = new UpperCamelCase();

    /**
     * Case conversion that uses a lower-case underscore to separate Java camel-case names;
     * for example, "collisionFactor" property becomes "collision_factor".
     */
    @Deprecated
    public static final CaseConverter LOWER_UNDERSCORE = new LowerUnderscoreCase();

    /**
     * Case conversion that converts the whole property to lower-case;
     * for example, "collisionFactor" property becomes "collisionfactor".
     */
    @Deprecated
    public static final CaseConverter LOWER_CASE = new LowerCase();

    /**
     * Case conversion that uses a lower-case hyphen to separate Java camel-case names;
     * for example, "collisionFactor" property becomes "collision-factor".
     */
    @Deprecated
    public static final CaseConverter LOWER_HYPHEN = new HyphenCase();

    /**
     * Case conversion that uses a lower-case dot/period to separate Java camel-case names;
     * for example, "collisionFactor" property becomes "collision.factor".
     */
    @Deprecated
    public static final CaseConverter LOWER_DOT = new LowerDotCase();
    
    /**
     * Alias for {@link #LOWER_UNDERSCORE}
     */
    @Deprecated
    public static final CaseConverter LEGACY_UNDERSCORE = CaseConverter.LOWER_UNDERSCORE;

    /**
     * Alias for {@link #UPPER_CAMEL}
     */
    @Deprecated
    public static final CaseConverter LEGACY_UPPER_CAMEL = CaseConverter.UPPER_CAMEL;

    /*
    /**********************************************************************
    /* Standard implementations
    /**********************************************************************
    */

    /**
     * Intermediate base class that directs all callbacks to the single
     * {@link #convert} method.
     */
    @Deprecated
    public static abstract class WordCase extends CaseConverter
    {
        /**
         * Receives every name passed to the four callbacks below; the info, kind, source and class
         * arguments are never consulted.
         */
        public abstract String convert(String name);

        @Override
        public String convertName(PropertyInfo<?> info, ItemKind kind, String name) {
            return convert(name);
        }

        @Override
        public String convertProperty(PropertyInfo<?> info, NameSource nameSource, String name) {
            return convert(name);
        }
        
        @Override
        public String convertMember(PropertyInfo<?> info, NameSource nameSource, String name) {
            return convert(name);
        }

        @Override
        public String convertClass(PropertyInfo<?> info, ClassRef forClass, String externalName) {
            return convert(externalName);
        }

        // Lower-cases the word and inserts the separator before each run of upper-case letters
        protected static String wordSeparate(String word, char sep) {
            // Null and empty input come back as the same reference, with no separator added.
            if (word == null) {
                return word;
            }
            final int len = word.length();

            if (len == 0) {
                return word;
            }
            // Capacity allows about one separator per two characters, 15 for a 10-character word;
            // the builder still grows if more are needed.
            final StringBuilder result = new StringBuilder(len + (len >> 1));

            // Counts consecutive characters changed by toLowerCase; digits and other non-letters
            // count as lower-case and reset it to 0.
            int upperCount = 0;

            for (int i = 0; i < len; ++i) {
                char ch = word.charAt(i);
                char lc = Character.toLowerCase(ch);

                if (lc == ch) {
                    // A run of two or more capitals followed by a lower-case letter splits before
                    // its last capital, so "HTMLParser" with '-' gives "html-parser".
                    if (upperCount > 1) {
                        // Must back up last
                        result.insert(result.length() - 1, sep);
                    }
                    upperCount = 0;
                } else {
                    // The first character never gets a leading separator, and a capital run at the
                    // end stays together: "getURL" becomes "get-url".
                    if (upperCount == 0 && i > 0) {
                        result.append(sep);
                    }
                    ++upperCount;
                }
                result.append(lc);
            }
            return result.toString();
        }
    }

    /**
     * Implementation of {@link #LOWER_CASE}
     */
    @Deprecated
    public static class LowerCase extends WordCase
    {
        /**
         * Input must not be null: toLowerCase is called on it directly, so null throws
         * NullPointerException instead of being returned.
         */
        @Override
        public String convert(String input) { return input.toLowerCase(); }
    }

    /**
     * Implementation of {@link #LOWER_DOT}
     */
    @Deprecated
    public static class LowerDotCase extends WordCase
    {
        @Override
        public String convert(String input) { return wordSeparate(input, '.'); }
    }

    /**
     * Implementation of {@link #LOWER_HYPHEN}
     */
    @Deprecated
    public static class HyphenCase extends WordCase
    {
        @Override
        public String convert(String input) { return wordSeparate(input, '-'); }
    }

    /**
     * Alias subclass of {@link UpperCamelCase}.
     */
    @Deprecated
    public static class UpperCamelAlias extends UpperCamelCase { }

    /**
     * Standard implementation for {@link #UPPER_CAMEL}.
     */
    @Deprecated
    public static class UpperCamelCase extends WordCase
    {
        @Override
        public String convert(String input) {
            // Null and empty input are returned as is, and so is input whose first character has
            // no upper-case form, such as "9lives".
            if (input == null || input.isEmpty()) {
                return input;
            }
            char first = input.charAt(0);
            char upper = Character.toUpperCase(first);
            // Already capitalized: nothing to change
            if (first == upper) {
                return input;
            }
            // Only index 0 changes: "collisionFactor" becomes "CollisionFactor", and the rest is
            // copied verbatim.
            StringBuilder sb = new StringBuilder(input);
            sb.setCharAt(0, upper);
            return sb.toString();
        }
    }

    /**
     * Alias subclass of {@link LowerUnderscoreCase}.
     */
    @Deprecated
    public static class LowerUnderscoreAlias extends LowerUnderscoreCase { }

    /**
     * Implementation for {@link #LOWER_UNDERSCORE}.
     */
    @Deprecated
    public static class LowerUnderscoreCase extends WordCase
    {
        @Override
        public String convert(String input)
        {
            if (input == null) { return input; } // garbage in, garbage out
            final int len = input.length();
            // Doubling the length covers the worst case of an underscore before every character.
            StringBuilder result = new StringBuilder(len * 2);
            int outPtr = 0;
            // Set true only after an upper-case character, so a run of capitals gets one
            // underscore before its first letter: "HTMLParser" becomes "htmlparser".
            boolean wasLower = false;
            for (int i = 0; i < len; ++i) {
                char ch = input.charAt(i);
                // Only an underscore at index 0 is dropped: "_foo" gives "foo" but "__foo" gives
                // "_foo".
                if (i > 0 || ch != '_') { // skip first starting underscore
                    // No underscore is added at the start of the output or after an existing one,
                    // so "a_B" gives "a_b", not "a__b".
                    if (Character.isUpperCase(ch)) {
                        // Back up if the previous was not upper too.
                        if (!wasLower && (outPtr > 0) && (result.charAt(outPtr - 1) != '_')) {
                            result.append('_');
                            ++outPtr;
                        }
                        ch = Character.toLowerCase(ch);
                        wasLower = true;
                    } else {
                        wasLower = false;
                    }
                    result.append(ch);
                    ++outPtr;
                }
            }
            // Empty String? Return input as is (may be empty, or have only underscore(s))
            return (outPtr > 0) ? result.toString() : input;
        }
    }
}
