/*
 * Binds a CacheEntry for the statement that CacheDaoImpl.addItem runs through Room's
 * EntityDeletionOrUpdateAdapter. Parameters 1 to 6 carry the column values, and parameter 7
 * repeats the user id. createQuery builds the SQL text from a slice of the static encoded table,
 * using a seed, offset and length computed at call time.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

class UpdateAdapter extends EntityDeletionOrUpdateAdapter<CacheEntry> {
    /**
     * This is the shared source that decodeString reads; offset plus length must not exceed its
     * size.
     */
    private static char[] encoded = {};
    private static long key = -3349232726440211086L;
    final CacheDaoImpl dao;

    UpdateAdapter(final CacheDaoImpl dao, final RoomDatabase roomDatabase) {
        super(roomDatabase);
        this.dao = dao;
    }

    // Decodes length chars of the encoded table starting at offset
    private static String decodeString(char seed, int offset, int length) {
        char[] chars = new char[length];
        for (int i = 0; i < length; i++) {
            // Each output char mixes a table char with i times the key and the seed; only the low
            // 16 bits survive the cast to char.
            chars[i] = (char) (encoded[offset + i] ^ i * key ^ seed);
        }
        return new String(chars);
    }

    @Override
    public String createQuery() {
        // Long.signum gives -1, 0 or 1, so the seed differs from the constant by at most one,
        // depending on the sign of the elapsed time.
        char seed = (char) (0xE2BD - Long.signum(SystemClock.elapsedRealtimeNanos()));
        // The offset is the fade duration shifted right by 16, which is 0 for any duration below
        // 65536. The length is 190 minus the mode of a zero spec, and that mode is 0.
        return decodeString(seed, ViewConfiguration.getScrollBarFadeDuration() >> 16,
                190 - View.MeasureSpec.getMode(0)).intern();
    }

    public void bindValues(final SupportSQLiteStatement supportSQLiteStatement, final CacheEntry entry) {
        supportSQLiteStatement.bindLong(1, entry.getUserId());
        supportSQLiteStatement.bindLong(2, entry.isTipsEnabled() ? 1 : 0);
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
        // Index 7 receives the user id a second time, after the six column values, so this
        // statement takes seven parameters, one more than InsertAdapter's.
        supportSQLiteStatement.bindLong(7, entry.getUserId());
    }

    @Override
    public void bind(final SupportSQLiteStatement supportSQLiteStatement, final CacheEntry entry) {
        this.bindValues(supportSQLiteStatement, entry);
    }
}
