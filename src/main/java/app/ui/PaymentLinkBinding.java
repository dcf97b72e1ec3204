/*
 * Binds the views of the fragment_payment_link layout to typed fields. inflate loads the layout,
 * optionally adds it to a parent, and hands the root to bind, which looks up each child by id and
 * passes them all to the private constructor. A missing child stops bind with a
 * NullPointerException whose message ends with that child's resource name. Each method except the
 * constructor updates two shared static counters, setting one from the other plus a constant
 * modulo 128, and several methods throw when the unreduced sum has the wrong parity.
 */
package app.ui;

import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * Holds the root ConstraintLayout and fifteen child views; instances come only from bind, since
 * the constructor is private.
 */
public final class PaymentLinkBinding implements ViewBinding {
  private PaymentLinkBinding(ConstraintLayout rootView,
      TextView amountOwed, TextView amountOwedTitle,
      Button cancelButton, ConstraintLayout contentLayout,
      TextView emailTitle, TextView error,
      ConstraintLayout errorLayout, ImageView logo,
      TextView orText, ImageView qrImageView, TextView qrTitle,
      Button retryButton, TextView rgpd, Button sendButton,
      ImageView waitingGif) {
    this.rootLayout = rootView;
    this.amountOwed = amountOwed;
    this.amountOwedTitle = amountOwedTitle;
    this.cancelButton = cancelButton;
    this.contentLayout = contentLayout;
    this.emailTitle = emailTitle;
    this.error = error;
    this.errorLayout = errorLayout;
    this.logo = logo;
    this.orText = orText;
    this.qrImageView = qrImageView;
    this.qrTitle = qrTitle;
    this.retryButton = retryButton;
    this.rgpd = rgpd;
    this.sendButton = sendButton;
    this.waitingGif = waitingGif;
  }

  /**
   * Lookup table for decodeString; each output character is one entry minus decodeKey.
   */
  private static char[] decodeTable = {'\u0168', '\u0184', '\u018e', '\u0189', '\u0182', '\u013b', '\u018d', '\u0180',
      '\u018c', '\u0190', '\u017f', '\u0191', '\u0192', '\u018f', '\u0183', '\u0164', '\u015f', '\u0155'};

  private static int decodeKey = 283;

  private static boolean reversed = true;

  private static boolean altMode = true;

  /**
   * Root view, returned by getRoot through getRootLayout.
   */
  private final ConstraintLayout rootLayout;

  public final TextView amountOwed;

  public final TextView amountOwedTitle;

  public final Button cancelButton;

  public final ConstraintLayout contentLayout;

  public final TextView emailTitle;

  public final TextView error;

  public final ConstraintLayout errorLayout;

  public final ImageView logo;

  public final TextView orText;

  public final ImageView qrImageView;

  public final TextView qrTitle;

  public final Button retryButton;

  public final TextView rgpd;

  public final Button sendButton;

  public final ImageView waitingGif;

  // Rolling state counters, advanced by every call; an unexpected parity aborts the call.
  private static int nextState = 1;

  /**
   * Paired with nextState: every update sets one counter from the other plus an odd constant,
   * reduced mod 128, so both stay in 0..127 while they start nonnegative.
   */
  private static int lastState;

  // Builds a message by reading the table backwards through one of three index arrays.
  private static String decodeString(char[] params, byte[] b, int[] n, int k) {
    // Each output character is decodeTable[index] - decodeKey, with indices read from the chosen
    // array from last element to first and offset by k.
    nextState = (lastState + 37) % 128;

    String s = "";
    char[] chars = decodeTable;
    int key = decodeKey;
    char[] ca;

    // With reversed and altMode both true, reversed ^ true is false, so only the byte-array branch
    // runs and params and n may be null.
    if (reversed ^ true) {
      if (altMode ^ true) {
        int ln = n.length;
        ca = new char[ln];
        for (int i = 0; i < ln; i++) {
          lastState = (nextState + 63) % 128;
          ca[i] = (char) (chars[n[ln - 1 - i] - k] - key);
        }
        s = new String(ca);
      } else {
        int ln = params.length;
        ca = new char[ln];
        for (int i = 0; i < ln; i++) {
          ca[i] = (char) (chars[params[ln - 1 - i] - k] - key);
          nextState = (lastState + 17) % 128;
        }
        s = new String(ca);
      }
    } else {
      int ln = b.length;
      ca = new char[ln];
      for (int i = 0; i < ln; i++) {
        // Byte indices are offset by adding k, whereas the char and int branches subtract it.
        ca[i] = (char) (chars[b[ln - 1 - i] + k] - key);
      }
      s = new String(ca);
    }

    return s;
  }

  @Override
  public View getRoot() {
    // nextState becomes (lastState + 75) % 128 and an even sum throws, which happens when
    // lastState is odd; lastState 4 gives 79, odd, so the root is fetched.
    int result = lastState + 75;
    nextState = result % 128;

    if (result % 2 == 0) {
      ConstraintLayout layout = getRootLayout();
      throw new ArithmeticException("/ by zero");
    }

    return getRootLayout();
  }

