/*
 * Provides property-name converters as shared CaseConverter constants. TranslatingStrategy sends
 * all four convert hooks to a single translate(String), ignoring the context arguments, so each
 * subclass only rewrites a plain string. Identity, first-letter capitalising, lower-casing and
 * underscore insertion are done inline. Kebab and lower-dot cases share separateWords and differ
 * only in the separator char. Every translation but lower-casing returns a null input unchanged.
 */
package app.ui;

import java.io.Serializable;

public abstract class PropertyNamingStrategies implements Serializable {
    private static final long serialVersionUID = 2L;
    public static final CaseConverter IDENTITY = new IdentityStrategy();
    public static final CaseConverter UPPER_CAMEL_CASE = new UpperCamelCaseStrategy();
    public static final CaseConverter SNAKE_CASE = new SnakeCaseStrategy();
    public static final CaseConverter LOWER_CASE = new LowerCaseStrategy();
    public static final CaseConverter KEBAB_CASE = new KebabCaseStrategy();
    public static final CaseConverter LOWER_DOT_CASE = new LowerDotCaseStrategy();

    /**
     * Subclasses implement translate only; the property, source, kind and class arguments never
     * affect the result.
     */
    public static abstract class TranslatingStrategy extends CaseConverter {
        private static final long serialVersionUID = 2L;

        @Override
        public String convertName(PropertyInfo<?> propertyInfo, ItemKind type, String name) {
            return translate(name);
        }

        @Override
        public String convertProperty(PropertyInfo<?> bean, NameSource source, String name) {
            return translate(name);
        }

        @Override
        public String convertMember(PropertyInfo<?> bean, NameSource source, String name) {
            return translate(name);
        }

        @Override
        public String convertClass(PropertyInfo<?> bean, ClassRef cls, String name) {
            return translate(name);
        }

        public abstract String translate(String input);

        /**
         * Lower-cases every char and puts the separator before each run of capitals not at the
         * start, e.g. "userID" with '-' gives "user-id". A char without a lower-case form, such as
         * a digit, counts as lower-case and ends a run.
         */
        protected String separateWords(String input, char separator) {
            if (input == null) {
                return input;
            }
            int length = input.length();
            if (length == 0) {
                return input;
            }
            // Sized for up to one separator per two input chars.
            StringBuilder result = new StringBuilder(length + (length >> 1));
            int upperCount = 0;
            for (int i = 0; i < length; i++) {
                char c = input.charAt(i);
                char lc = Character.toLowerCase(c);
                if (lc == c) { // lower-case letter means we can get new word
                    // but need to check for multi-letter upper-case (acronym), where assumption
                    // is that the last upper-case char is start of a new word
                    if (upperCount > 1) {
                        // For "HTMLParser" the run "HTMLP" is followed by 'a', so the separator
                        // goes before the 'p' already appended, giving "html-parser".
                        result.insert(result.length() - 1, separator);
                    }
                    upperCount = 0;
                } else {
                    // Otherwise starts new word, unless beginning of string
                    if ((upperCount == 0) && (i > 0)) {
                        result.append(separator);
                    }
                    ++upperCount;
                }
                result.append(lc);
            }
            return result.toString();
        }
    }

    public static class IdentityStrategy extends TranslatingStrategy {
        private static final long serialVersionUID = 2L;

        @Override
        public String translate(String input) {
            return input;
        }
    }

    public static class UpperCamelCaseStrategy extends TranslatingStrategy {
        private static final long serialVersionUID = 2L;

        @Override
        public String translate(String input) {
            if ((input == null) || input.isEmpty()) {
                return input;
            }
            char c = input.charAt(0);
            char uc = Character.toUpperCase(c);
            // Also returns the input itself when the first char has no upper-case form; "fooBar"
            // becomes "FooBar".
            if (c == uc) {
                return input;
            }
            StringBuilder sb = new StringBuilder(input);
            sb.setCharAt(0, uc);
            return sb.toString();
        }
    }

    public static class SnakeCaseStrategy extends TranslatingStrategy {
        private static final long serialVersionUID = 2L;

        @Override
        public String translate(String input) {
            if (input == null) {
                return input;
            }
            int length = input.length();
            StringBuilder result = new StringBuilder(length * 2);
            int resultLength = 0;
            boolean wasPrevTranslated = false;
            for (int i = 0; i < length; i++) {
                char c = input.charAt(i);
                // A leading underscore is dropped, so "_foo" becomes "foo".
                if (i > 0 || c != '_') {
                    if (Character.isUpperCase(c)) {
                        // An underscore goes only before the first capital of a run and never at
                        // the start or after an existing underscore: "FooBar" becomes "foo_bar"
                        // and "URL" becomes "url".
                        if (!wasPrevTranslated && resultLength > 0 && result.charAt(resultLength - 1) != '_') {
                            result.append('_');
                            resultLength++;
                        }
                        c = Character.toLowerCase(c);
                        wasPrevTranslated = true;
                    } else {
                        wasPrevTranslated = false;
                    }
                    result.append(c);
                    resultLength++;
                }
            }
            // When nothing was appended, as for "" or "_", the original input is returned.
            return (resultLength > 0) ? result.toString() : input;
        }
    }

    public static class LowerCaseStrategy extends TranslatingStrategy {
        private static final long serialVersionUID = 2L;

        @Override
        public String translate(String input) {
            // Uses the default locale, and a null input throws NullPointerException.
            return input.toLowerCase();
        }
    }

    public static class KebabCaseStrategy extends TranslatingStrategy {
        private static final long serialVersionUID = 2L;

        @Override
        public String translate(String input) {
            return separateWords(input, '-');
        }
    }

    public static class LowerDotCaseStrategy extends TranslatingStrategy {
        private static final long serialVersionUID = 2L;

        @Override
        public String translate(String input) {
            return separateWords(input, '.');
        }
    }
}
