package app.payment;

import android.content.Context;
import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.LongBuffer;

/**
 * Turns a hexadecimal identifier into a ResolvedId whose code is the caller's mask, possibly with
 * one or both low bits flipped, by parsing the identifier into 64-bit words and comparing them
 * with digests of entries reached reflectively from the Context. resolve passes mask 0 to
 * resolveCode, which returns the code of parseId's result. parseId strips the identifier and sends
 * two or four longs to createFromPair or createFromParts, and both pack them into a LongBuffer for
 * lookupFromBuffer. Every method updates the static stateCounter and pendingState modulo 128 and
 * branches on their parity, so which branch runs depends on the order of earlier calls in the
 * process.
 */
public class ContextIdResolver {
    /**
     * Together with pendingState this is process-wide state kept in 0..127 by the % 128 after each
     * update; each method reads one and writes the other.
     */
    private static int stateCounter = 1;
    private static int pendingState = 0;
    /**
     * Subtracted from every table lookup in decrypt.
     */
    private static int saltKey = 179;
    private static boolean useSecondPath = true;
    /**
     * Neither flag is reassigned anywhere in this class, so decrypt always takes its first loop.
     */
    private static boolean useFirstPath = true;
    private static char[] alphabet = {};
    /**
     * Key for decryptText, both for CharArrayUtil.transform and for the per-position XOR.
     */
    private static long mixKey = -229737778726285219L;

    public static int resolve(final Context context, final String id) {
        // Starting from stateCounter 1, step is 26, so pendingState becomes 26; parity is not
        // used.
        int step = stateCounter + 26 - 1;
        pendingState = step % 128;
        int parity = step % 2;
        return resolveCode(context, id, 0);
    }

    public static int resolveCode(final Context context, final String id, final int mask) {
        // With stateCounter 1, step is 60, which is even, so trap is 0 and the code is returned
        // directly.
        int step = stateCounter + 60 - 1;
        pendingState = step % 128;
        int trap = step % 2 == 0 ? 0 : 1;
        int code = parseId(context, id, mask).getCode();
        if (trap != 0) {
            try {
                int unused = 59 / 0;
            } catch (Throwable e) {
                throw e;
            }
        }
        return code;
    }

    public static ResolvedId parseId(final Context context, final String id, final int mask) {
        int previous = pendingState;
        // ((p | b) << 1) - (p ^ b) equals p + b, so step is pendingState + 59; for example, 26
        // gives 85, which is odd and selects the else branch.
        int step = ((previous | 0x3b) << 1) - (previous ^ 0x3b);
        stateCounter = step % 128;
        String cleanId;
        pair: {
            quad: {
                if ((step % 2 == 0 ? 62 : 25) != 25) {
                    // Removes every match of the pattern returned by decrypt before the length
                    // check, so only the remaining characters must be hex digits.
                    cleanId = id.toLowerCase()
                            .replaceAll(decrypt(null, 107 >>> android.os.Process.myPid() % 60, null, ""), "");
                    int length = cleanId.length();
                    // Exactly 32 characters leave through the pair label and become two longs;
                    // exactly 64 become four longs; any other length falls through to the invalid
                    // result.
                    if (length == 32) {
                        break pair;
                    }
                    if (length == 64) {
                        break quad;
                    }
                } else {
                    String lowerId = id.toLowerCase();
                    // Negating twice leaves pid >> 22 unchanged, and (x & 0x7f) + (x | 0x7f)
                    // equals x + 127, so a pid below 2^22 gives offset 0 and an argument of 127.
                    int offset = -(-(android.os.Process.myPid() >> 22));
                    cleanId = lowerId.replaceAll(decrypt(null, (offset & 0x7f) + (offset | 0x7f), null, ""), "");
                    int length = cleanId.length();
                    if (length == 32) {
                        break pair;
                    }
                    if (length == 64) {
                        break quad;
                    }
                }
                // mask & ~3 | ~mask & 3 is mask ^ 3, so mask 0 yields code 3, which marks an
                // identifier of the wrong length.
                ResolvedId invalid = new ResolvedId(mask, mask & ~3 | ~mask & 3);
                int current = pendingState;
                // (c & 0x15) + (c | 0x15) is c + 21; only an odd result returns here.
                int next = (current & 0x15) + (current | 0x15);
                stateCounter = next % 128;
                if ((next % 2 == 0 ? 9 : 74) != 9) {
                    return invalid;
                }
                try {
                    int length = ((Object[]) null).length;
                    return invalid;
                } catch (Throwable e) {
                    throw e;
                }
            }
            // Each 16-digit slice is 64 bits; BigInteger.longValue keeps the low 64 bits, so
            // "ffffffffffffffff" becomes -1 where Long.parseLong would throw, while a non-hex
            // character still throws NumberFormatException.
            final long idLong1 = new BigInteger(cleanId.substring(0, 16), 16).longValue();
            final long idLong2 = new BigInteger(cleanId.substring(16, 32), 16).longValue();
            final long idLong3 = new BigInteger(cleanId.substring(32, 48), 16).longValue();
            final long idLong4 = new BigInteger(cleanId.substring(48), 16).longValue();
            return createFromParts(context, idLong1, idLong2, idLong3, idLong4, mask);
        }
        final long idLong1 = new BigInteger(cleanId.substring(0, 16), 16).longValue();
        final long idLong2 = new BigInteger(cleanId.substring(16, 32), 16).longValue();
        return createFromPair(context, idLong1, idLong2, mask);
    }

