/*
 * Adds one text string to an IntPair, storing count as first and totalCount as second.
 */
package app.ui;

public class NamedPair extends IntPair {
    private final String text;

    public NamedPair(int count, int totalCount, String text) {
        super(count, totalCount);

        this.text = text;
    }

    public String getText() {
        return text;
    }
}
