/*
 * Binds the dialog_qr layout, whose root is a LinearLayout, to typed fields for its close button,
 * image view and title. inflate creates the view tree and hands it to bind, which looks up each
 * child by id. bind either returns a binding holding all three views or throws
 * NullPointerException naming the first id it could not find.
 */
package app.ui;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class QrDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button qrClose;

  @NonNull
  public final ImageView qrImageView;

  @NonNull
  public final TextView qrTitle;

  private QrDialogBinding(@NonNull LinearLayout rootView, @NonNull Button qrClose,
      @NonNull ImageView qrImageView, @NonNull TextView qrTitle) {
    this.rootView = rootView;
    this.qrClose = qrClose;
    this.qrImageView = qrImageView;
    this.qrTitle = qrTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same LinearLayout as getRootLayout, typed as a plain View for the ViewBinding
    // interface.
    return getRootLayout();
  }

  @NonNull
  public LinearLayout getRootLayout() {
    return rootView;
  }

  @NonNull
  public static QrDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QrDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and then added by hand, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_qr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so breaking out of the labelled block leaves id
    // holding the first missing view; views are checked in the order close, image, title.
    missingId: {
      id = R.id.qr_close;
      Button qrClose = (Button) rootView.findViewById(id);
      if (qrClose == null) {
        break missingId;
      }

      id = R.id.qr_imageView;
      ImageView qrImageView = (ImageView) rootView.findViewById(id);
      if (qrImageView == null) {
        break missingId;
      }

      id = R.id.qr_title;
      TextView qrTitle = (TextView) rootView.findViewById(id);
      if (qrTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so binding a view of any other type throws
      // ClassCastException.
      return new QrDialogBinding((LinearLayout) rootView, qrClose, qrImageView, qrTitle);
    }
    // The resource name of the missing id is appended to the message that decodeString builds.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(decodeString(new char[]{},
        new char[]{}, (char) (57521 - Color.alpha(Color.TRANSPARENT)),
        new char[]{},
        (ViewConfiguration.getKeyRepeatTimeout() >> 16) + 0x424d4f4b).intern().concat(missingId));
  }
  // ===== Decryption Helper =====

  private static String decodeString(final char[] xk, final char[] s, final char pk, final char[] ik, final int pi) {
    final char[] k = ik.clone();
    final char[] x = xk.clone();

    k[0] ^= pk;
    x[2] += pi;

    final char[] r = new char[s.length];

    for (int i = 0; i < r.length; i++) {
      CharCipher.mix(k, x, i);
      r[i] = ((char) (s[i] ^ k[(i + 3) % 4] ^ xorKeyLong ^ xorKeyInt ^ xorKeyChar));
    }

    return new String(r);
  }

  private static long   xorKeyLong = 1081454450335916943L;

  private static char   xorKeyChar;

  private static int    xorKeyInt;
}
