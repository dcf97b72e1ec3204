/*
 * Wraps the inflated contact-send dialog layout, a LinearLayout root holding one send Button, as a
 * ViewBinding. Both inflate overloads build the view tree and hand its root to bind. bind finds
 * the button by id and pairs it with the root. If the button is absent, bind throws
 * NullPointerException with the missing resource name appended to a message built by decryptString
 * from the static fields.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class DialogContactSendBinding implements ViewBinding {
  /**
   * Read only by decryptString: the lookup table, a shift subtracted from every looked-up char,
   * and two flags that choose which input array is read.
   */
  private static char[] offsetTable = {};
  private static int charShift = 0;
  private static boolean useBytes = true;
  private static boolean useChars = true;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button sendButton;

  /**
   * Reached only through bind, after the button lookup has succeeded.
   */
  private DialogContactSendBinding(@NonNull final LinearLayout rootView, @NonNull final Button sendButton) {
    this.rootView = rootView;
    this.sendButton = sendButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object as getRootLayout, typed as View as ViewBinding requires.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static DialogContactSendBinding bind(@NonNull final View rootView) {
    int id;
    // A break leaves this block before the return, with id still holding the id whose lookup
    // failed.
    missingId: {
      id = R.id.send;
      final Button sendButton = (Button) rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      // The cast requires the given root to be a LinearLayout; any other view type raises
      // ClassCastException.
      return new DialogContactSendBinding((LinearLayout) rootView, sendButton);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    // Offset into the character table for the encoded message
    final int base = -~-TextUtils.indexOf("", "", 0, 0);
    final int offset = (base ^ 0x7f) + ((base & 0x7f) << 1) - 1;
    throw new NullPointerException(DialogContactSendBinding.decryptString(null, new byte[]{}, null, offset).intern()
        .concat(missingId));
  }

  // Decodes a string by looking up its reversed entries in the character table
  private static String decryptString(final char[] chars, final byte[] bytes, final int[] ints, final int offset) {
    final char[] table = offsetTable;
    final int shift = charShift;
    int index = 0;

    // The bytes array is read when useBytes is set; otherwise the ints array is read when useChars
    // is clear, and chars otherwise. Each branch walks its input from the end, so output position
    // 0 uses the last element. The byte branch adds offset to the table index, while the other two
    // subtract it.
    if (useBytes) {
      final int length = bytes.length;
      final char[] dst = new char[length];
      for (; index < length; index++) {
        dst[index] = (char) (table[bytes[length - 1 - index] + offset] - shift);
      }
      return new String(dst);
    }

    if (!useChars) {
      final int length = ints.length;
      final char[] dst = new char[length];
      for (; index < length; index++) {
        dst[index] = (char) (table[ints[length - 1 - index] - offset] - shift);
      }
      return new String(dst);
    }

    final int length = chars.length;
    final char[] dst = new char[length];
    for (; index < length; index++) {
      dst[index] = (char) (table[chars[length - 1 - index] - offset] - shift);
    }
    return new String(dst);
  }

  @NonNull
  public static DialogContactSendBinding inflate(@NonNull final LayoutInflater inflater) {

      return inflate(inflater, null, false);  }

  @NonNull
  public static DialogContactSendBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent,
      final boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root rather than the
    // parent, and attaching is done by hand below.
    final View root = inflater.inflate(R.layout.dialog_contact_send, parent, false);
    attachToParentConditional: if (!attachToParent) {
      break attachToParentConditional;
    } else {
      // parent must be non-null when attachToParent is true, or addView fails.
      parent.addView(root);
    }
    return DialogContactSendBinding.bind(root);
  }

}
