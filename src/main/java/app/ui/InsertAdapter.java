/*
 * Binds a CacheEntry to the six-parameter statement that Room's insertion adapter executes for
 * CacheDaoImpl.containsItem. bind delegates to bindValues, which fills parameters in a fixed order
 * that must match the SQL text produced by decodeString.
 */
package app.ui;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class InsertAdapter extends EntityInsertionAdapter<CacheEntry> {
    private static long key = -8080885333124442466L;
    final CacheDaoImpl dao;

    InsertAdapter(final CacheDaoImpl dao, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = dao;
    }

    @Override
    public String createQuery() {
        return InsertAdapter.decodeString(new char[]{}).intern();
    }

    public void bindValues(final SupportSQLiteStatement supportSQLiteStatement, final CacheEntry entry) {
        // The order is fixed: index 1 is the user id, 2 the tips flag, and 3 to 6 the four JSON
        // strings; reordering them breaks the mapping to the statement's columns.
        supportSQLiteStatement.bindLong(1, entry.getUserId());
        // The boolean is stored as 1 or 0, which getItem reads back by testing for nonzero.
        supportSQLiteStatement.bindLong(2, (long) (entry.isTipsEnabled() ? 1 : 0));
        // Null JSON fields are bound as SQL NULL explicitly, so that getItem's isNull checks turn
        // them back into null.
        if (entry.getSendMethodsConfigJson() == null) {
            supportSQLiteStatement.bindNull(3);
        } else {
            supportSQLiteStatement.bindString(3, entry.getSendMethodsConfigJson());
        }
        if (entry.getPreAutoAmountJson() == null) {
            supportSQLiteStatement.bindNull(4);
        } else {
            supportSQLiteStatement.bindString(4, entry.getPreAutoAmountJson());
        }
        if (entry.getTipOptionsJson() == null) {
            supportSQLiteStatement.bindNull(5);
        } else {
            supportSQLiteStatement.bindString(5, entry.getTipOptionsJson());
        }
        if (entry.getDefaultSendMethodsJson() == null) {
            supportSQLiteStatement.bindNull(6);
        } else {
            supportSQLiteStatement.bindString(6, entry.getDefaultSendMethodsJson());
        }
    }

    @Override
    public void bind(final SupportSQLiteStatement supportSQLiteStatement, final CacheEntry entry) {
        this.bindValues(supportSQLiteStatement, entry);
    }

    // Decodes an encoded string whose first char is the seed
    private static String decodeString(final char[] encoded) {
        // The first char is a seed and not output, so the result is one char shorter than the
        // input. Each char at position i is XORed with i times the seed and with the key, then
        // truncated to a char; position 2, for example, uses 2 × seed.
        char seed = encoded[0];
        char[] chars = new char[encoded.length - 1];
        for (int i = 1; i < encoded.length; i++) {
            chars[i - 1] = (char) (encoded[i] ^ i * seed ^ key);
        }
        return new String(chars);
    }
}
