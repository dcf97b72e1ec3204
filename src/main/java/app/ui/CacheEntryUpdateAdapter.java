/*
 * Binds the fields of a NavRoute to a prepared SQLite statement so that Room can run a per-entity
 * update or delete against the RoomDatabase given at construction. Room's inherited statement
 * handling gets the SQL from createQuery, then calls bind for each entity before executing the
 * statement. bind forwards to bindStatement, which fills 47 positional parameters in a fixed
 * order. createQuery builds its SQL text at runtime from a byte string, turns it into chars, runs
 * them through decodeString and interns the result. The SQL text and the binding order must agree,
 * because each value is matched to its placeholder only by index.
 */
package app.ui;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.nio.ByteBuffer;

class CacheEntryUpdateAdapter extends EntityDeletionOrUpdateAdapter<NavRoute>
{
    /**
     * Reference to the DAO that created this adapter, set once in the constructor.
     */
    final RecordDaoImpl recordDao;
    
    CacheEntryUpdateAdapter(final RecordDaoImpl recordDao, final RoomDatabase room) {
        // The inherited statement handling compiles the SQL from createQuery against this
        // database.
        super(room);
        this.recordDao = recordDao;
    }
    
    /**
     * Room's abstract hook; it delegates so that the same binding logic can also be called
     * directly through bindStatement.
     */
    @Override
    public void bind(final SupportSQLiteStatement supportSQLiteStatement, final NavRoute navRoute) {
        this.bindStatement(supportSQLiteStatement, navRoute);
    }
    
