/*
 * Wraps the inflated modal_payment layout and holds direct references to its root and thirteen
 * child views, so callers avoid repeated findViewById lookups. Both inflate overloads end in bind,
 * which looks up each child by id in a fixed order and only then calls the private constructor;
 * every view field is final and set once there. If any lookup returns null, bind throws a
 * NullPointerException whose message ends with the resource name of the first missing id, its
 * prefix built by decodeString.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * A view binding class for the modal_payment layout file.
 */
public final class ModalPaymentBinding implements ViewBinding {
  /**
   * Mixed into every output character by decodeString; because it is a long, the XOR result is
   * cast back to char, which keeps only its low 16 bits.
   */
  private static long cipherKey = 6365976282325020318L;

  private static int cipherSalt;

  private static char cipherMask;

  /**
   * Exposed only through getRoot; it is the very view handed to bind, cast to ConstraintLayout.
   */
  private final ConstraintLayout rootView;

  public final Guideline center;

  public final TextView modalPaymentAdditionalText;

  public final TextView modalPaymentAmount;

  public final GifImageView modalPaymentAnimation;

  public final LinearLayout modalPaymentBlueBackground;

  public final ImageView modalPaymentCancel;

  public final ConstraintLayout modalPaymentContent;

  public final TextView modalPaymentExplain;

  public final ImageView modalPaymentImage;

  public final ConstraintLayout modalPaymentMain;

  public final Button modalPaymentRetry;

  public final LinearLayout modalPaymentSteps;

  public final TextView modalPaymentTitle;