    public static ResolvedId createFromParts(final Context context, final long part1, final long part2, final long part3, final long part4, final int mask) {
        int previous = stateCounter;
        // Equivalent to stateCounter + 119; parity is computed but not used.
        int step = (previous & 0x77) + (previous | 0x77);
        pendingState = step % 128;
        int parity = step % 2;
        // The puts leave the buffer's position at 4, which is why lookupFromBuffer rewinds it
        // before comparing.
        final LongBuffer longBuffer = LongBuffer.allocate(4).put(part1).put(part2).put(part3).put(part4);
        return lookupFromBuffer(context, longBuffer, mask);
    }

    @Deprecated
    public static ResolvedId createFromPair(final Context context, final long part1, final long part2, final int mask) {
        // Equivalent to stateCounter + 99; the lookup result is kept and, after one more counter
        // step, returned.
        pendingState = (stateCounter + 100 - 1) % 128;
        final LongBuffer longBuffer = LongBuffer.allocate(2).put(part1).put(part2);
        final ResolvedId retVal = lookupFromBuffer(context, longBuffer, mask);
        int step = stateCounter + 1;
        pendingState = step % 128;
        if ((step % 2 != 0 ? 48 : 60) != 60) {
            try {
                int unused = 41 / 0;
                return retVal;
            } catch (Throwable e) {
                throw e;
            }
        }
        return retVal;
    }

