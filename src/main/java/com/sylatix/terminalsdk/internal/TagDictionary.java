/*
 * Keeps a process-wide TagDictionary holding four tag maps, each keyed by the integer value of a
 * tag's bytes. initialize must run before getInstance. It passes the ResourceProvider to the
 * VerifiedResourceLoader constructor, then loadTags fills the maps by parsing each resource with
 * TagDictionaryLoader and calling verifyDigest on it. Each method also rewrites the static
 * counters opIndex and opSeed. Several of them use the counter parity to choose between returning
 * normally and reaching a statement that throws.
 */
package com.sylatix.terminalsdk.internal;

import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryCheckedException;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.listeners.ResourceProvider;

import java.io.BufferedReader;
import java.util.HashMap;

public final class TagDictionary extends VerifiedResourceLoader {
    /**
     * Set only when a TagDictionary constructor completes, so it stays null until initialize
     * succeeds.
     */
    private static TagDictionary instance;

    /**
     * Holds whichever reader was opened last; each loaded resource replaces it.
     */
    private BufferedReader resourceReader;
    private HashMap<Integer, Tag> primaryTags;
    private HashMap<Integer, Tag> tertiaryTags;
    private HashMap<Integer, Tag> secondaryTags;
    private HashMap<Integer, Tag> quaternaryTags;

    // Counters updated on every call.
    private static int opIndex;
    private static int opSeed = 1;

    /**
     * Loading runs inside the constructor, so any exception from loadTags means no object is
     * produced.
     */
    private TagDictionary(ResourceProvider resourceProvider) throws LibraryUncheckedException, LibraryCheckedException {
        super(resourceProvider);
        loadTags();
    }

    public static final TagDictionary getInstance() throws LibraryUncheckedException {
        // index & 5 plus index | 5 equals index + 5, so opSeed becomes (opIndex + 5) % 128. After
        // the null check, opIndex becomes (next + 71) % 128; e.g. opIndex 0 gives opSeed 5 and
        // opIndex 76.
        int index = opIndex;
        int low = index & 5;
        int high = index ^ 5 | low;
        int next = ((low & high) + (high | low)) % 128;
        opSeed = next;
        TagDictionary instance = TagDictionary.instance;
        // Calling before initialize, or when no initialize has yet succeeded, fails with code
        // X6F30.
        if (instance == null) {
            throw new LibraryUncheckedException(ExceptionCode.X6F30);
        }
        next += 73;
        int shifted = next - 1;
        opIndex = (~shifted + ((shifted & ~0) << 1)) % 128;
        return instance;
    }

    public static final void initialize(ResourceProvider resourceProvider) throws LibraryUncheckedException, LibraryCheckedException {
        // The field is assigned only after the constructor returns, so a failed load leaves any
        // earlier instance in place; a repeated call replaces the instance and reloads every map.
        instance = new TagDictionary(resourceProvider);
        int index = opIndex;
        // Works out to (opIndex + 19) % 128.
        opSeed = ((index ^ 0x14) + ((index & 0x14) << 1) + 0 - 1) % 128;
    }

