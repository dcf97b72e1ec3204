/*
 * Reads one database row chosen by an integer id and turns it into a NavRoute. removeItem takes a
 * pooled one-argument RoomSQLiteQuery and binds the id. It runs the query through DBUtil.query,
 * resolves forty-six column indices by name, and on the first row reads forty-five values into the
 * NavRoute constructor before setting the id from the last column. A query with no rows gives
 * null. Column names come from decodeString and decodeChars, whose key arguments are computed from
 * platform calls, and between reads the static counters counterA and counterB advance by fixed
 * steps modulo 128, shared by every call. The cursor and query are always released in a finally
 * block, and any Throwable is handed to rethrow and thrown.
 */
package app.ui;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.telephony.PhoneNumberUtils;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

/**
 * Implements PaymentRepository by running queries against database and mapping cursor rows by
 * hand, with column indices resolved by name on every call.
 */
public final class RecordDaoImpl implements PaymentRepository {
    /**
     * The Room database every query here runs against; both the transaction guard and DBUtil.query
     * take it.
     */
    private final RoomDatabase database;
    private final SharedSQLiteStatement sharedStatement;
    // Rolling counters; their parity decides whether the guarded checks below run.
    private static int counterA = 0;
    /**
     * counterA starts at 0 and counterB at 1. Every update stores a sum modulo 128, and each step
     * adds a positive constant to a value already in 0 to 127, so both stay in 0 to 127.
     */
    private static int counterB = 1;