    // Compares the buffer with the hash of each entry obtained through reflection.
    private static ResolvedId lookupFromBuffer(final Context context, final LongBuffer longBuffer, final int mask) {
        // Each failure inside the failed block jumps to the final return, which gives mask ^ 2,
        // for example code 2 for mask 0.
        stateCounter = (pendingState + 12 - 1) % 128;
        failed: {
            String algorithm;
            int step;
            chosen: {
                quad: {
                    try {
                        // The buffer's capacity chooses the algorithm string: four words go to
                        // decryptText at the quad exit, and two words use decrypt with offset +
                        // 127.
                        if ((longBuffer.capacity() == 4 ? 0 : 1) == 0) {
                            break quad;
                        }
                        int offset = -TextUtils.getOffsetBefore("", 0);
                        algorithm = decrypt(null, (offset ^ 0x7f) + ((offset & 0x7f) << 1), null, "");
                    } catch (Throwable cause) {
                        break failed;
                    }
                    step = pendingState + 103;
                    break chosen;
                }
                pendingState = (stateCounter + 104 - 1) % 128;
                try {
                    algorithm = decryptText("");
                } catch (Throwable cause) {
                    break failed;
                }
                step = pendingState + 34 - 1;
            }
            stateCounter = step % 128;
            int previous = pendingState;
            // (p ^ 0x41) + ((p & 0x41) << 1) equals p + 65, and the parity of that sum picks the
            // branch below.
            int next = (previous ^ 0x41) + ((previous & 0x41) << 1);
            stateCounter = next % 128;
            int parity = next % 2;

            Object option;
            resolved: {
                try {
                    if (parity != 0) {
                        // Both branches call a no-argument method, found by name on a class loaded
                        // by name, on the context, and its result becomes the receiver of the
                        // (String, int) call further down.
                        option = Class.forName(decryptText(""))
                                .getMethod(decryptText(""), null)
                                .invoke(context, null);
                        // Leaving here skips the check that follows and continues at the second
                        // lookup.
                        break resolved;
                    }
                    option = Class.forName(decryptText(""))
                            .getMethod(decryptText(""), null)
                            .invoke(context, null);
                } catch (Throwable cause) {
                    try {
                        // Reflection wraps exceptions thrown by the target, so the cause is
                        // rethrown when present; either way the inner catch turns every failure
                        // into mask ^ 2.
                        Throwable actual = cause.getCause();
                        if (actual != null) throw actual;
                        throw cause;
                    } catch (Throwable unwrapped) {
                        break failed;
                    }
                }
                try {
                    ((ContextIdResolver) null).superHashCode();
                } catch (Throwable cause) {
                    break failed;
                }
            }

            int step2 = pendingState + 109;
            stateCounter = step2 % 128;
            int parity2 = step2 % 2;
            Object option2;
            int flags;
            try {
                // Both branches fetch the String argument for the next call in the same way; only
                // the int argument differs, 16 or 64, chosen by the parity of pendingState + 109.
                if (parity2 == 0) {
                    option2 = Class.forName(decryptText(""))
                            .getMethod(decryptText(""), null)
                            .invoke(context, null);
                    flags = 16;
                } else {
                    option2 = Class.forName(decryptText(""))
                            .getMethod(decryptText(""), null)
                            .invoke(context, null);
                    flags = 64;
                }
            } catch (Throwable cause) {
                try {
                    Throwable actual = cause.getCause();
                    if (actual != null) throw actual;
                    throw cause;
                } catch (Throwable unwrapped) {
                    break failed;
                }
            }

            pendingState = (stateCounter + 45) % 128;
            Object chainBuilder;
            try {
                // TextUtils.lastIndexOf on an empty string returns -1, so the class-name offset is
                // 127; the method-name offset is 1 + 126, also 127.
                Class<?> type = Class.forName(decrypt(null, TextUtils.lastIndexOf("", '0') + 128, null, ""));
                int offset = -TextUtils.lastIndexOf("", '0');
                chainBuilder = type.getMethod(decrypt(null, (offset & 0x7e) + (offset | 0x7e), null, ""), String.class, int.class)
                        .invoke(option, option2, flags);
            } catch (Throwable cause) {
                try {
                    Throwable actual = cause.getCause();
                    if (actual != null) throw actual;
                    throw cause;
                } catch (Throwable unwrapped) {
                    break failed;
                }
            }

            Object[] entries;
            int length;
            int index;
            try {
                Class<?> type = Class.forName(decrypt(null, TextUtils.lastIndexOf("", '0', 0) + 128, null, ""));
                int offset = -(-TextUtils.getTrimmedLength(""));
                // Reads a public array field from the object just returned; its elements are the
                // entries checked one by one below.
                entries = (Object[]) type.getField(decrypt(null, ((offset | 0x7f) << 1) - (offset ^ 0x7f), null, "")).get(chainBuilder);
                length = entries.length;
                index = 0;
            } catch (Throwable cause) {
                break failed;
            }

            while (true) {
                Object entry;
                try {
                    // Reaching the end without a match returns ~(mask & 1) & (mask | 1), which is
                    // mask ^ 1, so an empty array with mask 0 gives code 1.
                    if ((index < length ? 74 : 79) != 74) {
                        return new ResolvedId(mask, ~(mask & 1) & (mask | 1));
                    }
                    entry = entries[index];
                } catch (Throwable cause) {
                    break;
                }
                int counter = (stateCounter + 55) % 128;
                pendingState = counter;
                // ((c | 0x4d) << 1) - (c ^ 0x4d) equals c + 77, and its parity picks the branch
                // below.
                int next1 = ((counter | 0x4d) << 1) - (counter ^ 0x4d);
                stateCounter = next1 % 128;
                int branch = next1 % 2 == 0 ? 10 : 44;

                Object digester;
                try {
                    if (branch != 10) {
                        // A static one-argument method looked up by name is called with the
                        // algorithm string, and a new result is made for every entry, so no digest
                        // state carries over between entries.
                        digester = Class.forName(decryptText(""))
                                .getMethod(decryptText(""), String.class)
                                .invoke(null, algorithm);
                    } else {
                        Object[] arguments = new Object[1];
                        arguments[1] = algorithm;
                        Class<?> type = Class.forName(decryptText(""));
                        String methodName = decryptText("");
                        Class[] parameterTypes = new Class[1];
                        parameterTypes[1] = String.class;
                        digester = type.getMethod(methodName, parameterTypes).invoke(null, arguments);
                    }
                } catch (Throwable cause) {
                    try {
                        Throwable actual = cause.getCause();
                        if (actual != null) throw actual;
                        throw cause;
                    } catch (Throwable unwrapped) {
                        break;
                    }
                }

                int current = pendingState;
                int next2 = (current & 0x6b) + (current | 0x6b);
                stateCounter = next2 % 128;
                int branch2 = next2 % 2 == 0 ? 1 : 0;
                Object entryBytes;
                try {
                    if (branch2 != 1) {
                        // Both branches call a no-argument method on the current entry; its result
                        // is the input handed to the byte[] method below.
                        entryBytes = Class.forName(decryptText(""))
                                .getMethod(decryptText(""), null)
                                .invoke(entry, null);
                    } else {
                        entryBytes = Class.forName(decryptText(""))
                                .getMethod(decryptText(""), null)
                                .invoke(entry, null);
                        int unused = 29 / 0;
                    }
                } catch (Throwable cause) {
                    try {
                        Throwable actual = cause.getCause();
                        if (actual != null) throw actual;
                        throw cause;
                    } catch (Throwable unwrapped) {
                        break;
                    }
                }

                int current2 = stateCounter;
                pendingState = ((current2 ^ 0x63) + ((current2 & 0x63) << 1)) % 128;
                byte[] convertResult;
                try {
                    // Process.getThreadPriority returns a value from -20 to 19, so adding 20 and
                    // shifting right by 6 gives 0 and the name offset is 127.
                    convertResult = (byte[]) Class.forName(decryptText(""))
                            .getMethod(decrypt(null, (android.os.Process.getThreadPriority(0) + 20 >> 6) + 127, null, ""), byte[].class)
                            .invoke(digester, entryBytes);
                } catch (Throwable cause) {
                    try {
                        Throwable actual = cause.getCause();
                        if (actual != null) throw actual;
                        throw cause;
                    } catch (Throwable unwrapped) {
                        break;
                    }
                }

                try {
                    // The digest bytes are read as big-endian longs; LongBuffer.equals compares
                    // only remaining elements and needs equal counts, so a 32-byte result can
                    // match only a four-word buffer and a 16-byte result only a two-word buffer,
                    // and the rewind restores the four or two elements the puts consumed.
                    if (ByteBuffer.wrap(convertResult).asLongBuffer().equals(longBuffer.rewind())) {
                        return new ResolvedId(mask, mask);
                    }
                } catch (Throwable cause) {
                    break;
                }
                // 0xffffffdf is ~0x20, and (s & ~0x20) + (s | ~0x20) equals s - 33, so 0 becomes
                // 35, then 34, then 1: the index advances by exactly one.
                index += 35;
                int shifted = index - 1;
                index = (shifted & ~0x20) + (shifted | 0xffffffdf);
                stateCounter = (pendingState + 91) % 128;
            }
        }
        // Reached only through a break out of failed and gives mask ^ 2; a match gives mask
        // itself.
        return new ResolvedId(mask, ~(mask & 2) & (mask | 2));
    }

