/*
 * Stores and reads CardInfo rows through Room. The constructor builds an insertion adapter, two
 * single-argument statement adapters and one shared statement against the given RoomDatabase.
 * attach, select, detach and reset each run one of these inside a database transaction. current()
 * runs a zero-argument query and maps its first row back into a CardInfo. All SQL text and most
 * column names are produced at run time by decodeChars or decodeString. Two static counters,
 * opSeed and opState, are rewritten by nearly every method through additions written as bit
 * expressions, and their parity chooses between paired branches, so the order of calls across the
 * class decides which branch a later call takes.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * Implements Tracker. The adapters are created once per instance and reused on every call. Room
 * caches a compiled statement inside each one, so the text returned by each createQuery has to
 * stay the same for the life of the database.
 */
public final class RecordDao implements Tracker {
    /**
     * Multiplied by the position index inside decodeString before the XOR with the table character
     * and the key. Because the result is cast to char, only the low 16 bits of that product reach
     * the output.
     */
    private static long decodeMultiplier = 1671694767797691151L;

    /**
     * Characters that decodeString reads at offset plus index. Each offset and length pair passed
     * to decodeString must stay inside this array's bounds.
     */
    private static char[] decodeTable = {};

    /**
     * XORed into every character that decodeChars produces. The result is cast to char, so only
     * the low 16 bits of this long affect the output.
     */
    private static long decodeKey = 988585037332037962L;

    // opSeed stays even and opState odd; their parity selects the branches below.
    private static int opSeed;

    /**
     * Together with opSeed, which starts at 0, this forms the shared state read by the branch
     * selectors. Both are static, so all RecordDao instances and both decode helpers update the
     * same pair. Every write takes a remainder of 128, so each stored value stays between -127 and
     * 127.
     */
    private static int opState = 1;

    /**
     * The database that every call runs on, used for the thread check, transaction control and the
     * raw query in current().
     */
    private final RoomDatabase __db;

    /**
     * Used by attach to write one row per call. Its statement text comes from decodeChars inside
     * createQuery.
     */
    private final EntityInsertionAdapter<CardInfo> __insertionAdapterOfCardInfo;

    /**
     * Used by select. Its bind step passes only entity.result to the statement.
     */
    private final EntityDeletionOrUpdateAdapter<CardInfo> __deletionAdapterOfCardInfo;

    /**
     * Used by detach. Like the delete adapter, it binds nothing but entity.result, at index 1.
     */
    private final EntityDeletionOrUpdateAdapter<CardInfo> __updateAdapterOfCardInfo;

    /**
     * The parameterless statement that reset executes. It is acquired before each execution and
     * released after it.
     */
    private final SharedSQLiteStatement __preparedStmtOfClearStatus;

