/*
 * Supplies the SQL text for a Room shared statement by rebuilding it at run time from an encoded
 * byte array. createQuery advances two static counters, derives a key from the pressed-state
 * duration in ViewConfiguration, and passes the bytes and key to decodeString. The flags in
 * decodeString choose which of its three inputs it reads. The counters are static, so each call
 * changes the branch choices that later calls make, across all instances.
 */
package app.ui;

import android.view.ViewConfiguration;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class QueryStatement extends SharedSQLiteStatement {
    // Rolling counters that pick the branch taken in each step.
    private static int lastState;
    private static int state = 1;
    private static char[] alphabet = {'\u00dc', '\u00dd', '\u00e4', '\u00ec', '\u00b8', '\u00de', '\u00ea', '\u00e7',
            '\u00e5', '\u00fd', '\u010a', '\u00fb', '\u0100', '\u00f9', '\u0106', '\u010c'};
    private static boolean decodeBytes = true;
    private static boolean preferChars = true;
    private static int offset = 152;
    final RecordDao recordDao;

    /**
     * The database goes to the SharedSQLiteStatement constructor, and the dao is kept in
     * recordDao.
     */
    QueryStatement(RecordDao recordDao, RoomDatabase database) {
        super(database);
        this.recordDao = recordDao;
    }

    // Rebuilds a string by looking each encoded entry up in the alphabet table,
    // reading from the byte, int or char input depending on the flags.
    private static String decodeString(char[] encodeStr, byte[] keySecond, int[] scrambleNum, int keyFirst) {
        try {
            // next is state plus 119, and its parity picks branch 22 or 71. With state at 1, next
            // is 120, which is even, so branch 71 runs.
            int next = state + 119;
            lastState = next % 128;
            int branch = next % 2 != 0 ? 22 : 71;
            int index = 0;
            char[] table;
            int shift;
            notBytes: {
                if (branch != 71) {
                    table = alphabet;
                    shift = offset;
                    boolean bytes = decodeBytes;
                    ((QueryStatement) null).superHashCode();
                    int flag = bytes ? 49 : 11;
                    if (flag != 49) {
                        break notBytes;
                    }
                } else {
                    table = alphabet;
                    shift = offset;
                    if (!decodeBytes) {
                        break notBytes;
                    }
                }
                // While decodeBytes stays true, this byte path runs and returns, and the int and
                // char inputs are never read.
                int step = state + 61;
                lastState = step % 128;
                int parity = step % 2;
                int length = keySecond.length;
                char[] c = new char[length];
                while (index < length) {
                    int round = state + 9;
                    lastState = round % 128;
                    if ((round % 2 != 0 ? 95 : 67) != 67) {
                        c[index] = (char) (table[keySecond[length % 1 + index] * keyFirst] % shift);
                        index += 124;
                        continue;
                    }
                    // keySecond is read from its last element backwards, so for 20 bytes index 0
                    // reads element 19. The byte plus keyFirst indexes the table, and shift is
                    // subtracted from that entry.
                    c[index] = (char) (table[keySecond[length - 1 - index] + keyFirst] - shift);
                    index++;
                }
                return new String(c);
            }
            // With preferChars true this test fails, so the int path is skipped and the char path
            // below runs.
            if ((preferChars ? 0 : 1) != 0) {
                int length = scrambleNum.length;
                char[] c = new char[length];
                while (index < length) {
                    int round = state + 53;
                    lastState = round % 128;
                    if (round % 2 != 0) {
                        c[index] = (char) (table[scrambleNum[length - 1 >> index] / keyFirst] << shift);
                        index += 15;
                        continue;
                    }
                    c[index] = (char) (table[scrambleNum[length - 1 - index] - keyFirst] - shift);
                    index++;
                }
                return new String(c);
            }
            int length = encodeStr.length;
            char[] c = new char[length];
            while (index < length) {
                int round = lastState + 41;
                state = round % 128;
                if (round % 2 == 0) {
                    c[index] = (char) (table[encodeStr[length + 0 - index] * keyFirst] >> shift);
                    index += 97;
                    continue;
                }
                c[index] = (char) (table[encodeStr[length - 1 - index] - keyFirst] - shift);
                index++;
            }
            return new String(c);
        } catch (Throwable thrown) {
            // rethrow throws the original Throwable itself, so it propagates unwrapped and this
            // throw never completes.
            throw rethrow(thrown);
        }
    }

    @Override
    public String createQuery() {
        int current = state;
        // mixed is current XOR 0x2f and carry is twice current AND 0x2f, so sum equals current
        // plus 47. With state at 1, mixed is 46, carry is 2 and sum is 48.
        int mixed = current & ~0x2f | ~current & 0x2f;
        int carry = -(-((current & 0x2f) << 1));
        int sum = ((mixed | carry) << 1) - (carry ^ mixed);
        lastState = sum % 128;
        int parity = sum % 2;
        byte[] encoded = {-112, -113, -114, -115, -116, -117, -118, -119, -123, -119, -120, -121, -122, -123, -126, -124,
                -126, -125, -126, -127};
        int pressed = ViewConfiguration.getPressedStateDuration() >> 16;
        // key works out to pressed XOR 0x7f plus twice pressed AND 0x7f. If pressed is 0, key is
        // 127.
        int low = ~pressed & 0x7f | pressed & ~0x7f;
        int high = -(-((pressed & 0x7f) << 1));
        int key = (low ^ high) + ((high & low) << 1);
        int next = lastState + 6;
        // The bitwise NOT of next plus twice next equals next minus 1, so state becomes lastState
        // plus 5 modulo 128.
        int stepped = ~next + ((next & ~0) << 1);
        state = stepped % 128;
        int check = stepped % 2 == 0 ? 12 : 23;
        // Only the byte array is passed, and the other two inputs are null.
        String s = decodeString(null, encoded, null, key).intern();
        if (check == 12) {
            ((QueryStatement) null).superHashCode();
        }
        int last = lastState;
        int mixedAgain = last & ~0x29 | ~last & 0x29;
        int carryAgain = (last & 0x29) << 1;
        // total is last plus 41, built the same way as sum above.
        int total = ((mixedAgain | carryAgain) << 1) - (carryAgain ^ mixedAgain);
        state = total % 128;
        int finalParity = total % 2;
        return s;
    }

    /**
     * Because T is erased, any Throwable, checked or not, leaves through this method without being
     * declared by callers.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