    // Maps the reversed input through the alphabet table, shifted by offset and saltKey.
    private static String decrypt(int[] codes, int offset, String inputString, String salt) {
        try {
            Object source = inputString;
            // Converts salt to bytes when it is non-null; the caller-supplied offset is then added
            // to each byte to index the table.
            byte[] saltBytes = (byte[]) ((salt != null ? 60 : 41) != 41 ? salt.getBytes("") : salt);
            int index = 0;
            if (inputString != null) {
                int step = stateCounter + 97;
                pendingState = step % 128;
                int trap = step % 2;
                // Every call in this class passes null here, so this conversion is skipped.
                source = inputString.toCharArray();
                if (trap != 0) {
                    try {
                        int unused = 35 / 0;
                    } catch (Throwable e) {
                        throw e;
                    }
                }
            }
            char[] inputChars = (char[]) source;
            char[] table = alphabet;
            int key = saltKey;
            if (useFirstPath) {
                stateCounter = (pendingState + 31) % 128;
                int length = saltBytes.length;
                char[] result = new char[length];
                for (; (index < length ? 68 : 36) == 68; index++) {
                    // Output is built in reverse: with three bytes, result[0] comes from
                    // saltBytes[2]; each char is the table entry at byte + offset, minus saltKey.
                    result[index] = (char) (table[saltBytes[length - 1 - index] + offset] - key);
                }
                String decoded = new String(result);
                pendingState = (stateCounter + 99) % 128;
                return decoded;
            }
            if (!useSecondPath) {
                int length = codes.length;
                char[] result = new char[length];
                for (; index < length; index++) {
                    // This loop and the one after it subtract offset instead of adding it.
                    result[index] = (char) (table[codes[length - 1 - index] - offset] - key);
                }
                return new String(result);
            }
            int length = inputChars.length;
            char[] result = new char[length];
            for (; (index < length ? 44 : 92) != 92; index++) {
                result[index] = (char) (table[inputChars[length - 1 - index] - offset] - key);
            }
            return new String(result);
        } catch (Throwable e) {
            // Rethrows any failure, checked or not, without wrapping it.
            throw sneakyThrow(e);
        }
    }