  public ConstraintLayout getRootLayout() {
    int initialValue = lastState;

    // These steps compute lastState + 125 from bitwise parts: xorPart is the carry-free sum,
    // carryPart the carries, and 2*(a|b) - (a^b) equals a + b. With lastState 0: xorPart 125,
    // carryPart 0, addResult 250, result 125, odd, so rootLayout is returned.
    int xorPart = (initialValue & ~125) | (~initialValue & 125);
    int carryPart = ~(~((initialValue & 125) << 1));
    int addResult = (xorPart | carryPart) << 1;
    int xorResult = addResult - (carryPart ^ xorPart);
    nextState = xorResult % 128;

    if (xorResult % 2 == 0) {
      throw new NullPointerException();
    }

    return rootLayout;
  }

  public static PaymentLinkBinding inflate(LayoutInflater inflater) {
    int currentState = lastState;
    // The parity of lastState + 83 picks the attachToParent flag passed to the full overload, with
    // a null parent either way.
    int result = currentState + 83;

    nextState = result % 128;
    boolean checksOut = result % 2 == 0;
    PaymentLinkBinding binding;

    if (checksOut) {
      binding = inflate(inflater, (ViewGroup) null, true);
    } else {
      binding = inflate(inflater, (ViewGroup) null, false);
    }

    // The steps down to the modulo reduce to nextState + 43, since shiftVal is 2*(n|43) and subVal
    // is -(n^43). With nextState 0 the sum is 43, odd, so a null ConstraintLayout is dereferenced
    // and a NullPointerException is thrown instead of returning.
    int sumVal = nextState | 43;
    int shiftVal = sumVal << 1;

    int subVal = -(~(nextState & 43) & (nextState ^ 43));
    int modVal = (shiftVal & subVal) + (shiftVal | subVal);
    lastState = modVal % 128;
    boolean modCheck = modVal % 2 != 0;

    if (modCheck) {
      ((ConstraintLayout) null).getWidth();
    } else {
      return binding;
    }

    return binding;
  }

  public static PaymentLinkBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    int nState = nextState;

    // sum3 is nextState + 9, built as (n ^ 9) plus the carries (n & 9) << 1.
    int temp2 = nState | 9;
    int temp3 = nState & 9;
    int sum1 = temp2 & ~temp3;
    int sum2 = temp3 << 1;
    int sum3 = sum2 + sum1;
    lastState = sum3 % 128;

    boolean cv = sum3 % 2 == 0;
    View view;

    int i = R.layout.fragment_payment_link;
    // Inflated unattached, so the view reaches parent only through the explicit addView below;
    // parent must be non-null when attachToParent is true.
    view = inflater.inflate(i, parent, false);

    boolean pt = attachToParent;
    if (pt) {
      int val = lastState;
      // (val & 53) + (val | 53) equals val + 53.
      val = (val & 53) + (val | 53);
      nextState = val % 128;

      boolean match = val % 2 == 0;
      parent.addView(view);

      val = nextState;
      val = val + 103;
      lastState = val % 128;
      boolean flag = val % 2 == 0;
    }

    PaymentLinkBinding binding = bind(view);

    int mask = lastState;
    // Reduces to lastState + 83, since ~(83 | (m ^ 83)) + 1 is -(m | 83) and (m & 83) + (m | 83)
    // is m + 83; an even sum throws before the binding is returned.
    mask = (mask & 83) - (~((83) | (mask ^ 83)) + 1);
    nextState = mask % 128;
    boolean check = mask % 2 == 0;

    if (check) {
      throw new NullPointerException();
    }

