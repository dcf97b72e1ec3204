/*
 * Supplies a Room update-or-delete adapter for Item rows: createQuery returns SQL text built at
 * run time by decode from char arrays, and bind writes the entity's id into parameter 1 of the
 * compiled statement. bind, bindEntity, createQuery and decode all step two shared static
 * counters, opState and opResult, each kept modulo 128. The parity of those counters picks
 * branches in bindEntity, createQuery and decode, so the order of earlier calls decides which path
 * runs next.
 */
package app.ui;

import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class EntryUpdateAdapter extends EntityDeletionOrUpdateAdapter<Item> {
    /**
     * These statics are shared by every instance and read by decode; only keyMask is given a
     * starting value, so keyChar and keyOffset start at Java's default of zero.
     */
    private static char keyChar;
    private static int keyOffset;
    private static long keyMask = 4021956567989622309L;
    private static int opState = 1;
    private static int opResult;

    /**
     * The creating PageDaoImpl is stored here but is not read in this class.
     */
    final /* synthetic */ PageDaoImpl owner;

    @Override
    public void bind(SupportSQLiteStatement supportSQLiteStatement, Item entry) {
        // The bit expression equals opState + 85; with opState 1, r is 86 and opResult becomes 86.
        int r = ((opState | 0x56) << 1) - (opState ^ 0x56) - 1;
        opResult = r % 128;
        bindEntity(supportSQLiteStatement, entry);
        r = ((opState | 27) << 1) - (opState ^ 27);
        opResult = r % 128;
    }

    public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, Item entry) {
        int x = opState & 55;
        // This equals opState + 55, written the long way.
        int k = ((opState ^ 55) | x) * 2 - ((opState | 55) & ~x);
        opResult = k % 128;

        supportSQLiteStatement.bindLong(1, entry.getId());
        // y is opState + 9; with opState 1, y is 10, which is even, so the branch below is
        // skipped.
        int y = (opState ^ 9) + ((opState & 9) << 1);
        opResult = y % 128;
        if (y % 2 != 0) {
            // deliberately fails when the counter is odd
            int trap = 1 / 0;
        }
    }

    EntryUpdateAdapter(PageDaoImpl pageDaoImpl, RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.owner = pageDaoImpl;
    }

    @Override
    public String createQuery() {
        int x = opState | 17;
        // k is opState + 17; with opState 1, k is 18, which takes the else branch.
        int k = (x << 1) - (~(opState & 17) & x);
        opResult = k % 128;
        char[] block;
        char[] cipherText;
        int seedValue;
        if (k % 2 != 0) {
            block = new char[]{};
            cipherText = new char[]{};
            seedValue = KeyEvent.getMaxKeyCode() * 127;
        } else {
            block = new char[]{};
            cipherText = new char[]{};
            seedValue = KeyEvent.getMaxKeyCode() >> 16;
        }
        char c = (char) seedValue;
        char[] key = new char[]{};
        int x2 = -(-TextUtils.indexOf("", '0', 0, 0));
        // Together with the next line, this reduces offset to the indexOf result plus 0xa81d9687.
        int y = -((x2 | 0xffffffff) & ~(x2 & ~0));
        int offset = (y ^ 0xa81d9687) + ((0xa81d9687 & y) << 1) - 1;
        // z is written into opState and its parity decides the check after decoding.
        int z = opResult + 118 - 1;
        opState = z % 128;
        // intern() makes repeated calls return one shared String instance.
        String query = decode(block, cipherText, c, key, offset).intern();
        if (z % 2 == 0) {
            // deliberately fails when the counter is even
            int trap = 49 / 0;
        }
        int w = opState + 13;
        opResult = w % 128;
        return query;
    }

    // Decodes an obfuscated string from the given cipher arrays.
    private static String decode(char[] block, char[] cipherText, char seed, char[] key, int offset) {
        // The arrays are cloned so the seed and offset edits below do not change the caller's
        // arrays.
        char[] keyCopy = key.clone();
        char[] blockCopy = block.clone();
        keyCopy[0] = (char) (seed ^ keyCopy[0]);
        blockCopy[2] += (char) offset;
        int length = cipherText.length;
        char[] c = new char[length];
        int i = 0;
        while (i < length) {
            // opState is private and is not written inside this loop, so every iteration takes the
            // same branch.
            int r = opState + 31;
            opResult = r % 128;
            if (r % 2 != 0) {
                CharCipher.advance(keyCopy, blockCopy, i);
                c[i] = (char) (((cipherText[i] ^ keyCopy[(i >>> 2) + 5]) & keyMask ^ keyOffset) % keyChar);
                i += 111;
                continue;
            }
            CharCipher.advance(keyCopy, blockCopy, i);
            c[i] = (char) (cipherText[i] ^ keyCopy[(i + 3) % 4] ^ keyMask ^ keyOffset ^ keyChar);
            i++;
        }
        String str = new String(c);
        // The value written to opState here feeds the next counter step in createQuery.
        int z = opResult + 117;
        opState = z % 128;
        return str;
    }
}
