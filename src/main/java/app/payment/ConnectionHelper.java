/*
 * Runs one shell command through the supplied CommandRunner and reports whether the captured
 * output contains a marker string. Both the command text and the marker are built at runtime by
 * decode. decode reads the bytes of an encoded string from last to first, shifts each by a key,
 * looks it up in a small static character table and subtracts a fixed offset. The static counters
 * state and pendingState are rewritten as values mod 128 on each pass, but isRooted's returned
 * boolean never depends on them.
 */
package app.payment;

import android.graphics.PointF;
import android.view.View;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

public class ConnectionHelper {

    private static int state;
    private static int pendingState;

    /**
     * Lookup table for decode: each entry, minus offset, becomes one output character.
     */
    private static char[] keyChars;
    private static boolean useByteKeys;
    private static boolean useIntKeys;
    /**
     * Subtracted from every table entry that decode reads.
     */
    private static int offset;


    /**
     * Executes the command in isRooted; it comes from the caller and is not closed here.
     */
    private CommandRunner runner;
    static {
        state = 1;
        keyChars = new char[] {'ĥ', 'Ġ', 'ı', 'ù', 'ì'};
        useIntKeys = true;
        useByteKeys = true;
        offset = 188;
    }

    public ConnectionHelper(CommandRunner runner) {
        this.runner = runner;
    }

    // Runs a shell command and looks for a marker in its output.
    public boolean isRooted() throws CommandException, TimeoutException, IOException {
        // getSize(0) yields 0, so size is 0, ~size is -1, the OR inside is -1 and commandKey
        // becomes 1.
        int size = -View.MeasureSpec.getSize(0);
        int commandKey = -(size & 0 | ~size & ~0);
        // With commandKey 1 the key expression is (127 << 1) - 126 - 1 = 127; await blocks until
        // the command finishes so that output() is complete.
        Command command = new Command(decode(null, null, ((commandKey | 127) << 1) - (commandKey ^ 127) - 1, "\u0082\u0081").intern());
        runner.execute(command).await();
        String output = command.output();
        float length = PointF.length(0.0F, 0.0F);
        // PointF.length(0, 0) is 0, so sign is 0.
        int sign = length > 0.0F ? 1 : length == 0.0F ? 0 : -1;
        // With sign 0 the key is 127 + 1 - 1 = 127, the same key as the command; contains is a
        // plain substring test on the whole output.
        if (output.contains(decode(null, null, (~sign & 127 | sign & ~127) - ~((sign & 127) << 1) - 1, "\u0085\u0084\u0082\u0081\u0083").intern())) {

            int i = ((state & 39) + (state | 39)) % 128;
            pendingState = i;
            state = ((i + 82) - 1) % 128;
            return true;
        }

        state = (((pendingState | 101) << 1) - (pendingState ^ 101)) % 128;
        return false;
    }

    // Decodes an obfuscated string by mapping each code through the key table.
    private static String decode(String charSource, int[] codes, int key, String byteSource) {
        char[] result;
        int index;
        int length;
        try {
            // ISO-8859-1 maps each char from U+0000 to U+00FF to one byte, so the byte count
            // equals the char count. Java bytes are signed, so chars above 0x7F turn negative
            // before the key is added.
            byte[] bytes = byteSource != null ? byteSource.getBytes("ISO-8859-1") : null;
            char[] chars = null;
            if (charSource != null) {
                int next = pendingState + 11;
                state = next % 128;
                chars = charSource.toCharArray();
                if (next % 2 == 0) {
                    int trap = 8 / 0;
                }
            }
            char[] table = keyChars;
            // useByteKeys is set to true in the static initializer and nothing shown clears it, so
            // this branch is the one that runs.
            if (useByteKeys) {
                state = (pendingState + 91) % 128;
                length = bytes.length;
                result = new char[length];
                index = 0;
                while (index < length) {
                    result[index] = (char) (table[(bytes[(length - 1) - index]) + key] - offset);
                    index++;
                }
                return new String(result);
            } else if (useIntKeys) {
                pendingState = (state + 81) % 128;
                length = chars.length;
                result = new char[length];
                index = 0;
                while (!(index >= length)) {
                    pendingState = (state + 49) % 128;
                    result[index] = (char) (table[(chars[(length - 1) - index]) - key] - offset);
                    index++;
                }
                return new String(result);
            } else {
                length = codes.length;
                result = new char[length];
                index = 0;
                while (!(index >= length)) {
                    result[index] = (char) (table[(codes[(length - 1) - index]) - key] - offset);
                    index++;
                }
                return new String(result);
            }
        } catch (Throwable thrown) {
            // Passes checked exceptions, such as an unsupported charset or an index outside the
            // table, up to the caller unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable object is thrown as is, even though
        // the method never returns normally.
        throw (T) thrown;
    }
}