    return binding;
  }

  public static PaymentLinkBinding bind(View rootView) {
    // Starts at the email title id because the emailTitle check below breaks out without setting
    // selectedId; the other checks set it before or as they break.
    int selectedId = R.id.paymentLink_emailTitle;

    // Each lookup that returns null leaves its id in selectedId and breaks out of this block to
    // the throw after it; the block returns only when all fifteen views are found. Parity checks
    // on the counters between lookups can throw before a view is even tested.
    missingView:
    {
      int state = lastState + 23;
      nextState = state % 128;
      TextView amountOwed = rootView.findViewById(R.id.paymentLink_amountOwed);
      if (state % 2 == 0) {
        throw new NullPointerException();
      }
      if (amountOwed == null) {
        selectedId = R.id.paymentLink_amountOwed;
        break missingView;
      }

      state = nextState + 21;
      lastState = state % 128;
      TextView amountOwedTitle = rootView.findViewById(R.id.paymentLink_amountOwedTitle);
      if (state % 2 != 0) {
        throw new NullPointerException();
      }
      if (amountOwedTitle == null) {
        selectedId = R.id.paymentLink_amountOwedTitle;
        break missingView;
      }

      Button cancelButton = rootView.findViewById(R.id.paymentLink_cancelButton);
      state = nextState + 1;
      lastState = state % 128;
      if (state % 2 != 0) {
        throw new NullPointerException();
      }
      if (cancelButton == null) {
        selectedId = R.id.paymentLink_cancelButton;
        break missingView;
      }

      state = nextState + 33;
      lastState = state % 128;
      ConstraintLayout contentLayout = rootView.findViewById(R.id.paymentLink_contentLayout);
      state = lastState + 17;
      nextState = state % 128;
      if (contentLayout == null) {
        selectedId = R.id.paymentLink_contentLayout;
        break missingView;
      }

      state = nextState + 11;
      lastState = state % 128;
      TextView emailTitle = rootView.findViewById(R.id.paymentLink_emailTitle);
      if (emailTitle == null) {
        break missingView;
      }

      state = nextState + 49;
      lastState = state % 128;
      TextView error = rootView.findViewById(R.id.paymentLink_error);
      if (state % 2 != 0) {
        throw new NullPointerException();
      }
      if (error == null) {
        selectedId = R.id.paymentLink_error;
        break missingView;
      }

      state = lastState + 75;
      nextState = state % 128;
      ConstraintLayout errorLayout = rootView.findViewById(R.id.paymentLink_errorLayout);
      if (state % 2 == 0) {
        throw new NullPointerException();
      }
      state = nextState + 111;
      lastState = state % 128;
      if (errorLayout == null) {
        selectedId = R.id.paymentLink_errorLayout;
        break missingView;
      }

      state = lastState + 37;
      nextState = state % 128;
      // From here on selectedId is set before the lookup, so it already names the view when the
      // null check breaks.
      selectedId = R.id.paymentLink_logo;
      ImageView logo = rootView.findViewById(R.id.paymentLink_logo);
      if (logo == null) {
        break missingView;
      }

      state = nextState + 93;
      lastState = state % 128;
      selectedId = R.id.paymentLink_or;
      TextView orText = rootView.findViewById(R.id.paymentLink_or);
      if (orText == null) {
        break missingView;
      }

      state = lastState + 5;
      nextState = state % 128;
      selectedId = R.id.paymentLink_qrImageView;
      ImageView qrImageView = rootView.findViewById(R.id.paymentLink_qrImageView);
      state = nextState + 115;
      lastState = state % 128;
      if (state % 2 != 0) {
        throw new ArithmeticException("/ by zero");
      }
      if (qrImageView == null) {
        break missingView;
      }

      state = lastState + 111;
      nextState = state % 128;
      selectedId = R.id.paymentLink_qrTitle;
      TextView qrTitle = rootView.findViewById(R.id.paymentLink_qrTitle);
      if (qrTitle == null) {
        break missingView;
      }

      state = lastState + 107;
      nextState = state % 128;
      selectedId = R.id.paymentLink_retryButton;
      Button retryButton = rootView.findViewById(R.id.paymentLink_retryButton);
      state = lastState + 25;
      nextState = state % 128;
      if (retryButton == null) {
        break missingView;
      }

      state = nextState + 77;
      lastState = state % 128;
      TextView rgpd = rootView.findViewById(R.id.paymentLink_rgpd);
      if (state % 2 != 0) {
        throw new NullPointerException();
      }
      if (rgpd == null) {
        selectedId = R.id.paymentLink_rgpd;
        break missingView;
      }

      state = lastState + 37;
      nextState = state % 128;
      selectedId = R.id.paymentLink_sendButton;
      Button sendButton = rootView.findViewById(R.id.paymentLink_sendButton);
      state = nextState + 33;
      lastState = state % 128;
      if (state % 2 != 0) {
        throw new NullPointerException();
      }
      if (sendButton == null) {
        break missingView;
      }

      selectedId = R.id.paymentLink_waitingGif;
      ImageView waitingGif = rootView.findViewById(R.id.paymentLink_waitingGif);
      if (waitingGif != null) {
        // rootView is cast to ConstraintLayout, so a root of another type fails here with
        // ClassCastException.
        PaymentLinkBinding binding = new PaymentLinkBinding(
            (ConstraintLayout) rootView, amountOwed, amountOwedTitle,
            cancelButton, contentLayout, emailTitle, error,
            errorLayout, logo, orText, qrImageView, qrTitle,
            retryButton, rgpd, sendButton, waitingGif);

        state = nextState + 41;
        lastState = state % 128;

        return binding;
      }
    }

    // Reached only through a break; turns the recorded id into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(selectedId);
    int gid = Process.getGidForName("");
    // The message is decodeString's output, interned, followed by the missing view's resource
    // name; the value from getGidForName only shifts the byte indices through k.
    throw new NullPointerException(decodeString(null,
        new byte[]{-122, -110, -111, -112, -122, -113, -114, -126, -115, -122, -115, -120, -126, -116, -122,
            -117, -120, -121, -126, -118, -119, -120, -121, -122, -123, -124, -126, -125, -125, -126, -127}, null,
        gid + 128).intern().concat(missingId));
  }
}
