/*
 * Compares two TLV items structurally and recursively. Tags and child counts must match, and
 * primitive values must match byte for byte unless their tag is registered as ignored. Constructed
 * items are compared child by child after both child lists are sorted by tag bytes, so children
 * with different tags may come in any order. Each check reports a difference by throwing
 * MismatchException, which areEqual turns into false.
 */
package com.zalrotix.utils.tlv;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class TlvItemComparator {
    /**
     * Keyed by TlvTag, which relies on its byte-array equals and hashCode; adding the same tag
     * again replaces its entry.
     */
    private HashMap<TlvTag, IgnoredTag> ignoredTags = new HashMap<>();

    public TlvItemComparator() {
    }

    public void addIgnoredTag(byte[] tag, boolean ignoreLength) {
        ignoredTags.put(new TlvTag(tag), new IgnoredTag(ignoreLength));
    }

    private void checkTags(TlvItem a, TlvItem b) throws MismatchException {
        if (!a.getTag().equals(b.getTag())) {
            throw new MismatchException();
        }
    }

    private void checkChildCount(TlvItem a, TlvItem b) throws MismatchException {
        if (a.getChildren().size() != b.getChildren().size()) {
            throw new MismatchException();
        }
    }

    private void checkValue(TlvItem a, TlvItem b) throws MismatchException {
        if (a.getChildren().size() == 0) {
            IgnoredTag tag = ignoredTags.get(a.getTag());

            if (tag != null) {
                // For an ignored tag, ignoreLength true still requires equal value lengths, while
                // false accepts any values.
                if (tag.ignoreLength && a.getValue().length != b.getValue().length) {
                    throw new MismatchException();
                }
                return;
            }

            if (!Arrays.equals(a.getValue(), b.getValue())) {
                throw new MismatchException();
            }
        }
    }

    private void checkChildren(TlvItem a, TlvItem b) throws MismatchException {
        // Child counts are already equal here, so an empty list in a means an empty list in b, and
        // the index loop below stays within range.
        if (a.getChildren().size() == 0) { return; }

        List<TlvItem> aChildren = new ArrayList<>(a.getChildren());
        List<TlvItem> bChildren = new ArrayList<>(b.getChildren());
        aChildren.sort(TlvItem.COMPARATOR);
        bChildren.sort(TlvItem.COMPARATOR);
        for (int i = 0; i < aChildren.size(); i++) {
            if (!areEqual(aChildren.get(i), bChildren.get(i))) {
                throw new MismatchException();
            }
        }
    }

    public boolean areEqual(TlvItem a, TlvItem b) {
        try {
            checkTags(a, b);
            checkChildCount(a, b);
            checkValue(a, b);
            checkChildren(a, b);
        } catch (MismatchException e) {
            return false;
        }

        return true;
    }

    public static final class IgnoredTag {
        public boolean ignoreLength;

        public IgnoredTag(boolean ignoreLength) {
            this.ignoreLength = ignoreLength;
        }
    }

    public static final class MismatchException extends Exception {
    }
}
