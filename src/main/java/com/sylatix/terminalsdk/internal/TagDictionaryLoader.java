/*
 * Turns a JSON dictionary read from a BufferedReader into a map from integer tag values to Tag
 * objects. buildTagMap calls parseEntries, which deserializes the text with Gson into
 * DictionaryDocument and takes its validated entry list. buildTagMap then converts each
 * DictionaryEntry into a Tag and stores it under the integer form of its tag bytes. These methods
 * also rewrite static opIndex and opSeed counters, and some of them use counter parity to choose
 * between returning and throwing.
 */
package com.sylatix.terminalsdk.internal;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.sylatix.terminalsdk.emv.Tag;
import com.sylatix.terminalsdk.exception.ExceptionCode;
import com.sylatix.terminalsdk.exception.LibraryUncheckedException;
import com.sylatix.terminalsdk.utility.ByteUtility;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class TagDictionaryLoader {
    private static int opIndex;
    private static int opSeed = 1;

    private static final ArrayList<DictionaryEntry> parseEntries(BufferedReader reader) throws LibraryUncheckedException {
        DictionaryDocument document;

        try {
            // Gson failures map to library codes: an I/O problem becomes X0132 and malformed JSON
            // becomes X0133.
            document = new Gson().fromJson(reader, DictionaryDocument.class);
        } catch (JsonIOException e) {
            throw new LibraryUncheckedException(ExceptionCode.X0132);
        } catch (JsonSyntaxException e) {
            throw new LibraryUncheckedException(ExceptionCode.X0133);
        }

        int sum = opIndex + 62;
        // opSeed becomes (opIndex + 61) % 128, since ~sum + 2 * sum is sum - 1.
        opSeed = (~sum + ((sum & ~0) << 1)) % 128;
        // The document's own check rejects a missing or empty list before anything is returned.
        ArrayList<DictionaryEntry> entries = document.getValidDictionary();
        int seed = opSeed;
        int low = seed & 0x41;
        // mixed is (seed + 65) % 128; an odd value returns the entries and an even one reaches the
        // division by zero.
        int mixed = ((seed | 0x41) & ~low) - ~(low << 1) - 1;
        opIndex = mixed % 128;
        if ((mixed % 2 != 0 ? 1 : 0) != 1) {
            return entries;
        }
        try {
            int trap = 4 / 0;
            return entries;
        } catch (Throwable e) {
            throw e;
        }
    }

    protected static final HashMap<Integer, Tag> buildTagMap(BufferedReader reader) throws LibraryUncheckedException {
        HashMap<Integer, Tag> tagMap = new HashMap<>();
        Iterator<DictionaryEntry> iterator = parseEntries(reader).iterator();

        int seed = opSeed;
        int low = seed & 0x35;
        int doubled = (seed ^ 0x35 | low) << 1;
        int negated = -((seed | 0x35) & ~low);
        opIndex = ((doubled ^ negated) + ((negated & doubled) << 1)) % 128;

        while (iterator.hasNext()) {
            int loopSeed = opSeed;
            opIndex = ((loopSeed ^ 0x67) + ((loopSeed & 0x67) << 1)) % 128;

            DictionaryEntry entry = iterator.next();
            byte[] tagBytes = ByteUtility.hexStringToByteArray(entry.getTag());
            // The format name must match a Tag.Format constant exactly, since Enum.valueOf throws
            // IllegalArgumentException for any other name and NullPointerException for a missing
            // one.
            Tag.Format format = Tag.Format.valueOf(entry.getFormat());
            String[] updateSrc = entry.getUpdate();
            Tag tag;
            // Entries with an update list use the constructor that also takes SourceSignal values
            // converted from those names; entries without one use the shorter constructor.
            if (updateSrc != null) {
                Tag.SourceSignal[] updateSignals = ByteUtility.stringArrayToEnums(updateSrc, Tag.SourceSignal.class);
                // Getter order matters beyond argument order: each DictionaryEntry getter advances
                // the shared counters that the next getter's parity check reads.
                tag = new Tag(tagBytes, format, entry.getMinLen(), entry.getMaxLen(), entry.getName(), entry.getTemplate(),
                        entry.getBlockSize(), updateSignals, entry.getError());
                int index = opIndex;
                opSeed = ((index & 0x65) + (index | 0x65)) % 128;
            } else {
                tag = new Tag(tagBytes, format, entry.getMinLen(), entry.getMaxLen(), entry.getName(), entry.getTemplate(),
                        entry.getBlockSize(), entry.getError());
                int branchSeed = opSeed;
                opIndex = ((branchSeed & 0x2f) + (branchSeed | 0x2f)) % 128;
            }

            // A repeated tag value replaces the earlier Tag, since HashMap.put keeps only the last
            // entry for each key.
            tagMap.put(ByteUtility.byteArrayToInt(tagBytes), tag);
            int endSeed = opSeed;
            int endLow = endSeed & 0xb;
            int endHigh = -(-(endSeed | 0xb));
            opIndex = (((endLow | endHigh) << 1) - (endHigh ^ endLow)) % 128;
        }

        int finalSeed = opSeed;
        int rest = finalSeed & ~0x51 | ~finalSeed & 0x51;
        int carry = (finalSeed & 0x51) << 1;
        opIndex = ((rest & carry) + (carry | rest)) % 128;

        return tagMap;
    }

    class DictionaryDocument {
        /**
         * These counters shadow the outer class's fields of the same name. opIndex is only read
         * here, so every getValidDictionary call computes sum 90, which is even and takes the
         * branch without the null dereference.
         */
        private static int opIndex = 1;
        private static int opSeed = 0;
        /**
         * Filled by Gson from the JSON field of the same name, and left null when that field is
         * absent.
         */
        public ArrayList<DictionaryEntry> dataDictionary;

        public ArrayList<DictionaryEntry> getValidDictionary() throws LibraryUncheckedException {
            int sum = opIndex + 89;
            opSeed = sum % 128;
            check: {
                if ((sum % 2 != 0 ? 46 : 78) != 78) {
                    ArrayList<DictionaryEntry> dataDictionary = this.dataDictionary;
                    try {
                        ((DictionaryDocument) null).baseHashCode();
                    } catch (Throwable e) {
                        throw e;
                    }
                    if (dataDictionary == null) {
                        break check;
                    }
                } else if (this.dataDictionary == null) {
                    break check;
                }
                // A missing list jumps past this block and fails with X6F31, while an empty list
                // fails here with X6F32.
                if (this.dataDictionary.size() == 0) {
                    throw new LibraryUncheckedException(ExceptionCode.X6F32);
                }
                ArrayList<DictionaryEntry> dataDictionary = this.dataDictionary;
                int index = opIndex;
                opSeed = ((index & ~0x65 | ~index & 0x65) + ((index & 0x65) << 1)) % 128;
                return dataDictionary;
            }
            throw new LibraryUncheckedException(ExceptionCode.X6F31);
        }

        private int baseHashCode() {
            return super.hashCode();
        }
    }
}
