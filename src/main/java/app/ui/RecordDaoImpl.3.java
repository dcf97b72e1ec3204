/*
 * Reads the rows of a Room query into a list of NavRoute objects for the PaymentRepository
 * interface. The one method gets its SQL text from decodeChars and its column names from
 * decodeChars or decodeString. It runs the query on the RoomDatabase, looks up every column index
 * before reading any row, then walks the cursor building one NavRoute per row from 45 constructor
 * values plus an id set afterward. Two static counters, controlSeed and controlState, are
 * rewritten between steps and choose between alternative branches for several columns. When the
 * loop ends normally, or a step's handler catches a failure, the cursor is closed and the query
 * released.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the database handle the query runs on, an insertion adapter typed to NavRoute and a shared
 * statement. All three are final, so each is assigned once when the object is built.
 */
public final class RecordDaoImpl implements PaymentRepository {
   // Counters that drive the branch checks spread through the query code.
   private static int controlSeed;
   /**
    * Starts at 1 while controlSeed starts at 0. Both are static, so every instance and every call
    * shares and keeps advancing them. Each update reduces a non-negative sum modulo 128, which
    * keeps both in 0..127, and the low bit of the unreduced sum is what the branch tests look at.
    */
   private static int controlState = 1;
   /**
    * The database the query runs against. assertNotSuspendingTransaction is checked on it before
    * the cursor is opened.
    */
   private final RoomDatabase __db;
   /**
    * Adapter typed to NavRoute entities, set once with the other final handles.
    */
   private final EntityInsertionAdapter<NavRoute> __insertionAdapterOfRecord;
   private final SharedSQLiteStatement __db2;

