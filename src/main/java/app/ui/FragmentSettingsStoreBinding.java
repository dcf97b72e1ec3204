/*
 * Binds the store settings layout to typed view references. inflate creates the layout and hands
 * it to bind, which looks up five child views by id and returns them with the root in a holder of
 * final fields. Each lookup records its id first, so when a view is absent the labeled block is
 * left and the thrown NullPointerException names that id's resource. The exception text starts
 * with a string that decode assembles from a slice of charTable.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class FragmentSettingsStoreBinding implements ViewBinding {
  private static char[] charTable = {};

  private final ConstraintLayout rootView;

  public final TextView storeAddress;

  public final TextView storeExternalId;

  public final TextView storeMerchantId;

  public final TextView storeTerminalId;

  public final LinearLayout terminalIdContent;

  private FragmentSettingsStoreBinding(ConstraintLayout rootView, TextView storeAddress,
      TextView storeExternalId, TextView storeMerchantId,
      TextView storeTerminalId, LinearLayout terminalIdContent) {
    this.rootView = rootView;
    this.storeAddress = storeAddress;
    this.storeExternalId = storeExternalId;
    this.storeMerchantId = storeMerchantId;
    this.storeTerminalId = storeTerminalId;
    this.terminalIdContent = terminalIdContent;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    return rootView;
  }

  public static FragmentSettingsStoreBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSettingsStoreBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated without attaching, and added by hand afterwards when
    // requested. That means parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_settings_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSettingsStoreBinding bind(View rootView) {
    int id;
    // Leaving this block by break skips the successful return, so control falls through to the
    // exception. At that point id still holds the last id tried, which is the missing one.
    missingId: {
      id = R.id.information_store_address;
      TextView storeAddress = (TextView) rootView.findViewById(id);
      if (storeAddress == null) {
        break missingId;
      }

      id = R.id.information_store_externalId;
      TextView storeExternalId = (TextView) rootView.findViewById(id);
      if (storeExternalId == null) {
        break missingId;
      }

      id = R.id.information_store_merchantId;
      TextView storeMerchantId = (TextView) rootView.findViewById(id);
      if (storeMerchantId == null) {
        break missingId;
      }

      id = R.id.information_store_terminalId;
      TextView storeTerminalId = (TextView) rootView.findViewById(id);
      if (storeTerminalId == null) {
        break missingId;
      }

      id = R.id.information_store_terminalId_content;
      LinearLayout terminalIdContent = (LinearLayout) rootView.findViewById(id);
      if (terminalIdContent == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's root element must be that type.
      return new FragmentSettingsStoreBinding((ConstraintLayout) rootView, storeAddress,
          storeExternalId, storeMerchantId, storeTerminalId, terminalIdContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message is decode's interned result with the resource name of the missing id
    // appended.
    throw new NullPointerException(decode(new byte[]{}, new int[]{}, TextUtils.isGraphic("")).intern()
        .concat(missingId));
  }

  // Rebuilds a string from a slice of the character table: bit-unpacking, rotation,
  // optional reversal and a final shift.
  private static String decode(byte[] flags, int[] params, boolean reverse) {
    // params is read as offset, length, shift and rotation, and length characters are copied from
    // charTable starting at offset.
    int offset = params[0];
    int length = params[1];
    int shift = params[2];
    int rotation = params[3];
    char[] chars = new char[length];
    System.arraycopy(charTable, offset, chars, 0, length);
    if (flags != null) {
      char[] unpacked = new char[length];
      char previous = '\0';
      for (int i = 0; i < length; i++) {
        if (flags[i] == 1) {
          // Each output character is twice the stored one, plus one when its flag is 1, minus the
          // previous output. For example, a stored 49 with flag 1 after a previous output of 0
          // gives 98 + 1 - 0 = 99.
          unpacked[i] = (char) ((chars[i] << 1) + 1 - previous);
        } else {
          unpacked[i] = (char) ((chars[i] << 1) - previous);
        }
        previous = unpacked[i];
      }
      chars = unpacked;
    }
    if (rotation > 0) {
      char[] copy = new char[length];
      System.arraycopy(chars, 0, copy, 0, length);
      // This rotates left by rotation places. For length 5 and rotation 2, split is 3, so
      // copy[0..1] moves to positions 3–4 and copy[2..4] moves to 0–2, turning "abcde" into
      // "cdeab".
      int split = length - rotation;
      System.arraycopy(copy, 0, chars, split, rotation);
      System.arraycopy(copy, rotation, chars, 0, split);
    }
    if (reverse) {
      char[] reversed = new char[length];
      for (int i = 0; i < length; i++) {
        reversed[i] = chars[length - i - 1];
      }
      chars = reversed;
    }
    if (shift > 0) {
      for (int i = 0; i < length; i++) {
        chars[i] -= shift;
      }
    }
    return new String(chars);
  }
}
