/*
 * Binds each field of a NavTarget entity to the 1-based positional parameters of a Room insert
 * statement, and supplies that statement's SQL text. Room calls createQuery to get the SQL, then
 * calls bind once per inserted entity. bind hands the work to bindEntity, which fills parameters 1
 * to 46 in order. A present value goes to bindLong, bindDouble or bindString, an absent reference
 * goes to bindNull, and booleans are stored as 1 or 0. The two static counters are stepped along
 * almost every branch, and createQuery builds its text from an encoded char array through
 * decodeString and StringCipher.decode.
 */
package app.ui;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.nio.ByteBuffer;

/**
 * Room insertion adapter for NavTarget rows. The parameter numbers used in bindEntity must stay
 * aligned with the placeholders in the SQL that createQuery returns.
 */
class RecordInsertAdapter extends EntityInsertionAdapter<NavTarget> {
    // Counters that are shuffled on every branch; only their parity is ever checked.
    private static int dispatchState;
    /**
     * Starts at 1 while dispatchState starts at 0, so the first bind call begins from a known pair
     * of values.
     */
    private static int dispatchSeed = 1;

    /**
     * The four key chars are passed to StringCipher.decode in the order first, second, third,
     * fourth for every pair that decodeString handles.
     */
    private static char secondKey = '\u5f8f';
    private static char thirdKey = '\u8326';
    private static char fourthKey = '\ub1f1';
    private static char firstKey = '\u4a65';

    /**
     * The DAO passed in at construction. It is kept for the adapter's lifetime and never
     * reassigned.
     */
    final RecordDaoImpl this$0;

    /**
     * The database goes to the Room superclass, which uses it to compile the statement from
     * createQuery.
     */
    RecordInsertAdapter(RecordDaoImpl recordDaoImpl, RoomDatabase database) {
        super(database);
        try {
            this$0 = recordDaoImpl;
        } catch (NumberFormatException e) {
            throw e;
        }
    }

    /**
     * Room calls this with the compiled statement and one entity per insert. The counter steps
     * before and after the call do not change what is bound.
     */
    @Override // androidx.room.EntityInsertionAdapter
    public void bind(SupportSQLiteStatement supportSQLiteStatement, NavTarget navTarget) {
        int seed = dispatchSeed;
        int low = seed & 0x59;
        // (seed & k) + ((seed ^ k) | (seed & k)) equals seed + k. For the initial seed of 1 it
        // gives 1 + 0x59 = 90, so dispatchState becomes 90.
        int next = low + (seed ^ 0x59 | low);
        dispatchState = next % 128;
        int parity = next % 2;
        bindEntity(supportSQLiteStatement, navTarget);
        int state = dispatchState;
        int shared = state & 0x13;
        // mixed is state | 0x13, so sum is (state & 0x13) + (state | 0x13), which is state + 0x13.
        // From 90 this gives 109 for dispatchSeed.
        int mixed = -(-(state ^ 0x13 | shared));
        int sum = (shared & mixed) + (mixed | shared);
        dispatchSeed = sum % 128;
        int exitParity = sum % 2;
    }