    /**
     * Indexes are 1-based and must follow the placeholder order of the SQL from createQuery. Each
     * nullable getter is checked first, and a null is bound as SQL NULL, so the cast or unboxing
     * in the else branch never sees a null.
     */
    public void bindStatement(final SupportSQLiteStatement supportSQLiteStatement, final NavRoute navRoute) {
        if (navRoute.getColumn1() == null) {
            supportSQLiteStatement.bindNull(1);
        }
        else {
            supportSQLiteStatement.bindLong(1, (long)navRoute.getColumn1());
        }
        // Columns 2, 7, 11, 20 and 21 are bound with no null check because their getters yield
        // primitive values.
        supportSQLiteStatement.bindLong(2, (long)navRoute.getColumn2());
        if (navRoute.getColumn3() == null) {
            supportSQLiteStatement.bindNull(3);
        }
        else {
            supportSQLiteStatement.bindLong(3, (long)navRoute.getColumn3());
        }
        if (navRoute.getColumn4() == null) {
            supportSQLiteStatement.bindNull(4);
        }
        else {
            supportSQLiteStatement.bindString(4, navRoute.getColumn4());
        }
        if (navRoute.getColumn5() != null) {
            supportSQLiteStatement.bindString(5, navRoute.getColumn5());
        }
        else {
            supportSQLiteStatement.bindNull(5);
        }
        if (navRoute.getColumn6() == null) {
            supportSQLiteStatement.bindNull(6);
        }
        else {
            supportSQLiteStatement.bindString(6, navRoute.getColumn6());
        }
        supportSQLiteStatement.bindDouble(7, navRoute.getColumn7());
        if (navRoute.getColumn8() == null) {
            supportSQLiteStatement.bindNull(8);
        }
        else {
            supportSQLiteStatement.bindString(8, navRoute.getColumn8());
        }
        if (navRoute.getColumn9() == null) {
            supportSQLiteStatement.bindNull(9);
        }
        else {
            supportSQLiteStatement.bindString(9, navRoute.getColumn9());
        }
        if (navRoute.getColumn10() != null) {
            supportSQLiteStatement.bindString(10, navRoute.getColumn10());
        }
        else {
            supportSQLiteStatement.bindNull(10);
        }
        // SQLite has no boolean type, so the flag is stored as an integer: true binds 1 and false
        // binds 0.
        supportSQLiteStatement.bindLong(11, (long)(navRoute.getColumn11() ? 1 : 0));
        if (navRoute.getColumn12() != null) {
            supportSQLiteStatement.bindString(12, navRoute.getColumn12());
        }
        else {
            supportSQLiteStatement.bindNull(12);
        }
        if (navRoute.getColumn13() == null) {
            supportSQLiteStatement.bindNull(13);
        }
        else {
            supportSQLiteStatement.bindString(13, navRoute.getColumn13());
        }
        if (navRoute.getColumn14() == null) {
            supportSQLiteStatement.bindNull(14);
        }
        else {
            supportSQLiteStatement.bindString(14, navRoute.getColumn14());
        }
        if (navRoute.getColumn15() == null) {
            supportSQLiteStatement.bindNull(15);
        }
        else {
            supportSQLiteStatement.bindString(15, navRoute.getColumn15());
        }
        if (navRoute.getColumn16() == null) {
            supportSQLiteStatement.bindNull(16);
        }
        else {
            supportSQLiteStatement.bindString(16, navRoute.getColumn16());
        }
        if (navRoute.getColumn17() == null) {
            supportSQLiteStatement.bindNull(17);
        }
        else {
            supportSQLiteStatement.bindString(17, navRoute.getColumn17());
        }
        if (navRoute.getColumn18() == null) {
            supportSQLiteStatement.bindNull(18);
        }
        else {
            supportSQLiteStatement.bindString(18, navRoute.getColumn18());
        }
        if (navRoute.getColumn19() != null) {
            supportSQLiteStatement.bindString(19, navRoute.getColumn19());
        }
        else {
            supportSQLiteStatement.bindNull(19);
        }
        supportSQLiteStatement.bindLong(20, (long)(navRoute.getColumn20() ? 1 : 0));
        supportSQLiteStatement.bindLong(21, (long)(navRoute.getColumn21() ? 1 : 0));
        if (navRoute.getColumn22() != null) {
            supportSQLiteStatement.bindString(22, navRoute.getColumn22());
        }
        else {
            supportSQLiteStatement.bindNull(22);
        }
        if (navRoute.getColumn23() == null) {
            supportSQLiteStatement.bindNull(23);
        }
        else {
            supportSQLiteStatement.bindString(23, navRoute.getColumn23());
        }
        if (navRoute.getColumn24() != null) {
            supportSQLiteStatement.bindString(24, navRoute.getColumn24());
        }
        else {
            supportSQLiteStatement.bindNull(24);
        }
        if (navRoute.getColumn25() != null) {
            supportSQLiteStatement.bindString(25, navRoute.getColumn25());
        }
        else {
            supportSQLiteStatement.bindNull(25);
        }
        if (navRoute.getColumn26() == null) {
            supportSQLiteStatement.bindNull(26);
        }
        else {
            supportSQLiteStatement.bindString(26, navRoute.getColumn26());
        }
        if (navRoute.getColumn27() == null) {
            supportSQLiteStatement.bindNull(27);
        }
        else {
            supportSQLiteStatement.bindString(27, navRoute.getColumn27());
        }
        if (navRoute.getColumn28() == null) {
            supportSQLiteStatement.bindNull(28);
        }
        else {
            supportSQLiteStatement.bindString(28, navRoute.getColumn28());
        }
        if (navRoute.getColumn29() == null) {
            supportSQLiteStatement.bindNull(29);
        }
        else {
            supportSQLiteStatement.bindLong(29, (long)navRoute.getColumn29());
        }
        if (navRoute.getColumn30() == null) {
            supportSQLiteStatement.bindNull(30);
        }
        else {
            supportSQLiteStatement.bindLong(30, (long)navRoute.getColumn30());
        }
        if (navRoute.getColumn31() != null) {
            supportSQLiteStatement.bindString(31, navRoute.getColumn31());
        }
        else {
            supportSQLiteStatement.bindNull(31);
        }
        if (navRoute.getColumn32() == null) {
            supportSQLiteStatement.bindNull(32);
        }
        else {
            supportSQLiteStatement.bindString(32, navRoute.getColumn32());
        }
        if (navRoute.getColumn33() != null) {
            supportSQLiteStatement.bindString(33, navRoute.getColumn33());
        }
        else {
            supportSQLiteStatement.bindNull(33);
        }
        if (navRoute.getColumn34() == null) {
            supportSQLiteStatement.bindNull(34);
        }
        else {
            supportSQLiteStatement.bindString(34, navRoute.getColumn34());
        }
        if (navRoute.getColumn35() == null) {
            supportSQLiteStatement.bindNull(35);
        }
        else {
            supportSQLiteStatement.bindString(35, navRoute.getColumn35());
        }
        if (navRoute.getColumn36() != null) {
            // longValue() unboxes exactly as the casts on the neighbouring columns do, and it runs
            // only after the null check.
            supportSQLiteStatement.bindLong(36, navRoute.getColumn36().longValue());
        }
        else {
            supportSQLiteStatement.bindNull(36);
        }
        if (navRoute.getColumn37() != null) {
            supportSQLiteStatement.bindLong(37, (long)navRoute.getColumn37());
        }
        else {
            supportSQLiteStatement.bindNull(37);
        }
        if (navRoute.getColumn38() != null) {
            supportSQLiteStatement.bindLong(38, (long)navRoute.getColumn38());
        }
        else {
            supportSQLiteStatement.bindNull(38);
        }
        if (navRoute.getColumn39() == null) {
            supportSQLiteStatement.bindNull(39);
        }
        else {
            supportSQLiteStatement.bindString(39, navRoute.getColumn39());
        }
        if (navRoute.getColumn40() == null) {
            supportSQLiteStatement.bindNull(40);
        }
        else {
            // Columns 40 and 41 are bound as REAL values rather than as integers.
            supportSQLiteStatement.bindDouble(40, (double)navRoute.getColumn40());
        }
        if (navRoute.getColumn41() != null) {
            supportSQLiteStatement.bindDouble(41, (double)navRoute.getColumn41());
        }
        else {
            supportSQLiteStatement.bindNull(41);
        }
        if (navRoute.getColumn42() != null) {
            supportSQLiteStatement.bindString(42, navRoute.getColumn42());
        }
        else {
            supportSQLiteStatement.bindNull(42);
        }
        if (navRoute.getColumn43() == null) {
            supportSQLiteStatement.bindNull(43);
        }
        else {
            supportSQLiteStatement.bindString(43, navRoute.getColumn43());
        }
        if (navRoute.getColumn44() == null) {
            supportSQLiteStatement.bindNull(44);
        }
        else {
            supportSQLiteStatement.bindString(44, navRoute.getColumn44());
        }
        if (navRoute.getColumn45() == null) {
            supportSQLiteStatement.bindNull(45);
        }
        else {
            supportSQLiteStatement.bindString(45, navRoute.getColumn45());
        }
        // The id fills both of the last two placeholders, 46 and 47, so the SQL must use it twice,
        // in these two positions.
        supportSQLiteStatement.bindLong(46, navRoute.getId());
        supportSQLiteStatement.bindLong(47, navRoute.getId());
    }
    
