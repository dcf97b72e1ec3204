/*
 * Tracks the names already seen in one parsing or generating scope so that repeats can be flagged.
 * The first two names are kept in fields and compared directly. A HashSet is created, seeded with
 * those two, only when a third distinct name arrives, so small scopes never allocate a set. reset
 * clears the state for reuse, and copy starts an empty context over the same source.
 */
package app.ui;

import java.util.HashSet;

public class ParseContext {
    protected String firstName;
    /**
     * Either a JsonParser or a JsonWriter, depending on which factory created the context.
     */
    protected final Object source;

    protected HashSet<String> seenNames;

    protected String secondName;

    private ParseContext(Object obj) {
        this.source = obj;
    }

    public static ParseContext forParser(JsonParser jsonParser) {
        return new ParseContext(jsonParser);
    }

    public static ParseContext forGenerator(JsonWriter jsonGenerator) {
        return new ParseContext(jsonGenerator);
    }

    /**
     * Keeps only the source; no seen names carry over.
     */
    public ParseContext copy() {
        return new ParseContext(this.source);
    }

    public void reset() {
        this.firstName = null;
        this.secondName = null;
        this.seenNames = null;
    }

    /**
     * Returns null when the source is a writer.
     */
    public ErrorCode getLocation() {
        Object obj = this.source;
        if (obj instanceof JsonParser) {
            return ((JsonParser) obj).locationCode();
        }
        return null;
    }

    public Object getSource() {
        return this.source;
    }

    /**
     * Returns true only for a repeat. For example, "a", "b", "a" gives false, false, true; "a",
     * "b", "c" builds the set {a, b} and adds c, giving false, and a later "c" gives true. A null
     * str can be stored as the first name, but once firstName is set, a null str throws
     * NullPointerException at equals.
     */
    public boolean isDuplicateName(String str) throws RequestException {
        String str2 = this.firstName;
        if (str2 == null) {
            this.firstName = str;
            return false;
        } else if (str.equals(str2)) {
            return true;
        } else {
            String str3 = this.secondName;
            if (str3 == null) {
                this.secondName = str;
                return false;
            } else if (str.equals(str3)) {
                return true;
            } else {
                if (this.seenNames == null) {
                    HashSet<String> hashSet = new HashSet<>(16);
                    this.seenNames = hashSet;
                    hashSet.add(this.firstName);
                    this.seenNames.add(this.secondName);
                }
                // HashSet.add returns false when the name is already present, so the negation
                // reports a duplicate.
                return !this.seenNames.add(str);
            }
        }
    }
}