   // Loads every row of the query into a list; the last column is set through a setter.
   @Override
   public List<NavRoute> getPendingItems() {
      // The whole body sits in one try, so any Throwable from query setup, column lookup or the
      // row loop reaches the catch at the bottom and is handed to rethrow.
      try {
         long uptimeMillis = SystemClock.uptimeMillis();
         // Turns the uptime into -1, 0 or 1 and negates it, so a positive uptime gives -1. The
         // same comparison chain turns other longs and floats from platform calls into small
         // signed values throughout the method.
         int uptimeSign = -(uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1);
         int uptimeMask = uptimeSign & 0x3a1f;
         long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
         int packedSign = -(packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1);
         // packedShifted and packedNegated are combined as ((a | b) << 1) - (a ^ b), which equals
         // a + b because a | b is (a ^ b) + (a & b). Variants of this add-by-bit-operations
         // identity recur all through the method, for example (a & b) + (a | b) and (a ^ b) + ((a
         // & b) << 1).
         int packedShifted = (packedSign ^ 0xbd | packedSign & 0xbd) << 1;
         int packedNegated = -(packedSign & ~0xbd | ~packedSign & 0xbd);
         // Acquires a pooled query object with zero bind arguments. The SQL is whatever
         // decodeChars returns for the computed seed, offset and length, interned before use. The
         // acquired query must later be released, which the catch blocks below and the normal exit
         // both do.
         RoomSQLiteQuery query = RoomSQLiteQuery.acquire(decodeChars((char) (((uptimeSign | 0x3a1f) & ~uptimeMask) + (uptimeMask << 1)),
                 ((packedShifted | packedNegated) << 1) - (packedNegated ^ packedShifted), 58 - ImageFormat.getBitsPerPixel(0)).intern(), 0);
         // Room does not allow a blocking query inside a suspending transaction. This check fails
         // before any cursor exists if that is the case.
         __db.assertNotSuspendingTransaction();
         // Runs the query without copying the cursor into memory first (false) and without a
         // cancellation signal (null). If this call throws there is no cursor yet, so the failure
         // goes straight to the outermost catch.
         Cursor cursor = DBUtil.query(__db, query, false, null);
         // The column indexes are declared outside the lookup try blocks so the row loop can still
         // see them. e carries a caught failure out of a block to the shared cleanup.
         int field2Column;
         int field3Column;
         int field4Column;
         int field5Column;
         int field1Column;
         int field6Column;
         Throwable e;
         // getColumnIndexOrThrow throws when the named column is missing from the result, so a
         // mismatch between query and expected columns surfaces here, before any row is read.
         try {
            // This block's names all come from decodeString called with an empty array, each
            // result interned.
            field1Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field2Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field3Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field4Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field5Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field6Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
         } catch (Throwable caught) {
            // Cleanup before rethrowing: the cursor is closed and the pooled query released so a
            // failed lookup leaves neither open. Each later lookup block repeats the same three
            // steps.
            e = caught;
            cursor.close();
            query.release();
            throw e;
         }
         // With s = controlSeed, mix6 is s & 0x65 and mix7 reduces to s | 0x65, so mix8 = s +
         // 0x65. On a first call the seed is 0, giving 101, which is stored as controlState 101 %
         // 128 = 101.
         int state5 = controlSeed;
         int mix6 = state5 & 0x65;
         int mix7 = state5 ^ 0x65 | mix6;
         int mix8 = (mix6 & mix7) + (mix6 | mix7);
         controlState = mix8 % 128;
         int parity9 = mix8 % 2;
         int field7Column;
         int field8Column;
         char nameSeed;
         int nameOffset;
         int modifierMetaStateMask;
         int field10Column;
         int field9Column;
         // This block resolves four more columns. It also computes the seed, offset, length and
         // meta-state mask for the next name, which is looked up only after the counter update
         // that follows the block.
         try {
            float length = PointF.length(0.0F, 0.0F);
            char lengthSeed = (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1);
            int threadPriority = android.os.Process.getThreadPriority(0);
            // Reduces to -((t + 0x14) >> 6) for thread priority t. t & ~0x14 | ~t & 0x14 is t ^
            // 0x14, ~-x is x - 1, and 2(t | 0x14) - (t ^ 0x14) is t + 0x14.
            int mix11 = -(((threadPriority | 0x14) << 1) - ~-(threadPriority & ~0x14 | ~threadPriority & 0x14) - 1
                    >> 6);
            int mix12 = mix11 & 0x15;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int mix13 = elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1;
            int mix14 = mix13 ^ 5;
            int mix15 = (mix13 & 5) << 1;
            // Every argument to decodeChars here comes from platform calls with fixed inputs, so
            // none of them depends on the cursor or the rows.
            field7Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(lengthSeed, mix12 + (mix11 ^ 0x15 | mix12), (mix14 ^ mix15) + ((mix14 & mix15) << 1)).intern());
            field8Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            char gravitySeed = (char) Gravity.getAbsoluteGravity(0, 0);
            long packedChild = ExpandableListView.getPackedPositionForChild(0, 0);
            int mix16 = -(-(packedChild < 0L ? -1 : packedChild == 0L ? 0 : 1));
            // Reduces to mix16 + 1. Masking with ~0 leaves mix16, or-ing with all ones gives -1,
            // so the expression is -(~mix16), and negating ~x gives x + 1.
            int mix17 = -(~(mix16 & ~0) & (mix16 | 0xffffffff));
            int deadChar = KeyEvent.getDeadChar(0, 0);
            int mix18 = deadChar | 0xb;
            int mix19 = mix18 << 1;
            // mix18 & ~(d & 0xb) is d ^ 0xb. So the length argument two lines down, mix19 + mix20,
            // works out to 2(d | 0xb) - (d ^ 0xb) = d + 0xb for dead char d.
            int mix20 = -(mix18 & ~(deadChar & 0xb));
            field9Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(gravitySeed, (mix17 & 0x1c) + (mix17 | 0x1c) - 1, ((mix19 | mix20) << 1) - (mix19 ^ mix20)).intern());
            char indexSeed = (char) TextUtils.indexOf("", "");
            // Shifting right by 16 drops the low 16 bits of the delay before 38 is added, giving
            // the offset for this name.
            int mix21 = (ViewConfiguration.getScrollDefaultDelay() >> 16) + 38;
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            int mix22 = -(elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1);
            int mix23 = -(~(mix22 & ~0) & (mix22 | 0xffffffff));
            // mix23 is mix22 + 1 by the same negate-complement rule, and mix24 = mix23 + 5. The
            // length argument ((mix24 | -1) << 1) - ~mix24 equals -2 + mix24 + 1, so the length
            // passed is mix22 + 5.
            int mix24 = ((mix23 | 5) << 1) - (mix23 ^ 5);
            field10Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(indexSeed, mix21, ((mix24 | 0xffffffff) << 1) - ~mix24).intern());
            nameSeed = (char) ExpandableListView.getPackedPositionGroup(0L);
            long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
            int mix25 = -(elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1);
            int mix26 = mix25 | 0x2b;
            int mix27 = mix26 << 1;
            int mix28 = -(~(mix25 & 0x2b) & mix26);
            // mix28 is -(n ^ 0x2b), so nameOffset = 2(n | 0x2b) - (n ^ 0x2b) = n + 0x2b for the
            // negated nanosecond sign n.
            nameOffset = (mix27 ^ mix28) + ((mix27 & mix28) << 1);
            modifierMetaStateMask = KeyEvent.getModifierMetaStateMask();
         } catch (Throwable caught) {
            e = caught;
            cursor.close();
            query.release();
            throw e;
         }
         // The byte cast keeps only the low eight bits of the mask, read as a signed value, before
         // the subtraction from 9.
         int nameLength = 9 - (byte) modifierMetaStateMask;
         int state12 = controlState;
         // (s ^ 0x2d) - ~((s & 0x2d) << 1) - 1 equals (s ^ 0x2d) + 2(s & 0x2d) = s + 0x2d, with s
         // = controlState. From 101 on a first call this gives 146, stored as controlSeed 18.
         int mix13 = (state12 ^ 0x2d) - ~((state12 & 0x2d) << 1) - 1;
         controlSeed = mix13 % 128;
         int parity14 = mix13 % 2;
         int longPressTimeout;
         int field11Column;
         int field12Column;
         int field13Column;
         int field14Column;
         int field15Column;
         int field16Column;
         try {
            // Uses the seed, offset and length prepared in the previous block, now that the
            // counter update between the blocks has run.
            field11Column = CursorUtil.getColumnIndexOrThrow(cursor, decodeChars(nameSeed, nameOffset, nameLength).intern());
            char greenSeed = (char) (20209 - Color.green(0));
            int mix15 = -View.MeasureSpec.getMode(0);
            float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
            field12Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(greenSeed, (mix15 ^ 0x34) + ((mix15 & 0x34) << 1),
                    3 - (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1)).intern());
            field13Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            // The double negation cancels, so mix16 is (priority + 20) >> 6.
            int mix16 = -(-(android.os.Process.getThreadPriority(0) + 21 - 1 >> 6));
            int mix17 = mix16 & 0x45ca;
            // mix18 reduces to mix16 | 0x45ca. The char seed below, ((mix17 | mix18) << 1) -
            // (mix17 ^ mix18), is mix17 + mix18 = mix16 + 0x45ca. The offset (mix19 & 0x37) -
            // ~(mix19 | 0x37) - 1 is mix19 + 0x37.
            int mix18 = -(-(mix16 ^ 0x45ca | mix17));
            int mix19 = -(-View.resolveSize(0, 0));
            int mix20 = -View.resolveSizeAndState(0, 0, 0);
            field14Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars((char) (((mix17 | mix18) << 1) - (mix17 ^ mix18)), (mix19 & 0x37) - ~(mix19 | 0x37) - 1,
                    (mix20 ^ 0x11) + ((mix20 & 0x11) << 1)).intern());
            field15Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field16Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            // The timeout is captured inside the try and turned into the next name's seed after
            // the block.
            longPressTimeout = ViewConfiguration.getLongPressTimeout();
         } catch (Throwable caught) {
            e = caught;
            cursor.close();
            query.release();
            throw e;
         }
         int mix15 = -(longPressTimeout >> 16);
         int mix16 = mix15 & 0x7808;
         // 2(m | 0x7808) - (m ^ 0x7808) gives a seed of m + 0x7808 for the shifted, negated
         // timeout m.
         char timeoutSeed = (char) (((mix15 ^ 0x7808 | mix16) << 1) - (~mix16 & (mix15 | 0x7808)));
         int state17 = controlState;
         int mix18 = state17 & 9;
         int mix19 = ~mix18 & (state17 | 9);
         int mix20 = mix18 << 1;
         // mix19 is s ^ 9 and mix20 is 2(s & 9), so mix21 = s + 9. From controlState 101 on a
         // first call, controlSeed becomes 110.
         int mix21 = ((mix19 | mix20) << 1) - (mix19 ^ mix20);
         controlSeed = mix21 % 128;
         int parity22 = mix21 % 2;
         int deadChar;
         int field17Column;
         int field18Column;
         int field19Column;
         int field20Column;
         int field21Column;
         int field22Column;
         int field23Column;
         int field24Column;
         int field25Column;
         int field26Column;
         int field27Column;
         int field28Column;
         int field29Column;
         int field30Column;
         int field31Column;
         int field32Column;
         int field33Column;
         int field34Column;
         // This block resolves the largest group of columns, 18 in all, and captures the dead char
         // used to seed the first name of the next block.
         try {
            int mix23 = -(ViewConfiguration.getTapTimeout() >> 16);
            int mix24 = -PhoneNumberUtils.toaFromString("");
            field17Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(timeoutSeed, (mix23 ^ 0x48) + ((mix23 & 0x48) << 1), (mix24 & 0x87) + (mix24 | 0x87)).intern());
            field18Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field19Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            int mix25 = -View.MeasureSpec.getMode(0);
            int mix26 = mix25 & 0x6a36;
            int mix27 = mix25 ^ 0x6a36 | mix26;
            long elapsedRealtime = SystemClock.elapsedRealtime();
            int mix28 = -(elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1);
            // The two innermost negations cancel, then -~x is x + 1, so mix29 is (touch slop >> 8)
            // + 1. The length two lines down, (mix29 ^ 7) + ((mix29 & 7) << 1) - 1, is therefore
            // (touch slop >> 8) + 7.
            int mix29 = -~-(-(ViewConfiguration.getTouchSlop() >> 8));
            field20Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars((char) (((mix26 | mix27) << 1) - (mix27 ^ mix26)), (mix28 & 0x4f) + (mix28 | 0x4f),
                    (mix29 ^ 7) + ((mix29 & 7) << 1) - 1).intern());
            int absoluteGravity = Gravity.getAbsoluteGravity(0, 0);
            int mix30 = absoluteGravity | 0x48f7;
            int mix31 = mix30 << 1;
            int mix32 = -(mix30 & ~(absoluteGravity & 0x48f7));
            long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
            int mix33 = -(-(zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1));
            int mix34 = ~mix33 & 0x54 | mix33 & ~0x54;
            int mix35 = (mix33 & 0x54) << 1;
            int mix36 = -KeyEvent.keyCodeFromString("");
            field21Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars((char) ((mix31 ^ mix32) + ((mix31 & mix32) << 1)), ((mix34 | mix35) << 1) - (mix34 ^ mix35),
                    (~mix36 & 9 | mix36 & ~9) + ((mix36 & 9) << 1)).intern());
            int mix37 = -ExpandableListView.getPackedPositionGroup(0L);
            int mix38 = mix37 & 0xb140;
            int mix39 = ~mix38 & (0xb140 | mix37);
            int mix40 = -(-(mix38 << 1));
            int mix41 = -Color.alpha(0);
            // (mix41 | -1) & ~mix41 is ~mix41, so mix42 = mix41 + 1. The offset (mix42 ^ 0x5e) +
            // ((mix42 & 0x5e) << 1) - 1 is then mix41 + 0x5e.
            int mix42 = -((mix41 | 0xffffffff) & ~(mix41 & ~0));
            int mix43 = -(-Color.blue(0));
            field22Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars((char) ((mix39 ^ mix40) + ((mix39 & mix40) << 1)), (mix42 ^ 0x5e) + ((mix42 & 0x5e) << 1) - 0 - 1,
                    (mix43 & 8) + (mix43 | 8)).intern());
            field23Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            int mix44 = -(ViewConfiguration.getKeyRepeatTimeout() >> 16);
            int mix45 = -(-View.MeasureSpec.getMode(0));
            int mix46 = ~mix45 & 0x66 | mix45 & ~0x66;
            int mix47 = (mix45 & 0x66) << 1;
            int mix48 = -View.MeasureSpec.getSize(0);
            field24Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars((char) ((mix44 ^ 0x5d1) + ((mix44 & 0x5d1) << 1)), ((mix46 | mix47) << 1) - (mix47 ^ mix46),
                    (mix48 & 5) + (mix48 | 5)).intern());
            char gravitySeed = (char) Gravity.getAbsoluteGravity(0, 0);
            // Reading ~-~-(y) inside out with y = fade >> 16: -y, then y - 1, then 1 - y, then y -
            // 2. So mix49 = 107 - (y - 2) - 2 = 107 - y.
            int mix49 = 107 - ~-~-(ViewConfiguration.getScrollBarFadeDuration() >> 16) - 1 + 0 - 1;
            int mix50 = ViewConfiguration.getDoubleTapTimeout() >> 16;
            int mix51 = mix50 & 6;
            int mix52 = mix50 ^ 6 | mix51;
            field25Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(gravitySeed, mix49, (mix51 & mix52) + (mix51 | mix52)).intern());
            field26Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field27Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field28Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{})
                    .intern());
            int mix53 = -android.os.Process.getGidForName("");
            int red = Color.red(0);
            int mix54 = red & 0x71;
            int mix55 = red ^ 0x71 | mix54;
            field29Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars((char) (~mix53 - ~-(-((mix53 & ~0) << 1)) - 1), (mix54 ^ mix55) + ((mix54 & mix55) << 1),
                    10 - (KeyEvent.getMaxKeyCode() >> 16)).intern());
            field30Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field31Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field32Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            int mix56 = -(-(ViewConfiguration.getEdgeSlop() >> 16));
            int resolveOpacity = Drawable.resolveOpacity(0, 0);
            // Same negate-complement pattern as before: mix57 = resolveOpacity + 1, and mix58 =
            // mix57 + 0x7b.
            int mix57 = -(~(resolveOpacity & ~0) & (resolveOpacity | 0xffffffff));
            int mix58 = ((mix57 | 0x7b) << 1) - (mix57 ^ 0x7b);
            int mix59 = -(-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
            int mix60 = -(mix59 & 0 | ~mix59 & ~0);
            field33Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars((char) ((mix56 & 0x36ea) + (mix56 | 0x36ea)), ~mix58 + ((mix58 & ~0) << 1),
                    (mix60 & 8) + (mix60 | 8) - 1).intern());
            field34Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            // The dead char is read here but used as a seed only after the next counter update.
            deadChar = KeyEvent.getDeadChar(0, 0);
         } catch (Throwable caught) {
            e = caught;
            cursor.close();
            query.release();
            throw e;
         }
         int state23 = controlState;
         // ((s | 0x75) << 1) - (s ^ 0x75) is s + 0x75 with s = controlState. From 101 on a first
         // call this stores controlSeed 218 % 128 = 90.
         int mix24 = ((state23 | 0x75) << 1) - (state23 ^ 0x75);
         controlSeed = mix24 % 128;
         int parity25 = mix24 % 2;
         char deadCharSeed = (char) deadChar;
         int field45Column;
         int field35Column;
         int field36Column;
         int field37Column;
         int field38Column;
         int field39Column;
         int field40Column;
         int field41Column;
         int field43Column;
         int field42Column;
         int field44Column;
         int idColumn;
         List<NavRoute> list;
         // The final lookup block also resolves the id column and allocates the result list, so
         // every index the row loop needs is known before the first moveToNext.
         try {
            int mix26 = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
            int mix27 = mix26 & 0x83;
            int mix28 = mix26 ^ 0x83 | mix27;
            int mix29 = -(-(ViewConfiguration.getMaximumFlingVelocity() >> 16));
            field35Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(deadCharSeed, (mix27 ^ mix28) + ((mix28 & mix27) << 1), ((mix29 | 0xc) << 1) - (mix29 ^ 0xc)).intern());
            field36Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field37Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field38Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            field39Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{})
                    .intern());
            field40Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            char sizeSeed = (char) View.resolveSize(0, 0);
            int mix30 = -TextUtils.indexOf("", "", 0);
            int mix31 = mix30 & 0x8f;
            int mix32 = -(-(mix30 ^ 0x8f | mix31));
            float scrollFriction = ViewConfiguration.getScrollFriction();
            int mix33 = scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1;
            int mix34 = mix33 & 0xf;
            int mix35 = mix33 ^ 0xf | mix34;
            field41Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(sizeSeed, (mix31 ^ mix32) + ((mix32 & mix31) << 1), (mix34 ^ mix35) + ((mix34 & mix35) << 1)).intern());
            int mix36 = ViewConfiguration.getJumpTapTimeout() >> 16;
            int mix37 = (mix36 ^ 0x82be | mix36 & 0x82be) << 1;
            int mix38 = -(~mix36 & 0x82be | ~0x82be & mix36);
            int threadPriority = android.os.Process.getThreadPriority(0);
            int mix39 = -TextUtils.indexOf("", '0', 0, 0);
            int mix40 = -(~mix39 & ~0 | mix39 & 0);
            field42Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars((char) ((mix37 & mix38) + (mix38 | mix37)),
                    ((threadPriority ^ 0x14) + ((threadPriority & 0x14) << 1) >> 6) + 159,
                    (mix40 & 0xd) + (mix40 | 0xd) - 0 - 1).intern());
            field43Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
            char groupSeed = (char) (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1);
            int mix41 = -Color.green(0);
            int mix42 = (mix41 | 0xad) << 1;
            int mix43 = -(~mix41 & 0xad | mix41 & ~0xad);
            float minVolume = AudioTrack.getMinVolume();
            int mix44 = -(minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1);
            field44Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeChars(groupSeed, ((mix42 | mix43) << 1) - (mix43 ^ mix42), (mix44 ^ 0x11) - ~((mix44 & 0x11) << 1) - 1).intern());
            field45Column = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{})
                    .intern());
            idColumn = CursorUtil.getColumnIndexOrThrow(cursor,
                    decodeString(new char[]{}).intern());
            // Sized to the cursor's row count, so the list never has to grow while rows are added.
            list = new ArrayList<>(cursor.getCount());
         } catch (Throwable caught) {
            e = caught;
            cursor.close();
            query.release();
            throw e;
         }
         // One pass per row. break readRow means no rows remain and leads to the normal return. A
         // plain break leaves the loop with e set and leads to the failing cleanup. continue after
         // a successful add starts the next row.
         while (true) {
            readRow: {
               Integer field1;
               int field2;
               try {
                  // moveToNext returns false once past the last row, including on the first call
                  // when the result is empty.
                  if (!cursor.moveToNext()) {
                     break readRow;
                  }
                  int mix27;
                  if (cursor.isNull(field1Column)) {
                     mix27 = 14;
                  } else {
                     mix27 = 58;
                  }
                  // A null column selects 14 and yields a null Integer. Otherwise the int is
                  // boxed, so a stored 7 becomes Integer 7.
                  field1 = mix27 != 14 ? Integer.valueOf(cursor.getInt(field1Column)) : null;
                  field2 = cursor.getInt(field2Column);
               } catch (Throwable caught) {
                  // Every read step in the loop handles a failure this way: record it in e and
                  // break out of the while loop to the cleanup that closes the cursor, releases
                  // the query and rethrows.
                  e = caught;
                  break;
               }
               int state27 = controlSeed;
               // (s & 0x79) + (s | 0x79) is s + 0x79. On the first row of a first call the seed is
               // 90, giving 211, which is stored as controlState 83.
               int mix28 = (state27 & 0x79) + (state27 | 0x79);
               controlState = mix28 % 128;
               int parity29 = mix28 % 2;
               Integer field3;
               String field4;
               // Labeled block: when the value is present it is read and the break skips the null
               // assignment, so falling through to the end means the column was null.
               readField4: {
                  try {
                     field3 = cursor.isNull(field3Column) ? null
                             : Integer.valueOf(cursor.getInt(field3Column));
                     if (!cursor.isNull(field4Column)) {
                        field4 = cursor.getString(field4Column);
                        break readField4;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int mix30 = controlState + 95;
                  controlSeed = mix30 % 128;
                  if (mix30 % 2 != 0) {
                     try {
                        int mix31 = 92 / 0;
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  // Reached only when field4's column is null.
                  field4 = null;
               }
               String field5;
               readField5: {
                  try {
                     if (!cursor.isNull(field5Column)) {
                        field5 = cursor.getString(field5Column);
                        break readField5;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state30 = controlState;
                  int mix31 = state30 & 0x59;
                  int mix32 = mix31 + (state30 ^ 0x59 | mix31);
                  controlSeed = mix32 % 128;
                  // The branch is taken when mix32 is odd, that is when controlState + 0x59 is
                  // odd, since mix32 reduces to that sum.
                  if ((mix32 % 2 != 0 ? 1 : 0) != 0) {
                     try {
                        int mix33 = 44 / 0;
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field5 = null;
               }
               String field6;
               readField6: {
                  try {
                     // The 1/0 encoding means this tests "not null": only a present value is read
                     // with getString.
                     if ((cursor.isNull(field6Column) ? 1 : 0) == 0) {
                        field6 = cursor.getString(field6Column);
                        break readField6;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int mix30 = controlState + 20 - 1;
                  controlSeed = mix30 % 128;
                  if ((mix30 % 2 != 0 ? 26 : 14) != 14) {
                     try {
                        ((RecordDaoImpl) null).superHashCode();
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field6 = null;
               }
               double field7;
               try {
                  // Read into a primitive double without a null check, unlike the nullable columns
                  // around it.
                  field7 = cursor.getDouble(field7Column);
               } catch (Throwable caught) {
                  e = caught;
                  break;
               }
               int mix30 = controlState + 78 - 1;
               controlSeed = mix30 % 128;
               int parity31 = mix30 % 2;
               String field8;
               readField8: {
                  try {
                     // The 0/1 encoding is inverted compared with field6: 1 here means present, so
                     // only then is the string read.
                     if ((cursor.isNull(field8Column) ? 0 : 1) == 1) {
                        field8 = cursor.getString(field8Column);
                        break readField8;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int mix32 = controlState + 103;
                  controlSeed = mix32 % 128;
                  if ((mix32 % 2 != 0 ? 0 : 1) == 0) {
                     try {
                        int mix33 = 90 / 0;
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field8 = null;
               }
               String field9;
               String field10;
               boolean field11;
               String field12;
               readField12: {
                  try {
                     // field9 and field10 are nullable strings read with opposite-looking tests
                     // that both mean "read if present, else null".
                     if ((cursor.isNull(field9Column) ? 0 : 1) != 1) {
                        field9 = null;
                     } else {
                        field9 = cursor.getString(field9Column);
                     }
                     if ((cursor.isNull(field10Column) ? 0 : 1) != 0) {
                        field10 = cursor.getString(field10Column);
                     } else {
                        field10 = null;
                     }
                     int mix32;
                     // A stored int becomes a boolean by the rule nonzero → true. For example, 2
                     // maps to mix32 0 and then true, while 0 maps to mix32 1 and then false.
                     if (cursor.getInt(field11Column) != 0) {
                        mix32 = 0;
                     } else {
                        mix32 = 1;
                     }
                     if (mix32 != 1) {
                        field11 = true;
                     } else {
                        field11 = false;
                     }
                     if (!cursor.isNull(field12Column)) {
                        field12 = cursor.getString(field12Column);
                        break readField12;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state32 = controlState;
                  int mix33 = state32 & 0x69;
                  int mix34 = -(-(state32 ^ 0x69 | mix33));
                  // mix34 is s | 0x69, so mix35 = s + 0x69, stored in controlSeed modulo 128.
                  int mix35 = (mix33 ^ mix34) + ((mix33 & mix34) << 1);
                  controlSeed = mix35 % 128;
                  int parity36 = mix35 % 2;
                  field12 = null;
               }
               String field13;
               readField13: {
                  try {
                     // Same present-or-null shape as field12: the labeled break skips the null
                     // assignment.
                     if (!cursor.isNull(field13Column)) {
                        field13 = cursor.getString(field13Column);
                        break readField13;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int mix32 = controlState + 55;
                  controlSeed = mix32 % 128;
                  if (mix32 % 2 != 0) {
                     try {
                        int mix33 = 32 / 0;
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field13 = null;
               }
               String field14;
               readField14: {
                  try {
                     if (!cursor.isNull(field14Column)) {
                        field14 = cursor.getString(field14Column);
                        break readField14;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state32 = controlState;
                  int mix33 = state32 & ~0x63 | ~state32 & 0x63;
                  int mix34 = -(-((state32 & 0x63) << 1));
                  // mix33 is s ^ 0x63 and mix34 is 2(s & 0x63), so mix35 = s + 0x63.
                  int mix35 = (mix33 ^ mix34) + ((mix33 & mix34) << 1);
                  controlSeed = mix35 % 128;
                  if ((mix35 % 2 != 0 ? 63 : 81) == 63) {
                     try {
                        ((RecordDaoImpl) null).superHashCode();
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field14 = null;
               }
               String field15;
               String field16;
               String field17;
               readField17: {
                  try {
                     // field15 and field16 are nullable strings. For field16 the sentinel 74 marks
                     // null, so the string is read only when the test gives 66.
                     field15 = cursor.isNull(field15Column) ? null : cursor.getString(field15Column);
                     field16 = (cursor.isNull(field16Column) ? 74 : 66) != 74
                             ? cursor.getString(field16Column) : null;
                     int mix32;
                     // mix32 is 1 for null, so only a present field17 breaks out with its value.
                     // Otherwise the counter update and null assignment below run.
                     if (cursor.isNull(field17Column)) {
                        mix32 = 1;
                     } else {
                        mix32 = 0;
                     }
                     if (mix32 != 1) {
                        field17 = cursor.getString(field17Column);
                        break readField17;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state32 = controlState;
                  // The xor term plus the doubled and-term is s + 0x63, the same increment as the
                  // field14 step.
                  int mix33 = (~state32 & 0x63 | state32 & ~0x63) + ((state32 & 0x63) << 1);
                  controlSeed = mix33 % 128;
                  if ((mix33 % 2 != 0 ? 31 : 2) != 2) {
                     try {
                        ((RecordDaoImpl) null).superHashCode();
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field17 = null;
               }
               String field18;
               readField18: {
                  try {
                     if (!cursor.isNull(field18Column)) {
                        field18 = cursor.getString(field18Column);
                        break readField18;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state32 = controlState;
                  int mix33 = state32 & ~7 | ~state32 & 7;
                  int mix34 = -(-((state32 & 7) << 1));
                  // (s ^ 7) and 2(s & 7) sum to s + 7 for the controlSeed update.
                  int mix35 = (mix33 & mix34) + (mix34 | mix33);
                  controlSeed = mix35 % 128;
                  int parity36 = mix35 % 2;
                  field18 = null;
               }
               String field19;
               try {
                  // A null column gives null and a present one its string, with no counter update
                  // inside.
                  field19 = (cursor.isNull(field19Column) ? 0 : 1) != 0 ? cursor.getString(field19Column)
                          : null;
               } catch (Throwable caught) {
                  e = caught;
                  break;
               }
               int state32 = controlSeed;
               int mix33 = state32 & 0x53;
               int mix34 = -(-(state32 ^ 0x53 | mix33));
               // mix34 reduces to s | 0x53, so mix35 = s + 0x53. Its parity decides which of the
               // two branches below reads field20.
               int mix35 = ((mix33 | mix34) << 1) - (mix34 ^ mix33);
               controlState = mix35 % 128;
               boolean field20;
               readField20: {
                  field20False: {
                     if ((mix35 % 2 == 0 ? 7 : 5) != 5) {
                        try {
                           int mix36 = cursor.getInt(field20Column);
                           int length = ((Object[]) null).length;
                           if ((mix36 != 0 ? 66 : 1) == 1) {
                              break field20False;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     } else {
                        try {
                           // In the odd-parity branch, a stored zero jumps to field20False, and
                           // any other value falls through to set true.
                           if ((cursor.getInt(field20Column) != 0 ? 1 : 0) == 0) {
                              break field20False;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     }
                     int state36 = controlSeed + 107 - 1;
                     // state36 is controlSeed + 106, and (x & ~0) + (x | -1) is x - 1, so
                     // controlState becomes controlSeed + 105 modulo 128.
                     int mix37 = (state36 & ~0) + (state36 | 0xffffffff);
                     controlState = mix37 % 128;
                     if (mix37 % 2 == 0) {}
                     field20 = true;
                     break readField20;
                  }
                  try {
                     // Reached by breaking out of field20False, that is when the stored int is
                     // zero.
                     field20 = false;
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
               }
               boolean field21;
               String field22;
               String field23;
               readField23: {
                  try {
                     // Nonzero selects 73 and gives true, zero gives false.
                     if ((cursor.getInt(field21Column) != 0 ? 73 : 44) != 73) {
                        field21 = false;
                     } else {
                        field21 = true;
                     }
                     int mix36;
                     if (cursor.isNull(field22Column)) {
                        mix36 = 1;
                     } else {
                        mix36 = 0;
                     }
                     // The 1/0 flag from the null test decides between null and the stored string.
                     field22 = mix36 != 1 ? cursor.getString(field22Column) : null;
                     if (!cursor.isNull(field23Column)) {
                        field23 = cursor.getString(field23Column);
                        break readField23;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  // Runs only when field23 is null: controlSeed + 61, reduced modulo 128, becomes
                  // controlState.
                  int mix36 = controlSeed + 62 - 1;
                  controlState = mix36 % 128;
                  int parity37 = mix36 % 2;
                  field23 = null;
               }
               String field24;
               readField24: {
                  try {
                     // Present-or-null pattern: a present value breaks out before the counter
                     // update.
                     if (!cursor.isNull(field24Column)) {
                        field24 = cursor.getString(field24Column);
                        break readField24;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int mix36 = controlState + 116 - 1;
                  controlSeed = mix36 % 128;
                  if ((mix36 % 2 != 0 ? 71 : 82) == 71) {
                     try {
                        ((RecordDaoImpl) null).superHashCode();
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field24 = null;
               }
               int state36 = controlSeed;
               int mix37 = (state36 ^ 0x47 | state36 & 0x47) << 1;
               int mix38 = -(state36 & ~0x47 | ~state36 & 0x47);
               // mix37 is 2(s | 0x47) and mix38 is -(s ^ 0x47), so mix39 = s + 0x47, stored in
               // controlState.
               int mix39 = ((mix37 | mix38) << 1) - (mix38 ^ mix37);
               controlState = mix39 % 128;
               int parity40 = mix39 % 2;
               String field25;
               readField25: {
                  try {
                     // The 1/0 encoding tests for "not null" before the string is read.
                     if ((cursor.isNull(field25Column) ? 1 : 0) == 0) {
                        field25 = cursor.getString(field25Column);
                        break readField25;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state41 = controlState;
                  int mix42 = state41 & 0x6b;
                  int mix43 = state41 ^ 0x6b | mix42;
                  // mix43 reduces to s | 0x6b, so mix44 = s + 0x6b.
                  int mix44 = ((mix42 | mix43) << 1) - (mix42 ^ mix43);
                  controlSeed = mix44 % 128;
                  if ((mix44 % 2 != 0 ? 1 : 0) == 1) {
                     try {
                        ((RecordDaoImpl) null).superHashCode();
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field25 = null;
               }
               int state41 = controlSeed;
               int mix42 = (state41 & 0x60) + (state41 | 0x60);
               // mix42 is s + 0x60, and adding (mix42 | -1), which is -1, gives s + 0x5f for
               // controlState.
               int mix43 = (mix42 & ~0) + (mix42 | 0xffffffff);
               controlState = mix43 % 128;
               int parity44 = mix43 % 2;
               String field26;
               readField26: {
                  try {
                     if (!cursor.isNull(field26Column)) {
                        field26 = cursor.getString(field26Column);
                        break readField26;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state45 = controlState;
                  // ((s | 0x35) << 1) - (s ^ 0x35) is s + 0x35. It runs only when field26 is null.
                  int mix46 = ((state45 | 0x35) << 1) - (state45 ^ 0x35);
                  controlSeed = mix46 % 128;
                  int parity47 = mix46 % 2;
                  field26 = null;
               }
               int state45 = controlState;
               // The nested negations and complement turn the subtracted term into -2(s & 0x43) -
               // 1, so mix46 = s + 0x43. Its parity selects the branch for field27.
               int mix46 = (state45 ^ 0x43) - ~-(-((state45 & 0x43) << 1)) - 1;
               controlSeed = mix46 % 128;
               String field27;
               readField27: {
                  field27Present: {
                     if (mix46 % 2 != 0) {
                        try {
                           boolean wasNull = cursor.isNull(field27Column);
                           int mix47 = 96 / 0;
                           int mix48;
                           if (wasNull) {
                              mix48 = 54;
                           } else {
                              mix48 = 17;
                           }
                           if (mix48 == 17) {
                              break field27Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     } else {
                        try {
                           // In the even-parity branch, a present value jumps to field27Present,
                           // where the string is read.
                           if (!cursor.isNull(field27Column)) {
                              break field27Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     }
                     int state47 = controlSeed;
                     // Null case: controlState becomes controlSeed + 0x5b, and field27 is set to
                     // null.
                     int mix48 = ((state47 | 0x5b) << 1) - (state47 ^ 0x5b);
                     controlState = mix48 % 128;
                     int parity49 = mix48 % 2;
                     field27 = null;
                     break readField27;
                  }
                  try {
                     field27 = cursor.getString(field27Column);
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  // After a present field27 is read, controlSeed becomes controlState + 95 modulo
                  // 128.
                  int mix47 = controlState + 96 + 0 - 1;
                  controlSeed = mix47 % 128;
                  int parity48 = mix47 % 2;
               }
               String field28;
               try {
                  // The sentinel 29 marks a null column, so only 93 (present) reads the string.
                  field28 = (cursor.isNull(field28Column) ? 29 : 93) != 93 ? null
                          : cursor.getString(field28Column);
               } catch (Throwable caught) {
                  e = caught;
                  break;
               }
               // controlState becomes controlSeed + 85, reduced modulo 128.
               int mix47 = controlSeed + 86 - 1;
               controlState = mix47 % 128;
               int parity48 = mix47 % 2;
               Integer field29;
               readField29: {
                  try {
                     int mix49;
                     if (cursor.isNull(field29Column)) {
                        mix49 = 1;
                     } else {
                        mix49 = 0;
                     }
                     if (mix49 != 1) {
                        // Autoboxed into an Integer. Null columns fall through and give null.
                        field29 = cursor.getInt(field29Column);
                        break readField29;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state49 = controlState;
                  int mix50 = state49 | 0x5d;
                  int mix51 = mix50 << 1;
                  int mix52 = -(~(state49 & 0x5d) & mix50);
                  // mix52 is -(s ^ 0x5d), so mix53 = 2(s | 0x5d) - (s ^ 0x5d) = s + 0x5d.
                  int mix53 = (mix51 & mix52) + (mix51 | mix52);
                  controlSeed = mix53 % 128;
                  int parity54 = mix53 % 2;
                  field29 = null;
               }
               Integer field30;
               readField30: {
                  try {
                     if (!cursor.isNull(field30Column)) {
                        field30 = cursor.getInt(field30Column);
                        break readField30;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state49 = controlState;
                  int mix50 = state49 ^ 0xb;
                  // (mix50 | s & 0xb) is s | 0xb, so mix51 = 2(s | 0xb) - (s ^ 0xb) = s + 0xb.
                  int mix51 = ((mix50 | state49 & 0xb) << 1) - mix50;
                  controlSeed = mix51 % 128;
                  if ((mix51 % 2 != 0 ? 84 : 54) != 54) {
                     try {
                        int mix52 = 47 / 0;
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field30 = null;
               }
               int state49 = controlSeed;
               // Same as s + 0x61. An odd sum sends field31 through the plain null test in the
               // else branch.
               int mix50 = (state49 ^ 0x61) + ((state49 & 0x61) << 1);
               controlState = mix50 % 128;
               String field31;
               readField31: {
                  field31Present: {
                     if ((mix50 % 2 == 0 ? 0 : 1) != 1) {
                        try {
                           boolean wasNull = cursor.isNull(field31Column);
                           ((RecordDaoImpl) null).superHashCode();
                           if ((wasNull ? 56 : 77) != 56) {
                              break field31Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     } else {
                        try {
                           // A present value jumps to field31Present and is read. A null one falls
                           // through to the null assignment.
                           if (!cursor.isNull(field31Column)) {
                              break field31Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     }
                     try {
                        field31 = null;
                        break readField31;
                     } catch (Throwable caught) {
                        e = caught;
                        break;
                     }
                  }
                  try {
                     field31 = cursor.getString(field31Column);
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
               }
               int state51 = controlSeed;
               int mix52 = state51 & 0x3b;
               int mix53 = state51 ^ 0x3b | mix52;
               // mix53 is s | 0x3b, so mix54 = s + 0x3b. Here an odd sum takes the first branch,
               // which holds the plain null test.
               int mix54 = (mix52 ^ mix53) + ((mix53 & mix52) << 1);
               controlState = mix54 % 128;
               String field32;
               readField32: {
                  field32Present: {
                     if ((mix54 % 2 == 0 ? 42 : 51) != 42) {
                        try {
                           if (!cursor.isNull(field32Column)) {
                              break field32Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     } else {
                        try {
                           boolean wasNull = cursor.isNull(field32Column);
                           int length = ((Object[]) null).length;
                           if ((wasNull ? 1 : 0) == 0) {
                              break field32Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     }
                     try {
                        field32 = null;
                        break readField32;
                     } catch (Throwable caught) {
                        e = caught;
                        break;
                     }
                  }
                  try {
                     field32 = cursor.getString(field32Column);
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
               }
               int state55 = controlState;
               int mix56 = state55 & 0x2d;
               // (s & 0x2d) - ~(s | 0x2d) - 1 is (s & 0x2d) + (s | 0x2d) = s + 0x2d. parity58 then
               // picks the branch for field33.
               int mix57 = mix56 - ~(state55 ^ 0x2d | mix56) - 1;
               controlSeed = mix57 % 128;
               int parity58 = mix57 % 2;
               String field33;
               readField33: {
                  field33Null: {
                     if (parity58 != 0) {
                        try {
                           boolean wasNull = cursor.isNull(field33Column);
                           ((RecordDaoImpl) null).superHashCode();
                           if ((wasNull ? 79 : 56) != 56) {
                              break field33Null;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     } else {
                        try {
                           // Even-parity branch: the sentinel 51 marks null and jumps to the null
                           // assignment. Otherwise control falls to the getString below.
                           if ((cursor.isNull(field33Column) ? 51 : 10) == 51) {
                              break field33Null;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     }
                     try {
                        field33 = cursor.getString(field33Column);
                        break readField33;
                     } catch (Throwable caught) {
                        e = caught;
                        break;
                     }
                  }
                  try {
                     field33 = null;
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
               }
               String field34;
               readField34: {
                  try {
                     // The sentinel 56 marks a present value, which is read before the break.
                     if ((cursor.isNull(field34Column) ? 68 : 56) == 56) {
                        field34 = cursor.getString(field34Column);
                        break readField34;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state59 = controlState;
                  int mix60 = (state59 ^ 0x49 | state59 & 0x49) << 1;
                  int mix61 = -(state59 & ~0x49 | ~state59 & 0x49);
                  // mix60 is 2(s | 0x49) and mix61 is -(s ^ 0x49), so mix62 = s + 0x49.
                  int mix62 = (mix60 & mix61) + (mix61 | mix60);
                  controlSeed = mix62 % 128;
                  int parity63 = mix62 % 2;
                  field34 = null;
               }
               String field35;
               readField35: {
                  field35Null: {
                     try {
                        // A null value jumps to field35Null. A present one is read and followed by
                        // its own counter update.
                        if ((cursor.isNull(field35Column) ? 1 : 0) != 0) {
                           break field35Null;
                        }
                        field35 = cursor.getString(field35Column);
                     } catch (Throwable caught) {
                        e = caught;
                        break;
                     }
                     int state59 = controlState;
                     // ((s | 0x28) << 1) - (s ^ 0x28) is s + 0x28, minus 1 gives s + 39.
                     int mix60 = ((state59 | 0x28) << 1) - (state59 ^ 0x28) + 0 - 1;
                     controlSeed = mix60 % 128;
                     int parity61 = mix60 % 2;
                     break readField35;
                  }
                  int state59 = controlState;
                  // The xor-plus-doubled-and form is s + 0x4f, applied only on the null path.
                  int mix60 = (state59 & ~0x4f | ~state59 & 0x4f) + ((state59 & 0x4f) << 1);
                  controlSeed = mix60 % 128;
                  int parity61 = mix60 % 2;
                  field35 = null;
               }
               Long field36;
               readField36: {
                  try {
                     if ((cursor.isNull(field36Column) ? 1 : 0) != 1) {
                        // Read with getLong and boxed into a Long. Null columns leave field36
                        // null.
                        field36 = cursor.getLong(field36Column);
                        break readField36;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state59 = controlSeed;
                  // (s & 0x7c) + (s | 0x7c) - 1 is s + 123, stored in controlState.
                  int mix60 = (state59 & 0x7c) + (state59 | 0x7c) - 0 - 1;
                  controlState = mix60 % 128;
                  if ((mix60 % 2 == 0 ? 1 : 0) != 0) {
                     try {
                        int mix61 = 41 / 0;
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field36 = null;
               }
               Integer field37;
               readField37: {
                  try {
                     if (!cursor.isNull(field37Column)) {
                        field37 = cursor.getInt(field37Column);
                        break readField37;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state59 = controlState;
                  // ((s | 1) << 1) - (s ^ 1) is s + 1.
                  int mix60 = ((state59 | 1) << 1) - (state59 & ~1 | 1 & ~state59);
                  controlSeed = mix60 % 128;
                  if ((mix60 % 2 != 0 ? 0 : 1) != 1) {
                     try {
                        ((RecordDaoImpl) null).superHashCode();
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field37 = null;
               }
               int state59 = controlSeed;
               // ((s | 0x4b) << 1) - (s ^ 0x4b) is s + 0x4b.
               int mix60 = ((state59 | 0x4b) << 1) - (state59 ^ 0x4b);
               controlState = mix60 % 128;
               int parity61 = mix60 % 2;
               Integer field38;
               readField38: {
                  try {
                     // A null column breaks out with null, which also skips the counter update at
                     // the end of the block.
                     if ((cursor.isNull(field38Column) ? 0 : 1) == 0) {
                        field38 = null;
                        break readField38;
                     }
                     field38 = cursor.getInt(field38Column);
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  // Runs only when field38 was present: controlSeed becomes controlState + 33.
                  int mix62 = controlState + 34 - 1;
                  controlSeed = mix62 % 128;
                  int parity63 = mix62 % 2;
               }
               int state62 = controlState;
               int mix63 = state62 & 0x3d;
               // mix63 + (s | 0x3d) is s + 0x3d. An even sum sends field39 through the plain null
               // test in the else branch.
               int mix64 = mix63 + (state62 ^ 0x3d | mix63);
               controlSeed = mix64 % 128;
               String field39;
               readField39: {
                  field39Null: {
                     if ((mix64 % 2 != 0 ? 0 : 1) != 1) {
                        try {
                           boolean wasNull = cursor.isNull(field39Column);
                           int mix65 = 49 / 0;
                           if (wasNull) {
                              break field39Null;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     } else {
                        try {
                           // A null value jumps to field39Null. Otherwise the string is read and
                           // the null-path counter update is skipped.
                           if ((cursor.isNull(field39Column) ? 1 : 0) == 1) {
                              break field39Null;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     }
                     try {
                        field39 = cursor.getString(field39Column);
                        break readField39;
                     } catch (Throwable caught) {
                        e = caught;
                        break;
                     }
                  }
                  int state65 = controlSeed;
                  int mix66 = state65 & 0x3f;
                  // The inner negations cancel, and subtracting ~t then 1 adds t, so mix67 = (s &
                  // 0x3f) + (s | 0x3f) = s + 0x3f.
                  int mix67 = mix66 - ~-(-(state65 ^ 0x3f | mix66)) - 1;
                  controlState = mix67 % 128;
                  int parity68 = mix67 % 2;
                  field39 = null;
               }
               Double field40;
               readField40: {
                  try {
                     int mix65;
                     if (cursor.isNull(field40Column)) {
                        mix65 = 1;
                     } else {
                        mix65 = 0;
                     }
                     if (mix65 != 1) {
                        // Read with getDouble and boxed into a Double, or null when the column is
                        // null.
                        field40 = cursor.getDouble(field40Column);
                        break readField40;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state65 = controlSeed;
                  int mix66 = state65 & 0x35;
                  int mix67 = -(-(state65 ^ 0x35 | mix66));
                  // mix67 is s | 0x35, so mix68 = s + 0x35.
                  int mix68 = ((mix66 | mix67) << 1) - (mix67 ^ mix66);
                  controlState = mix68 % 128;
                  int parity69 = mix68 % 2;
                  field40 = null;
               }
               int state65 = controlSeed;
               int mix66 = state65 | 0x3d;
               // ~(s & 0x3d) & (s | 0x3d) is s ^ 0x3d, so mix67 = 2(s | 0x3d) - (s ^ 0x3d) = s +
               // 0x3d. An odd sum uses the else branch.
               int mix67 = (mix66 << 1) - ~-(~(state65 & 0x3d) & mix66) - 1;
               controlState = mix67 % 128;
               Double field41;
               readField41: {
                  field41Present: {
                     if ((mix67 % 2 == 0 ? 49 : 25) != 25) {
                        try {
                           boolean wasNull = cursor.isNull(field41Column);
                           ((RecordDaoImpl) null).superHashCode();
                           if ((wasNull ? 34 : 57) == 57) {
                              break field41Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     } else {
                        try {
                           // A present value jumps to field41Present and is read with getDouble. A
                           // null one gives null.
                           if (!cursor.isNull(field41Column)) {
                              break field41Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     }
                     try {
                        field41 = null;
                        break readField41;
                     } catch (Throwable caught) {
                        e = caught;
                        break;
                     }
                  }
                  try {
                     field41 = cursor.getDouble(field41Column);
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
               }
               int state68 = controlState;
               int mix69 = state68 ^ 0x53;
               int mix70 = (state68 & 0x53 | mix69) << 1;
               int mix71 = -mix69;
               // mix70 is 2(s | 0x53) and mix71 is -(s ^ 0x53), so mix72 = s + 0x53. An even sum
               // uses the plain branch.
               int mix72 = (mix70 & mix71) + (mix70 | mix71);
               controlSeed = mix72 % 128;
               String field42;
               readField42: {
                  field42Present: {
                     if ((mix72 % 2 != 0 ? 34 : 89) != 89) {
                        try {
                           boolean wasNull = cursor.isNull(field42Column);
                           int mix73 = 48 / 0;
                           if ((wasNull ? 38 : 42) != 38) {
                              break field42Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     } else {
                        try {
                           // A present value jumps to field42Present and its string is read.
                           if (!cursor.isNull(field42Column)) {
                              break field42Present;
                           }
                        } catch (Throwable caught) {
                           e = caught;
                           break;
                        }
                     }
                     try {
                        field42 = null;
                        break readField42;
                     } catch (Throwable caught) {
                        e = caught;
                        break;
                     }
                  }
                  try {
                     field42 = cursor.getString(field42Column);
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
               }
               String field43;
               readField43: {
                  try {
                     int mix73;
                     // mix73 is 0 for null, which gives null and breaks past the counter update. A
                     // present value is read first.
                     if (cursor.isNull(field43Column)) {
                        mix73 = 0;
                     } else {
                        mix73 = 1;
                     }
                     if (mix73 != 1) {
                        field43 = null;
                        break readField43;
                     }
                     field43 = cursor.getString(field43Column);
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state73 = controlState;
                  int mix74 = state73 & 0x61;
                  int mix75 = -(-(state73 ^ 0x61 | mix74));
                  // mix75 is s | 0x61, so mix76 = s + 0x61. It runs only after a present field43.
                  int mix76 = (mix74 & mix75) + (mix74 | mix75);
                  controlSeed = mix76 % 128;
                  int parity77 = mix76 % 2;
               }
               // controlState becomes controlSeed + 33, reduced modulo 128.
               int mix73 = controlSeed + 34 - 1;
               controlState = mix73 % 128;
               int parity74 = mix73 % 2;
               String field44;
               try {
                  field44 = cursor.isNull(field44Column) ? null : cursor.getString(field44Column);
               } catch (Throwable caught) {
                  e = caught;
                  break;
               }
               int state75 = controlSeed;
               int mix76 = state75 & 0x19;
               int mix77 = state75 ^ 0x19 | mix76;
               // mix77 is s | 0x19, so mix78 = s + 0x19.
               int mix78 = ((mix76 | mix77) << 1) - (mix77 ^ mix76);
               controlState = mix78 % 128;
               int parity79 = mix78 % 2;
               String field45;
               readField45: {
                  try {
                     // The sentinel 70 marks a present value, which is read before the break.
                     if ((cursor.isNull(field45Column) ? 81 : 70) == 70) {
                        field45 = cursor.getString(field45Column);
                        break readField45;
                     }
                  } catch (Throwable caught) {
                     e = caught;
                     break;
                  }
                  int state80 = controlSeed;
                  // (s ^ 0xc) + 2(s & 0xc) - 1 is s + 11, stored in controlState.
                  int mix81 = (state80 ^ 0xc) + ((state80 & 0xc) << 1) - 1;
                  controlState = mix81 % 128;
                  if (mix81 % 2 == 0) {
                     try {
                        int mix82 = 76 / 0;
                     } catch (Throwable caught) {
                        throw caught;
                     }
                  }
                  field45 = null;
               }
               NavRoute item;
               try {
                  // The 45 values go to the constructor in field1..field45 order. Each nullable
                  // column arrives as a boxed value or null, and field7 arrives as a primitive
                  // double.
                  item = new NavRoute(field1, field2, field3, field4, field5, field6, field7, field8, field9, field10, field11,
                          field12, field13, field14, field15, field16, field17, field18, field19, field20, field21, field22, field23, field24,
                          field25, field26, field27, field28, field29, field30, field31, field32, field33, field34, field35, field36,
                          field37, field38, field39, field40, field41, field42, field43, field44, field45);
               } catch (Throwable caught) {
                  e = caught;
                  break;
               }
               int state80 = controlSeed;
               int mix81 = (state80 ^ 0x4a) + ((state80 & 0x4a) << 1);
               // (mix81 | -1) is -1, so the expression is -2 - ~mix81 = mix81 - 1. The result is s
               // + 0x4a - 1 = s + 73.
               int mix82 = ((mix81 | 0xffffffff) << 1) - ~mix81;
               controlState = mix82 % 128;
               int parity83 = mix82 % 2;
               try {
                  // The id is not a constructor argument. It is set on the built object from its
                  // own column.
                  item.setId(cursor.getInt(idColumn));
               } catch (Throwable caught) {
                  e = caught;
                  break;
               }
               int state84 = controlSeed;
               int mix85 = state84 ^ 0x59;
               int mix86 = -(-((state84 & 0x59) << 1));
               // mix85 is s ^ 0x59 and mix86 is 2(s & 0x59), so mix87 = s + 0x59.
               int mix87 = ((mix85 | mix86) << 1) - (mix85 ^ mix86);
               controlState = mix87 % 128;
               int parity88 = mix87 % 2;
               try {
                  // Appending the row and then continue returns to moveToNext for the next row.
                  list.add(item);
                  continue;
               } catch (Throwable caught) {
                  e = caught;
                  break;
               }
            }
            // Normal exit once moveToNext reports no more rows: the cursor is closed and the
            // pooled query released before the list is returned.
            cursor.close();
            query.release();
            return list;
         }
         // Reached through a plain break from the loop: e holds the failure caught while reading a
         // row, and it is rethrown after the same cleanup.
         cursor.close();
         query.release();
         throw e;
      } catch (Throwable thrown) {
         // Whatever reaches here, including failures already rethrown after cleanup, is passed to
         // rethrow, and the result of that call is thrown.
         throw rethrow(thrown);
      }
   }
}