  private ModalPaymentBinding(ConstraintLayout rootView, Guideline center,
      TextView modalPaymentAdditionalText, TextView modalPaymentAmount,
      GifImageView modalPaymentAnimation, LinearLayout modalPaymentBlueBackground,
      ImageView modalPaymentCancel, ConstraintLayout modalPaymentContent,
      TextView modalPaymentExplain, ImageView modalPaymentImage,
      ConstraintLayout modalPaymentMain, Button modalPaymentRetry,
      LinearLayout modalPaymentSteps, TextView modalPaymentTitle) {
    this.rootView = rootView;
    this.center = center;
    this.modalPaymentAdditionalText = modalPaymentAdditionalText;
    this.modalPaymentAmount = modalPaymentAmount;
    this.modalPaymentAnimation = modalPaymentAnimation;
    this.modalPaymentBlueBackground = modalPaymentBlueBackground;
    this.modalPaymentCancel = modalPaymentCancel;
    this.modalPaymentContent = modalPaymentContent;
    this.modalPaymentExplain = modalPaymentExplain;
    this.modalPaymentImage = modalPaymentImage;
    this.modalPaymentMain = modalPaymentMain;
    this.modalPaymentRetry = modalPaymentRetry;
    this.modalPaymentSteps = modalPaymentSteps;
    this.modalPaymentTitle = modalPaymentTitle;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ModalPaymentBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root parameters are not resolved against any
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  public static ModalPaymentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the returned view is the layout root itself rather
    // than the parent, then attaches by hand; a null parent with attachToParent true would reach
    // addView on null.
    View root = inflater.inflate(R.layout.modal_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ModalPaymentBinding bind(View rootView) {
    int id;
    // Each step assigns id before calling findViewById, so a break leaves id holding the first
    // view that was not found; for example, if modal_payment_amount is absent, center and
    // additionalText succeed, id holds R.id.modal_payment_amount, and the later lookups never run.
    missingId: {
      id = com.pelvinex.R.id.center;
      Guideline center = rootView.findViewById(id);
      if (center == null) {
        break missingId;
      }

      id = R.id.modal_payment_additionalText;
      TextView modalPaymentAdditionalText = rootView.findViewById(id);
      if (modalPaymentAdditionalText == null) {
        break missingId;
      }

      id = R.id.modal_payment_amount;
      TextView modalPaymentAmount = rootView.findViewById(id);
      if (modalPaymentAmount == null) {
        break missingId;
      }

      id = R.id.modal_payment_animation;
      GifImageView modalPaymentAnimation = rootView.findViewById(id);
      if (modalPaymentAnimation == null) {
        break missingId;
      }

      id = R.id.modal_payment_blue_background;
      LinearLayout modalPaymentBlueBackground = rootView.findViewById(id);
      if (modalPaymentBlueBackground == null) {
        break missingId;
      }

      id = R.id.modal_payment_cancel;
      ImageView modalPaymentCancel = rootView.findViewById(id);
      if (modalPaymentCancel == null) {
        break missingId;
      }

      id = R.id.modal_payment_content;
      ConstraintLayout modalPaymentContent = rootView.findViewById(id);
      if (modalPaymentContent == null) {
        break missingId;
      }

      id = R.id.modal_payment_explain;
      TextView modalPaymentExplain = rootView.findViewById(id);
      if (modalPaymentExplain == null) {
        break missingId;
      }

      id = R.id.modal_payment_image;
      ImageView modalPaymentImage = rootView.findViewById(id);
      if (modalPaymentImage == null) {
        break missingId;
      }

      id = R.id.modal_payment_main;
      ConstraintLayout modalPaymentMain = rootView.findViewById(id);
      if (modalPaymentMain == null) {
        break missingId;
      }

      id = R.id.modal_payment_retry;
      Button modalPaymentRetry = rootView.findViewById(id);
      if (modalPaymentRetry == null) {
        break missingId;
      }

      id = R.id.modal_payment_steps;
      LinearLayout modalPaymentSteps = rootView.findViewById(id);
      if (modalPaymentSteps == null) {
        break missingId;
      }

      id = R.id.modal_payment_title;
      TextView modalPaymentTitle = rootView.findViewById(id);
      if (modalPaymentTitle == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned non-null; the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ModalPaymentBinding((ConstraintLayout) rootView, center,
          modalPaymentAdditionalText, modalPaymentAmount, modalPaymentAnimation,
          modalPaymentBlueBackground, modalPaymentCancel, modalPaymentContent, modalPaymentExplain,
          modalPaymentImage, modalPaymentMain, modalPaymentRetry, modalPaymentSteps,
          modalPaymentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The seed works out to 16515 because indexOf on an empty string returns -1, and since
    // getTrimmedLength of an empty string is 0 the offset is (0 & 0xc38201af) + (0 | 0xc38201af),
    // that is 0xc38201af; the decoded prefix is interned and the missing resource name appended.
    throw new NullPointerException(decodeString(new char[]{},new char[]{},(char)(-TextUtils.indexOf("", '0', 0) + 16514), new char[]{}, (-TextUtils.getTrimmedLength("") & 0xc38201af) + (-TextUtils.getTrimmedLength("") | 0xc38201af)).intern().concat(missingId));
  }

  // Decodes an obfuscated string constant.
  private static String decodeString(char[] key, char[] data, char seed, char[] state, int offset) {
    // Works on clones so the caller's arrays stay unchanged; the seed is folded into the first
    // state element and the offset added to the third key element before the loop starts.
    char[] stateCopy = state.clone();
    char[] keyCopy = key.clone();
    stateCopy[0] = (char)(seed ^ stateCopy[0]);
    keyCopy[2] += (char)offset;
    int length = data.length;
    char[] result = new char[length];
    int index = 0;
    // For each position KeyStream.advance is called with the state, key and index, then the data
    // character is XORed with state element (index + 3) % 4 and the three cipher fields; index 0
    // uses element 3, index 1 uses element 0.
    while (index < length) {
      KeyStream.advance(stateCopy, keyCopy, index);
      result[index] = (char)(data[index] ^ stateCopy[(index + 3) % 4] ^ cipherKey ^ cipherSalt ^ cipherMask);
      index++;
    }
    // The result always has the same length as data.
    return new String(result);
  }
}
