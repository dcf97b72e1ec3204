/*
 * Adds six optional strings to an IntPair; callers choose between a numbers-only constructor and
 * one that fills every string.
 */
package app.ui;

public class LabeledPair extends IntPair {
    private final String title;

    private final String subtitle;

    private final String label;

    private final String hint;

    private final String detail;

    private final String note;

    /**
     * Leaves all six strings null, so every getter returns null for pairs built this way.
     */
    public LabeledPair(int firstItem, int secondItem) {
        super(firstItem, secondItem);

        title = null;
        subtitle = null;

        label = null;
        hint = null;

        detail = null;
        note = null;
    }

    /**
     * Stores each argument as given with no null checks, so any of the six strings may still be
     * null.
     */
    public LabeledPair(int firstItem, int secondItem, String title, String subtitle, String label, String hint, String detail, String note) {
        super(firstItem, secondItem);

        this.title = title;
        this.subtitle = subtitle;

        this.label = label;
        this.hint = hint;

        this.detail = detail;
        this.note = note;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public String getDetail() {
        return detail;
    }

    public String getNote() {
        return note;
    }
}
