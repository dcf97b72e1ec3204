/*
 * Supplies a data binding mapper that has no layouts of its own. Its lookup tables, layoutIdLookup
 * and LayoutIdMap.layoutIds, are created empty, so getDataBinder returns null and getLayoutId
 * returns 0, while convertBrIdToString reads a one-entry table built when BrIdStrings loads.
 * collectDependencies returns a fresh base adapters mapper, and the framework also asks that
 * mapper for bindings. The public methods share the static counters counterA and counterB and
 * update them on each call; the parity of those counters picks branches that end in an exception.
 * Strings are decoded by decodeChars through StringCipher and by decodeString through BlockCipher,
 * using key fields that the static initializers fill first.
 */
package app.ui;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Data binding mapper that declares no layouts of its own and depends on the base adapters mapper.
 */
public class LayoutBinderMapper extends DataBinderMapper {
  /**
   * Maps BR id 0 to a decoded, interned string in a SparseArray that is built once, when the class
   * is first used.
   */
  static class BrIdStrings {
      private static int opCounter = 1;
      private static int opIndex;
      private static char keyLow;
      private static char keyHigh;
      private static char keyMid;
      private static char keyTail;
      static final SparseArray<String> idToString;

      private BrIdStrings() {
      }

      static {
          // initKeys must run before decodeChars, because decodeChars passes keyTail, keyHigh,
          // keyMid and keyLow to StringCipher.transform.
          initKeys();
          idToString = new SparseArray<>(1);
          int i = opIndex;
          int i1 = i & 17;
          int i2 = (i ^ 17 | i1) << 1;
          int i3 = -((i | 17) & ~i1);
          int i4 = (i2 & i3) + (i2 | i3);
          opCounter = i4 % 128;
          // The parity of i4 selects one of two decodeChars calls on identical input, and the
          // interned result is stored under key 0, the only entry this table holds.
          idToString.put(0, (i4 % 2 == 0
                  ? decodeChars(new char[]{})
                  : decodeChars(new char[]{})).intern());
          int counter = opCounter;
          int i5 = counter | 7;
          int i6 = (i5 << 1) - (~(counter & 7) & i5);
          opIndex = i6 % 128;
      }

      static void initKeys() {
          keyLow = '\u0be7';
          keyHigh = '\u6104';
          keyMid = '\u56d1';
          keyTail = 9634;
      }

      // Decrypts char pairs; the first decoded char holds the length of the string that follows.
      private static String decodeChars(char[] chars) {
          // Input is processed two chars at a time, so its length should be even; with an odd
          // length, the read of chars[i + 1] would go past the end.
          char[] result = new char[chars.length];
          char[] buffer = new char[2];
          for (int i = 0; i < chars.length; i += 2) {
              buffer[0] = chars[i];
              buffer[1] = chars[i + 1];
              StringCipher.transform(buffer, keyTail, keyHigh, keyMid, keyLow);
              result[i] = buffer[0];
              result[i + 1] = buffer[1];
              int i2 = opCounter + 57;
              opIndex = i2 % 128;
          }
          // The first decoded char gives the length of the text, which starts at index 1; for
          // example, if result[0] is 3, the string is result[1] through result[3].
          int length = result[0];
          String returnValue = new String(result, 1, length);
          int i4 = opIndex + 65;
          opCounter = i4 % 128;
          return returnValue;
      }
  }

  /**
   * Tag-to-layout-id map that is never filled here, so getLayoutId's lookup always finds null.
   */
  static class LayoutIdMap {
      private static int stateCounter = 1;
      private static int stateSeed;

      static final HashMap<String, Integer> layoutIds = new HashMap<>(0);

      private LayoutIdMap() {
      }

      static {
          int i = stateSeed;
          int i1 = (i ^ 53 | i & 53) << 1;
          int i2 = -(~i & 53 | i & ~53);
          int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
          stateCounter = i3 % 128;
      }
  }

    // State counters that only steer the guard branches below.
    private static int counterA = 1;
    private static int counterB;
    /**
     * Key table for decodeString, set to an empty array by cacheEmptyLayouts; decodeString passes
     * BlockCipher a clone, not this array.
     */
    private static int[] mLayoutIdsCache;
    /**
     * Capacity zero and never filled, so get returns SparseIntArray's default of 0 for any key.
     */
    private static final SparseIntArray layoutIdLookup;

    static void cacheEmptyLayouts() {
        mLayoutIdsCache = new int[]{};
    }

    static {
        cacheEmptyLayouts();
        layoutIdLookup = new SparseIntArray(0);
        int i = counterA;
        int i1 = ((i | 5) << 1) - (i ^ 5);
        counterB = i1 % 128;
        if (i1 % 2 != 0) {
            throw null;
        }
    }