    // Each dictionary is parsed and verified when its resource is present, else left empty.
    private final void loadTags() throws LibraryUncheckedException, LibraryCheckedException {
        // The dictionaries are handled in the fixed order primary, tertiary, secondary,
        // quaternary, and every branch assigns its field, either a parsed map or a new empty one.
        opSeed = (opIndex + 15) % 128;
        // A true result maps to 94, which sends control to the else branch that loads the primary
        // map; false maps to 20 and leaves the map empty.
        int primaryFlag = isSha1Length(HashKind.PRIMARY) ? 94 : 20;
        int quaternaryMarker = 79;
        if (primaryFlag != 94) {
            primaryTags = new HashMap<>();
            int index = opIndex;
            int low = index & 0x4f;
            int high = -(-(index ^ 0x4f | low));
            opSeed = (((low | high) << 1) - (high ^ low)) % 128;
        } else {
            int shifted = opSeed + 5 - 1;
            opIndex = (~shifted + ((shifted & ~0) << 1)) % 128;
            // The map is built before verifyDigest runs; if verifyDigest throws, the constructor
            // aborts and no instance is published.
            primaryTags = TagDictionaryLoader.buildTagMap(resourceReader = openReader(HashKind.PRIMARY));
            verifyDigest(HashKind.PRIMARY);
            opSeed = (opIndex + 37) % 128;
        }
        int next;
        // 34 versus 95: the tertiary map loads when isSha1Length is true.
        if ((isSha1Length(HashKind.TERTIARY) ? 34 : 95) != 95) {
            int seed = opSeed;
            int sum = ((seed | 0x40) << 1) - (seed ^ 0x40);
            opIndex = ((sum & ~0) + (sum | 0xffffffff)) % 128;
            tertiaryTags = TagDictionaryLoader.buildTagMap(resourceReader = openReader(HashKind.TERTIARY));
            verifyDigest(HashKind.TERTIARY);
            int index = opIndex;
            int low = index & 0x7b;
            next = low - ~(index ^ 0x7b | low) - 1;
        } else {
            tertiaryTags = new HashMap<>();
            int index = opIndex;
            next = (index ^ 0x75) + ((index & 0x75) << 1);
        }
        opSeed = next % 128;
        if ((isSha1Length(HashKind.SECONDARY) ? 40 : 60) != 60) {
            int index = opIndex;
            int sum = (index ^ 0x7d) + ((index & 0x7d) << 1);
            opSeed = sum % 128;
            // Both branches load and verify the secondary map. When sum, which is opIndex + 125,
            // is even, the null array access that follows throws, so the load fails after
            // verification.
            if ((sum % 2 == 0 ? 63 : 89) != 63) {
                secondaryTags = TagDictionaryLoader.buildTagMap(resourceReader = openReader(HashKind.SECONDARY));
                verifyDigest(HashKind.SECONDARY);
            } else {
                secondaryTags = TagDictionaryLoader.buildTagMap(resourceReader = openReader(HashKind.SECONDARY));
                verifyDigest(HashKind.SECONDARY);
                try {
                    int length = ((Object[]) null).length;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } else {
            secondaryTags = new HashMap<>();
            int seed = opSeed;
            int low = seed & 0x7d;
            int high = seed ^ 0x7d | low;
            opIndex = ((low ^ high) + ((high & low) << 1)) % 128;
        }
        // The negation combined with the 60 marker means the quaternary map loads when
        // isSha1Length is true and otherwise stays empty.
        if ((!isSha1Length(HashKind.QUATERNARY) ? 60 : quaternaryMarker) != 60) {
            int index = opIndex;
            int low = index & 0x61;
            int rest = (index | 0x61) & ~low;
            int carry = -(-(low << 1));
            int sum = ((rest | carry) << 1) - (rest ^ carry);
            opSeed = sum % 128;
            // sum is opIndex + 97; an odd sum loads normally, and an even one loads and then
            // reaches the division by zero.
            if ((sum % 2 == 0 ? 1 : 0) != 1) {
                quaternaryTags = TagDictionaryLoader.buildTagMap(resourceReader = openReader(HashKind.QUATERNARY));
                verifyDigest(HashKind.QUATERNARY);
            } else {
                quaternaryTags = TagDictionaryLoader.buildTagMap(resourceReader = openReader(HashKind.QUATERNARY));
                verifyDigest(HashKind.QUATERNARY);
                try {
                    int trap = 58 / 0;
                } catch (Throwable e) {
                    throw e;
                }
            }
        } else {
            quaternaryTags = new HashMap<>();
            opSeed = (opIndex + 40 - 0 - 1) % 128;
        }
        // last equals (opIndex + 103) % 128; an even value ends loadTags through the division by
        // zero below.
        int shifted = opIndex + 104;
        int last = ((shifted | 0xffffffff) << 1) - ~shifted;
        opSeed = last % 128;
        if ((last % 2 == 0 ? 0 : 1) != 1) {
            try {
                int trap = 30 / 0;
                return;
            } catch (Throwable e) {
                throw e;
            }
        }
    }

    public final HashMap<Integer, Tag> getQuaternaryTags() {
        int seed = opSeed;
        // opIndex ends as (seed + 57) % 128; an odd value reaches the division by zero before
        // returning, and an even one returns the map.
        opIndex = ((seed & ~0x3f | ~seed & 0x3f) + ((seed & 0x3f) << 1)) % 128;
        HashMap<Integer, Tag> result = quaternaryTags;
        int doubled = (seed | 0x39) << 1;
        int negated = -(seed ^ 0x39);
        int sum = ((doubled | negated) << 1) - (negated ^ doubled);
        opIndex = sum % 128;
        if ((sum % 2 != 0 ? 0 : 1) != 1) {
            try {
                int trap = 61 / 0;
                return result;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }

    public final HashMap<Integer, Tag> getPrimaryTags() {
        // sum is opIndex + 71; an odd sum returns the map and an even one reaches the division by
        // zero. From opIndex 0 the sum is 71, so the map is returned.
        int sum = opIndex + 72 - 1;
        opSeed = sum % 128;
        HashMap<Integer, Tag> result;
        if ((sum % 2 == 0 ? 81 : 52) != 52) {
            result = primaryTags;
            try {
                int trap = 42 / 0;
            } catch (Throwable e) {
                throw e;
            }
        } else {
            result = primaryTags;
        }
        return result;
    }

    public final HashMap<Integer, Tag> getTertiaryTags() {
        // opSeed becomes (opIndex + 49) % 128 and opIndex then next + 9, e.g. 0 gives 49 and 58;
        // there is no parity branch here.
        int next = (opIndex + 51 - 1 + 0 - 1) % 128;
        opSeed = next;
        HashMap<Integer, Tag> result = tertiaryTags;
        opIndex = ((next & 0xa) + (next | 0xa) + 0 - 1) % 128;
        return result;
    }

    public final HashMap<Integer, Tag> getSecondaryTags() {
        int seed = opSeed;
        // sum is seed + 125; an even sum returns the map, and an odd one reaches the division by
        // zero first.
        int sum = ((seed | 0x7d) << 1) - ~-(seed ^ 0x7d) - 1;
        opIndex = sum % 128;
        HashMap<Integer, Tag> result;
        if ((sum % 2 != 0 ? 0 : 1) != 0) {
            result = secondaryTags;
        } else {
            result = secondaryTags;
            try {
                int trap = 16 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return result;
    }
}
