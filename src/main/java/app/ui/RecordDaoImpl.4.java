package app.ui;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import java.util.Collections;
import java.util.List;

/**
 * Room data-access class for NavRoute records whose public methods hand this instance and the item
 * to PaymentRepository.PaymentHelper. Around each call the methods rewrite two static counters,
 * and the parity of a counter sum picks which branch runs; some branches end by throwing. The
 * private helpers build strings from char arrays by XOR with per-position multiples of the static
 * long keys, using the same counter scheme to choose their starting offsets.
 */
public final class RecordDaoImpl implements PaymentRepository {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<NavRoute> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<NavRoute> deleteOrUpdateAdapter;

  private final SharedSQLiteStatement sharedStatement;

  /**
   * Both counters stay in 0..127 because each write takes a non-negative sum modulo 128; every
   * static method reads them, so call order changes later branch choices.
   */
  private static int counterA = 0;

  private static int counterB = 1;

  private static long mixKey = 265402495914830052L;

  private static long maskKey = -6022592690637760310L;

  private static char[] emptyChars = new char[0];

  @Override
  public long getAmount(final NavRoute item) {
    final long retValue;
    counterB = (counterA + 1) % 128;
    retValue = PaymentRepository.PaymentHelper.readAmount(this, item);
    // With counterA at its initial 0, seed is 43, which is odd, so the delegated amount is
    // returned at once.
    int seed = counterA + 43;
    counterB = seed % 128;
    if (seed % 2 != 0) {
      return retValue;
    }
    // Deliberate null dereference: throws NullPointerException on this path
    ((RecordDaoImpl) null).superHashCode();
    return retValue;
  }

  @Override
  public void add(final NavRoute item) {
    counterA = (counterB + 75) % 128;
    PaymentRepository.PaymentHelper.applyCurrency(this, item);
    counterB = (counterA + 105) % 128;
  }

  public static List<Class<?>> listClasses() {
    int seed = counterB + 97;
    counterA = seed % 128;
    // With counterB at its initial 1, seed is 98, which is even, so the empty list is returned.
    if (seed % 2 == 0) {
      return Collections.emptyList();
    }
    List<Class<?>> list = Collections.emptyList();
    // Deliberate null dereference: throws NullPointerException on this path
    ((RecordDaoImpl) null).superHashCode();
    return list;
  }

  private static String decodeChars(char key, int start, int length) {
    int count;
    int seed = counterA;
    counterB = (seed + 23) % 128;
    char[] output;
    // An even sum starts writing at index 1, leaving index 0 as the zero char; an odd sum starts
    // at 0.
    if ((seed + 23) % 2 == 0) {
      output = new char[length];
      count = 1;
    } else {
      output = new char[length];
      count = 0;
    }
    while (((count < length ? 26 : 98) != 98)) {
      seed = counterA;
      counterB = (seed + 47) % 128;
      char current;
      if ((((seed + 47) % 2 == 0 ? 1 : 0) != 0)) {
        current = emptyChars[start >> count];
        long offset = (count * mixKey);
        long total = current + offset;
        int result = (int)(total * key);
        output[count] = (char)result;
        count += 26;
        continue;
      }
      // Each output char is the input char XORed with count times mixKey and then with key,
      // keeping the low 16 bits.
      current = emptyChars[start + count];
      long repeat = (count * mixKey);
      int step1 = (int)(current ^ repeat);
      int step2 = (int)(step1 ^ key);
      output[count] = (char)step2;
      count += 1;
    }
    String text = new String(output);
    return text;
  }

  private static String decodeString(char[] encoded) {
    int index = 1;
    int seed = counterB;
    counterA = (seed + 73) % 128;
    char seedChar;
    int size;
    // An odd sum takes the second element as seed and sizes the output to the full length; an even
    // sum takes the first and drops it from the size, since decoding starts at index 1 either way.
    if (((seed + 73) % 2 != 0)) {
      seedChar = encoded[index];
      size = encoded.length - 0;
    } else {
      seedChar = encoded[0];
      size = encoded.length - 1;
    }
    char[] decoded = new char[size];
    // Element i lands at i-1 after XOR with i times seedChar and then maskKey, keeping the low 16
    // bits.
    while (((index < encoded.length ? 5 : 28) != 28)) {
      long repeat = (index * seedChar);
      int mixed = (int)(encoded[index] ^ repeat);
      int result = (int)(mixed ^ maskKey);
      decoded[index - 1] = (char)result;
      index += 1;
    }
    String text = new String(decoded);
    int seed2 = counterB;
    counterA = (seed2 + 51) % 128;
    if (!(((seed2 + 51) % 2 != 0))) {
      return text;
    }
    // Deliberate division by zero: throws ArithmeticException on this path
    int boom = 77 / 0;
    return text;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

  /**
   * Returns Object's identity-based hash, as the class extends nothing else.
   */
  private int superHashCode() {
    return super.hashCode();
  }
}
