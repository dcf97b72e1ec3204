/*
 * Stores and reads Item rows through Room. The constructor builds an insertion adapter, an update
 * adapter, a deletion adapter and a shared delete-all statement, and add, setSelection, remove and
 * clear each run one of them inside their own transaction. getSelection runs a query with no
 * arguments, resolves eleven column indices by name and maps the first row to an Item, or returns
 * null when there is no row. Every SQL text and column name is built at run time by decode or
 * decodeChars, and what they produce depends on the static tables, bias values and key chars that
 * all instances share.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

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

@SuppressWarnings({"unchecked", "deprecation", "all"})
public final class PageDaoImpl implements SelectionStore {
  // Added to every table index in decode, both where a length is read and where deltas are read.
  private static int tableOffset = -233100675;

  // Read by decode only while byteTable is null; when both tables exist, byteTable wins.
  private static short[] shortTable;

  // As initialised this array is non-null, so decode reads from it rather than from shortTable.
  private static byte[] byteTable = {};

  // Added to decode's length argument; a sum of exactly -1 makes decode take the length from the
  // table instead.
  private static int lengthBias = 71;

  // Added to decode's first argument to form the first output char; the char cast keeps only the
  // low 16 bits of the int sum.
  private static int charBase = -943435258;

  // decodeChars passes the four key chars to PairCipher.transform in the order firstKey,
  // secondKey, thirdKey, fourthKey, which is not their declaration order.
  private static char fourthKey = '\ufdfe';

  private static char secondKey = '\u1db5';

  private static char thirdKey = '\u8eb3';

  private static char firstKey = '\u0422';

  // The database that every statement and query here runs against, and whose transactions wrap
  // each write.
  private final RoomDatabase __db;

  // Insert statement whose bind fills twelve parameters, one per Item field.
  private final EntityInsertionAdapter<Item> __insertionAdapterOfItem;

  // Update statement with thirteen parameters: the twelve field values followed by the id again.
  private final EntityDeletionOrUpdateAdapter<Item> __updateAdapterOfItem;

  // Delete statement that needs only the id.
  private final EntityDeletionOrUpdateAdapter<Item> __deletionAdapterOfItem;

  // Parameterless statement shared across clear calls; it must be acquired before use and released
  // afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PageDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfItem = new EntityInsertionAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        // The SQL text comes from decodeChars and is interned, so repeated builds share one String
        // instance.
        return decodeChars(new char[]{}).intern();
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Parameter positions follow the order id, author, genre, library, name, progress, rating,
        // selection, status, summary, tags, updated. A null String is bound as SQL NULL, while id
        // and rating are always bound as integers.
        stmt.bindLong(1, value.getId());
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
    
        if (value.getGenre() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGenre());
        }
    
        if (value.getLibrary() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLibrary());
        }
    
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
    
        if (value.getProgress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProgress());
        }
    
        stmt.bindLong(7, value.getRating());
        if (value.getSelection() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSelection());
        }

        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
    
        if (value.getSummary() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSummary());
        }
    
        if (value.getTags() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTags());
        }
    
        if (value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdated());
        }
      }
    };
    this.__updateAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        return decodeChars(new char[]{}).intern();
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // These are the same twelve bindings as the insertion adapter, in the same order, so both
        // statements must expect their columns in this sequence.
        stmt.bindLong(1, value.getId());
        if (value.getAuthor() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getAuthor());
        }
    
        if (value.getGenre() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getGenre());
        }
    
        if (value.getLibrary() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLibrary());
        }
    
        if (value.getName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getName());
        }
    
        if (value.getProgress() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProgress());
        }
    
        stmt.bindLong(7, value.getRating());
        if (value.getSelection() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getSelection());
        }

        if (value.getStatus() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStatus());
        }
    
        if (value.getSummary() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getSummary());
        }
    
        if (value.getTags() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTags());
        }
    
        if (value.getUpdated() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUpdated());
        }

        // The id is bound a second time as parameter 13, after all the column values, so the
        // statement's last placeholder also gets the row's id.
        stmt.bindLong(13, value.getId());
      }
    };
    this.__deletionAdapterOfItem = new EntityDeletionOrUpdateAdapter<Item>(__db) {
      @Override
      public String createQuery() {
        return decodeChars(new char[]{}).intern();
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Item value) {
        // Only the id is bound; no other Item field takes part in deletion.
        stmt.bindLong(1, value.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return decodeChars(new char[]{}).intern();
      }
    };
  }

  @Override
  public void add(final Item item) {
    // Room throws here if the call is made inside a suspending transaction, because these methods
    // block.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfItem.insert(item);
      // Without this mark, endTransaction in the finally block rolls the insert back, so an
      // exception from insert leaves the database unchanged.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void setSelection(final Item item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the item and runs the update. The count of changed rows it returns is
      // discarded, so the caller cannot tell whether any row matched.
      __updateAdapterOfItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void remove(final Item item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with the update, the count of deleted rows is discarded.
      __deletionAdapterOfItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction begins and released in the finally block
    // after the transaction ends, so it goes back to the shared holder even when the delete
    // throws.
    final SupportSQLiteStatement stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(stmt);
    }
  }

  @Override
  public Item getSelection() {
    // Each value below comes from a platform call or a fixed mask, and these values are combined
    // into the five decode arguments that yield the query text. Every argument changes decode's
    // output, so none of them can be simplified on its own.
    final int textIndex = -TextUtils.indexOf("", '0');
    final int textLow = textIndex & 0x383bae4c;
    final int textHigh = 0x383bae4c ^ textIndex | textLow;
    final int fadeOffset = (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 233100675;
    final float scrollFriction = ViewConfiguration.getScrollFriction();
    final int frictionSign = -(-(scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1));
    final int keyShift = -(-(KeyEvent.getMaxKeyCode() >> 16));
    final int keyLeft = (keyShift ^ 0xffffffd3 | keyShift & ~0x2c) << 1;
    final int keyRight = -(keyShift & 0x2c | ~keyShift & ~0x2c);
    final int eastAsianWidth = -(-AndroidCharacter.getEastAsianWidth('0'));
    final String sql = decode((textLow & textHigh) + (textHigh | textLow), fadeOffset,
        (short) ((frictionSign & ~0x78) + (frictionSign | 0xffffff87)),
        (keyLeft ^ keyRight) + ((keyRight & keyLeft) << 1),
        (byte) (((eastAsianWidth | 0xfffffffc) << 1) - (eastAsianWidth & 3 | ~eastAsianWidth & ~3))).intern();
    // The query takes zero bind arguments, so its text has no placeholders to fill.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks DBUtil not to copy the cursor into memory, and null passes no cancellation
    // signal. The cursor stays open until the finally block closes it.
    final Cursor cursor = DBUtil.query(__db, query, false, null);
    try {
      final int barShift = -(ViewConfiguration.getScrollBarSize() >> 8);
      final int idFirst = (barShift & 0x383bae63) + (0x383bae63 | barShift);
      final int edgeSlop = ViewConfiguration.getEdgeSlop();
      final int slopShift = -(edgeSlop >> 16);
      final int slopLow = slopShift & 0xde4d59c;
      final int idIndex = (~slopLow & (0xde4d59c | slopShift)) - ~(slopLow << 1) - 1;
      final int bitsPerPixel = -ImageFormat.getBitsPerPixel(0);
      final int bitsLeft = (bitsPerPixel | 0x54) << 1;
      final int bitsRight = -(bitsPerPixel ^ 0x54);
      final int tidShift = -(-(android.os.Process.myTid() >> 22));
      final int tidLeft = (tidShift ^ 0xffffffbb | tidShift & ~0x44) << 1;
      final int tidRight = -(tidShift & 0x44 | ~tidShift & ~0x44);
      final float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
      // Every column index is looked up by name before any row is read. getColumnIndexOrThrow
      // throws if a name is missing from the result, so a schema mismatch fails here rather than
      // showing up later as a wrong value.
      final int idx = CursorUtil.getColumnIndexOrThrow(cursor,
          decode(idFirst, idIndex, (short) ((bitsLeft ^ bitsRight) + ((bitsRight & bitsLeft) << 1)),
              ((tidLeft | tidRight) << 1) - (tidLeft ^ tidRight),
              (byte) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern());
      // idx_0 through idx_10 match the Item constructor arguments from author to updated, in the
      // same order as the insert bindings.
      final int idx_0 = CursorUtil.getColumnIndexOrThrow(cursor, decodeChars(new char[]{}).intern());
      final String genreColumn = decodeChars(new char[]{});
      final int idx_1 = CursorUtil.getColumnIndexOrThrow(cursor, genreColumn.intern());
      final int idx_2 = CursorUtil.getColumnIndexOrThrow(cursor, decodeChars(new char[]{}).intern());
      final int idx_3 = CursorUtil.getColumnIndexOrThrow(cursor, decodeChars(new char[]{}).intern());
      final int idx_4 = CursorUtil.getColumnIndexOrThrow(cursor, decodeChars(new char[]{}).intern());
      final int idx_5 = CursorUtil.getColumnIndexOrThrow(cursor, decodeChars(new char[]{}).intern());

      // The selection column's name is built the same way as the query text, from platform values
      // mixed with fixed masks and passed through decode.
      final int selectionFirst = 943435367 - ~-(ViewConfiguration.getPressedStateDuration() >> 16) - 1;
      final long uptimeMillis = SystemClock.uptimeMillis();
      final int uptimeSign = -(-(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
      final int uptimeLow = uptimeSign & 0xde4d59c;
      final int selectionIndex = (~uptimeLow & (uptimeSign | 0xde4d59c)) - ~(uptimeLow << 1) - 1;
      final int sizeShift = ViewConfiguration.getScrollBarSize() >> 8;
      final short selectionShift = (short) (((sizeShift ^ 0x15 | sizeShift & 0x15) << 1)
          - (sizeShift & ~0x15 | ~sizeShift & 0x15));
      final int toaFromString = PhoneNumberUtils.toaFromString("");
      final int selectionLength = 75 - ~-toaFromString - 1;
      final long elapsedRealtime = SystemClock.elapsedRealtime();
      final int idx_6 = CursorUtil.getColumnIndexOrThrow(cursor,
          decode(selectionFirst, selectionIndex, selectionShift, selectionLength,
              (byte) ((elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) - 1)).intern());
      final int idx_7 = CursorUtil.getColumnIndexOrThrow(cursor, decodeChars(new char[]{}).intern());

      // The summary column name is decoded from fling-velocity values, an axis lookup and a colour
      // channel, combined with the masks below.
      final int flingShift = -(ViewConfiguration.getMinimumFlingVelocity() >> 16);
      final int flingLow = flingShift & 0x383bae60;
      final int flingHigh = -(-(0x383bae60 ^ flingShift | flingLow));
      final int summaryFirst = (flingLow & flingHigh) + (flingHigh | flingLow);
      final int minimumFlingVelocity = ViewConfiguration.getMinimumFlingVelocity();
      final int velocityShift = -(minimumFlingVelocity >> 16);
      final int velocityLow = velocityShift & 0xde4d5ad;
      final int velocityHigh = -(-(0xde4d5ad ^ velocityShift | velocityLow));
      final int summaryIndex = (velocityLow & velocityHigh) + (velocityLow | velocityHigh);
      final int axisFromString = MotionEvent.axisFromString("");
      final int alpha = Color.alpha(0);
      final int alphaMixed = ~alpha & ~0x40 | alpha & 0x40;
      final int alphaCarry = (alpha & ~0x40) << 1;
      final int idx_8 = CursorUtil.getColumnIndexOrThrow(cursor,
          decode(summaryFirst, summaryIndex, (short) ((axisFromString & ~0x1d) + (axisFromString | 0xffffffe2)),
              ((alphaMixed | alphaCarry) << 1) - (alphaCarry ^ alphaMixed),
              (byte) TextUtils.getTrimmedLength("")).intern());
      final int idx_9 = CursorUtil.getColumnIndexOrThrow(cursor, decodeChars(new char[]{}).intern());

      // The updated column name is decoded from packed list-position values, a colour channel and
      // the drawing cache size.
      final long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
      final int packedSign = packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1;
      final int updatedFirst = (~packedSign & 0x383bae5c | 0xc7c451a3 & packedSign)
          - ~-(-((packedSign & 0x383bae5c) << 1)) - 1;
      final int childPosition = -(-ExpandableListView.getPackedPositionChild(0L));
      final int childLow = childPosition & 0xde4d5b3;
      final int childHigh = -(-(0xde4d5b3 ^ childPosition | childLow));
      final int red = -Color.red(0);
      final int redLow = red & ~0x19;
      final int redHigh = -(-(red ^ 0xffffffe6 | redLow));
      final int cacheShift = -(ViewConfiguration.getMaximumDrawingCacheSize() >> 24);
      final int cacheLow = cacheShift & ~0x31;
      final int idx_10 = CursorUtil.getColumnIndexOrThrow(cursor,
          decode(updatedFirst, (childLow & childHigh) + (childHigh | childLow),
              (short) ((redLow & redHigh) + (redHigh | redLow)),
              cacheLow + (cacheShift ^ 0xffffffce | cacheLow),
              (byte) KeyEvent.normalizeMetaState(0)).intern());

      final Item result;
      // Only the first row is mapped and any later rows are ignored. An empty result gives null
      // rather than an exception.
      if (cursor.moveToFirst()) {
        // id and rating are read with getInt and no null check. The String columns are each tested
        // with isNull before being read.
        final int id = cursor.getInt(idx);
        final String author;
        if (cursor.isNull(idx_0)) {
          author = null;
        } else {
          author = cursor.getString(idx_0);
        }
        final String genre;
        if (cursor.isNull(idx_1)) {
          genre = null;
        } else {
          genre = cursor.getString(idx_1);
        }
        final String library;
        if (cursor.isNull(idx_2)) {
          library = null;
        } else {
          library = cursor.getString(idx_2);
        }
        final String name;
        if (cursor.isNull(idx_3)) {
          name = null;
        } else {
          name = cursor.getString(idx_3);
        }
        final String progress;
        if (cursor.isNull(idx_4)) {
          progress = null;
        } else {
          progress = cursor.getString(idx_4);
        }
        final int rating = cursor.getInt(idx_5);
        final String selection;
        if (cursor.isNull(idx_6)) {
          selection = null;
        } else {
          selection = cursor.getString(idx_6);
        }
        final String status;
        if (cursor.isNull(idx_7)) {
          status = null;
        } else {
          status = cursor.getString(idx_7);
        }
        final String summary;
        if (cursor.isNull(idx_8)) {
          summary = null;
        } else {
          summary = cursor.getString(idx_8);
        }
        final String tags;
        if (cursor.isNull(idx_9)) {
          tags = null;
        } else {
          tags = cursor.getString(idx_9);
        }
        final String updated;
        if (cursor.isNull(idx_10)) {
          updated = null;
        } else {
          updated = cursor.getString(idx_10);
        }
        // The arguments are passed in the same column order used by the insert and update
        // bindings.
        result = new Item(id, author, genre, library, name, progress, rating, selection, status, summary,
            tags, updated);
      } else {
        result = null;
      }
      return result;
    } finally {
      // Closing the cursor and releasing the query run on every path, including when a column
      // lookup throws. release returns the RoomSQLiteQuery to Room's shared pool, so it must not
      // be used after this point.
      cursor.close();
      query.release();
    }
  }

  // Returns an immutable empty list, so callers get no classes from this DAO.
  public static List<Class<?>> getClasses() {
    return Collections.emptyList();
  }

  // Decodes a string whose characters are built from a base char plus xor-ed deltas read
  // backwards from the byte or short table.
  private static String decode(final int first, final int index, final short shift, final int length,
      final byte key) {
    final StringBuilder builder = new StringBuilder();
    // count is the number of chars produced. For example, a length of -69 plus lengthBias 71 gives
    // count 2: one char from first and one from a table delta.
    int count = length + lengthBias;
    // A count of exactly -1 works as a flag. The real length is then read from the table at
    // tableOffset + index and biased again, and the delta reads start one slot later.
    final boolean fromTable = count == -1;
    if (fromTable) {
      if (byteTable != null) {
        count = (byte) (byteTable[tableOffset + index] + lengthBias);
      } else {
        count = (short) (shortTable[tableOffset + index] + lengthBias);
      }
    }
    // A count of zero or less returns the empty string without touching either table.
    if (count > 0) {
      // Deltas are read backwards. For count 3 without the flag, position starts at index + 1 +
      // tableOffset and moves down to index + tableOffset. With the flag it runs from index + 2
      // down to index + 1, which skips the length slot at index.
      int position = index + count - 2 + tableOffset;
      if (fromTable) {
        position++;
      }
      // The first char is first + charBase cut to 16 bits. Each later char is the previous char
      // plus a transformed delta, so every char depends on all the ones before it.
      char c = (char) (first + charBase);
      builder.append(c);
      for (int i = 1; i < count; i++) {
        final short delta;
        if (byteTable != null) {
          // The table value plus shift is narrowed to a byte (or short) before the xor, so a sum
          // that overflows wraps around. For example, a table byte of 120 plus a shift of 10
          // becomes -126.
          delta = (byte) (byteTable[position] + shift);
        } else {
          delta = (short) (shortTable[position] + shift);
        }
        position--;
        // delta and key are both sign-extended to int for the xor, and the compound assignment
        // narrows the sum back to a char, wrapping modulo 65536.
        c += delta ^ key;
        builder.append(c);
      }
    }
    return builder.toString();
  }

  // Decodes the given chars two at a time; the first decoded char holds the string's length.
  private static String decodeChars(final char[] encoded) {
    // decoded has the same length as encoded. Each pair is transformed in place in pair and copied
    // back out at the same two positions.
    final char[] decoded = new char[encoded.length];
    final char[] pair = new char[2];
    int index = 0;
    // Pairs start at even offsets 0, 2, 4 and so on; a six-char input takes three transform calls
    // to fill decoded[0] through decoded[5].
    while (index < encoded.length) {
      pair[0] = encoded[index];
      final int next = index + 1;
      pair[1] = encoded[next];
      PairCipher.transform(pair, firstKey, secondKey, thirdKey, fourthKey);
      decoded[index] = pair[0];
      decoded[next] = pair[1];
      index += 2;
    }
    // decoded[0] holds the length, so the string is taken from offset 1. With six decoded chars
    // and a length value of 4, the result is chars 1 through 4 and char 5 is dropped.
    final char length = decoded[0];
    return new String(decoded, 1, length);
  }
}