    /**
     * Fills parameters 1 to 46 in one pass. Each field has its own null check, so the statement
     * must be freshly cleared or fully rebound by the caller. Here every index is written once per
     * call.
     */
    public void bindEntity(SupportSQLiteStatement supportSQLiteStatement, NavTarget navTarget) {
        int entryState = dispatchState;
        int entryAnd = entryState & 0x1b;
        int entryOr = -(-(entryState | 0x1b));
        // entryAnd + entryOr is entryState + 27. If dispatchState is 90 on entry, dispatchSeed
        // becomes 117.
        int entrySum = (entryAnd & entryOr) + (entryOr | entryAnd);
        dispatchSeed = entrySum % 128;
        int entryParity = entrySum % 2;
        // A null id becomes NULL at parameter 1. Otherwise the Integer is unboxed with intValue
        // and widened to long.
        if (navTarget.getId() == null) {
            int seed = dispatchSeed + 119 - 1;
            // ((seed | -1) << 1) is -2, and subtracting ~seed adds seed + 1, so next is seed - 1.
            // Overall this sets dispatchState to dispatchSeed + 117.
            int next = ((seed | 0xffffffff) << 1) - ~seed;
            dispatchState = next % 128;
            if (next % 2 != 0) {
            }
            supportSQLiteStatement.bindNull(1);
        } else {
            supportSQLiteStatement.bindLong(1, navTarget.getId().intValue());
        }
        // The creation time is bound with no null branch, so it always fills parameter 2.
        supportSQLiteStatement.bindLong(2, navTarget.getCreatedAt());
        int createdSeed = dispatchSeed;
        int createdAnd = createdSeed & 0x33;
        int createdSum = createdAnd + (createdSeed ^ 0x33 | createdAnd);
        dispatchState = createdSum % 128;
        int createdParity = createdSum % 2;
        // The ternary yields 1 for a present parent id, which is then unboxed into parameter 3. A
        // null parent id binds NULL there instead.
        if ((navTarget.getParentId() == null ? 0 : 1) != 0) {
            supportSQLiteStatement.bindLong(3, navTarget.getParentId().intValue());
        } else {
            int seed = dispatchSeed;
            int low = seed & 0x77;
            int next = low + (seed ^ 0x77 | low);
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(3);
            int againSeed = dispatchSeed;
            int againLow = againSeed & 0x23;
            int againMixed = againSeed ^ 0x23 | againLow;
            int againNext = (againLow & againMixed) + (againMixed | againLow);
            dispatchState = againNext % 128;
            int againParity = againNext % 2;
        }
        if ((navTarget.getTitle() == null ? 49 : 89) != 89) {
            int seed = dispatchState;
            int next = (seed & 0x5b) + (seed | 0x5b);
            dispatchSeed = next % 128;
            if ((next % 2 == 0 ? 50 : 46) != 50) {
                supportSQLiteStatement.bindNull(4);
            } else {
                supportSQLiteStatement.bindNull(2);
            }
        } else {
            // The title text fills parameter 4 only when getTitle returned non-null, which is the
            // case where the ternary picked 89.
            supportSQLiteStatement.bindString(4, navTarget.getTitle());
        }
        // '0' marks a null subtitle, so any other char means the text is bound to parameter 5.
        if ((navTarget.getSubtitle() == null ? '0' : 'Q') != '0') {
            supportSQLiteStatement.bindString(5, navTarget.getSubtitle());
        } else {
            int seed = dispatchState;
            int mixed = seed ^ 0x25;
            int next = ((seed & 0x25 | mixed) << 1) - mixed;
            dispatchSeed = next % 128;
            if ((next % 2 == 0 ? 38 : 58) != 58) {
                supportSQLiteStatement.bindNull(4);
            } else {
                supportSQLiteStatement.bindNull(5);
            }
        }
        // The marker 1 means the note is null. A present note goes to parameter 6 as text.
        if ((navTarget.getNote() == null ? 1 : 0) != 0) {
            int seed = dispatchState;
            int low = seed & 0x39;
            int next = ((seed ^ 0x39 | low) << 1) - ((seed | 0x39) & ~low);
            dispatchSeed = next % 128;
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                supportSQLiteStatement.bindNull(35);
            } else {
                supportSQLiteStatement.bindNull(6);
            }
        } else {
            supportSQLiteStatement.bindString(6, navTarget.getNote());
        }
        // The price is bound as a double with no null branch.
        supportSQLiteStatement.bindDouble(7, navTarget.getPrice());
        // '$' marks a present unit, which is bound as text at parameter 8. ']' leads to NULL
        // there.
        if ((navTarget.getUnit() == null ? ']' : '$') == '$') {
            supportSQLiteStatement.bindString(8, navTarget.getUnit());
            int seed = dispatchState;
            int low = seed & 9;
            int mixed = seed ^ 9 | low;
            int next = (low ^ mixed) + ((mixed & low) << 1);
            dispatchSeed = next % 128;
            int parity = next % 2;
        } else {
            int seed = dispatchSeed;
            int next = (seed ^ 0x4b) - ~((seed & 0x4b) << 1) - 1;
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(8);
        }
        // Marker 71 means no category and binds NULL at 9. Marker 98 binds the category string.
        if ((navTarget.getCategory() == null ? 71 : 98) != 98) {
            supportSQLiteStatement.bindNull(9);
        } else {
            supportSQLiteStatement.bindString(9, navTarget.getCategory());
        }
        // A present image URL yields 1 and is bound as text at parameter 10.
        if ((navTarget.getImageUrl() == null ? 0 : 1) != 0) {
            supportSQLiteStatement.bindString(10, navTarget.getImageUrl());
        } else {
            int seed = dispatchState;
            int low = seed & 5;
            int next = low - ~-(-(seed ^ 5 | low)) - 1;
            dispatchSeed = next % 128;
            if ((next % 2 == 0 ? 0 : 1) != 1) {
                supportSQLiteStatement.bindNull(83);
            } else {
                supportSQLiteStatement.bindNull(10);
            }
        }
        // The active flag is stored as 1 for true and 0 for false, since SQLite has no separate
        // boolean type.
        supportSQLiteStatement.bindLong(11, (long) (navTarget.isActive() ? 1 : 0));
        int activeSeed = dispatchState;
        // The shifted term is twice (seed | 0x45) and the negated term is -(seed ^ 0x45). Their
        // sum, seed + 0x45, becomes dispatchSeed modulo 128.
        int activeShifted = (activeSeed ^ 0x45 | activeSeed & 0x45) << 1;
        int activeNegated = -(activeSeed & ~0x45 | ~activeSeed & 0x45);
        int activeSum = (activeShifted & activeNegated) + (activeNegated | activeShifted);
        dispatchSeed = activeSum % 128;
        int activeParity = activeSum % 2;
        // 69 marks a missing label. notNullMarker is also reused for the hint check on parameter
        // 23.
        int labelMarker = navTarget.getLabel() == null ? 69 : 37;
        int notNullMarker = 12;
        if (labelMarker != 69) {
            supportSQLiteStatement.bindString(12, navTarget.getLabel());
        } else {
            int seed = dispatchSeed;
            int mixed = seed ^ 0x49;
            int next = ((seed & 0x49 | mixed) << 1) - ~-mixed - 1;
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(12);
        }
        // Marker 0 means a present link, bound as text at 13. A null link binds NULL there.
        if ((navTarget.getLink() == null ? 1 : 0) == 0) {
            supportSQLiteStatement.bindString(13, navTarget.getLink());
        } else {
            supportSQLiteStatement.bindNull(13);
        }
        // '\r' marks a present reference string for parameter 14. '"' means null.
        if ((navTarget.getRef() == null ? '\"' : '\r') == '\r') {
            supportSQLiteStatement.bindString(14, navTarget.getRef());
        } else {
            int seed = dispatchState;
            // XOR plus twice the AND is ordinary addition, so dispatchSeed becomes dispatchState +
            // 0x51 modulo 128.
            int next = (seed ^ 0x51) + ((seed & 0x51) << 1);
            dispatchSeed = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(14);
        }
        // Char value 1 marks a present slug for parameter 15. '0' marks a null slug.
        if ((navTarget.getSlug() == null ? '0' : (char) 1) == 1) {
            supportSQLiteStatement.bindString(15, navTarget.getSlug());
            int seed = dispatchSeed;
            int mixed = seed | 0x3d;
            int next = (mixed << 1) - ~-(~(seed & 0x3d) & mixed) - 1;
            dispatchState = next % 128;
            int parity = next % 2;
        } else {
            int seed = dispatchSeed;
            int next = (seed & 0x5d) + (seed | 0x5d);
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(15);
        }
        String tag = navTarget.getTag();
        if (tag == null) {
            int seed = dispatchState;
            int next = (seed & 2) + (seed | 2) - 0 - 1;
            dispatchSeed = next % 128;
            supportSQLiteStatement.bindNull((next % 2 == 0 ? 13 : 91) != 13 ? 16 : 67);
        } else {
            // A present tag is bound as text at parameter 16.
            supportSQLiteStatement.bindString(16, navTarget.getTag());
        }
        // 'O' marks a present color, bound at 17. '1' marks a null color.
        if ((navTarget.getColor() == null ? '1' : 'O') != '1') {
            supportSQLiteStatement.bindString(17, navTarget.getColor());
        } else {
            int seed = dispatchSeed;
            int low = seed & 1;
            int next = low - ~-(-(seed ^ 1 | low)) - 1;
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(17);
            int againSeed = dispatchSeed;
            int againLow = againSeed & 0xf;
            int againMixed = (againSeed | 0xf) & ~againLow;
            int againShifted = -(-(againLow << 1));
            int againNext = (againMixed ^ againShifted) + ((againMixed & againShifted) << 1);
            dispatchState = againNext % 128;
            int againParity = againNext % 2;
        }
        if ((navTarget.getIcon() == null ? 1 : 0) != 0) {
            int seed = dispatchState;
            int low = seed & 0x61;
            int mixed = seed ^ 0x61 | low;
            int next = (low & mixed) + (mixed | low);
            dispatchSeed = next % 128;
            supportSQLiteStatement.bindNull((next % 2 == 0 ? 0 : 1) != 0 ? 18 : 118);
        } else {
            // A present icon fills parameter 18 as text.
            supportSQLiteStatement.bindString(18, navTarget.getIcon());
        }
        // Char 1 means the region is null and parameter 19 gets NULL. Char 0 binds the region
        // text.
        if ((navTarget.getRegion() == null ? (char) 1 : (char) 0) != 0) {
            supportSQLiteStatement.bindNull(19);
        } else {
            supportSQLiteStatement.bindString(19, navTarget.getRegion());
        }
        // Visible and enabled are stored as 1 or 0 in parameters 20 and 21, in that order.
        supportSQLiteStatement.bindLong(20, navTarget.isVisible() ? 1L : 0L);
        supportSQLiteStatement.bindLong(21, navTarget.isEnabled() ? 1L : 0L);
        int sourceSeed = dispatchState;
        // This equals sourceSeed + 13. Its parity picks which of the two source branches below
        // runs.
        int sourceSum = (sourceSeed ^ 0xd) + ((sourceSeed & 0xd) << 1);
        dispatchSeed = sourceSum % 128;
        if ((sourceSum % 2 == 0 ? 12 : 83) != 12) {
            // On this path a null source binds NULL at 22, and otherwise the source string is
            // bound there.
            if ((navTarget.getSource() == null ? 1 : 0) == 1) {
                supportSQLiteStatement.bindNull(22);
            } else {
                supportSQLiteStatement.bindString(22, navTarget.getSource());
            }
        } else {
            String source = navTarget.getSource();
            int length = ((Object[]) null).length;
            int sourceMarker = source == null ? 56 : 6;
            if (sourceMarker == 56) {
                supportSQLiteStatement.bindNull(22);
            } else {
                supportSQLiteStatement.bindString(22, navTarget.getSource());
            }
        }
        // notNullMarker (12) is the non-null outcome, so any result other than 49 means a hint
        // exists for parameter 23.
        if ((navTarget.getHint() == null ? 49 : notNullMarker) != 49) {
            supportSQLiteStatement.bindString(23, navTarget.getHint());
        } else {
            int seed = dispatchState;
            int mixed = seed | 9;
            int next = (mixed << 1) - (~(seed & 9) & mixed);
            dispatchSeed = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(23);
            int againNext = dispatchSeed + 5;
            dispatchState = againNext % 128;
            int againParity = againNext % 2;
        }
        // 51 marks a missing footer and binds NULL at 24. 22 binds the footer text.
        if ((navTarget.getFooter() == null ? 51 : 22) != 22) {
            int seed = dispatchSeed;
            int next = (seed ^ 0x4d) + ((seed & 0x4d) << 1);
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(24);
        } else {
            supportSQLiteStatement.bindString(24, navTarget.getFooter());
        }
        // Marker 0 means a present section, bound at 25.
        if ((navTarget.getSection() == null ? 1 : 0) != 1) {
            supportSQLiteStatement.bindString(25, navTarget.getSection());
        } else {
            int seed = dispatchSeed;
            int mixed = seed | 0x1f;
            int next = (mixed << 1) - (~(seed & 0x1f) & mixed);
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(25);
        }
        // A null theme becomes NULL at 26. Otherwise the theme text is bound, and the counter
        // steps afterwards.
        if (navTarget.getTheme() == null) {
            int seed = dispatchSeed;
            int next = (seed & 0x41) - ~(seed | 0x41) - 1;
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(26);
        } else {
            supportSQLiteStatement.bindString(26, navTarget.getTheme());
            int seed = dispatchState;
            int next = ((seed | 0x77) << 1) - (seed ^ 0x77);
            dispatchSeed = next % 128;
            int parity = next % 2;
        }
        if (navTarget.getPath() == null) {
            int seed = dispatchState;
            int mixed = seed & ~0x79 | ~seed & 0x79;
            int shifted = (seed & 0x79) << 1;
            int next = (mixed & shifted) + (shifted | mixed);
            dispatchSeed = next % 128;
            if (next % 2 == 0) {
                supportSQLiteStatement.bindNull(54);
            } else {
                supportSQLiteStatement.bindNull(27);
            }
            int againSeed = dispatchSeed;
            int againNext = (againSeed ^ 0x10) + ((againSeed & 0x10) << 1) - 0 - 1;
            dispatchState = againNext % 128;
            int againParity = againNext % 2;
        } else {
            // A present path is bound as text at parameter 27.
            supportSQLiteStatement.bindString(27, navTarget.getPath());
            int seed = dispatchState;
            int sum = (seed & 0x70) + (seed | 0x70);
            // The same (x | -1) << 1 minus ~x pattern yields sum - 1. With sum equal to seed +
            // 0x70, dispatchSeed becomes seed + 111 modulo 128.
            int next = ((sum | 0xffffffff) << 1) - ~sum;
            dispatchSeed = next % 128;
            int parity = next % 2;
        }
        if ((navTarget.getDetail() == null ? 10 : 94) != 10) {
            // Marker 94 means a detail string is present, and it is bound at 28.
            supportSQLiteStatement.bindString(28, navTarget.getDetail());
        } else {
            int seed = dispatchSeed;
            int low = seed & 0x69;
            int next = low - ~(seed ^ 0x69 | low) - 1;
            dispatchState = next % 128;
            supportSQLiteStatement.bindNull(next % 2 != 0 ? 11 : 28);
        }
        // Marker 0 means the sort order is null and parameter 29 gets NULL. A present value is
        // unboxed with intValue.
        if ((navTarget.getSortOrder() == null ? 0 : 1) != 1) {
            int next = dispatchSeed + 124 - 1;
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(29);
        } else {
            supportSQLiteStatement.bindLong(29, navTarget.getSortOrder().intValue());
        }
        // A null priority binds NULL at 30. Otherwise its int value is stored as a long.
        if ((navTarget.getPriority() == null ? 1 : 0) != 0) {
            supportSQLiteStatement.bindNull(30);
        } else {
            supportSQLiteStatement.bindLong(30, navTarget.getPriority().intValue());
        }
        if ((navTarget.getExtra() == null ? 1 : 0) != 0) {
            int seed = dispatchSeed + 90;
            // (seed & ~0) is seed and (seed | -1) is -1, so next is dispatchSeed + 89.
            int next = (seed & ~0) + (seed | 0xffffffff);
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(31);
        } else {
            supportSQLiteStatement.bindString(31, navTarget.getExtra());
        }
        // '8' marks a null meta value, giving NULL at 32. Char 29 binds the text.
        if ((navTarget.getMeta() == null ? '8' : (char) 29) == '8') {
            int next = dispatchSeed + 61;
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(32);
        } else {
            supportSQLiteStatement.bindString(32, navTarget.getMeta());
        }
        // Any marker other than 'N' means a kind string exists for parameter 33.
        if ((navTarget.getKind() == null ? 'N' : (char) 5) != 'N') {
            supportSQLiteStatement.bindString(33, navTarget.getKind());
        } else {
            supportSQLiteStatement.bindNull(33);
        }
        // Marker 1 means the alias is present, and it is bound at 34.
        if ((navTarget.getAlias() == null ? 0 : 1) != 1) {
            supportSQLiteStatement.bindNull(34);
        } else {
            supportSQLiteStatement.bindString(34, navTarget.getAlias());
        }
        // Marker 1 means the URL is present. It is bound at 35 and the counter steps afterwards.
        if ((navTarget.getUrl() == null ? 0 : 1) != 1) {
            supportSQLiteStatement.bindNull(35);
        } else {
            supportSQLiteStatement.bindString(35, navTarget.getUrl());
            int seed = dispatchSeed;
            int low = seed & 0x41;
            int next = ((seed | 0x41) & ~low) + (low << 1);
            dispatchState = next % 128;
            int parity = next % 2;
        }
        // 'L' marks a null version. A present version is unboxed straight into bindLong at 36.
        if ((navTarget.getVersion() == null ? 'L' : 'P') != 'P') {
            int seed = dispatchState;
            int mixed = seed ^ 0x11;
            int next = ((seed & 0x11 | mixed) << 1) - mixed;
            dispatchSeed = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(36);
            int againNext = dispatchSeed + 86 - 0 - 1;
            dispatchState = againNext % 128;
            int againParity = againNext % 2;
        } else {
            supportSQLiteStatement.bindLong(36, navTarget.getVersion());
        }
        // A null group id binds NULL at 37. Otherwise its int value is bound.
        if (navTarget.getGroupId() == null) {
            supportSQLiteStatement.bindNull(37);
        } else {
            supportSQLiteStatement.bindLong(37, navTarget.getGroupId().intValue());
        }
        // Marker 0 means a level is present, and it is unboxed into parameter 38.
        if ((navTarget.getLevel() == null ? 1 : 0) != 1) {
            supportSQLiteStatement.bindLong(38, navTarget.getLevel().intValue());
        } else {
            int seed = dispatchSeed;
            int next = (seed ^ 0x33) + ((seed & 0x33) << 1);
            dispatchState = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(38);
        }
        // Marker 0 means a badge exists. It is bound as text at 39, and the counter then steps.
        if ((navTarget.getBadge() == null ? 1 : 0) != 1) {
            supportSQLiteStatement.bindString(39, navTarget.getBadge());
            int seed = dispatchState;
            int next = (seed ^ 0x69) + ((seed & 0x69) << 1);
            dispatchSeed = next % 128;
            int parity = next % 2;
        } else {
            int seed = dispatchState;
            int low = seed & 0x39;
            int high = seed | 0x39;
            // (low ^ high) + ((high & low) << 1) adds low and high, which totals seed + 0x39.
            int next = (low ^ high) + ((high & low) << 1);
            dispatchSeed = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(39);
            int againSeed = dispatchState;
            int againLow = againSeed & 0x47;
            int againMixed = -(-(againSeed ^ 0x47 | againLow));
            int againNext = ((againLow | againMixed) << 1) - (againMixed ^ againLow);
            dispatchSeed = againNext % 128;
            int againParity = againNext % 2;
        }
        // Marker 14 means a rating is present. Its double value goes to parameter 40.
        if ((navTarget.getRating() == null ? 42 : 14) != 42) {
            supportSQLiteStatement.bindDouble(40, navTarget.getRating().doubleValue());
        } else {
            int seed = dispatchSeed + 75 - 1;
            // ~seed + 2 * seed equals seed - 1, so dispatchState becomes dispatchSeed + 73 modulo
            // 128.
            int next = ~seed + ((seed & ~0) << 1);
            dispatchState = next % 128;
            if ((next % 2 != 0 ? 0 : 1) != 0) {
                supportSQLiteStatement.bindNull(40);
            } else {
                supportSQLiteStatement.bindNull(119);
            }
        }
        if (navTarget.getWeight() == null) {
            int seed = dispatchState;
            int low = seed & 0x35;
            int mixed = (seed | 0x35) & ~low;
            int shifted = low << 1;
            int next = (mixed & shifted) + (mixed | shifted);
            dispatchSeed = next % 128;
            supportSQLiteStatement.bindNull(next % 2 == 0 ? 19 : 41);
        } else {
            // A present weight is bound as a double at parameter 41.
            supportSQLiteStatement.bindDouble(41, navTarget.getWeight().doubleValue());
        }
        // '2' marks a null nickname, giving NULL at 42. Otherwise the nickname text is bound.
        if ((navTarget.getNickname() == null ? '2' : '\"') == '2') {
            int next = dispatchState + 52 - 1;
            dispatchSeed = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(42);
        } else {
            supportSQLiteStatement.bindString(42, navTarget.getNickname());
            int next = dispatchSeed + 32 - 0 - 1;
            dispatchState = next % 128;
            int parity = next % 2;
        }
        // Marker 0 means the phone is null. A present phone goes to 43 as text.
        if ((navTarget.getPhone() == null ? 0 : 1) != 1) {
            int next = dispatchState + 28 - 1;
            dispatchSeed = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(43);
        } else {
            supportSQLiteStatement.bindString(43, navTarget.getPhone());
        }
        // A null email binds NULL at 44, with counter steps before and after.
        if (navTarget.getEmail() == null) {
            int next = dispatchState + 70 - 1;
            dispatchSeed = next % 128;
            int parity = next % 2;
            supportSQLiteStatement.bindNull(44);
            int againNext = dispatchSeed + 60 - 0 - 1;
            dispatchState = againNext % 128;
            int againParity = againNext % 2;
        } else {
            supportSQLiteStatement.bindString(44, navTarget.getEmail());
        }
        String website = navTarget.getWebsite();
        if (website == null) {
            int seed = dispatchState;
            int low = seed & 0x35;
            int mixed = -(-(seed ^ 0x35 | low));
            int next = (low & mixed) + (mixed | low);
            dispatchSeed = next % 128;
            supportSQLiteStatement.bindNull((next % 2 == 0 ? 44 : 65) != 65 ? 79 : 45);
        } else {
            // A present website string fills parameter 45.
            supportSQLiteStatement.bindString(45, navTarget.getWebsite());
        }
        // The revision is the last parameter and has no null branch.
        supportSQLiteStatement.bindLong(46, navTarget.getRevision());
        int exitSeed = dispatchSeed;
        int exitAnd = exitSeed & 0x13;
        // As at the start of bind, this sums to exitSeed + 0x13 before the modulo.
        int exitSum = exitAnd + (exitSeed ^ 0x13 | exitAnd);
        dispatchState = exitSum % 128;
        if (exitSum % 2 != 0) {
            ((RecordInsertAdapter) null).hashCode();
            return;
        }
    }

    // Deciphers the chars two at a time; the first decoded char holds the text length.
    private static String decodeString(char[] encoded) {
        int entry = dispatchState + 119;
        dispatchSeed = entry % 128;
        int entryParity = entry % 2;
        // The output has the same length as the input, and the pair buffer is reused for each step
        // so that decode works in place on two chars.
        char[] decoded = new char[encoded.length];
        char[] pair = new char[2];
        // The marker 0 keeps the loop running while index is below encoded.length. An empty array
        // skips the loop, and decoded[0] then throws.
        for (int index = 0; (index < encoded.length ? 0 : 1) != 1; index += 2) {
            int step = dispatchSeed + 33;
            dispatchState = step % 128;
            int stepParity = step % 2;
            pair[0] = encoded[index];
            int nextIndex = index + 1;
            pair[1] = encoded[nextIndex];
            // StringCipher.decode rewrites pair using the four static keys. Its result is copied
            // back into the same positions of decoded.
            StringCipher.decode(pair, firstKey, secondKey, thirdKey, fourthKey);
            decoded[index] = pair[0];
            decoded[nextIndex] = pair[1];
        }
        char length = decoded[0];
        // The text starts at index 1 and spans the count held in decoded[0]. For example, if
        // decoded[0] is 3, the result is decoded[1..3].
        String result = new String(decoded, 1, length);
        int exit = dispatchSeed + 115;
        dispatchState = exit % 128;
        int exitParity = exit % 2;
        return result;
    }

    /**
     * Room asks for this SQL once to compile the insert statement. Its placeholders must number
     * exactly 1 to 46 to match bindEntity.
     */
    @Override
    public String createQuery() {
        // getBytes with a charset name declares the checked UnsupportedEncodingException, so the
        // whole body is wrapped and any throwable is rethrown unchanged.
        try {
            int state = dispatchState;
            int low = state & 1;
            int mixed = -(-(state ^ 1 | low));
            int next = (low & mixed) + (mixed | low);
            dispatchSeed = next % 128;
            String internString;
            if ((next % 2 == 0 ? 33 : 9) != 9) {
                char[] chars = new char[754];
                // The byte array is viewed as big-endian chars, the ByteBuffer default, and 754 of
                // them are copied into chars before decoding.
                ByteBuffer.wrap(""
                        .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 754);
                // intern returns the canonical instance of the SQL text, so repeated calls yield
                // the identical String.
                internString = decodeString(chars).intern();
                int length = ((Object[]) null).length;
            } else {
                char[] chars = new char[754];
                ByteBuffer.wrap(""
                        .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 754);
                internString = decodeString(chars).intern();
            }
            int seed = dispatchSeed;
            int sum = (seed ^ 0x3a) + ((seed & 0x3a) << 1);
            // sum equals seed + 0x3a, and the shifted expression subtracts 1 from it, giving
            // dispatchSeed + 57.
            int shifted = ((sum | 0xffffffff) << 1) - ~sum;
            dispatchState = shifted % 128;
            if ((shifted % 2 != 0 ? 0 : 1) != 1) {
                int zero = 94 / 0;
                return internString;
            }
            return internString;
        } catch (Throwable thrown) {
            // sneakyThrow always throws, so this throw statement is never reached. It only tells
            // the compiler that the method ends here.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic erasure makes the cast to T unchecked, so the original throwable escapes without
        // wrapping or a throws clause. The RuntimeException return type lets callers write throw
        // sneakyThrow(...).
        throw (T) thrown;
    }
}
