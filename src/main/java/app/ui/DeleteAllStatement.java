/*
 * Supplies the shared statement that CacheDaoImpl.clear acquires and executes.
 * SharedSQLiteStatement calls createQuery whenever it compiles a new statement, and the text is
 * rebuilt each time through decodeString over the static table.
 */
package app.ui;

import android.view.KeyEvent;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

class DeleteAllStatement extends SharedSQLiteStatement {
    private static char[] table = {};
    private static boolean useBytes = true;
    private static boolean useChars = true;
    private static int delta = 272;
    final CacheDaoImpl dao;

    DeleteAllStatement(final CacheDaoImpl dao, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = dao;
    }

    // Decodes a string from reversed indices into the lookup table
    private static String decodeString(char[] chars, byte[] bytes, int[] ints, int base) {
        // Only one branch runs: the byte array is used whenever useBytes is set, and the char or
        // int arrays are read only when the earlier flags are false. Each branch walks its input
        // from the end, so with length 3, output char 0 reads index 2. That index, offset by base
        // (added for bytes, subtracted otherwise), selects a table entry, and delta is subtracted
        // from the entry.
        if (useBytes) {
            int length = bytes.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[bytes[length - 1 - i] + base] - delta);
            }
            return new String(result);
        }
        if (useChars) {
            int length = chars.length;
            char[] result = new char[length];
            for (int i = 0; i < length; i++) {
                result[i] = (char) (table[chars[length - 1 - i] - base] - delta);
            }
            return new String(result);
        }
        int length = ints.length;
        char[] result = new char[length];
        for (int i = 0; i < length; i++) {
            result[i] = (char) (table[ints[length - 1 - i] - base] - delta);
        }
        return new String(result);
    }

    @Override
    public String createQuery() {
        // Only a byte array is passed; the null char and int arrays are never touched while
        // useBytes stays true.
        return decodeString(null, new byte[]{}, null, 127 - KeyEvent.getDeadChar(0, 0)).intern();
    }
}
