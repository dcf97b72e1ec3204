/*
 * Binds the fragment_settings_app layout to typed view fields: inflate creates the view tree from
 * that layout and hands it to bind, which finds each child by id and builds the binding only when
 * every one is present. getRoot and getRootLayout return the root given to bind. All methods share
 * two static counters, each step adding a constant to one and storing the result modulo 128 in the
 * other, so both stay within 0 to 127 once written. decodeString uses the static key getClasses to
 * build the prefix of the error message thrown when a view is missing.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class SettingsAppBinding implements ViewBinding {
   private static int getContext;
   private static int getExceptionTypes = 1;
   /**
    * Key passed to CharCipher.apply and mixed into every character past the fourth in
    * decodeString.
    */
   private static long getClasses = -7617898591413523759L;
   /**
    * Root view passed to bind, cast to ConstraintLayout; getRootLayout returns it unchanged.
    */
   private final ConstraintLayout rootView;
   public final TextView appIdText;
   public final ConstraintLayout copyButton;
   public final TextView deviceIdText;
   public final TextView sdkVersionText;
   public final TextView statusText;
   public final ImageView statusImage;
   public final TextView walletIdText;
   public final LinearLayout userLayout;
   public final TextView titleText;

   @Override
   public View getRoot() {
      // Delegates to getRootLayout, so the ViewBinding root is the same ConstraintLayout that bind
      // received.
      int counter = getContext + 75;
      getExceptionTypes = counter % 128;
      ConstraintLayout layout = getRootLayout();
      counter = getExceptionTypes + 61;
      getContext = counter % 128;
      return layout;
   }

   /**
    * Private, so only bind creates instances, and it does so only after every lookup has returned
    * non-null, so no field of a built binding is null.
    */
   private SettingsAppBinding(ConstraintLayout rootView, TextView appIdText, ConstraintLayout copyButton, TextView deviceIdText, TextView sdkVersionText, TextView statusText, ImageView statusImage, TextView walletIdText, LinearLayout userLayout, TextView titleText) {
      try {
         this.rootView = rootView;
         this.appIdText = appIdText;
         this.copyButton = copyButton;
         this.deviceIdText = deviceIdText;
         this.sdkVersionText = sdkVersionText;
         this.statusText = statusText;
         this.statusImage = statusImage;
         this.walletIdText = walletIdText;
         this.userLayout = userLayout;
         this.titleText = titleText;
      } catch (ArrayStoreException e) {
         throw e;
      }
   }

   public ConstraintLayout getRootLayout() {
      int counter = getContext + 113;
      getExceptionTypes = counter % 128;
      ConstraintLayout layout;
      if (counter % 2 == 0) {
         layout = this.rootView;
         int trap = 22 / 0;
      } else {
         layout = this.rootView;
      }
      counter = getExceptionTypes + 43;
      getContext = counter % 128;
      if (counter % 2 == 0) {
         return layout;
      }
      int trap = 87 / 0;
      return layout;
   }

   /**
    * Inflates without a parent and without attaching, so the caller must add getRoot() to a
    * container itself.
    */
   public static SettingsAppBinding inflate(LayoutInflater layoutInflater) {
      int counter = getContext + 45;
      getExceptionTypes = counter % 128;
      SettingsAppBinding binding;
      if (counter % 2 != 0) {
         binding = inflate(layoutInflater, null, false);
      } else {
         binding = inflate(layoutInflater, null, false);
      }
      return binding;
   }

   public static SettingsAppBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      int counter = getContext + 65;
      getExceptionTypes = counter % 128;
      View root;
      if (counter % 2 != 0) {
         root = inflater.inflate(R.layout.fragment_settings_app, parent, false);
      } else {
         root = inflater.inflate(R.layout.fragment_settings_app, parent, true);
      }
      // When attachToParent is true, parent must be non-null, because the inflated root is added
      // to it with addView before binding; the one-argument overload avoids this by passing null
      // and false.
      if (attachToParent) {
         parent.addView(root);
         counter = getExceptionTypes + 33;
         getContext = counter % 128;
      }
      // bind throws NullPointerException if any expected child id is absent from the inflated
      // tree.
      SettingsAppBinding binding = bind(root);
      counter = getContext + 3;
      getExceptionTypes = counter % 128;
      if (counter % 2 != 0) {
         return binding;
      }
      int trap = 8 / 0;
      return binding;
   }

   /**
    * Looks children up in a fixed order (appId, copy button, deviceId, sdkVersion, status, status
    * image, walletId, user layout, textView) and breaks out of the labeled block at the first
    * null, so missingId always names the earliest absent view. rootView itself must be a
    * ConstraintLayout, or the cast at construction fails with ClassCastException.
    */
   public static SettingsAppBinding bind(View rootView) {
      int counter = getExceptionTypes + 31;
      getContext = counter % 128;
      // Starts as the first id, so a missing appId needs no reassignment before the break.
      int missingId = R.id.information_app_appId;
      TextView appIdText = (TextView) rootView.findViewById(R.id.information_app_appId);
      counter = getContext + 85;
      getExceptionTypes = counter % 128;

      // on failure, missingId names the view that was not found
      lookup: {
         if (appIdText == null) {
            break lookup;
         }
         counter = getContext + 15;
         getExceptionTypes = counter % 128;
         ConstraintLayout copyButton = (ConstraintLayout) rootView.findViewById(R.id.information_app_copy_button);
         counter = getContext + 31;
         getExceptionTypes = counter % 128;
         if (copyButton == null) {
            missingId = R.id.information_app_copy_button;
            break lookup;
         }

         counter = getExceptionTypes + 65;
         getContext = counter % 128;
         TextView deviceIdText = (TextView) rootView.findViewById(R.id.information_app_deviceId);
         counter = getContext + 85;
         getExceptionTypes = counter % 128;
         if (counter % 2 == 0) {
            ((SettingsAppBinding) null).hashCode();
         }
         if (deviceIdText == null) {
            missingId = R.id.information_app_deviceId;
            break lookup;
         }

         TextView sdkVersionText = (TextView) rootView.findViewById(R.id.information_app_sdkVersion);
         counter = getContext + 65;
         getExceptionTypes = counter % 128;
         if (counter % 2 == 0) {
            ((SettingsAppBinding) null).hashCode();
         }
         if (sdkVersionText == null) {
            missingId = R.id.information_app_sdkVersion;
            break lookup;
         }

         counter = getExceptionTypes + 117;
         getContext = counter % 128;
         TextView statusText = (TextView) rootView.findViewById(R.id.information_app_status);
         counter = getContext + 11;
         getExceptionTypes = counter % 128;
         if (statusText == null) {
            missingId = R.id.information_app_status;
            break lookup;
         }

         counter = getContext + 57;
         getExceptionTypes = counter % 128;
         ImageView statusImage = (ImageView) rootView.findViewById(R.id.information_app_status_image);
         if (counter % 2 == 0) {
            ((SettingsAppBinding) null).hashCode();
         }
         if (statusImage == null) {
            missingId = R.id.information_app_status_image;
            break lookup;
         }

         counter = getContext + 43;
         getExceptionTypes = counter % 128;
         TextView walletIdText = (TextView) rootView.findViewById(R.id.information_app_walletId);
         if (walletIdText == null) {
            missingId = R.id.information_app_walletId;
            break lookup;
         }

         counter = getExceptionTypes + 59;
         getContext = counter % 128;
         LinearLayout userLayout = (LinearLayout) rootView.findViewById(R.id.information_layout_user);
         if (userLayout == null) {
            missingId = R.id.information_layout_user;
            break lookup;
         }

         counter = getContext + 9;
         getExceptionTypes = counter % 128;
         TextView titleText = (TextView) rootView.findViewById(R.id.textView);
         if (counter % 2 == 0) {
            ((SettingsAppBinding) null).hashCode();
         }
         counter = getExceptionTypes + 77;
         getContext = counter % 128;
         if (titleText != null) {
            // Reached only when all nine lookups succeeded.
            SettingsAppBinding binding = new SettingsAppBinding((ConstraintLayout) rootView, appIdText, copyButton, deviceIdText, sdkVersionText, statusText, statusImage, walletIdText, userLayout, titleText);
            counter = getExceptionTypes + 37;
            getContext = counter % 128;
            if (counter % 2 != 0) {
               int trap = 51 / 0;
               return binding;
            }
            return binding;
         }
         missingId = R.id.textView;
      }

      // getResourceName turns the id into its full package:type/entry name, which is appended to
      // the decoded prefix to form the exception message.
      String resourceName = rootView.getResources().getResourceName(missingId);
      throw new NullPointerException(decodeString(new char[0]).intern().concat(resourceName));
   }

   /**
    * Applies CharCipher with the key getClasses, then XORs each character from index 4 on with the
    * character at i % 4 and with (i - 4) times the key, narrowing the long result to its low 16
    * bits, and returns everything after the first four characters. The deciphered array must
    * therefore hold at least four characters, or the String constructor throws
    * StringIndexOutOfBoundsException. For i = 6, the character is XORed with decoded[2] and 2 *
    * getClasses.
    */
   private static String decodeString(char[] encoded) {
      int counter = getExceptionTypes + 85;
      getContext = counter % 128;
      char[] decoded = CharCipher.apply(getClasses, encoded);

      for (int i = 4; i < decoded.length; ++i) {
         int step = getContext + 115;
         getExceptionTypes = step % 128;
         decoded[i] = (char) (int) (decoded[i] ^ decoded[i % 4] ^ (i - 4) * getClasses);
      }

      return new String(decoded, 4, decoded.length - 4);
   }
}