    @Override
    public String createQuery() {
        // Any failure while building the text, including an unsupported charset, reaches the
        // caller unwrapped through rethrow.
        try {
            char[] chars = new char[841];
            // The ByteBuffer view is big-endian by default, so each pair of bytes becomes one
            // char, high byte first. Reading 841 chars needs 1682 bytes, and if fewer are present,
            // get throws BufferUnderflowException. The first four chars are dropped in decoding,
            // so the result has 837 chars.
            ByteBuffer.wrap(""
                    .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 841);
            return decodeString(chars).intern();
        } catch (Throwable t) {
            // Declaring a return value lets this line be written as a throw, which ends the method
            // for the compiler even though rethrow always throws itself.
            throw rethrow(t);
        }
    }
    
	/**
	 * The type parameter T is inferred as RuntimeException at the call site, so checked exceptions
	 * pass through without being declared or wrapped. The unchecked cast is erased at runtime, so
	 * the original throwable is thrown unchanged.
	 */
	private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
		throw (T) x;
	}
	
	/**
	 * Key shared by every decodeString call; the loop multiplies it by each char's offset from the
	 * seed block.
	 */
	private static long decodeKey = 1423583448246354561L;

	// The first four chars are a seed block; every later char is XORed with it and with a position-scaled key.
	private static String decodeString(char[] src) {
		// The loop below works on the array that CharCipher.transform returns, not on the argument
		// as passed in.
		src = CharCipher.transform(decodeKey, src);
		// For i of 4 or more, i%4 only ever points into positions 0 to 3, which the loop never
		// writes, so the seed block stays unchanged while every later char is rewritten. At i=4
		// the key term is decodeKey*0, so that char becomes just src[4]^src[0]. At i=9 it is mixed
		// with src[1] and decodeKey*5. The long product may overflow and wrap, but the char cast
		// keeps only its low 16 bits.
		for (int i = 4; !(i >= src.length); i++) {long k=(long) (src[i] ^ src[i%4]); src[i] = (char) (k^decodeKey*(i-4));}
		// The seed block is dropped from the output. An array of exactly four chars yields an
		// empty string, and a shorter one makes this constructor throw
		// StringIndexOutOfBoundsException.
		String str = new String(src, 4, src.length-4);
		return str;
	}
}
