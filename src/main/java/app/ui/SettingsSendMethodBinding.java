/*
 * View binding for the fragment_settings_send_method layout: inflate builds the view tree and bind
 * finds the image, options container, title and scroll view by id, wrapping them with the root
 * LinearLayout. getRoot returns that root through getRootLayout. When any of the four ids is
 * missing, bind throws a NullPointerException whose message is a string from decrypt followed by
 * the missing id's resource name. The static counters position and state are shared by all
 * instances and rewritten by most methods.
 */
package app.ui;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class SettingsSendMethodBinding implements ViewBinding {
    private static int state = 0;
    /**
     * The view passed to bind, cast to LinearLayout, so the layout's root element must be a
     * LinearLayout.
     */
    private final LinearLayout rootLayout;

    public final LinearLayout options;

    public final ScrollView scrollView;

    public final ImageView image;

    public final TextView title;
        /**
         * Multiplied by the char index and XORed into each decoded char; the cast to char keeps
         * only the low 16 bits of the result.
         */
        private static long keyMultiplier = -6253549461885365781L;
        private static int position = 1;
        /**
         * Source table read by decrypt from its offset argument onward, up to offset plus length
         * minus one.
         */
        private static char[] keyChars = {};
        @Override
        public View getRoot() {
            int i = state;
            int i2 = i ^ 79;
            int i3 = (((i & 79) | i2) << 1) - i2;
            position = i3 % 128;
            LinearLayout rootLayout4;
            if (i3 % 2 == 0) {
                // Both branches obtain the root through getRootLayout.
                rootLayout4 = getRootLayout();
                int i4 = 12 / 0;
            } else {
                rootLayout4 = getRootLayout();
            }
            int i5 = position;
            int i6 = ((i5 | 39) << 1) - (i5 ^ 39);
            state = i6 % 128;
            int i7 = i6 % 2;
            return rootLayout4;
        }

        public LinearLayout getRootLayout() {
            int i = state;
            int i2 = (i | 21) << 1;
            int i3 = -((~i & 21) | (i & ~21));
            int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
            position = i4 % 128;
            if (i4 % 2 == 0) {
                LinearLayout layout = rootLayout;
                int i5 = 2 / 0;
                return layout;
            }
            return rootLayout;
        }

        // Decodes an obfuscated string from keyChars.
        private static String decrypt(char c, int i, int i2) {
            // Each output char at index k is keyChars[i + k] XOR (k * keyMultiplier) XOR c; the
            // start index is 0 or 1 depending on the parity of position + 69, and a slot that is
            // skipped stays the char zero.
            try {
                char[] cArr;
                int i3;
                int i4 = position + 69;
                state = i4 % 128;
                if (!(i4 % 2 != 0)) {
                    cArr = new char[i2];
                    i3 = 0;
                } else {
                    cArr = new char[i2];
                    i3 = 1;
                }
                // The ternary yields 0 while i3 < i2, so the loop runs until i3 reaches i2; for i
                // = 0 and i2 = 3 it reads keyChars[0] through keyChars[2].
                while (((i3 < i2) ? (char) 0 : 1) != 1) {
                    try {
                        cArr[i3] = (char) (keyChars[i + i3] ^ (i3 * keyMultiplier) ^ c);
                        i3++;
                        int i5 = position + 21;
                        state = i5 % 128;
                        int i6 = i5 % 2;
                    } catch (Exception e) {
                        throw e;
                    }
                }
                return new String(cArr);
            } catch (Throwable th) {
                throw rethrow(th);
            }
        }

        /**
         * Stores the five views as given; bind calls this only after all four child lookups return
         * non-null.
         */
        private SettingsSendMethodBinding(LinearLayout linearLayout, ImageView imageView, LinearLayout linearLayout2, TextView textView, ScrollView scrollView) {
            try {
                this.rootLayout = linearLayout;
                try {
                    this.image = imageView;
                    try {
                        this.options = linearLayout2;
                        this.title = textView;
                        this.scrollView = scrollView;
                    } catch (ClassCastException e) {
                        throw e;
                    }
                } catch (ClassCastException e2) {
                    throw e2;
                }
            } catch (RuntimeException e3) {
                throw e3;
            }
        }

        /**
         * Inflates with no parent and no attaching, so parent layout params are not applied and
         * the caller must add the root to a container itself.
         */
        public static SettingsSendMethodBinding inflate(LayoutInflater layoutInflater) {
            try {
                int i = position;
                int i2 = (i & 53) + (i | 53);
                state = i2 % 128;
                int i3 = i2 % 2;
                SettingsSendMethodBinding inflate = inflate(layoutInflater, null, false);
                int i4 = state;
                int i5 = i4 + 31;
                position = i5 % 128;
                int i6 = i5 % 2;
                return inflate;
            } catch (ClassCastException e) {
                throw e;
            }
        }

        public static SettingsSendMethodBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
            int i = position;
            int i2 = i + 51;
            state = i2 % 128;
            int i3 = i2 % 2;
            // attachToParent is always false here, so inflate returns the new root rather than the
            // parent; when z is true the root is attached separately with addView, which needs
            // viewGroup to be non-null.
            View inflate = layoutInflater.inflate(R.layout.fragment_settings_send_method, viewGroup, false);
            if (z) {
                int i4 = state + 41;
                position = i4 % 128;
                int i5 = i4 % 2;
                viewGroup.addView(inflate);
                int i6 = state;
                int i7 = i6 + 53;
                position = i7 % 128;
                int i8 = i7 % 2;
            }
            // Any missing-id NullPointerException from bind passes straight out of inflate.
            SettingsSendMethodBinding bind = bind(inflate);
            int i9 = position;
            int i10 = (i9 ^ 31) + ((i9 & 31) << 1);
            state = i10 % 128;
            if ((i10 % 2 != 0 ? '6' : ':') != ':') {
                int i11 = 77 / 0;
            }
            return bind;
        }

        private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
            throw (T) th;
        }

        public static SettingsSendMethodBinding bind(View view) {
            ImageView imageView;
            int i;
            int i2 = position;
            int i3 = ((i2 & 77) << 1) + (i2 ^ 77);
            state = i3 % 128;
            boolean z = i3 % 2 != 0;
            // i holds the id being looked up, so when a lookup returns null the code falls through
            // to the error with i naming that id.
            i = R.id.info_send_method_image;
            if (z) {
                imageView = (ImageView) view.findViewById(R.id.info_send_method_image);
                Object obj = null;
                obj.hashCode();
            } else {
                imageView = (ImageView) view.findViewById(R.id.info_send_method_image);
            }
            int i5 = ((state + 118) - 0) - 1;
            position = i5 % 128;
            if (i5 % 2 == 0) {
                int i6 = 70 / 0;
            }
            // The nested checks go in the order image, options, title, scroll view; the first null
            // one sets i and skips the later lookups.
            if (imageView != null) {
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.info_send_method_options);
                if (linearLayout != null) {
                    int i7 = position;
                    int i8 = (i7 ^ 65) + ((i7 & 65) << 1);
                    state = i8 % 128;
                    boolean z2 = i8 % 2 != 0;
                    TextView textView = z2 ? (TextView) view.findViewById(R.id.info_send_method_title) : (TextView) view.findViewById(R.id.info_send_method_title);
                    if (z2) {
                        Object obj2 = null;
                        obj2.hashCode();
                    }
                    int i9 = state;
                    int i10 = i9 + 33;
                    position = i10 % 128;
                    int i11 = i10 % 2;
                    if (textView != null) {
                        int i12 = position;
                        int i13 = i12 + 45;
                        state = i13 % 128;
                        int i14 = i13 % 2;
                        ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview_send_method);
                        int i15 = (state + 114) - 1;
                        position = i15 % 128;
                        int i16 = i15 % 2;
                        if (scrollView != null) {
                            // Casting view to LinearLayout throws ClassCastException if the
                            // inflated root is another type.
                            SettingsSendMethodBinding settingsSendMethodBinding = new SettingsSendMethodBinding((LinearLayout) view, imageView, linearLayout, textView, scrollView);
                            int i17 = state;
                            int i18 = (i17 & 111) + (i17 | 111);
                            position = i18 % 128;
                            if (i18 % 2 == 0) {
                                Object obj3 = null;
                                obj3.hashCode();
                            }
                            return settingsSendMethodBinding;
                        }
                        i = R.id.scrollview_send_method;
                    } else {
                        i = R.id.info_send_method_title;
                    }
                } else {
                    i = R.id.info_send_method_options;
                }
            }
            // getResourceName turns the failing id into its full name in the package:type/entry
            // form, which ends the exception message.
            String resourceName = view.getResources().getResourceName(i);
            int i19 = -(byte) KeyEvent.getModifierMetaStateMask();
            int i20 = i19 & ~0;
            int i21 = -ImageFormat.getBitsPerPixel(0);
            int i22 = i21 ^ 30;
            // The message prefix comes from decrypt, with key char and length derived from
            // platform calls; the prefix is interned before the resource name is appended.
            throw new NullPointerException(decrypt((char) (i20 - ~(-(-(~i19 | i20))) - 1), TextUtils.indexOf("", "", 0, 0), (((i21 & 30) | i22) << 1) - ~(-i22) - 1).intern().concat(resourceName));
        }
}