    /**
     * With layoutIdLookup empty, layoutId is 0 and the method returns null; a positive id would
     * require a tagged view and would otherwise throw with a decoded message.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int i) {
        int i1 = counterA;
        int i2 = i1 & ~83 | ~i1 & 83;
        int i3 = (i1 & 83) << 1;
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        counterB = i4 % 128;
        int layoutId = layoutIdLookup.get(i);
        if (i4 % 2 != 0) {
            int trap = 73 / 0;
        }
        if (layoutId > 0) {
            int i5 = counterA;
            int i6 = i5 & 3;
            int i7 = i5 ^ 3 | i6;
            int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
            counterB = i8 % 128;
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException(decodeString(new int[]{}, 20).intern());
            }
            int i9 = counterA;
            int i10 = (i9 & ~99 | ~i9 & 99) + ((i9 & 99) << 1);
            counterB = i10 % 128;
        }
        int i11 = counterA + 30;
        int i12 = ~i11 + ((i11 & ~0) << 1);
        counterB = i12 % 128;
        return null;
    }

    /**
     * A null or empty views array skips the lookup, and only views[0] has its tag checked; every
     * path that completes returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int i) {
        int i1 = counterA;
        int i2 = ((i1 | 93) << 1) - (i1 ^ 93);
        counterB = i2 % 128;
        if (views != null) {
            int i3 = counterB;
            int i4 = (i3 & 99) + (i3 | 99);
            counterA = i4 % 128;
            if (i4 % 2 == 0) {
                throw null;
            }
            if (views.length == 0) {
                int i5 = counterB;
                int i6 = i5 & ~5 | ~i5 & 5;
                int i7 = (i5 & 5) << 1;
                int i8 = (i6 & i7) + (i7 | i6);
                counterA = i8 % 128;
            } else if (layoutIdLookup.get(i) > 0) {
                int i5 = counterB;
                int i6 = (i5 & ~37 | ~i5 & 37) + ((i5 & 37) << 1);
                counterA = i6 % 128;
                if (views[0].getTag() == null) {
                    throw new RuntimeException(decodeString(new int[]{}, 20).intern());
                }
                int i7 = counterB;
                int i8 = ((i7 | 111) << 1) - (i7 ^ 111);
                counterA = i8 % 128;
            }
        }
        int i9 = counterA;
        int i10 = i9 & ~39 | ~i9 & 39;
        int i11 = (i9 & 39) << 1;
        int i12 = (i10 ^ i11) + ((i11 & i10) << 1);
        counterB = i12 % 128;
        if (i12 % 2 != 0) {
            throw null;
        }
        return null;
    }

  /**
   * A null tag returns 0. A tag missing from the map leaves tmpI at 0, and a tag that is found
   * returns its stored int, but only when i12 is even.
   */
  @Override
  public int getLayoutId(String tag) {
      int i1 = counterA;
      int i2 = i1 & 109;
      int i3 = i1 ^ 109 | i2;
      int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
      counterB = i4 % 128;
      if (!(tag == null)) {
          Integer It = (Integer) LayoutIdMap.layoutIds.get(tag);
          int tmpI = 0;
          if (It == null) {
              int i5 = counterA;
              int i6 = i5 & 71;
              int i7 = (i5 | 71) & ~i6;
              int i8 = i6 << 1;
              int i9 = (i7 ^ i8) + ((i7 & i8) << 1);
              counterB = i9 % 128;
          } else {
              tmpI = It.intValue();
              int i5 = counterA;
              int i6 = i5 & 19;
              int i7 = i5 | 19;
              int i8 = ((i6 | i7) << 1) - (i7 ^ i6);
              counterB = i8 % 128;
          }
          int i10 = counterA;
          int i11 = (i10 & 22) + (i10 | 22);
          int i12 = (i11 & ~0) + (i11 | -1);
          counterB = i12 % 128;
          if (i12 % 2 == 0) {
              return tmpI;
          }
          throw null;
      }
      int i13 = counterB;
      int i14 = ((i13 | 81) << 1) - ~-(~i13 & 81 | i13 & ~81) - 1;
      counterA = i14 % 128;
      return 0;
  }

    /**
     * SparseArray.get returns null for absent keys, so any id other than 0 gives null.
     */
    @Override
    public String convertBrIdToString(int i) {
        int i2 = counterA + 45;
        counterB = i2 % 128;
        String str = BrIdStrings.idToString.get(i);
        int i3 = counterB;
        int i4 = (i3 ^ 113) + ((i3 & 113) << 1);
        counterA = i4 % 128;
        if (i4 % 2 == 0) {
            int trap = 14 / 0;
        }
        return str;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds only the base adapters DataBinderMapperImpl, and the framework queries it
        // for the layouts this mapper does not declare.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        DataBinderMapperImpl impl = new DataBinderMapperImpl();
        int i = counterA + 66 - 1;
        counterB = i % 128;
        arrayList.add(impl);
        int i2 = counterA;
        int i3 = ((i2 | 121) << 1) - (i2 ^ 121);
        counterB = i3 % 128;
        return arrayList;
    }

    // Decrypts packed char blocks with the key table and keeps the first {@code length} chars.
    private static String decodeString(int[] data, int length) {
        int i1 = counterA + 39;
        counterB = i1 % 128;
        char[] block = new char[4];
        char[] output = new char[data.length << 1];
        int[] key = mLayoutIdsCache.clone();
        for (int j = 0; j < data.length; j += 2) {
            block[0] = (char) (data[j] >> 16);
            block[1] = (char) data[j];
            int next = j + 1;
            block[2] = (char) (data[next] >> 16);
            block[3] = (char) data[next];
            BlockCipher.apply(block, key, false);
            // Each pair at index j fills output[2j] through output[2j+3]; for example, j = 2
            // writes output[4..7].
            int offset = j << 1;
            output[offset] = block[0];
            output[offset + 1] = block[1];
            output[offset + 2] = block[2];
            output[offset + 3] = block[3];
        }
        // length must not exceed data.length * 2, or the String constructor throws; the callers
        // pass 20.
        String result = new String(output, 0, length);
        int i2 = counterA + 101;
        counterB = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        return result;
    }
}