    // Transforms the text with mixKey and XORs each char past the first four with the key and its position.
    private static String decryptText(String text) {
        Object source = text;
        pendingState = (stateCounter + 119) % 128;
        if ((text != null ? 1 : 0) == 1) {
            source = text.toCharArray();
            pendingState = (stateCounter + 67) % 128;
        }
        char[] chars = (char[]) source;
        // The first four chars of the transformed array act as the key for the rest and are
        // dropped from the returned string.
        char[] decoded = CharArrayUtil.transform(mixKey, chars);
        for (int i = 4; (i < decoded.length ? 1 : 0) != 0; i++) {
            pendingState = (stateCounter + 29) % 128;
            // At i = 4 the multiplier is 0, so only decoded[0] is XORed in; the long product is
            // truncated to its low 16 bits by the char cast.
            decoded[i] = (char) (decoded[i] ^ (decoded[i % 4] ^ ((i - 4) * mixKey)));
        }
        // If the transformed array has fewer than four chars, the count is negative and the String
        // constructor throws IndexOutOfBoundsException.
        String result = new String(decoded, 4, decoded.length - 4);
        stateCounter = (pendingState + 85) % 128;
        return result;
    }

    /**
     * Type erasure removes the cast, so a checked Throwable leaves undeclared; the
     * RuntimeException return type only lets callers write throw sneakyThrow(e), and the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        // Returns the identity hash from Object.
        return super.hashCode();
    }
}