    @Override
    public NavRoute removeItem(final int id) {
        try {
            int seed = counterA;
            int seedAnd = seed & 0x37;
            // Reduces to seed + 0x37, because seed ^ 0x37 | seedAnd is seed | 0x37, and (s & k) +
            // (s | k) equals s + k. With counterA at its starting 0, this stores 55 in counterB.
            int seedNext = seedAnd - ~-(-(seed ^ 0x37 | seedAnd)) - 1;
            counterB = seedNext % 128;
            int seedParity = seedNext % 2;
            // The SQL text comes from decodeString and is interned. acquire takes a pooled query
            // sized for one bind argument, which the finally block hands back with release, so the
            // object must not be used after that block.
            final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire(decodeString(new char[]{}).intern(), 1);
            // Bind indices are 1-based, so the id fills the single placeholder; widening the int
            // to long keeps negative ids intact.
            statement.bindLong(1, id);
            // Room's check that this blocking read is not issued from inside a suspending
            // transaction; it runs before the cursor is opened.
            database.assertNotSuspendingTransaction();
            // maybeCopy is false and no cancellation signal is given, so the cursor comes straight
            // from the database. Everything from here to the return runs under the finally that
            // closes it.
            final Cursor _cursor = DBUtil.query(database, statement, false, null);
            NavRoute _result;
            try {
                // Fourteen chars, filled one by one, form the input for the first column name.
                // lastCharPosition names the final index and is read again in the twenty-seventh
                // null branch.
                final char[] firstColumnName = new char[14];
                firstColumnName[0] = '\u31b1';
                firstColumnName[1] = '\u290f';
                firstColumnName[2] = '\u7bda';
                firstColumnName[3] = '\u8db8';
                firstColumnName[4] = '\ude60';
                firstColumnName[5] = '\ue0cc';
                firstColumnName[6] = '\u328d';
                firstColumnName[7] = '\u437e';
                firstColumnName[8] = '\u9536';
                firstColumnName[9] = '\ua79a';
                firstColumnName[10] = '\ue84f';
                firstColumnName[11] = '\u3a3f';
                firstColumnName[12] = '\u4ccf';
                final int lastCharPosition = 13;
                firstColumnName[13] = '\u9d53';
                // getColumnIndexOrThrow fails when a name is absent. All indices are resolved
                // before moveToFirst, so a mismatch between names and result columns throws even
                // when the query matched no row.
                final int firstColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(firstColumnName).intern());
                // Each of these lookups builds a fresh empty array and resolves whatever name
                // decodeString returns for it. intern keeps one shared String per distinct name.
                final int secondColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int thirdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int fourthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int fifthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int sixthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int keyRepeatTimeout = ViewConfiguration.getKeyRepeatTimeout();
                // The key is the high 16 bits of the key-repeat timeout, cast to char; any timeout
                // below 65536 gives 0.
                final char seventhKey = (char) (keyRepeatTimeout >> 16);
                int lookupState = counterA;
                int lookupOr = lookupState | 0x21;
                // lookupNext is 2(s | 0x21) - (s ^ 0x21), which is lookupState + 33, so counterB
                // becomes (counterA + 33) % 128.
                int lookupNext = (lookupOr << 1) - ~-(~(lookupState & 0x21) & lookupOr) - 1;
                counterB = lookupNext % 128;
                int lookupParity = lookupNext % 2;

                int repeatShift = ViewConfiguration.getKeyRepeatTimeout() >> 16;
                int deadChar = -(-KeyEvent.getDeadChar(0, 0));
                int deadCharLow = deadChar & 6;
                // With 2(r | k) - (r ^ k) = r + k, the second argument is repeatShift + 21. The
                // third, (d ^ 6) + 2(d & 6), is deadChar + 6.
                final int seventhColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(seventhKey, ((repeatShift ^ 0x15 | repeatShift & 0x15) << 1) - (~repeatShift & 0x15 | repeatShift & ~0x15),
                        (~deadCharLow & (deadChar | 6)) + (deadCharLow << 1)).intern());
                final int eighthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                float pointLength = PointF.length(0.0F, 0.0F);
                // ninthKey is the sign of the length as 1, 0 or -1; a -1 cast to char wraps to
                // 65535.
                char ninthKey = (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1);
                int emptyIndex = TextUtils.indexOf("", "", 0);
                long cpuTime = android.os.Process.getElapsedCpuTime();
                int cpuSign = -(cpuTime < 0L ? -1 : cpuTime == 0L ? 0 : 1);
                // cpuSign is the negated sign of the CPU time. cpuSignNegated is -(~cpuSign),
                // which is cpuSign + 1, and cpuSignSum adds 12, so the third argument below, (c &
                // ~0) + (c | -1) = c - 1, equals cpuSign + 12.
                int cpuSignNegated = -(cpuSign & 0 | ~cpuSign & ~0);
                int cpuSignSum = (cpuSignNegated & 0xc) + (cpuSignNegated | 0xc);
                // The second argument is emptyIndex + 27, from (x ^ k) + ((x & k) << 1) = x + k
                // with k = 0x1b.
                final int ninthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(ninthKey, (emptyIndex ^ 0x1b) + ((emptyIndex & 0x1b) << 1), (cpuSignSum & ~0) + (cpuSignSum | 0xffffffff)).intern());
                char tenthKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                int trimmedLength = -(-TextUtils.getTrimmedLength(""));
                int scrollBarShift = ViewConfiguration.getScrollBarSize() >> 8;
                int scrollBarLow = scrollBarShift & 4;
                int scrollBarMixed = scrollBarShift ^ 4 | scrollBarLow;
                // The second argument is trimmedLength + 38. In the third, scrollBarMixed equals
                // scrollBarShift | 4 and contains scrollBarLow, so the sum is scrollBarShift + 4.
                final int tenthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(tenthKey, (trimmedLength & 0x26) + (trimmedLength | 0x26), (scrollBarLow & scrollBarMixed) + (scrollBarLow | scrollBarMixed)).intern());
                char eleventhKey = (char) View.MeasureSpec.getMode(0);
                int flingShift = -(-(ViewConfiguration.getMinimumFlingVelocity() >> 16));
                int flingLow = flingShift & 0x2a;
                int flingHigh = -(-(flingShift | 0x2a));
                int packedChild = -ExpandableListView.getPackedPositionChild(0L);
                // The key is the measure mode of 0, cast to char. The other arguments reduce to
                // flingShift + 42 and packedChild + 9.
                final int eleventhColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(eleventhKey, (flingLow & flingHigh) + (flingLow | flingHigh), (packedChild ^ 9) + ((packedChild & 9) << 1)).intern());
                int columnsState = counterB;
                // counterA becomes (counterB + 29) % 128; for example, a counterB of 88 gives 117.
                int columnsNext = (columnsState ^ 0x1d) + ((columnsState & 0x1d) << 1);
                counterA = columnsNext % 128;
                int columnsParity = columnsNext % 2;

                // a - ~-x - 1 equals a - x, so the key is 20208 minus the lastIndexOf result; a
                // result of -1 would give 20209.
                char twelfthKey = (char) (20208 - ~-TextUtils.lastIndexOf("", '0', 0) - 1);
                int widthOffset = AndroidCharacter.getEastAsianWidth('0') + 48;
                // Thread priority plus 20, shifted right by 6. The third argument below is
                // priorityShift + 3, and the second is the East Asian width plus 48.
                int priorityShift = -(-(android.os.Process.getThreadPriority(0) + 20 >> 6));
                final int twelfthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(twelfthKey, widthOffset, ((priorityShift ^ 3 | priorityShift & 3) << 1) - (~priorityShift & 3 | priorityShift & ~3)).intern());
                final int thirteenthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                // The key is 17866 minus the measure spec built from size 0 and mode 0.
                char fourteenthKey = (char) (17866 - View.MeasureSpec.makeMeasureSpec(0, 0));
                int metaState = KeyEvent.normalizeMetaState(0);
                int pressedShift = -(-(ViewConfiguration.getPressedStateDuration() >> 16));
                int pressedLow = pressedShift & 0x11;
                int pressedHigh = -(-(pressedShift | 0x11));
                // The second argument is metaState + 55. In the third, pressedLow lies inside
                // pressedHigh, so 2·pressedHigh - (pressedHigh ^ pressedLow) leaves pressedHigh +
                // pressedLow, which is pressedShift + 17.
                final int fourteenthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(fourteenthKey,
                        ((metaState ^ 0x37 | metaState & 0x37) << 1)
                        - ~-(~metaState & 0x37 | metaState & ~0x37) - 1,
                        ((pressedLow | pressedHigh) << 1) - (pressedHigh ^ pressedLow)).intern());
                final int fifteenthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int sixteenthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                int offsetAfter = -TextUtils.getOffsetAfter("", 0);
                int offsetAfterLow = offsetAfter & 0x7808;
                int negDeadChar = -KeyEvent.getDeadChar(0, 0);
                int negDeadCharLow = negDeadChar & 0x48;
                int negDeadCharMixed = negDeadChar ^ 0x48 | negDeadCharLow;
                int emptyKeyCode = KeyEvent.keyCodeFromString("");
                int emptyKeyCodeLow = emptyKeyCode & 6;
                int emptyKeyCodeMixed = emptyKeyCode ^ 6 | emptyKeyCodeLow;
                // The key is offsetAfter + 0x7808, the second argument negDeadChar + 72 and the
                // third emptyKeyCode + 6. Each comes from a form of (s & k) + (s | k) = s + k.
                final int seventeenthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars((char) ((~offsetAfterLow & (offsetAfter | 0x7808)) + (offsetAfterLow << 1)), (negDeadCharLow & negDeadCharMixed) + (negDeadCharMixed | negDeadCharLow),
                        (emptyKeyCodeLow & emptyKeyCodeMixed) + (emptyKeyCodeLow | emptyKeyCodeMixed)).intern());
                final int eighteenthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int nineteenthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                int pressedNeg = -(ViewConfiguration.getPressedStateDuration() >> 16);
                // -(~x) is x + 1, so pressedNegInverted is pressedNeg + 1, and pressedNegSum adds
                // 0x6a36. The key, ~y + 2y = y - 1, ends as pressedNeg + 0x6a36.
                int pressedNegInverted = -(~(pressedNeg & ~0) & (pressedNeg | 0xffffffff));
                int pressedNegSum = (pressedNegInverted ^ 0x6a36) + ((pressedNegInverted & 0x6a36) << 1);
                int offsetBefore = -(-TextUtils.getOffsetBefore("", 0));
                // 7 - ~-g is 8 - g, so the third argument below, greenOffset - 1, is 7 minus the
                // green value. The second is offsetBefore + 78.
                int greenOffset = 7 - ~-Color.green(0);
                final int twentiethColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars((char) (~pressedNegSum + ((pressedNegSum & ~0) << 1)), (offsetBefore ^ 0x4e) + ((offsetBefore & 0x4e) << 1),
                        ~greenOffset + ((greenOffset & ~0) << 1)).intern());
                long uptime = SystemClock.uptimeMillis();
                int uptimeSign = -(uptime < 0L ? -1 : uptime == 0L ? 0 : 1);
                int uptimeOr = uptimeSign | 0x48f8;
                int uptimeDoubled = uptimeOr << 1;
                // uptimeMixed is -(uptimeSign ^ 0x48f8). Adding it to uptimeDoubled gives a key of
                // uptimeSign + 0x48f8.
                int uptimeMixed = -(~(uptimeSign & 0x48f8) & uptimeOr);
                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int packedSign = packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1;
                int packedDoubled = (packedSign ^ 0x56 | packedSign & 0x56) << 1;
                int packedMixed = -(~packedSign & 0x56 | packedSign & ~0x56);
                int threadPriority = android.os.Process.getThreadPriority(0);
                int priorityLow = threadPriority & 0x14;
                int priorityHigh = -(-(threadPriority | 0x14));
                // (low ^ high) + ((low & high) << 1) is threadPriority + 20, so priorityShifted is
                // (threadPriority + 20) >> 6. The third argument below is that plus 9, and the
                // second is packedSign + 0x56.
                int priorityShifted = -(-((priorityLow ^ priorityHigh) + ((priorityLow & priorityHigh) << 1) >> 6));
                int priorityShiftedLow = priorityShifted & 9;
                int priorityShiftedMixed = priorityShifted ^ 9 | priorityShiftedLow;
                final int twentyFirstColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars((char) (((uptimeDoubled | uptimeMixed) << 1) - (uptimeMixed ^ uptimeDoubled)), (packedDoubled ^ packedMixed) + ((packedMixed & packedDoubled) << 1),
                        ((priorityShiftedLow | priorityShiftedMixed) << 1) - (priorityShiftedMixed ^ priorityShiftedLow)).intern());
                int keyCode = KeyEvent.keyCodeFromString("");
                int keyCodeLow = keyCode & 0xb140;
                // Reduces to keyCode + 0xb140, cast to char; for example, a keyCode of 0 gives
                // 45376.
                char twentySecondKey = (char) (keyCodeLow - ~-(-(0xb140 ^ keyCode | keyCodeLow)) - 1);
                int scanState = counterA;
                int scanLow = scanState & 0x33;
                // counterB becomes (counterA + 51) % 128, since (s ^ k) + 2(s & k) = s + k.
                int scanNext = (~scanLow & (scanState | 0x33)) + (scanLow << 1);
                counterB = scanNext % 128;
                int scanParity = scanNext % 2;

                int lastIndex = TextUtils.lastIndexOf("", '0', 0, 0);
                // (x | -1) is -1, so this is -(~lastIndex), or lastIndex + 1. The second argument
                // below adds 94, giving lastIndex + 95, and the third is zeroIndex + 7.
                int lastIndexNegated = -((lastIndex | 0xffffffff) & ~(lastIndex & ~0));
                int zeroIndex = -TextUtils.indexOf("", '0');
                final int twentySecondColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(twentySecondKey, ((lastIndexNegated | 0x5f) << 1) - (lastIndexNegated ^ 0x5f) - 1, (~zeroIndex & 7 | zeroIndex & ~7) + ((zeroIndex & 7) << 1))
                        .intern());
                final int twentyThirdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                int charIndex = TextUtils.indexOf("", '0');
                int charIndexMixed = charIndex ^ 0x5d2;
                // charIndexDoubled is 2(c | 0x5d2) and charIndexNegated is -(c ^ 0x5d2), so the
                // key sums to charIndex + 0x5d2.
                int charIndexDoubled = (charIndex & 0x5d2 | charIndexMixed) << 1;
                int charIndexNegated = -charIndexMixed;
                int resolvedSize = View.resolveSize(0, 0);
                int resolvedSizeLow = resolvedSize & 0x66;
                int bitsPerPixel = -(-ImageFormat.getBitsPerPixel(0));
                // bitsNegated is bitsPerPixel + 1 and bitsSum adds 6. The third argument, bitsSum
                // - 1, is bitsPerPixel + 6, and the second is resolvedSize + 0x66.
                int bitsNegated = -((bitsPerPixel | 0xffffffff) & ~(bitsPerPixel & ~0));
                int bitsSum = (bitsNegated ^ 6) + ((bitsNegated & 6) << 1);
                final int twentyFourthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars((char) (((charIndexDoubled | charIndexNegated) << 1) - (charIndexDoubled ^ charIndexNegated)), (~resolvedSizeLow & (resolvedSize | 0x66)) + (resolvedSizeLow << 1),
                        ~bitsSum + ((bitsSum & ~0) << 1)).intern());
                char twentyFifthKey = (char) KeyEvent.getDeadChar(0, 0);
                // -~-x is 1 - x, so fadeShift is 1 minus the shifted fade duration, and fadeSum
                // adds 0x6b. The second argument, fadeSum - 1, is 107 minus that shift; the third
                // is complexSign + 6.
                int fadeShift = -~-(ViewConfiguration.getScrollBarFadeDuration() >> 16);
                int fadeSum = ((fadeShift | 0x6b) << 1) - (fadeShift ^ 0x6b);
                float complexValue = TypedValue.complexToFloat(0);
                int complexSign = -(complexValue > 0.0F ? 1 : complexValue == 0.0F ? 0 : -1);
                int complexDoubled = (complexSign ^ 6 | complexSign & 6) << 1;
                int complexMixed = -(~complexSign & 6 | complexSign & ~6);
                final int twentyFifthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(twentyFifthKey, ((fadeSum | 0xffffffff) << 1) - ~fadeSum, ((complexDoubled | complexMixed) << 1) - (complexDoubled ^ complexMixed)).intern());
                final int twentySixthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int twentySeventhColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int twentyEighthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                char twentyNinthKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                int edgeSlopShift = ViewConfiguration.getEdgeSlop() >> 16;
                int edgeSlopLow = edgeSlopShift & 0x71;
                int argbOffset = -~Color.argb(0, 0, 0, 0);
                // The second argument is edgeSlopShift + 0x71. argbOffset is the argb value plus
                // 1, from -~x = x + 1, and the third argument is argbOffset + 9.
                final int twentyNinthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(twentyNinthKey, edgeSlopLow - ~-(-(edgeSlopShift ^ 0x71 | edgeSlopLow)) - 1, (argbOffset ^ 0xa) + ((argbOffset & 0xa) << 1) + 0 - 1).intern());
                final int thirtiethColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int thirtyFirstColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int thirtySecondColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                int doubleTapNeg = -(ViewConfiguration.getDoubleTapTimeout() >> 16);
                int doubleTapMixed = doubleTapNeg ^ 0x36ea;
                int doubleTapDoubled = (doubleTapNeg & 0x36ea) << 1;
                int flingVelocityShift = ViewConfiguration.getMinimumFlingVelocity() >> 16;
                // ~(x & ~0) & (x | -1) is ~x, so flingOffset is 124 + flingVelocityShift and the
                // second argument below is one less. The key is doubleTapNeg + 0x36ea and the
                // third argument longPressShift + 8.
                int flingOffset = 123 - (~(flingVelocityShift & ~0) & (flingVelocityShift | 0xffffffff));
                int longPressShift = -(-(ViewConfiguration.getLongPressTimeout() >> 16));
                final int thirtyThirdColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars((char) ((doubleTapMixed & doubleTapDoubled) + (doubleTapMixed | doubleTapDoubled)), ((flingOffset | 0xffffffff) << 1) - ~flingOffset,
                        (~longPressShift & 8 | longPressShift & ~8) + ((longPressShift & 8) << 1)).intern());
                char[] thirtyFourthName = new char[]{};
                int nameState = counterA;
                // counterB becomes (counterA + 51) % 128, by 2(s | k) - (s ^ k) = s + k. The
                // thirty-fourth name reads the empty array declared just above.
                int nameNext = ((nameState ^ 0x33 | nameState & 0x33) << 1) - ~-(nameState & ~0x33 | 0x33 & ~nameState) - 1;
                counterB = nameNext % 128;
                int nameParity = nameNext % 2;

                final int thirtyFourthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(thirtyFourthName).intern());
                char thirtyFifthKey = (char) TextUtils.getOffsetBefore("", 0);
                int opacity = -(-Drawable.resolveOpacity(0, 0));
                int redNeg = -Color.red(0);
                // redInverted is 1 minus the red value, via -(~x) = x + 1, and redSum adds 12. The
                // third argument, redSum - 1, is 12 minus red; the second is opacity + 0x83.
                int redInverted = -(~redNeg & ~0 | redNeg & 0);
                int redSum = (redInverted & 0xc) + (redInverted | 0xc);
                final int thirtyFifthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars(thirtyFifthKey, (opacity ^ 0x83) - ~-(-((opacity & 0x83) << 1)) - 1, ((redSum | 0xffffffff) << 1) - ~redSum)
                        .intern());
                final int thirtySixthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int thirtySeventhColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int thirtyEighthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int thirtyNinthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                final int fortiethColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                long laterCpuTime = android.os.Process.getElapsedCpuTime();
                int laterCpuSign = laterCpuTime < 0L ? -1 : laterCpuTime == 0L ? 0 : 1;
                int laterCpuInverted = -(laterCpuSign & 0 | ~laterCpuSign & ~0);
                // laterCpuInverted is laterCpuSign + 1, and ~y + 2y - 1 is y - 2, so the key is
                // laterCpuSign - 1; a CPU time above zero gives 0.
                char fortyFirstKey = (char) (~laterCpuInverted + ((laterCpuInverted & ~0) << 1) + 0 - 1);
                long laterUptime = SystemClock.uptimeMillis();
                int laterUptimeSign = -(laterUptime < 0L ? -1 : laterUptime == 0L ? 0 : 1);
                int laterUptimeMixed = laterUptimeSign ^ 0x90;
                // 2(s | 0x90) - (s ^ 0x90) is s + 0x90, where s is the negated sign of the uptime;
                // a positive uptime gives 143.
                int fortyFirstOffset = ((laterUptimeSign & 0x90 | laterUptimeMixed) << 1) - laterUptimeMixed;
                int typeOfAddress = PhoneNumberUtils.toaFromString("");
                // counterA becomes (counterB + 43) % 128.
                int readNext = counterB + 44 - 1;
                counterA = readNext % 128;
                int readParity = readNext % 2;
                // 145 minus the type-of-address value derived from an empty string.
                int fortyFirstLength = 145 - typeOfAddress;

                final int fortyFirstColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeChars(fortyFirstKey, fortyFirstOffset, fortyFirstLength).intern());
                int axis = MotionEvent.axisFromString("");
                int blue = Color.blue(0);
                int blueLow = blue & 0x9f;
                long realtimeNanos = SystemClock.elapsedRealtimeNanos();
                int realtimeSign = realtimeNanos < 0L ? -1 : realtimeNanos == 0L ? 0 : 1;
                final int fortySecondColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars((char) (((axis ^ 0x82bf | axis & 0x82bf) << 1)
                        - (axis & ~0x82bf | 0x82bf & ~axis)),
                        ((blue ^ 0x9f | blueLow) << 1) - ~-((blue | 0x9f) & ~blueLow) - 1, (realtimeSign & 0xd) + (realtimeSign | 0xd))
                        .intern());
                final int fortyThirdColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                long packedChildPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                int packedChildSign = packedChildPosition < 0L ? -1 : packedChildPosition == 0L ? 0 : 1;
                int packedChildLow = packedChildSign & 1;
                long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                int actionKeySign = -(-(actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1));
                int actionKeyMixed = actionKeySign ^ 0xac;
                int packedType = -(-ExpandableListView.getPackedPositionType(0L));
                final int fortyFourthColumn = CursorUtil.getColumnIndexOrThrow(_cursor,
                        decodeChars((char) (packedChildLow - ~(packedChildSign ^ 1 | packedChildLow) - 1), ((actionKeySign & 0xac | actionKeyMixed) << 1) - actionKeyMixed,
                        ((packedType | 0x11) << 1) - (packedType ^ 0x11)).intern());
                final int fortyFifthColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                // The forty-sixth name gives the id column, which is read only after the NavRoute
                // is built.
                final int idColumn = CursorUtil.getColumnIndexOrThrow(_cursor, decodeString(new char[]{}).intern());
                // Only the first row is used. When the query returns nothing, the method returns
                // null instead of throwing.
                if (_cursor.moveToFirst()) {
                    // counterA becomes (counterB + 113) % 128. Both branches set firstIsNull the
                    // same way, so the value read does not depend on the parity.
                    int rowNext = counterB + 113;
                    counterA = rowNext % 128;
                    boolean firstIsNull;
                    if (rowNext % 2 != 0) {
                        firstIsNull = _cursor.isNull(firstColumn);
                        int length = ((Object[]) null).length;
                    } else {
                        firstIsNull = _cursor.isNull(firstColumn);
                    }
                    Integer firstValue;
                    // Nullable columns go into boxed types behind an isNull check, so SQL NULL
                    // becomes Java null. Primitive fields such as secondValue and seventhValue are
                    // read with no check.
                    if (firstIsNull) {
                        firstValue = null;
                    } else {
                        firstValue = _cursor.getInt(firstColumn);
                        // mixed is state + 0x14, and ((m | -1) << 1) - ~m is m - 1, so counterA
                        // becomes (counterB + 19) % 128.
                        int state = counterB;
                        int mixed = (state ^ 0x14) + ((state & 0x14) << 1);
                        int next = ((mixed | 0xffffffff) << 1) - ~mixed;
                        counterA = next % 128;
                        int parity = next % 2;
                    }
                    int secondValue = _cursor.getInt(secondColumn);
                    // counterB becomes (counterA + 13) % 128, since (s ^ k) + 2(s & k) = s + k.
                    int secondState = counterA;
                    int secondMixed = secondState & ~0xd | ~secondState & 0xd;
                    int secondDoubled = (secondState & 0xd) << 1;
                    int secondNext = (secondMixed & secondDoubled) + (secondDoubled | secondMixed);
                    counterB = secondNext % 128;
                    int secondParity = secondNext % 2;
                    Integer thirdValue;
                    if (!_cursor.isNull(thirdColumn)) {
                        thirdValue = _cursor.getInt(thirdColumn);
                    } else {
                        // On a null, counterB becomes (counterA + 39) % 128 before thirdValue is
                        // cleared.
                        int state = counterA;
                        int mixed = state & ~0x27 | ~state & 0x27;
                        int doubled = (state & 0x27) << 1;
                        int next = ((mixed | doubled) << 1) - (doubled ^ mixed);
                        counterB = next % 128;
                        if (next % 2 == 0) {
                            ((RecordDaoImpl) null).superHashCode();
                        }
                        thirdValue = null;
                    }
                    String fourthValue;
                    if (!_cursor.isNull(fourthColumn)) {
                        fourthValue = _cursor.getString(fourthColumn);
                    } else {
                        // sum is state + 0x38, and ~x + 2x is x - 1, so counterB becomes (counterA
                        // + 55) % 128.
                        int state = counterA;
                        int sum = (state & 0x38) + (state | 0x38);
                        int next = ~sum + ((sum & ~0) << 1);
                        counterB = next % 128;
                        int parity = next % 2;
                        fourthValue = null;
                    }
                    String fifthValue;
                    if (!_cursor.isNull(fifthColumn)) {
                        fifthValue = _cursor.getString(fifthColumn);
                    } else {
                        // counterB becomes (counterA + 65) % 128; for example, a counterA of 70
                        // gives 135 % 128 = 7.
                        int next = counterA + 65;
                        counterB = next % 128;
                        if (next % 2 == 0) {
                            int length = ((Object[]) null).length;
                        }
                        fifthValue = null;
                    }
                    String sixthValue = _cursor.isNull(sixthColumn) ? null : _cursor.getString(sixthColumn);
                    // seventhValue is a primitive double read with no isNull check.
                    double seventhValue = _cursor.getDouble(seventhColumn);
                    int seventhState = counterA;
                    // ((s | 7) & ~low) is s ^ 7, and - ~y - 1 adds y, so counterB becomes
                    // (counterA + 7) % 128.
                    int seventhLow = seventhState & 7;
                    int seventhNext = ((seventhState | 7) & ~seventhLow) - ~(seventhLow << 1) - 1;
                    counterB = seventhNext % 128;
                    int seventhParity = seventhNext % 2;
                    String eighthValue;
                    if (!_cursor.isNull(eighthColumn)) {
                        eighthValue = _cursor.getString(eighthColumn);
                    } else {
                        // On a null, counterA becomes (counterB + 117) % 128.
                        int next = counterB + 117;
                        counterA = next % 128;
                        if (next % 2 != 0) {
                            int quotient = 72 / 0;
                        }
                        eighthValue = null;
                    }
                    String ninthValue;
                    if (!_cursor.isNull(ninthColumn)) {
                        ninthValue = _cursor.getString(ninthColumn);
                    } else {
                        // high is state ^ 0x35 and doubled is 2(state & 0x35), so counterA becomes
                        // (counterB + 53) % 128.
                        int state = counterB;
                        int low = state & 0x35;
                        int high = (state | 0x35) & ~low;
                        int doubled = -(-(low << 1));
                        int next = (high ^ doubled) + ((high & doubled) << 1);
                        counterA = next % 128;
                        if (next % 2 != 0) {
                            ((RecordDaoImpl) null).superHashCode();
                        }
                        ninthValue = null;
                    }
                    String tenthValue;
                    if (!_cursor.isNull(tenthColumn)) {
                        tenthValue = _cursor.getString(tenthColumn);
                    } else {
                        // counterA + 94, then ~x + 2x = x - 1, stores (counterA + 93) % 128 in
                        // counterB.
                        int sum = counterA + 95 - 1;
                        int next = ~sum + ((sum & ~0) << 1);
                        counterB = next % 128;
                        int parity = next % 2;
                        tenthValue = null;
                    }
                    boolean eleventhValue;
                    // The int is read as a flag: 0 gives false and any other value, negative ones
                    // included, gives true.
                    if (_cursor.getInt(eleventhColumn) == 0) {
                        eleventhValue = false;
                    } else {
                        int state = counterB;
                        // The doubled-or form adds 12 and (x & ~0) + (x | -1) subtracts 1, so
                        // counterA becomes (counterB + 11) % 128.
                        int sum = ((state | 0xc) << 1) - (state ^ 0xc);
                        int next = (sum & ~0) + (sum | 0xffffffff);
                        counterA = next % 128;
                        int parity = next % 2;
                        eleventhValue = true;
                    }
                    String twelfthValue;
                    // The twelfth to fourteenth strings use plain null checks with no counter step
                    // on either path.
                    if (_cursor.isNull(twelfthColumn)) {
                        twelfthValue = null;
                    } else {
                        twelfthValue = _cursor.getString(twelfthColumn);
                    }
                    String thirteenthValue;
                    if (!_cursor.isNull(thirteenthColumn)) {
                        thirteenthValue = _cursor.getString(thirteenthColumn);
                    } else {
                        thirteenthValue = null;
                    }
                    String fourteenthValue;
                    if (!_cursor.isNull(fourteenthColumn)) {
                        fourteenthValue = _cursor.getString(fourteenthColumn);
                    } else {
                        fourteenthValue = null;
                    }
                    String fifteenthValue;
                    if (!_cursor.isNull(fifteenthColumn)) {
                        fifteenthValue = _cursor.getString(fifteenthColumn);
                    } else {
                        // On a null, counterA becomes (counterB + 5) % 128.
                        int next = counterB + 7 - 1 - 1;
                        counterA = next % 128;
                        int parity = next % 2;
                        fifteenthValue = null;
                    }
                    String sixteenthValue;
                    if (!_cursor.isNull(sixteenthColumn)) {
                        sixteenthValue = _cursor.getString(sixteenthColumn);
                    } else {
                        int state = counterB;
                        // counterA becomes (counterB + 17) % 128.
                        int next = ((state | 0x11) << 1) - (state ^ 0x11);
                        counterA = next % 128;
                        int parity = next % 2;
                        sixteenthValue = null;
                    }
                    String seventeenthValue;
                    if (!_cursor.isNull(seventeenthColumn)) {
                        seventeenthValue = _cursor.getString(seventeenthColumn);
                    } else {
                        int state = counterA;
                        // counterB becomes (counterA + 89) % 128.
                        int next = (state ^ 0x59) + ((state & 0x59) << 1);
                        counterB = next % 128;
                        int parity = next % 2;
                        seventeenthValue = null;
                    }
                    String eighteenthValue;
                    if (!_cursor.isNull(eighteenthColumn)) {
                        eighteenthValue = _cursor.getString(eighteenthColumn);
                    } else {
                        int state = counterB;
                        // counterA becomes (counterB + 113) % 128.
                        int next = (state & ~0x71 | ~state & 0x71) + ((state & 0x71) << 1);
                        counterA = next % 128;
                        int parity = next % 2;
                        eighteenthValue = null;
                    }
                    String nineteenthValue;
                    if (_cursor.isNull(nineteenthColumn)) {
                        nineteenthValue = null;
                    } else {
                        nineteenthValue = _cursor.getString(nineteenthColumn);
                        // counterB becomes (counterA + 53) % 128, but only when a value is
                        // present.
                        int state = counterA;
                        int mixed = state & ~0x35 | ~state & 0x35;
                        int doubled = (state & 0x35) << 1;
                        int next = ((mixed | doubled) << 1) - (doubled ^ mixed);
                        counterB = next % 128;
                        int parity = next % 2;
                    }
                    boolean twentiethValue;
                    // Same flag rule as eleventhValue; counterA becomes (counterB + 93) % 128 only
                    // on the true path.
                    if (_cursor.getInt(twentiethColumn) == 0) {
                        twentiethValue = false;
                    } else {
                        int next = counterB + 94 - 1;
                        counterA = next % 128;
                        int parity = next % 2;
                        twentiethValue = true;
                    }
                    boolean twentyFirstValue;
                    // Nonzero gives true, with no counter step on either path.
                    if (_cursor.getInt(twentyFirstColumn) != 0) {
                        twentyFirstValue = true;
                    } else {
                        twentyFirstValue = false;
                    }
                    String twentySecondValue;
                    if (!_cursor.isNull(twentySecondColumn)) {
                        twentySecondValue = _cursor.getString(twentySecondColumn);
                    } else {
                        // counterA becomes (counterB + 123) % 128, then counterB becomes (counterA
                        // + 105) % 128 through (s & k) + (s | k).
                        int next = counterB + 123;
                        counterA = next % 128;
                        if (next % 2 != 0) {
                            int length = ((Object[]) null).length;
                        }
                        int state = counterA;
                        int low = state & 0x69;
                        int mixed = state ^ 0x69 | low;
                        int following = (low & mixed) + (mixed | low);
                        counterB = following % 128;
                        int parity = following % 2;
                        twentySecondValue = null;
                    }
                    String twentyThirdValue;
                    if (!_cursor.isNull(twentyThirdColumn)) {
                        twentyThirdValue = _cursor.getString(twentyThirdColumn);
                    } else {
                        int state = counterA;
                        // counterB becomes (counterA + 103) % 128, since 2(s | k) - ~-m - 1 is 2(s
                        // | k) - m.
                        int mixed = state ^ 0x67;
                        int next = ((state & 0x67 | mixed) << 1) - ~-mixed - 1;
                        counterB = next % 128;
                        if (next % 2 == 0) {
                            int length = ((Object[]) null).length;
                        }
                        twentyThirdValue = null;
                    }
                    String twentyFourthValue;
                    if (!_cursor.isNull(twentyFourthColumn)) {
                        twentyFourthValue = _cursor.getString(twentyFourthColumn);
                    } else {
                        // counterB becomes (counterA + 11) % 128.
                        int state = counterA;
                        int low = state & 0xb;
                        int high = (state | 0xb) & ~low;
                        int doubled = low << 1;
                        int next = (high & doubled) + (high | doubled);
                        counterB = next % 128;
                        int parity = next % 2;
                        twentyFourthValue = null;
                    }
                    String twentyFifthValue;
                    // Both paths advance a counter: a null stores (counterB + 87) % 128 in
                    // counterA, and a value stores (counterA + 15) % 128 in counterB.
                    if (_cursor.isNull(twentyFifthColumn)) {
                        int state = counterB;
                        int low = state & 0x57;
                        int next = ((state | 0x57) & ~low) - ~(low << 1) - 1;
                        counterA = next % 128;
                        int parity = next % 2;
                        twentyFifthValue = null;
                    } else {
                        twentyFifthValue = _cursor.getString(twentyFifthColumn);
                        int state = counterA;
                        int low = state & 0xf;
                        int next = ((state ^ 0xf | low) << 1) - ((state | 0xf) & ~low);
                        counterB = next % 128;
                        int parity = next % 2;
                    }
                    String twentySixthValue;
                    if (_cursor.isNull(twentySixthColumn)) {
                        twentySixthValue = null;
                    } else {
                        twentySixthValue = _cursor.getString(twentySixthColumn);
                    }
                    String twentySeventhValue;
                    if (!_cursor.isNull(twentySeventhColumn)) {
                        twentySeventhValue = _cursor.getString(twentySeventhColumn);
                    } else {
                        // counterA becomes (counterB + 71) % 128. Because lastCharPosition is 13
                        // and never 80, the check below runs exactly when next is odd.
                        int state = counterB;
                        int low = state & 0x47;
                        int high = (state | 0x47) & ~low;
                        int doubled = low << 1;
                        int next = ((high | doubled) << 1) - (high ^ doubled);
                        counterA = next % 128;
                        if ((next % 2 == 0 ? 80 : lastCharPosition) != 80) {
                            int quotient = 25 / 0;
                        }
                        twentySeventhValue = null;
                    }
                    String twentyEighthValue;
                    if (!_cursor.isNull(twentyEighthColumn)) {
                        twentyEighthValue = _cursor.getString(twentyEighthColumn);
                    } else {
                        // counterA becomes (counterB + 99) % 128.
                        int state = counterB;
                        int low = state & 0x63;
                        int mixed = -(-(state ^ 0x63 | low));
                        int next = (low & mixed) + (mixed | low);
                        counterA = next % 128;
                        int parity = next % 2;
                        twentyEighthValue = null;
                    }
                    Integer twentyNinthValue;
                    // A null stores (counterB + 109) % 128 in counterA. A value stores (counterB +
                    // 47) % 128 there instead, since doubled plus mixed is 2(s | 0x2f) - (s ^
                    // 0x2f).
                    if (_cursor.isNull(twentyNinthColumn)) {
                        int state = counterB;
                        int low = state & 0x6d;
                        int next = low - ~-(-(state ^ 0x6d | low)) - 1;
                        counterA = next % 128;
                        int parity = next % 2;
                        twentyNinthValue = null;
                    } else {
                        twentyNinthValue = _cursor.getInt(twentyNinthColumn);
                        int state = counterB;
                        int low = state & 0x2f;
                        int doubled = (state ^ 0x2f | low) << 1;
                        int mixed = -((state | 0x2f) & ~low);
                        int next = ((doubled | mixed) << 1) - (mixed ^ doubled);
                        counterA = next % 128;
                        int parity = next % 2;
                    }
                    Integer thirtiethValue;
                    if (!_cursor.isNull(thirtiethColumn)) {
                        thirtiethValue = _cursor.getInt(thirtiethColumn);
                    } else {
                        // counterB becomes (counterA + 49) % 128.
                        int state = counterA;
                        int mixed = state ^ 0x31;
                        int next = ((state & 0x31 | mixed) << 1) - mixed;
                        counterB = next % 128;
                        if (next % 2 == 0) {
                            int length = ((Object[]) null).length;
                        }
                        thirtiethValue = null;
                    }
                    String thirtyFirstValue;
                    if (!_cursor.isNull(thirtyFirstColumn)) {
                        thirtyFirstValue = _cursor.getString(thirtyFirstColumn);
                    } else {
                        // (s ^ 8) + 2(s & 8) - 1 is s + 7, stored in counterA.
                        int state = counterB;
                        int next = (state ^ 8) + ((state & 8) << 1) - 1;
                        counterA = next % 128;
                        int parity = next % 2;
                        thirtyFirstValue = null;
                    }
                    String thirtySecondValue;
                    if (!_cursor.isNull(thirtySecondColumn)) {
                        thirtySecondValue = _cursor.getString(thirtySecondColumn);
                    } else {
                        thirtySecondValue = null;
                    }
                    String thirtyThirdValue;
                    // A null gives counterA = (counterB + 19) % 128; a value gives counterB =
                    // (counterA + 25) % 128.
                    if (_cursor.isNull(thirtyThirdColumn)) {
                        int state = counterB;
                        int next = ((state ^ 0x13 | state & 0x13) << 1) - ~-(~state & 0x13 | state & ~0x13) - 1;
                        counterA = next % 128;
                        int parity = next % 2;
                        thirtyThirdValue = null;
                    } else {
                        thirtyThirdValue = _cursor.getString(thirtyThirdColumn);
                        int state = counterA;
                        int mixed = state & ~0x19 | ~state & 0x19;
                        int doubled = (state & 0x19) << 1;
                        int next = ((mixed | doubled) << 1) - (doubled ^ mixed);
                        counterB = next % 128;
                        int parity = next % 2;
                    }
                    String thirtyFourthValue;
                    if (_cursor.isNull(thirtyFourthColumn)) {
                        thirtyFourthValue = null;
                    } else {
                        thirtyFourthValue = _cursor.getString(thirtyFourthColumn);
                    }
                    String thirtyFifthValue;
                    if (_cursor.isNull(thirtyFifthColumn)) {
                        thirtyFifthValue = null;
                    } else {
                        thirtyFifthValue = _cursor.getString(thirtyFifthColumn);
                    }
                    // For this long column, a null stores (counterA + 43) % 128 in counterB, and a
                    // value stores (counterB + 33) % 128 in counterA.
                    Long thirtySixthValue;
                    if (_cursor.isNull(thirtySixthColumn)) {
                        int state = counterA;
                        int low = state & 0x2b;
                        int next = low - ~-(-(state ^ 0x2b | low)) - 1;
                        counterB = next % 128;
                        int parity = next % 2;
                        thirtySixthValue = null;
                    } else {
                        thirtySixthValue = _cursor.getLong(thirtySixthColumn);
                        int state = counterB;
                        int mixed = state & ~0x21 | 0x21 & ~state;
                        int doubled = -(-((state & 0x21) << 1));
                        int next = (mixed ^ doubled) + ((doubled & mixed) << 1);
                        counterA = next % 128;
                        int parity = next % 2;
                    }
                    Integer thirtySeventhValue;
                    // A null gives counterA = (counterB + 71) % 128; a value gives counterA =
                    // (counterB + 57) % 128.
                    if (_cursor.isNull(thirtySeventhColumn)) {
                        int state = counterB;
                        int low = state & 0x47;
                        int high = -(-(state | 0x47));
                        int next = (low & high) + (high | low);
                        counterA = next % 128;
                        int parity = next % 2;
                        thirtySeventhValue = null;
                    } else {
                        thirtySeventhValue = _cursor.getInt(thirtySeventhColumn);
                        int next = counterB + 58 - 1;
                        counterA = next % 128;
                        if (next % 2 != 0) {
                            int length = ((Object[]) null).length;
                        }
                    }
                    Integer thirtyEighthValue;
                    if (_cursor.isNull(thirtyEighthColumn)) {
                        thirtyEighthValue = null;
                    } else {
                        // counterB becomes (counterA + 1) % 128 when a value is present.
                        thirtyEighthValue = _cursor.getInt(thirtyEighthColumn);
                        int state = counterA;
                        int mixed = state & ~1 | ~state & 1;
                        int doubled = -(-((state & 1) << 1));
                        int next = (mixed & doubled) + (doubled | mixed);
                        counterB = next % 128;
                        int parity = next % 2;
                    }
                    String thirtyNinthValue;
                    if (!_cursor.isNull(thirtyNinthColumn)) {
                        thirtyNinthValue = _cursor.getString(thirtyNinthColumn);
                    } else {
                        thirtyNinthValue = null;
                    }
                    Double fortiethValue;
                    if (!_cursor.isNull(fortiethColumn)) {
                        fortiethValue = _cursor.getDouble(fortiethColumn);
                    } else {
                        // counterA becomes (counterB + 121) % 128, then counterB becomes (counterA
                        // + 115) % 128.
                        int next = counterB + 122 - 1;
                        counterA = next % 128;
                        if (next % 2 != 0) {
                            ((RecordDaoImpl) null).superHashCode();
                        }
                        int state = counterA;
                        int following = ((state | 0x73) << 1) - (state ^ 0x73);
                        counterB = following % 128;
                        int parity = following % 2;
                        fortiethValue = null;
                    }
                    Double fortyFirstValue;
                    if (!_cursor.isNull(fortyFirstColumn)) {
                        fortyFirstValue = _cursor.getDouble(fortyFirstColumn);
                    } else {
                        // The first step stores (counterB + 3) % 128 in counterA. The second
                        // writes counterA again from the unchanged counterB, so counterA ends as
                        // (counterB + 107) % 128.
                        int state = counterB;
                        int low = state & 3;
                        int mixed = state ^ 3 | low;
                        int next = ((low | mixed) << 1) - (mixed ^ low);
                        counterA = next % 128;
                        int parity = next % 2;
                        int laterState = counterB;
                        int following = (laterState & 0x6b) + (laterState | 0x6b);
                        counterA = following % 128;
                        int followingParity = following % 2;
                        fortyFirstValue = null;
                    }
                    String fortySecondValue;
                    if (!_cursor.isNull(fortySecondColumn)) {
                        fortySecondValue = _cursor.getString(fortySecondColumn);
                    } else {
                        // As in the previous null branch, counterA is written twice from counterB
                        // and keeps (counterB + 11) % 128.
                        int state = counterB;
                        int low = state & 0x41;
                        int high = -(-(state | 0x41));
                        int next = (low ^ high) + ((high & low) << 1);
                        counterA = next % 128;
                        int parity = next % 2;
                        int following = counterB + 11;
                        counterA = following % 128;
                        int followingParity = following % 2;
                        fortySecondValue = null;
                    }
                    // fortyThirdValue is null-checked inline, with no counter step.
                    String fortyThirdValue = _cursor.isNull(fortyThirdColumn) ? null
                            : _cursor.getString(fortyThirdColumn);
                    String fortyFourthValue;
                    if (!_cursor.isNull(fortyFourthColumn)) {
                        fortyFourthValue = _cursor.getString(fortyFourthColumn);
                    } else {
                        fortyFourthValue = null;
                    }
                    String fortyFifthValue;
                    if (!_cursor.isNull(fortyFifthColumn)) {
                        fortyFifthValue = _cursor.getString(fortyFifthColumn);
                    } else {
                        // counterA becomes (counterB + 71) % 128.
                        int state = counterB;
                        int next = (state & ~0x47 | ~state & 0x47) - ~-(-((state & 0x47) << 1)) - 1;
                        counterA = next % 128;
                        int parity = next % 2;
                        fortyFifthValue = null;
                    }
                    // The constructor arguments follow the column order from first through
                    // forty-fifth and are positional, so any change to the lookups or reads must
                    // keep this order.
                    _result = new NavRoute(firstValue, secondValue, thirdValue, fourthValue, fifthValue, sixthValue,
                            seventhValue, eighthValue, ninthValue, tenthValue, eleventhValue, twelfthValue,
                            thirteenthValue, fourteenthValue, fifteenthValue, sixteenthValue, seventeenthValue,
                            eighteenthValue, nineteenthValue, twentiethValue, twentyFirstValue, twentySecondValue,
                            twentyThirdValue, twentyFourthValue, twentyFifthValue, twentySixthValue, twentySeventhValue,
                            twentyEighthValue, twentyNinthValue, thirtiethValue, thirtyFirstValue, thirtySecondValue,
                            thirtyThirdValue, thirtyFourthValue, thirtyFifthValue, thirtySixthValue, thirtySeventhValue,
                            thirtyEighthValue, thirtyNinthValue, fortiethValue, fortyFirstValue, fortySecondValue,
                            fortyThirdValue, fortyFourthValue, fortyFifthValue);
                    int resultState = counterB;
                    // counterA becomes (counterB + 31) % 128. Both branches set the id from
                    // idColumn.
                    int resultNext = ((resultState | 0x1f) << 1) - (resultState ^ 0x1f);
                    counterA = resultNext % 128;
                    if (resultNext % 2 != 0) {
                        _result.setId(_cursor.getInt(idColumn));
                        int length = ((Object[]) null).length;
                    } else {
                        // The id column is read as an int without a null check and applied after
                        // construction.
                        _result.setId(_cursor.getInt(idColumn));
                    }
                } else {
                    _result = null;
                }
            } finally {
                // Runs on success and on any throw. It closes the cursor first, then returns the
                // pooled query, whatever the mapping did.
                _cursor.close();
                statement.release();
            }
            // Null when the cursor had no row; otherwise the mapped NavRoute with its id set.
            return _result;
        } catch (Throwable undeclared) {
            // Any Throwable raised between the first counter step and the return arrives here,
            // from acquiring, querying, resolving columns, mapping or cleanup. Throwing the value
            // that rethrow returns marks this path as never returning normally.
            throw rethrow(undeclared);
        }
    }
}
