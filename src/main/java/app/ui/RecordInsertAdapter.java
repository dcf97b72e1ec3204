/*
 * Binds the fields of an Item to the numbered parameters of a Room insert statement and supplies
 * that statement's SQL text. Room calls createQuery to get the SQL, then calls bind once per
 * entity, which hands off to bindValues to fill parameters 1 through 12 in column order, using
 * bindNull wherever a string getter returns null. Two static counters, shared by every instance
 * and every method, are advanced along the way, and their parity chooses between alternative
 * branches. createQuery gets its text from decodeString, which maps reversed input elements
 * through the static alphabet table minus charOffset.
 */
package app.ui;

import android.view.View;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class RecordInsertAdapter extends EntityInsertionAdapter {
    /**
     * Starts at 1. Together with secondaryCounter it forms a pair of counters: each update reads
     * one counter and stores a sum modulo 128 into the other, so both stay within 0 to 127 as long
     * as the sums are nonnegative.
     */
    private static int primaryCounter = 1;
    /**
     * Holds 0 until the first update writes to it.
     */
    private static int secondaryCounter;
    /**
     * Lookup table read by decodeString, indexed by adjusted input elements; an index outside its
     * length throws ArrayIndexOutOfBoundsException.
     */
    private static char[] alphabet = {};
    /**
     * Checked first by decodeString: when true, the byte array is the input and the char and int
     * arrays are never read.
     */
    private static boolean useByteTable = true;
    /**
     * Consulted only when useByteTable is false, where it selects the char array over the int
     * array.
     */
    private static boolean useCharTable = true;
    /**
     * Subtracted from every table entry decodeString reads to produce an output character.
     */
    private static int charOffset = 51;
    /**
     * The DAO this adapter belongs to; it is stored but not read by the methods shown here.
     */
    final PageDaoImpl this$0;

    RecordInsertAdapter(PageDaoImpl pageDao, RoomDatabase database) {
        // The Room base class uses this database to compile the statement text returned by
        // createQuery.
        super(database);
        this.this$0 = pageDao;
    }

    @Override
    public void bind(SupportSQLiteStatement statement, Object object) {
        // Room invokes this once per entity with a statement already compiled from createQuery;
        // the object must be an Item, or the cast throws ClassCastException.
        int state = RecordInsertAdapter.primaryCounter;
        // (s & 29) + (s | 29) equals s + 29, because the AND and the OR together hold each bit of
        // both operands. With primaryCounter at its initial 1 the sum is 30, which is even, so the
        // first call takes the else branch.
        int next = (state & 29) + (state | 29);
        RecordInsertAdapter.secondaryCounter = next % 128;
        if (next % 2 != 0) {
            Item item = (Item) object;
            this.bindValues(statement, item);
            // calling through a null reference always throws a NullPointerException
            ((RecordInsertAdapter) null).hashCode();
        } else {
            this.bindValues(statement, ((Item) object));
        }
    }

    /**
     * Writes every parameter in order: the id first, then the string columns, with count as
     * parameter 7. SQLite parameters are 1-based. A null string is bound as SQL NULL rather than
     * skipped, so every placeholder receives a value.
     */
    public void bindValues(SupportSQLiteStatement statement, Item item) {
        int state = RecordInsertAdapter.primaryCounter;
        // low holds the shared bits, high the XOR and carry the doubled AND; adding high and carry
        // gives s + 25. A primaryCounter of 1 gives 26, an even value that selects parameter 1 for
        // the id.
        int low = state & 0x19;
        int high = (state | 0x19) & ~low;
        int carry = low << 1;
        int next = (high ^ carry) + ((high & carry) << 1);
        RecordInsertAdapter.secondaryCounter = next % 128;
        if (next % 2 == 0) {
            statement.bindLong(1, item.getId());
        } else {
            statement.bindLong(0, item.getId());
        }

        // Each nullable string column follows the same pattern: a null value goes to bindNull at
        // the column's index, otherwise to bindString, with counter updates around the bind.
        if (item.getTitle() == null) {
            state = RecordInsertAdapter.primaryCounter;
            // ((s | 0x77) << 1) - (s ^ 0x77) reduces to s + 0x77, because twice the OR minus the
            // XOR equals the sum.
            next = ((state | 0x77) << 1) - (state ^ 0x77);
            RecordInsertAdapter.secondaryCounter = next % 128;
            statement.bindNull(2);
            state = RecordInsertAdapter.primaryCounter;
            int shared = state & 0x4D;
            next = ((state | 0x4D) & ~shared) + (shared << 1);
            RecordInsertAdapter.secondaryCounter = next % 128;
        } else {
            statement.bindString(2, item.getTitle());
            // Adds 107 to secondaryCounter and stores the result in primaryCounter, so this update
            // runs in the opposite direction to the one before it.
            next = RecordInsertAdapter.secondaryCounter + 108 - 1;
            RecordInsertAdapter.primaryCounter = next % 128;
        }

        if (item.getSubtitle() == null) {
            state = RecordInsertAdapter.secondaryCounter;
            next = (state & 3) + (state | 3);
            RecordInsertAdapter.primaryCounter = next % 128;
            statement.bindNull(3);
            state = RecordInsertAdapter.secondaryCounter;
            // left is twice (s | 0x55) and right is minus (s ^ 0x55); adding them through the
            // AND-plus-OR identity gives s + 0x55.
            int left = (state ^ 0x55 | state & 0x55) << 1;
            int right = -(~state & 0x55 | state & ~0x55);
            next = (left & right) + (right | left);
            RecordInsertAdapter.primaryCounter = next % 128;
        } else {
            statement.bindString(3, item.getSubtitle());
            state = RecordInsertAdapter.secondaryCounter;
            next = (state ^ 0x6D) + ((state & 0x6D) << 1);
            RecordInsertAdapter.primaryCounter = next % 128;
        }

        if (item.getDescription() != null) {
            statement.bindString(4, item.getDescription());
            state = RecordInsertAdapter.primaryCounter;
            int shared = state & 0x59;
            int rest = (state | 0x59) & ~shared;
            int doubled = -(-(shared << 1));
            next = (rest & doubled) + (rest | doubled);
            RecordInsertAdapter.secondaryCounter = next % 128;
        } else {
            state = RecordInsertAdapter.secondaryCounter;
            // ~-x equals x - 1, so this simplifies to (s & 0x75) + (s | 0x75), which is s + 0x75.
            next = (state & 0x75) - ~-(-(state | 0x75)) - 1;
            RecordInsertAdapter.primaryCounter = next % 128;
            statement.bindNull(4);
            state = RecordInsertAdapter.secondaryCounter;
            int shared = state & 0x5F;
            int rest = -(-(state ^ 0x5F | shared));
            next = (shared & rest) + (rest | shared);
            RecordInsertAdapter.primaryCounter = next % 128;
        }

        if (item.getNote() != null) {
            statement.bindString(5, item.getNote());
            state = RecordInsertAdapter.primaryCounter;
            next = ((state | 29) << 1) - (state ^ 29);
            RecordInsertAdapter.secondaryCounter = next % 128;
        } else {
            state = RecordInsertAdapter.primaryCounter;
            int diff = state ^ 61;
            int left = (state & 61 | diff) << 1;
            int right = -diff;
            next = ((left | right) << 1) - (left ^ right);
            RecordInsertAdapter.secondaryCounter = next % 128;
            statement.bindNull(5);
            state = RecordInsertAdapter.primaryCounter;
            int shared = state & 67;
            int rest = -(-(state ^ 67 | shared));
            next = (shared ^ rest) + ((rest & shared) << 1);
            RecordInsertAdapter.secondaryCounter = next % 128;
        }

        if (item.getTag() == null) {
            state = RecordInsertAdapter.primaryCounter;
            next = (state & ~33 | ~state & 33) + ((state & 33) << 1);
            RecordInsertAdapter.secondaryCounter = next % 128;
            statement.bindNull(6);
        } else {
            statement.bindString(6, item.getTag());
            state = RecordInsertAdapter.secondaryCounter;
            int diff = state & ~0x7D | ~state & 0x7D;
            int doubled = -(-((state & 0x7D) << 1));
            next = (diff & doubled) + (doubled | diff);
            RecordInsertAdapter.primaryCounter = next % 128;
        }

        // count is bound unconditionally as a long, so it has no null branch.
        statement.bindLong(7, item.getCount());
        state = RecordInsertAdapter.secondaryCounter;
        int diffFive = state ^ 5;
        // This reduces to 2 * (s | 5) - (s ^ 5), which is s + 5; for example, a secondaryCounter
        // of 3 gives 8.
        next = ((state & 5 | diffFive) << 1) - ~-diffFive - 1;
        RecordInsertAdapter.primaryCounter = next % 128;
        if (next % 2 == 0) {
            item.getColumn8();
            // integer division by zero always throws an ArithmeticException
            int trap = 96 / 0;
        }
        if (item.getColumn8() != null) {
            statement.bindString(8, item.getColumn8());
            state = RecordInsertAdapter.primaryCounter;
            next = (state & 0x62) + (state | 0x62) - 1;
            RecordInsertAdapter.secondaryCounter = next % 128;
        } else {
            statement.bindNull(8);
            state = RecordInsertAdapter.primaryCounter;
            int shared = state & 3;
            int left = (state ^ 3 | shared) << 1;
            int right = -((state | 3) & ~shared);
            next = (left & right) + (right | left);
            RecordInsertAdapter.secondaryCounter = next % 128;
        }

        if (item.getUrl() != null) {
            statement.bindString(9, item.getUrl());
            state = RecordInsertAdapter.secondaryCounter;
            int shared = state & 0x1D;
            int rest = -(-(state ^ 0x1D | shared));
            next = ((shared | rest) << 1) - (rest ^ shared);
            RecordInsertAdapter.primaryCounter = next % 128;
        } else {
            state = RecordInsertAdapter.primaryCounter;
            int shared = state & 0x5B;
            int rest = (state | 0x5B) & ~shared;
            int doubled = -(-(shared << 1));
            next = (rest & doubled) + (rest | doubled);
            RecordInsertAdapter.secondaryCounter = next % 128;
            if (next % 2 != 0) {
                statement.bindNull(103);
            } else {
                statement.bindNull(9);
            }
        }

        if (item.getColumn10() == null) {
            state = RecordInsertAdapter.primaryCounter;
            int shared = state & 0x33;
            int rest = state ^ 0x33 | shared;
            next = ((shared | rest) << 1) - (rest ^ shared);
            RecordInsertAdapter.secondaryCounter = next % 128;
            if (next % 2 != 0) {
                statement.bindNull(17);
            } else {
                statement.bindNull(10);
            }
            state = RecordInsertAdapter.secondaryCounter;
            int either = state | 0x6F;
            int left = either << 1;
            int right = -(~(state & 0x6F) & either);
            next = (left & right) + (right | left);
            RecordInsertAdapter.primaryCounter = next % 128;
        } else {
            statement.bindString(10, item.getColumn10());
            state = RecordInsertAdapter.primaryCounter;
            next = (state & 0x59) + (state | 0x59);
            RecordInsertAdapter.secondaryCounter = next % 128;
        }

        if (item.getColumn11() != null) {
            statement.bindString(11, item.getColumn11());
            state = RecordInsertAdapter.primaryCounter;
            next = (state ^ 0x72) + ((state & 0x72) << 1) - 0 - 1;
            RecordInsertAdapter.secondaryCounter = next % 128;
        } else {
            state = RecordInsertAdapter.primaryCounter;
            int shared = state & 0x53;
            next = ((state | 0x53) & ~shared) - ~(shared << 1) - 1;
            RecordInsertAdapter.secondaryCounter = next % 128;
            statement.bindNull(11);
            state = RecordInsertAdapter.secondaryCounter;
            shared = state & 0x2D;
            next = shared - ~-(-(state ^ 0x2D | shared)) - 1;
            RecordInsertAdapter.primaryCounter = next % 128;
        }

        if (item.getColumn12() == null) {
            // Adds 89 with no bit arithmetic, and then parameter 12 is bound as NULL.
            next = RecordInsertAdapter.secondaryCounter + 89;
            RecordInsertAdapter.primaryCounter = next % 128;
            statement.bindNull(12);
        } else {
            statement.bindString(12, item.getColumn12());
            state = RecordInsertAdapter.primaryCounter;
            int shared = state & 0x1B;
            next = shared - ~(state ^ 0x1B | shared) - 1;
            RecordInsertAdapter.secondaryCounter = next % 128;
        }

        // Last update after every parameter is bound. It computes secondaryCounter + 0x77 and
        // stores the result in primaryCounter, which sets that counter for the next bind call.
        state = RecordInsertAdapter.secondaryCounter;
        int shared = state & 0x77;
        int rest = state ^ 0x77 | shared;
        next = ((shared | rest) << 1) - (rest ^ shared);
        RecordInsertAdapter.primaryCounter = next % 128;
    }

    /**
     * Builds a string by walking the chosen input array from its last element to its first, so the
     * output order is the reverse of the input order. Each element, adjusted by shift, indexes
     * alphabet, and charOffset is subtracted from the table value.
     */
    private static String decodeString(char[] chars, byte[] bytes, int[] ints, int shift) {
        // Adds 97 to secondaryCounter and stores the result in primaryCounter before any decoding
        // starts.
        int next = RecordInsertAdapter.secondaryCounter + 97;
        RecordInsertAdapter.primaryCounter = next % 128;
        // The statics are copied to locals once, so the loops use one snapshot of the table, the
        // offset and the byte flag.
        char[] table = RecordInsertAdapter.alphabet;
        int offset = RecordInsertAdapter.charOffset;
        boolean fromBytes = RecordInsertAdapter.useByteTable;
        if (next % 2 == 0) {
            // integer division by zero always throws an ArithmeticException
            int trap = 58 / 0;
        }
        // The byte path adds shift to each element before the lookup. Java bytes are signed, so a
        // negative byte needs a shift large enough to give a valid index.
        if (fromBytes) {
            int length = bytes.length;
            char[] result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = (char) (table[bytes[length - 1 - index] + shift] - offset);
            }
            return new String(result);
        }
        // The char path subtracts shift instead of adding it.
        if (RecordInsertAdapter.useCharTable) {
            int length = chars.length;
            char[] result = new char[length];
            for (int index = 0; index < length; index++) {
                result[index] = (char) (table[chars[length - 1 - index] - shift] - offset);
            }
            return new String(result);
        }
        // Reached only when both flags are false. The way the index advances depends on the parity
        // of each counter update; the even case reads elements in reverse, like the other paths.
        int length = ints.length;
        char[] result = new char[length];
        int index = 0;
        while (index < length) {
            int step = RecordInsertAdapter.primaryCounter + 71;
            RecordInsertAdapter.secondaryCounter = step % 128;
            if (step % 2 != 0) {
                result[index] = (char) (table[ints[(length - 1) / index] >>> shift] - offset);
                index += 2;
            } else {
                result[index] = (char) (table[ints[length - 1 - index] - shift] - offset);
                index++;
            }
        }
        return new String(result);
    }

    @Override  // androidx.room.SharedSQLiteStatement
    public String createQuery() {
        int state = RecordInsertAdapter.primaryCounter;
        int next = (state & 79) + (state | 79);
        RecordInsertAdapter.secondaryCounter = next % 128;
        byte[] bytes = {};
        // makeMeasureSpec packs size 0 and mode 0 into the value 0, which seeds the shift
        // computation below.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, 0);
        next = RecordInsertAdapter.primaryCounter + 99;
        RecordInsertAdapter.secondaryCounter = next % 128;
        int negated = -measureSpec;
        // negated is 0, and -(~negated) equals negated + 1, so flipped is 1.
        int flipped = -(~negated & ~0 | negated & 0);
        // Twice (0x7F | 1) minus (0x7F ^ 1) gives 254 - 126 = 128.
        int shift = ((0x7F | flipped) << 1) - (0x7F ^ flipped);
        // (shift & ~0) + (shift | -1) is shift - 1, so decodeString receives 127. Because
        // useByteTable is set, it reads only the byte array and never touches the null char and
        // int arguments.
        String s = RecordInsertAdapter.decodeString(null, bytes, null, (shift & ~0) + (shift | 0xFFFFFFFF)).intern();
        state = RecordInsertAdapter.secondaryCounter;
        // Gives s + 116. The next line, ~n + 2n, reduces to n - 1, so primaryCounter ends as s +
        // 115 modulo 128.
        next = (state ^ 116) + ((state & 116) << 1);
        next = ~next + ((next & ~0) << 1);
        RecordInsertAdapter.primaryCounter = next % 128;
        if (next % 2 == 0) {
            // dereferencing a null array always throws a NullPointerException
            int length = ((Object[]) null).length;
        }
        return s;
    }
}
