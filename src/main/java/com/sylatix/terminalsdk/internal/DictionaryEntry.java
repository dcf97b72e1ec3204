/*
 * Holds one dictionary record as deserialized by Gson: a hex tag string, length bounds, name,
 * template, block size, format name, error text and update source names. Each getter returns its
 * field but also rewrites the shared static counters opIndex and opSeed from their current values.
 * The counter state therefore depends on the order and number of getter calls across all
 * instances. In several getters, the counter parity decides whether the method returns normally or
 * reaches a statement that throws, which the catch block rethrows unchanged.
 */
package com.sylatix.terminalsdk.internal;

/**
 * One entry of the data dictionary; the fields are filled by Gson.
 */
public final class DictionaryEntry {
    // Counters updated on every getter call.
    private static int opIndex = 0;
    private static int opSeed = 1;

    private String tag;
    private int minLen;
    private int maxLen;
    private String name;
    private String[] template;
    /**
     * Defaults to 1 when the JSON omits the field, because Gson builds the object through the
     * no-argument constructor and keeps field initializer values for absent keys.
     */
    private int blockSize = 1;
    private String format;
    private String error;
    private String[] update;

    public final String getTag() {
        // The bit arithmetic reduces to plain sums: sum is index + 82 and next is sum - 1, modulo
        // 128. Starting from opIndex 0, next is 81, mixed is 81 + 71 = 152, and opIndex becomes
        // 24.
        int index = opIndex;
        int sum = (index & 0x52) + (index | 0x52);
        int next = (((sum | 0xffffffff) << 1) - ~sum) % 128;
        opSeed = next;
        String result = tag;
        int low = next & 0x47;
        int high = -(-(next ^ 0x47 | low));
        int mixed = (low ^ high) + ((high & low) << 1);
        opIndex = mixed % 128;
        // An even mixed value returns the tag; an odd one reaches the null array access below,
        // whose NullPointerException is rethrown.
        if ((mixed % 2 != 0 ? 0 : 1) != 0) {
            return result;
        }
        try {
            int length = ((Object[]) null).length;
            return result;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final String[] getTemplate() {
        int seed = opSeed;
        // sum is seed + 84 and next is sum - 1, so opIndex becomes (seed + 83) % 128; an odd value
        // takes the branch whose division by zero throws ArithmeticException.
        int sum = (seed ^ 0x54) + ((seed & 0x54) << 1);
        int next = ~sum + ((sum & ~0) << 1);
        opIndex = next % 128;
        String[] entry;
        if ((next % 2 != 0 ? 8 : 66) != 66) {
            entry = template;
            try {
                int trap = 63 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            entry = template;
        }
        int index = opIndex;
        int doubled = (index | 0xb) << 1;
        int negated = -(index & ~0xb | ~index & 0xb);
        int mixed = ((doubled | negated) << 1) - (negated ^ doubled);
        opSeed = mixed % 128;
        // An odd mixed value returns the template; an even one reaches the division by zero.
        if ((mixed % 2 == 0 ? 0 : 1) != 0) {
            return entry;
        }
        try {
            int trap = 1 / 0;
            return entry;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final int getMaxLen() {
        int seed = opSeed;
        int xor = seed ^ 0x77;
        int carry = -(-((seed & 0x77) << 1));
        // next works out to (seed + 119) % 128 and mixed to next + 39; an odd mixed value returns
        // maxLen, and an even one reaches the null dereference.
        int next = (((xor | carry) << 1) - (carry ^ xor)) % 128;
        opIndex = next;
        int entry = maxLen;
        int low = next & 0x27;
        int high = -(-(next ^ 0x27 | low));
        int mixed = (low ^ high) + ((low & high) << 1);
        opSeed = mixed % 128;
        if ((mixed % 2 == 0 ? 23 : 53) != 23) {
            return entry;
        }
        try {
            ((DictionaryEntry) null).baseHashCode();
            return entry;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final String getName() {
        int seed = opSeed;
        int low = seed & 0x7d;
        int high = seed | 0x7d;
        opIndex = ((low ^ high) + ((low & high) << 1)) % 128;
        String entry = name;
        // opIndex ends as (seed + 25) % 128, e.g. opSeed 1 gives 26; unlike most getters, this one
        // has no parity branch.
        opIndex = (seed + 26 - 1) % 128;
        return entry;
    }

    public final int getMinLen() {
        int seed = opSeed;
        // sum is seed + 25. An even sum returns minLen directly, while an odd sum takes the branch
        // whose null dereference throws. With the starting opSeed of 1, sum is 26 and the call
        // returns.
        int sum = (seed ^ 0x19) + ((seed & 0x19) << 1);
        opIndex = sum % 128;
        int result;
        if ((sum % 2 != 0 ? 87 : 71) != 87) {
            result = minLen;
        } else {
            result = minLen;
            try {
                ((DictionaryEntry) null).baseHashCode();
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    public final int getBlockSize() {
        int index = opIndex;
        opSeed = ((index & ~0x55 | ~index & 0x55) - ~-(-((index & 0x55) << 1)) - 1) % 128;
        int entry = blockSize;
        // opSeed ends as (index + 103) % 128. An odd sum returns blockSize and an even one reaches
        // the division by zero; from opIndex 0 the sum is 103, so the call returns.
        int sum = (index & 0x67) + (index | 0x67);
        opSeed = sum % 128;
        if ((sum % 2 == 0 ? 0 : 1) != 0) {
            return entry;
        }
        try {
            int trap = 10 / 0;
            return entry;
        } catch (Throwable e) {
            throw e;
        }
    }

    public final String getFormat() {
        int seed = opSeed;
        opIndex = (((seed | 0x5f) << 1) - (seed ^ 0x5f)) % 128;
        String result = format;
        // opIndex ends as (seed + 95) % 128, with no parity branch.
        opIndex = (seed + 96 - 1) % 128;
        return result;
    }

    public final String getError() {
        int seed = opSeed;
        opIndex = (((seed | 0x37) << 1) - (seed ^ 0x37)) % 128;
        String entry = error;
        // sum is seed + 95; an even sum returns error directly, and an odd one passes through the
        // null array access first.
        int sum = ((seed | 0x5f) << 1) - (seed ^ 0x5f);
        opIndex = sum % 128;
        if ((sum % 2 != 0 ? 6 : 40) != 40) {
            try {
                int length = ((Object[]) null).length;
                return entry;
            } catch (Throwable e) {
                throw e;
            }
        }
        return entry;
    }

    public final String[] getUpdate() {
        int seed = opSeed;
        int low = seed & 0x2d;
        // next is seed + 45 and mixed is next + 25, both modulo 128; an odd mixed value returns
        // update, and an even one reaches the null dereference.
        int next = (((seed ^ 0x2d | low) << 1) - ((seed | 0x2d) & ~low)) % 128;
        opIndex = next;
        String[] entry = update;
        int sum = ((next | 0x1a) << 1) - (next ^ 0x1a);
        int mixed = (sum & ~0) + (sum | 0xffffffff);
        opSeed = mixed % 128;
        if ((mixed % 2 == 0 ? 0 : 1) != 1) {
            try {
                ((DictionaryEntry) null).baseHashCode();
                return entry;
            } catch (Throwable e) {
                throw e;
            }
        }
        return entry;
    }

    /**
     * Called only on a null reference in the getters, where the call throws NullPointerException
     * before the body runs.
     */
    private int baseHashCode() {
        return super.hashCode();
    }
}