    /**
     * No statement is compiled here. Room calls each createQuery when the statement is first
     * acquired, so decodeChars runs, and moves the counters, at that later point.
     */
    public RecordDao(@NonNull RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfCardInfo = new EntityInsertionAdapter<CardInfo>(__db) {
            @Override
            protected String createQuery() {
                // decodeChars takes the first char of this array as its key. Each remaining char
                // is XORed with key times position and with decodeKey to form the statement text.
                return decodeChars(new char[]{0x3edd, 0x3eab, 0x3e80, 0x3e90, 0x3eaf, 0x3e9d, 0x3e8e, 0x3eb2, 0x3e84, 0x3ead, 0x3eaa, 0x3ead, 0xffff, 0x3eda, 0x3f93, 0x3fa8, 0x3fae, 0x3fab, 0x3faa, 0xffff, 0x3fab, 0x3f9a, 0x3faf, 0x3f9e, 0xffff, 0x3fad, 0x3f9e, 0x3fb7, 0x3fa2, 0x3fb2, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0x3f9d, 0xffff, 0x3f8c, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0x3f89, 0x3f9e, 0x3fbf, 0x3fa6, 0x3fbd, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff});
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull CardInfo entity) {
                stmt.bindLong(1, entity.result);
                if (entity.message == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.message);
                }
                if (entity.masterKey == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.masterKey);
                }
                if (entity.carMid == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.carMid);
                }
                if (entity.carSn == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.carSn);
                }
                if (entity.sessionKey == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.sessionKey);
                }
                if (entity.cardbox == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.cardbox);
                }
                if (entity.carNetIp == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.carNetIp);
                }
                if (entity.carIdWifi == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.carIdWifi);
                }
                if (entity.carIdIot == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.carIdIot);
                }
                if (entity.reserved1 == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, entity.reserved1);
                }
                if (entity.reserved2 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, entity.reserved2);
                }
                if (entity.reserved3 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, entity.reserved3);
                }
                if (entity.reserved4 == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, entity.reserved4);
                }
                if (entity.reserved5 == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, entity.reserved5);
                }
            }
        };
        this.__deletionAdapterOfCardInfo = new EntityDeletionOrUpdateAdapter<CardInfo>(__db) {
            @Override
            protected String createQuery() {
                return decodeChars(new char[]{0x3edd, 0x3eab, 0x3e80, 0x3e90, 0x3eaf, 0x3e9d, 0x3e8e, 0x3eb2, 0x3e84, 0x3ead, 0x3eaa, 0x3ead, 0xffff, 0x3ed4, 0x3f79, 0x3f98, 0x3f8a, 0x3f97, 0x3f86, 0x3f9c, 0xffff, 0x3f9f, 0x3f98, 0x3f92, 0x3f9f, 0x3f9a, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff});
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull CardInfo entity) {
                // This statement receives exactly one argument, entity.result at index 1. No other
                // field of the entity reaches the database through this adapter.
                stmt.bindLong(1, entity.result);
            }
        };
        this.__updateAdapterOfCardInfo = new EntityDeletionOrUpdateAdapter<CardInfo>(__db) {
            @Override
            protected String createQuery() {
                return decodeChars(new char[]{0x3edd, 0x3eab, 0x3e80, 0x3e90, 0x3eaf, 0x3e9d, 0x3e8e, 0x3eb2, 0x3e84, 0x3ead, 0x3eaa, 0x3ead, 0xffff, 0x3edc, 0x3f83, 0x3fa0, 0x3fb4, 0x3fb1, 0x3f8c, 0x3fb4, 0xffff, 0x3fa9, 0x3fa8, 0x3fae, 0x3fab, 0xffff, 0x3faa, 0x3f92, 0x3f98, 0x3fb7, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff, 0xffff});
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull CardInfo entity) {
                // Only result is bound, so the decoded update statement can take at most that one
                // value from the entity.
                stmt.bindLong(1, entity.result);
            }
        };
        this.__preparedStmtOfClearStatus = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // The text of the shared statement, decoded on first acquire. reset binds nothing
                // before executing it.
                return decodeChars(new char[]{0xfab9, 0xfbc7, 0xfbc9, 0xfc8a, 0xfb91, 0xfc8b, 0xfb89, 0xfb9c, 0xfb80, 0xfba3, 0xfba0, 0xfba3});
            }
        };
    }

    @Override
    public void attach(@NonNull CardInfo info) {
        // calc is opSeed plus 109. With opSeed at its starting 0, calc is 109, which is odd, so
        // the else branch opens the transaction and opState becomes 109.
        int calc = opSeed + 110 - 1;
        opState = calc % 128;
        if (calc % 2 == 0) {
            this.__db.assertNotSuspendingTransaction();
            this.__db.beginTransaction();
            try {
                ((RecordDao) null).hashCode();
            } catch (Throwable th) {
                this.__db.endTransaction();
                throw th;
            }
        } else {
            // The thread check runs before beginTransaction, so a call made inside a suspending
            // Room transaction fails before any transaction is opened here.
            this.__db.assertNotSuspendingTransaction();
            this.__db.beginTransaction();
        }
        // beginTransaction runs before this try, so the finally pairs it with endTransaction on
        // any exit. setTransactionSuccessful comes only after insert returns, so an exception from
        // insert leaves the transaction unmarked and endTransaction rolls the row back.
        try {
            this.__insertionAdapterOfCardInfo.insert(info);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        int read = opState;
        // (x & 68) + (x | 68) equals x + 68, so this stores opState + 67. Example: opState 109
        // gives 176, and 176 % 128 is 48.
        int calc2 = (read & 0x44) + (read | 0x44) - 1;
        opSeed = calc2 % 128;
    }

    @Override
    public void select(@NonNull CardInfo info) {
        // With opState 1, read is 74, which is even, so the else branch opens the transaction and
        // opSeed becomes 74.
        int read = opState + 73;
        opSeed = read % 128;
        if (read % 2 != 0) {
            this.__db.assertNotSuspendingTransaction();
            this.__db.beginTransaction();
            ((RecordDao) null).hashCode();
        } else {
            this.__db.assertNotSuspendingTransaction();
            this.__db.beginTransaction();
        }
        try {
            // handle runs inside the open transaction. The commit mark below is reached only if it
            // returns without throwing.
            this.__deletionAdapterOfCardInfo.handle(info);
            int read2 = opState;
            int mix = read2 ^ 0x31;
            // (x & 49 | x ^ 49) is x | 49, and doubling that minus x ^ 49 leaves x + 49. Example:
            // opState 1 gives opSeed 50.
            int calc2 = ((read2 & 0x31 | mix) << 1) - ~-mix - 1;
            opSeed = calc2 % 128;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        int read3 = opSeed;
        // ~(y) is -y - 1, so subtracting it and then 1 adds the doubled shared bits back to x ^
        // 51, giving opSeed + 51. Example: opSeed 50 gives opState 101.
        int calc3 = (read3 ^ 0x33) - ~-(-((read3 & 0x33) << 1)) - 1;
        opState = calc3 % 128;
    }

    @Override
    public void detach(@NonNull CardInfo info) {
        int read = opState;
        // x ^ 53 plus twice x & 53 equals x + 53. With opState 1, calc is 54, which is even, so
        // the first branch opens the transaction.
        int calc = (read ^ 0x35) + ((read & 0x35) << 1);
        opSeed = calc % 128;
        if (calc % 2 == 0) {
            this.__db.assertNotSuspendingTransaction();
            this.__db.beginTransaction();
        } else {
            this.__db.assertNotSuspendingTransaction();
            this.__db.beginTransaction();
            int i = 64 / 0;
        }
        try {
            // handle returns an affected-row count that detach ignores. The transaction is
            // committed only when handle returns normally.
            this.__updateAdapterOfCardInfo.handle(info);
            int read2 = opSeed;
            int low = read2 & 0x3f;
            int high = read2 | 0x3f;
            // low & high is low, and high | low is high, so the sum is (x & 63) + (x | 63), which
            // is opSeed + 63. Example: opSeed 54 gives opState 117.
            int calc2 = (low & high) + (high | low);
            opState = calc2 % 128;
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
        int read3 = opState;
        // Adds 83 to opState. Example: 117 + 83 is 200, and 200 % 128 is 72.
        int calc3 = (read3 ^ 0x53) + ((read3 & 0x53) << 1);
        opSeed = calc3 % 128;
    }

    @Override
    public void reset() {
        int read = opSeed;
        int low = read & 0x6d;
        // The masked term is x ^ 109, and the subtraction adds back twice the shared bits plus
        // one, which the trailing -1 removes, giving opSeed + 109. Example: opSeed 0 gives 109,
        // which is odd, so the first branch acquires the statement.
        int calc = ((read | 0x6d) & ~low) - ~-(-(low << 1)) - 1;
        opState = calc % 128;
        SupportSQLiteStatement acquire;
        if (calc % 2 != 0) {
            this.__db.assertNotSuspendingTransaction();
            // acquire hands out the cached compiled statement when no other caller holds it. It
            // must be returned through release once execution is over.
            acquire = this.__preparedStmtOfClearStatus.acquire();
        } else {
            this.__db.assertNotSuspendingTransaction();
            acquire = this.__preparedStmtOfClearStatus.acquire();
            int length = ((Object[]) null).length;
        }
        // The statement is acquired outside the transaction, and only its execution runs inside
        // it.
        this.__db.beginTransaction();
        int calc2;
        try {
            // executeUpdateDelete returns the number of affected rows, which reset discards.
            acquire.executeUpdateDelete();
            int read2 = opState;
            // Subtracting ~y adds y + 1, and the -1 cancels the 1, so this stores opState + 41.
            calc2 = (read2 ^ 0x29) - ~((read2 & 0x29) << 1) - 1;
            opSeed = calc2 % 128;
            this.__db.setTransactionSuccessful();
        } catch (Throwable th) {
            this.__db.endTransaction();
            this.__preparedStmtOfClearStatus.release(acquire);
            throw th;
        }
        this.__db.endTransaction();
        if (calc2 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        this.__preparedStmtOfClearStatus.release(acquire);
        int read3 = opSeed;
        // sum is opSeed + 118. (sum | -1) is -1, which doubles to -2, and subtracting ~sum adds
        // sum + 1, so calc3 is opSeed + 117. Example: opSeed 41 gives 158, and 158 % 128 is 30.
        int sum = (read3 & 0x76) + (read3 | 0x76);
        int calc3 = ((sum | 0xffffffff) << 1) - ~sum;
        opState = calc3 % 128;
        if (calc3 % 2 == 0) {
            ((RecordDao) null).hashCode();
        }
    }

    @Nullable
    @Override
    public CardInfo current() {
        int read1 = opState;
        int low1 = read1 & 0x21;
        int rest1 = (read1 | 0x21) & ~low1;
        int carry1 = low1 << 1;
        // rest1 is x ^ 33 and carry1 is twice x & 33. Doubling their OR and subtracting their XOR
        // adds them, giving opState + 33. Example: opState 1 gives opSeed 34.
        int calc1 = ((rest1 | carry1) << 1) - (rest1 ^ carry1);
        opSeed = calc1 % 128;
        // The query takes zero bound arguments. Its text comes from decodeChars, and intern
        // returns the canonical String instance for that text.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire(decodeChars(new char[]{}).intern(), 0);
        this.__db.assertNotSuspendingTransaction();
        // false asks DBUtil not to copy the cursor into memory, and null means no cancellation
        // signal is attached.
        Cursor query = DBUtil.query(this.__db, acquire, false, null);
        CardInfo cardInfo;
        // Everything up to the closes below runs inside this try. If getColumnIndexOrThrow throws
        // for a missing column, the catch still closes the cursor and releases the query.
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, decodeChars(new char[]{}).intern());
            String columnName1 = decodeChars(new char[]{}).intern();
            int read2 = opState + 6 - 1;
            opSeed = read2 % 128;
            int columnIndexOrThrow1 = CursorUtil.getColumnIndexOrThrow(query, columnName1);
            // The key, offset and length for this decodeString call come from platform calls mixed
            // with constants. Each mix is an addition written in bit form, for example (a | b) <<
            // 1 minus a ^ b equals a + b.
            int pressedBits = -(ViewConfiguration.getPressedStateDuration() >> 16);
            int keyBits = pressedBits | 0xfae6;
            char mirror = AndroidCharacter.getMirror('0');
            int mirrorBits = -(~(mirror & ~0) & (mirror | 0xffffffff));
            int offsetBits = (mirrorBits ^ 0xffffffd0) + ((mirrorBits & ~0x2f) << 1);
            int green = Color.green(0);
            int greenBits = green & 0xc;
            // Every column index is resolved once per call, by name, before any row is read. These
            // names decide which cursor column feeds which CardInfo argument.
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query,
                    decodeString((char) ((keyBits << 1) - ~-(~(0xfae6 & pressedBits) & keyBits) - 1),
                            ((offsetBits | 0xffffffff) << 1) - ~offsetBits,
                            greenBits + (green ^ 0xc | greenBits)).intern());
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, decodeChars(new char[]{}).intern());
            // Adds 87 to opSeed and stores the result in opState.
            int read3 = opSeed + 87;
            opState = read3 % 128;
            char mirror2 = AndroidCharacter.getMirror('0');
            int redBits = -Color.red(0);
            int offsetBits2 = -((redBits | 0xffffffff) & ~(redBits & ~0));
            int gravityBits = -Gravity.getAbsoluteGravity(0, 0);
            int gravityLow = gravityBits & 7;
            int lengthBits = ~gravityLow & (gravityBits | 7);
            int lengthCarry = -(-(gravityLow << 1));
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query,
                    decodeString((char) ((mirror2 & ~0x6a95 | ~mirror2 & 0x6a95) + ((mirror2 & 0x6a95) << 1)),
                            ((offsetBits2 | 0xc) << 1) - (offsetBits2 ^ 0xc) - 1,
                            ((lengthBits | lengthCarry) << 1) - (lengthBits ^ lengthCarry)).intern());
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, decodeChars(new char[]{}).intern());
            String columnName6 = decodeChars(new char[]{}).intern();
            int read4 = opSeed;
            int low4 = read4 & 0x11;
            // ~low4 & (x | 17) is x ^ 17, and the subtraction adds twice low4, so this stores
            // opSeed + 17.
            int calc4 = (~low4 & (read4 | 0x11)) - ~-(-(low4 << 1)) - 1;
            opState = calc4 % 128;
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, columnName6);
            char touchKey = (char) (ViewConfiguration.getWindowTouchSlop() >> 8);
            int flingOffset = 19 - ~-(ViewConfiguration.getMinimumFlingVelocity() >> 16) - 1;
            int capsBits = -TextUtils.getCapsMode("", 0, 0);
            int capsLow = capsBits & 5;
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query,
                    decodeString(touchKey, flingOffset, (~capsLow & (capsBits | 5)) - ~(capsLow << 1) - 1).intern());
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, decodeChars(new char[]{}).intern());
            // Adds 91 to opState and stores the result in opSeed.
            int read5 = opState + 91;
            opSeed = read5 % 128;
            char deadKey = (char) KeyEvent.getDeadChar(0, 0);
            int mirrorBits3 = -AndroidCharacter.getMirror('0');
            int mirrorMix = mirrorBits3 ^ 0x48;
            int offsetHigh = (mirrorBits3 & 0x48 | mirrorMix) << 1;
            int offsetLow = -mirrorMix;
            int tidBits = -(-(android.os.Process.myTid() >> 22));
            int tidLow = tidBits & 5;
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query,
                    decodeString(deadKey, (offsetHigh ^ offsetLow) + ((offsetHigh & offsetLow) << 1),
                            (~tidLow & (tidBits | 5)) + (tidLow << 1)).intern());
            char scrollKey = (char) (ViewConfiguration.getScrollBarSize() >> 8);
            int cacheBits = -(-(ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
            int cacheMix = cacheBits ^ 0x1d;
            int sizeBits = -View.MeasureSpec.getSize(0);
            int sizeLow = sizeBits & 8;
            int sizeRest = ~sizeLow & (sizeBits | 8);
            int sizeCarry = sizeLow << 1;
            String columnName10 = decodeString(scrollKey, ((cacheBits & 0x1d | cacheMix) << 1) - ~-cacheMix - 1,
                    (sizeRest ^ sizeCarry) + ((sizeRest & sizeCarry) << 1));
            int read6 = opState;
            // (x & 30) + (x | 30) is x + 30, so with the -1 this stores opState + 29.
            int calc6 = (read6 & 0x1e) + (read6 | 0x1e) - 0 - 1;
            opSeed = calc6 % 128;
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, columnName10.intern());
            float pointLength = PointF.length(0.0F, 0.0F);
            int lengthSign = -(pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
            int widthBits = -(-AndroidCharacter.getEastAsianWidth('0'));
            int widthLow = widthBits & 0x21;
            int widthMix = widthBits ^ 0x21 | widthLow;
            long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
            int packedSign = -~-(packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
            int packedBits = ((packedSign | 0xb) << 1) - (packedSign ^ 0xb);
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query,
                    decodeString((char) ((lengthSign & 0xe8f8) + (0xe8f8 | lengthSign)),
                            (widthLow ^ widthMix) + ((widthMix & widthLow) << 1),
                            (packedBits & ~0) + (packedBits | 0xffffffff)).intern());
            int minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
            int read7 = opState;
            int low7 = read7 & 0x5d;
            int rest7 = ~low7 & (read7 | 0x5d);
            int carry7 = -(-(low7 << 1));
            // Doubling the OR of rest7 and carry7 and subtracting their XOR adds them, giving
            // opState + 93.
            int calc7 = ((rest7 | carry7) << 1) - (rest7 ^ carry7);
            opSeed = calc7 % 128;
            char flingKey = (char) (minimumFlingVelocity >> 16);
            int redBits2 = -Color.red(0);
            int redLow = redBits2 & 0x31;
            int offsetHigh2 = (redBits2 ^ 0x31 | redLow) << 1;
            int offsetLow2 = -((redBits2 | 0x31) & ~redLow);
            long packedPosition2 = ExpandableListView.getPackedPositionForChild(0, 0);
            int packedSign2 = -(packedPosition2 < 0L ? -1 : packedPosition2 == 0L ? 0 : 1);
            int packedLow = packedSign2 & 0xa;
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query,
                    decodeString(flingKey, ((offsetHigh2 | offsetLow2) << 1) - (offsetLow2 ^ offsetHigh2),
                            ((packedSign2 ^ 0xa | packedLow) << 1) - ~-(~packedLow & (packedSign2 | 0xa)) - 1).intern());
            char indexKey = (char) TextUtils.indexOf("", "");
            int cacheBits2 = -~-(-(ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
            float complexToFloat = TypedValue.complexToFloat(0);
            int complexSign = -(complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1);
            int complexMix = complexSign ^ 0xc;
            int complexCarry = -(-((complexSign & 0xc) << 1));
            // columnName15 is decoded here, but its index is looked up only inside the branch
            // below.
            String columnName15 = decodeString(indexKey, (cacheBits2 & 0x3c) + (cacheBits2 | 0x3c) - 0 - 1,
                    ((complexMix | complexCarry) << 1) - (complexMix ^ complexCarry));
            // opSeed + 65 decides the branch. Both branches resolve the same three columns in the
            // same order before calling moveToFirst.
            int read8 = opSeed + 65;
            opState = read8 % 128;
            int columnIndexOrThrow15;
            int columnIndexOrThrow13;
            int columnIndexOrThrow14;
            boolean hasRow;
            if (read8 % 2 == 0) {
                columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, columnName15.intern());
                columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, decodeChars(new char[]{}).intern());
                columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, decodeChars(new char[]{}).intern());
                hasRow = query.moveToFirst();
                ((RecordDao) null).hashCode();
            } else {
                columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, columnName15.intern());
                columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, decodeChars(new char[]{}).intern());
                columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, decodeChars(new char[]{}).intern());
                // moveToFirst returns false when the result is empty, which leads to the null
                // return. Only the first row is read, whatever the cursor holds.
                hasRow = query.moveToFirst();
            }
            // Each string column is tested with isNull before getString, and a null column yields
            // a null argument. The counter updates in both arms add constants, so which arms run
            // depends on which columns of the row are null.
            if (hasRow) {
                // result comes from the first resolved column through getInt and is the only value
                // read without an isNull test.
                int result = query.getInt(columnIndexOrThrow);
                String string;
                if (!query.isNull(columnIndexOrThrow1)) {
                    string = query.getString(columnIndexOrThrow1);
                } else {
                    // Adds 65 to opSeed.
                    int state = opSeed + 66 - 1;
                    opState = state % 128;
                    if (state % 2 == 0) {
                        int length = ((Object[]) null).length;
                    }
                    string = null;
                }
                String string1;
                if (!query.isNull(columnIndexOrThrow2)) {
                    string1 = query.getString(columnIndexOrThrow2);
                } else {
                    int state = opSeed;
                    int low = state & 0x23;
                    int high = -(-(state | 0x23));
                    // low & high is low and high | low is high, so the sum is (x & 35) + (x | 35),
                    // which is opSeed + 35.
                    int next = (low & high) + (high | low);
                    opState = next % 128;
                    int state2 = opState;
                    int mix = state2 ^ 0x53;
                    int carry = (state2 & 0x53) << 1;
                    // mix plus twice the shared bits adds them, so this stores opState + 83.
                    int next2 = (mix ^ carry) + ((carry & mix) << 1);
                    opSeed = next2 % 128;
                    string1 = null;
                }
                String string2;
                if (!query.isNull(columnIndexOrThrow3)) {
                    string2 = query.getString(columnIndexOrThrow3);
                } else {
                    // Adds 39 to opState.
                    int state = opState + 40 - 1;
                    opSeed = state % 128;
                    if (state % 2 != 0) {
                        int i = 44 / 0;
                    }
                    string2 = null;
                }
                String string3;
                if (!query.isNull(columnIndexOrThrow4)) {
                    string3 = query.getString(columnIndexOrThrow4);
                } else {
                    int state = opState + 44;
                    // ~s + 2s equals s - 1, so with s = opState + 44 this stores opState + 43.
                    int next = ~state + ((state & ~0) << 1);
                    opSeed = next % 128;
                    if (next % 2 != 0) {
                        ((RecordDao) null).hashCode();
                    }
                    int state2 = opState;
                    int mix = state2 & ~0x23 | ~state2 & 0x23;
                    int carry = -(-((state2 & 0x23) << 1));
                    // mix is s ^ 35 and carry is twice s & 35, so their sum is opState + 35.
                    int next2 = (mix & carry) + (carry | mix);
                    opSeed = next2 % 128;
                    string3 = null;
                }
                String string4;
                if (!query.isNull(columnIndexOrThrow5)) {
                    string4 = query.getString(columnIndexOrThrow5);
                } else {
                    int state = opSeed;
                    int low = state & 0x33;
                    int next = low - ~(state ^ 0x33 | low) - 1;
                    opState = next % 128;
                    int next2 = opSeed + 103;
                    opState = next2 % 128;
                    string4 = null;
                }
                String string5;
                if (!query.isNull(columnIndexOrThrow6)) {
                    string5 = query.getString(columnIndexOrThrow6);
                    int state = opSeed;
                    int high = (state | 0x57) << 1;
                    int mix = -(state ^ 0x57);
                    // high is twice s | 87 and mix is the negation of s ^ 87, so their sum is
                    // opSeed + 87.
                    int next = (high & mix) + (mix | high);
                    opState = next % 128;
                } else {
                    int state = opState;
                    int low = state & 1;
                    int high = (state ^ 1 | low) << 1;
                    int mix = -((state | 1) & ~low);
                    // high plus mix equals twice s | 1 minus s ^ 1, which is opState + 1. The next
                    // step then adds 97 to that value.
                    int next = ((high | mix) << 1) - (mix ^ high);
                    opSeed = next % 128;
                    int state2 = opSeed;
                    int next2 = (state2 & 0x62) + (state2 | 0x62) - 1;
                    opState = next2 % 128;
                    string5 = null;
                }
                String string6;
                if (!query.isNull(columnIndexOrThrow7)) {
                    string6 = query.getString(columnIndexOrThrow7);
                    int state = opSeed;
                    int low = state & 0x23;
                    // s ^ 35 plus twice s & 35 gives opSeed + 35.
                    int next = ((state | 0x23) & ~low) - ~(low << 1) - 1;
                    opState = next % 128;
                } else {
                    int state = opState;
                    int low = state & 9;
                    int mix = state ^ 9 | low;
                    // low plus (s | 9) gives opState + 9.
                    int next = (low ^ mix) + ((mix & low) << 1);
                    opSeed = next % 128;
                    string6 = null;
                }
                String string7;
                if (!query.isNull(columnIndexOrThrow8)) {
                    string7 = query.getString(columnIndexOrThrow8);
                    int state = opSeed;
                    int mix = state & ~0x51 | ~state & 0x51;
                    int carry = (state & 0x51) << 1;
                    // mix is s ^ 81 and carry is twice s & 81, so this stores opSeed + 81.
                    int next = (mix ^ carry) + ((carry & mix) << 1);
                    opState = next % 128;
                } else {
                    int state = opState;
                    // Adds 45 to opState.
                    int next = (state ^ 0x2d) + ((state & 0x2d) << 1);
                    opSeed = next % 128;
                    if (next % 2 != 0) {
                        int i = 34 / 0;
                    }
                    string7 = null;
                }
                String string8;
                if (!query.isNull(columnIndexOrThrow9)) {
                    string8 = query.getString(columnIndexOrThrow9);
                } else {
                    int state = opSeed;
                    int next = ((state | 0x7d) << 1) - (state ^ 0x7d);
                    opState = next % 128;
                    if (next % 2 == 0) {
                        int length = ((Object[]) null).length;
                    }
                    int state2 = opSeed;
                    int low = state2 & 0x63;
                    int mix = state2 ^ 0x63 | low;
                    // low is a subset of mix, so doubling their OR and subtracting their XOR gives
                    // opSeed + 99.
                    int next2 = ((low | mix) << 1) - (mix ^ low);
                    opState = next2 % 128;
                    string8 = null;
                }
                String string9;
                if (!query.isNull(columnIndexOrThrow10)) {
                    string9 = query.getString(columnIndexOrThrow10);
                    int state = opState;
                    int low = state & 0x75;
                    int high = state | 0x75;
                    // low ^ high is s ^ 117 and high & low is low, so this stores opState + 117.
                    int next = (low ^ high) + ((high & low) << 1);
                    opSeed = next % 128;
                } else {
                    int state = opState;
                    int high = state | 0x13;
                    int doubled = high << 1;
                    int mix = -(~(state & 0x13) & high);
                    // doubled is twice s | 19 and mix is the negation of s ^ 19, so their sum is
                    // opState + 19. The next step replaces it with opState + 95.
                    int next = (doubled & mix) + (mix | doubled);
                    opSeed = next % 128;
                    int state2 = opState;
                    int mix2 = state2 ^ 0x5f;
                    int high2 = (state2 & 0x5f | mix2) << 1;
                    int negated = -mix2;
                    int next2 = (high2 ^ negated) + ((high2 & negated) << 1);
                    opSeed = next2 % 128;
                    string9 = null;
                }
                String string10;
                if (!query.isNull(columnIndexOrThrow11)) {
                    string10 = query.getString(columnIndexOrThrow11);
                    int state = opState;
                    // Adds 88 to opState, then subtracts 1.
                    int next = (state & 0x58) + (state | 0x58) - 1;
                    opSeed = next % 128;
                } else {
                    int state = opState;
                    // The double negation cancels, and subtracting ~(s | 119) adds it back plus
                    // one, so this stores opState + 119.
                    int next = (state & 0x77) - ~-(-(state | 0x77)) - 1;
                    opSeed = next % 128;
                    string10 = null;
                }
                String string11;
                if (!query.isNull(columnIndexOrThrow12)) {
                    string11 = query.getString(columnIndexOrThrow12);
                    int state = opState;
                    // (s & 47) + (s | 47) equals opState + 47.
                    int next = (state & 0x2f) + (state | 0x2f);
                    opSeed = next % 128;
                } else {
                    int state = opState;
                    int low = state & 0x55;
                    // Adds 85 to opState. The next step applies twice s | 111 minus s ^ 111, which
                    // adds 111.
                    int next = ((state | 0x55) & ~low) - ~(low << 1) - 1;
                    opSeed = next % 128;
                    int state2 = opSeed;
                    int high = state2 | 0x6f;
                    int next2 = (high << 1) - (~(state2 & 0x6f) & high);
                    opState = next2 % 128;
                    string11 = null;
                }
                String string12;
                // string12 is read through columnIndexOrThrow15, not columnIndexOrThrow12.
                // Resolution order differs from argument order here, and renumbering these indices
                // must keep this mapping.
                if (!query.isNull(columnIndexOrThrow15)) {
                    string12 = query.getString(columnIndexOrThrow15);
                    int state = opSeed;
                    int low = state & 0x5d;
                    int mix = (state | 0x5d) & ~low;
                    int carry = low << 1;
                    // mix ^ carry plus twice their AND adds them, giving opSeed + 93.
                    int next = (mix ^ carry) + ((mix & carry) << 1);
                    opState = next % 128;
                } else {
                    int state = opSeed;
                    int low = state & 0x61;
                    int high = (state ^ 0x61 | low) << 1;
                    int mix = -((state | 0x61) & ~low);
                    int next = (high & mix) + (mix | high);
                    opState = next % 128;
                    if (next % 2 == 0) {
                        int i = 73 / 0;
                    }
                    string12 = null;
                }
                String string13;
                if (!query.isNull(columnIndexOrThrow13)) {
                    string13 = query.getString(columnIndexOrThrow13);
                    int state = opSeed;
                    int low = state & 9;
                    int mix = -(-(state ^ 9 | low));
                    // mix is s | 9, so low + mix gives opSeed + 9.
                    int next = (low & mix) + (mix | low);
                    opState = next % 128;
                } else {
                    int next = opSeed + 51;
                    opState = next % 128;
                    string13 = null;
                }
                String string14;
                if (!query.isNull(columnIndexOrThrow14)) {
                    string14 = query.getString(columnIndexOrThrow14);
                } else {
                    int state = opSeed;
                    int low = state & 0x6f;
                    // low + (s | 111) gives opSeed + 111.
                    int next = low + (state ^ 0x6f | low);
                    opState = next % 128;
                    string14 = null;
                }
                // The arguments follow the column order: result, then string to string11 from
                // indices 1 to 12, then the names from indices 15, 13 and 14.
                cardInfo = new CardInfo(result, string, string1, string2, string3, string4, string5, string6, string7,
                        string8, string9, string10, string11, string12, string13, string14);
                int state = opState + 31;
                opSeed = state % 128;
                int state2 = opState;
                // (s & 49) + (s | 49) makes the final opSeed equal to opState + 49.
                int next = (state2 & 0x31) + (state2 | 0x31);
                opSeed = next % 128;
            } else {
                int state = opState;
                int low = state & 0x41;
                // low + (s | 65) gives opState + 65. With no row, this path returns null.
                int next = low + (state ^ 0x41 | low);
                opSeed = next % 128;
                cardInfo = null;
            }
        } catch (Throwable th) {
            query.close();
            acquire.release();
            int read11 = opState;
            int mix11 = read11 ^ 0x5b;
            // Twice (r | 91) minus r ^ 91 gives opState + 91, which is stored before the exception
            // is rethrown.
            int calc11 = ((read11 & 0x5b | mix11) << 1) - mix11;
            opSeed = calc11 % 128;
            throw th;
        }
        // The normal path closes the cursor first and then releases the query, as the catch does,
        // so the RoomSQLiteQuery returns to its pool after the cursor is done.
        query.close();
        acquire.release();
        int read9 = opSeed;
        int low9 = read9 & 0x1f;
        int mix9 = read9 ^ 0x1f | low9;
        // low9 plus mix9 gives opSeed + 31.
        int calc9 = (low9 & mix9) + (mix9 | low9);
        opState = calc9 % 128;
        int read10 = opState;
        int high10 = read10 | 0x67;
        // Subtracting ~-(y) adds 1 - y, so the result is twice (r | 103) minus r ^ 103, which is
        // opState + 103.
        int calc10 = (high10 << 1) - ~-(~(read10 & 0x67) & high10) - 1;
        opSeed = calc10 % 128;
        return cardInfo;
    }

    /**
     * Returns the shared immutable empty list from Collections.emptyList, so callers can read it
     * but any add throws UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        int read = opState;
        int high = (read | 0x55) << 1;
        int mix = -(~read & 0x55 | read & ~0x55);
        // high is twice r | 85 and mix is the negation of r ^ 85, so their sum is opState + 85.
        int calc = (high & mix) + (mix | high);
        opSeed = calc % 128;
        List<Class<?>> emptyList = Collections.emptyList();
        int read2 = opSeed;
        int low = read2 & 0x69;
        int rest = -(-(read2 ^ 0x69 | low));
        // low + rest gives opSeed + 105, and the parity of that value decides which return
        // statement runs.
        int calc2 = (low ^ rest) + ((rest & low) << 1);
        opState = calc2 % 128;
        if (calc2 % 2 != 0) {
            return emptyList;
        }
        int i = 65 / 0;
        return emptyList;
    }

    // The first char is the key for the chars after it.
    private static String decodeChars(char[] array) {
        int read = opState + 61;
        opSeed = read % 128;
        // array[0] is the key, so the output is one char shorter than the input.
        char c = array[0];
        char[] decoded = new char[array.length - 1];
        int index = 1;
        while (index < array.length) {
            // opSeed is not changed inside this loop, so opState gets the same value, opSeed + 55,
            // on every iteration.
            int read2 = opSeed + 55;
            opState = read2 % 128;
            // c * index is an int that widens to long when XORed with decodeKey. The cast to char
            // keeps only the low 16 bits of the result.
            decoded[index - 1] = (char) (array[index] ^ (c * index) ^ decodeKey);
            index++;
        }
        return new String(decoded);
    }

    // Decodes length chars of decodeTable starting at offset, using key.
    private static String decodeString(char key, int offset, int length) {
        int read = opSeed + 69;
        opState = read % 128;
        // The output array is exactly length chars long and is filled by index.
        char[] decoded = new char[length];
        int index = 0;
        while (index < length) {
            int read2 = opSeed + 71;
            opState = read2 % 128;
            // read2 depends only on opSeed, which the loop never changes, so every index takes the
            // same branch.
            if (read2 % 2 == 0) {
                decoded[index] = (char) (decodeTable[offset * index] & index % decodeMultiplier ^ key);
                index += 22;
                continue;
            }
            // The table char at offset + index is XORed with index * decodeMultiplier and with
            // key, and only the low 16 bits survive the cast.
            decoded[index] = (char) (decodeTable[offset + index] ^ index * decodeMultiplier ^ key);
            index++;
        }
        return new String(decoded);
    }
}
