/*
 * Implements CacheDao with Room for CacheEntry rows that are read back by user id. Each write
 * method runs one helper (an insertion adapter, a deletion adapter, an update adapter or a shared
 * delete statement) inside its own transaction, and commits only when that call returns without
 * throwing. getItem runs a one-parameter query and maps at most the first row into a CacheEntry.
 * The four helpers all receive this DAO and the same RoomDatabase, and each builds its SQL text at
 * runtime from encoded character data.
 */
package app.ui;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

public final class CacheDaoImpl implements CacheDao {
    // Key for the encoded query and column name strings
    private static long stringKey = -2866677898657974086L;
    private final EntityInsertionAdapter<CacheEntry> insertAdapter;
    private final EntityDeletionOrUpdateAdapter<CacheEntry> deleteAdapter;
    private final EntityDeletionOrUpdateAdapter<CacheEntry> updateAdapter;
    private final RoomDatabase database;
    private final SharedSQLiteStatement deleteAllStatement;

    /**
     * Every helper is created once here and reused for every call, all bound to the single
     * database passed in.
     */
    public CacheDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new InsertAdapter(this, database);
        this.deleteAdapter = new DeleteAdapter(this, database);
        this.updateAdapter = new UpdateAdapter(this, database);
        this.deleteAllStatement = new DeleteAllStatement(this, database);
    }

    @Override
    public void containsItem(final CacheEntry entry) {
        // Room's check fails here, before any transaction is opened, when the caller is inside a
        // suspending transaction.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(entry);
            // Success is marked only after the insert returns; if it throws, the finally block
            // ends the transaction without committing it.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void removeItem(final CacheEntry entry) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The row count returned by handle is discarded, so deleting an entry that has no
            // stored row returns normally.
            this.deleteAdapter.handle(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void addItem(final CacheEntry entry) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // As with delete, the affected-row count is ignored, so updating an id that has no row
            // raises no error.
            this.updateAdapter.handle(entry);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void clear() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after it
        // ends, so it goes back to SharedSQLiteStatement for reuse even when the delete throws.
        final SupportSQLiteStatement statement = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(statement);
        }
    }

    @Override
    public CacheEntry getItem(final int id) {
        // The query declares one bind parameter, and the id is bound as a long at index 1.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(decodeString(new char[]{}).intern(), 1);
        query.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        // Passing false and null means the cursor is not copied into memory and no cancellation
        // signal is used.
        final Cursor cursor = DBUtil.query(this.database, query, false, null);
        try {
            // Column indexes are resolved before the cursor moves, so a missing column throws
            // IllegalArgumentException even when the query returns no rows.
            final int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, decodeString(new char[]{}).intern());
            final int tipsEnabledIndex = CursorUtil.getColumnIndexOrThrow(cursor, decodeString(new char[]{}).intern());
            final int sendMethodsConfigJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, decodeString(new char[]{}).intern());
            final int preAutoAmountJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, decodeString(new char[]{}).intern());
            final int tipOptionsJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, decodeString(new char[]{}).intern());
            final int defaultSendMethodsJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, decodeString(new char[]{}).intern());
            CacheEntry entry = null;
            // Only the first row is read; with no rows the method returns null, and any extra rows
            // are ignored.
            if (cursor.moveToFirst()) {
                final int userId = cursor.getInt(idIndex);
                // The flag is stored as an integer, and any nonzero value reads as true: 1 or -1
                // give true, and 0 gives false.
                final boolean tipsEnabled = cursor.getInt(tipsEnabledIndex) != 0;
                String sendMethodsConfigJson;
                // Each JSON column is tested with isNull first, so a SQL NULL comes back as a Java
                // null, matching how the adapters bind null fields.
                if (cursor.isNull(sendMethodsConfigJsonIndex)) {
                    sendMethodsConfigJson = null;
                } else {
                    sendMethodsConfigJson = cursor.getString(sendMethodsConfigJsonIndex);
                }
                String preAutoAmountJson;
                if (cursor.isNull(preAutoAmountJsonIndex)) {
                    preAutoAmountJson = null;
                } else {
                    preAutoAmountJson = cursor.getString(preAutoAmountJsonIndex);
                }
                String tipOptionsJson;
                if (cursor.isNull(tipOptionsJsonIndex)) {
                    tipOptionsJson = null;
                } else {
                    tipOptionsJson = cursor.getString(tipOptionsJsonIndex);
                }
                String defaultSendMethodsJson;
                if (cursor.isNull(defaultSendMethodsJsonIndex)) {
                    defaultSendMethodsJson = null;
                } else {
                    defaultSendMethodsJson = cursor.getString(defaultSendMethodsJsonIndex);
                }
                entry = new CacheEntry(userId, tipsEnabled, sendMethodsConfigJson, preAutoAmountJson,
                        tipOptionsJson, defaultSendMethodsJson);
            }
            return entry;
        } finally {
            // The cursor and the pooled query are both released in finally, so they are freed even
            // if reading a column throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * An empty list: this DAO's columns need no type converters.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    // Decodes an encoded string; the first four chars of the decoded buffer are the key block
    private static String decodeString(char[] encoded) {
        // The key-derived buffer's first four chars drive the loop. Each later char i is XORed
        // with chars[i % 4] and with (i - 4) times the key, truncated to a char. For example, i =
        // 5 mixes in chars[1] and 1 × stringKey.
        char[] chars = StringDecoder.decode(stringKey, encoded);
        for (int i = 4; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ chars[i % 4] ^ (i - 4) * stringKey);
        }
        // The four key chars are dropped, so the result is four chars shorter than the buffer.
        return new String(chars, 4, chars.length - 4);
    }
}
