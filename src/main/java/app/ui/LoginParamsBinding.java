/*
 * Gives typed access to the views of the login-parameters settings layout, so callers need not
 * look each one up by id. inflate hands off to inflateAndAttach, which inflates
 * R.layout.fragment_settings_login_params, may add it to a parent, and passes the root to bind.
 * bind finds each child by id and either builds the binding or throws NullPointerException with a
 * message ending in the resource name of the first id it could not find. Every method rewrites the
 * shared static counters state and cursor, each kept within 0..127 by the modulo; decodeString
 * also reads key, salt and mask.
 */
package app.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * Holds the root privately and exposes each child as a public final field; the constructor is
 * private, so instances come only from bind.
 */
public final class LoginParamsBinding implements ViewBinding {
    /**
     * XORed into every char that decodeString produces; that expression is a long, so the char
     * cast keeps only its low 16 bits.
     */
    private static long key = 4749674628512592102L;
    // Counters advanced on every call; their parity picks paths that throw on purpose.
    private static int state = 1;
    /**
     * XORed into each decoded char together with key and mask.
     */
    private static int salt;
    /**
     * Second counter, always set from state or cursor plus a constant, then taken modulo 128.
     */
    private static int cursor;
    private static char mask;

    /**
     * Typed as ConstraintLayout so rootLayout can return it without a cast; getRoot hands it out
     * as a plain View.
     */
    private final ConstraintLayout rootView;

    public final Button copyUserIdButton;

    public final LinearLayout loginParamsLayout;

    public final TextView loginParamsButton;

    public final LinearLayout loginParamsContentLayout;

    public final View loginParamsUnderline;

    public final TextView securityTitle;

    public final TextView userIdText;

    public final TextView userLoginEmail;

    @Override
    public View getRoot() {
        // Both branches return the same rootLayout() result, which is the root that ViewBinding
        // requires.
        int n = state + 9;
        cursor = n % 128;
        if (n % 2 != 0) {
            ConstraintLayout layout = rootLayout();
            ((LoginParamsBinding) null).hashCode();
            return layout;
        }
        return rootLayout();
    }

    /**
     * Only bind calls this, and only once all eight children were found, so no field of a built
     * instance is null.
     */
    private LoginParamsBinding(ConstraintLayout rootView,
            Button copyUserIdButton,
            LinearLayout loginParamsLayout,
            TextView loginParamsButton,
            LinearLayout loginParamsContentLayout,
            View loginParamsUnderline,
            TextView securityTitle,
            TextView userIdText,
            TextView userLoginEmail) {
        this.rootView = rootView;
        this.copyUserIdButton = copyUserIdButton;
        this.loginParamsLayout = loginParamsLayout;
        this.loginParamsButton = loginParamsButton;
        this.loginParamsContentLayout = loginParamsContentLayout;
        this.loginParamsUnderline = loginParamsUnderline;
        this.securityTitle = securityTitle;
        this.userIdText = userIdText;
        this.userLoginEmail = userLoginEmail;
    }

    /**
     * Returns the stored root and updates cursor, then state; with state 1, n is 112 so cursor
     * becomes 112, then n2 is 127 so state becomes 127.
     */
    public ConstraintLayout rootLayout() {
        int n = state + 111;
        cursor = n % 128;
        ConstraintLayout layout = rootView;
        if (n % 2 != 0) {
            int zero = 3 / 0;
        }
        int n2 = cursor + 15;
        state = n2 % 128;
        return layout;
    }

    /**
     * Passes a null parent and false, so the root comes back detached and ready for the caller to
     * place.
     */
    public static LoginParamsBinding inflate(LayoutInflater inflater) {
        int n = state + 109;
        cursor = n % 128;
        LoginParamsBinding loginParamsBinding = inflateAndAttach(inflater, null, false);
        int n2 = state + 107;
        cursor = n2 % 128;
        if (n2 % 2 != 0) {
            ((LoginParamsBinding) null).hashCode();
        }
        return loginParamsBinding;
    }

    public static LoginParamsBinding inflateAndAttach(LayoutInflater inflater,
            ViewGroup parent,
            boolean attachToParent) {
        int n = cursor + 47;
        state = n % 128;
        // Always inflates with attachToRoot false, so the returned view is the layout root and not
        // the parent; attaching, when requested, is done by addView below.
        View view = inflater.inflate(R.layout.fragment_settings_login_params, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it.
        if (attachToParent) {
            int n2 = state + 13;
            cursor = n2 % 128;
            if (n2 % 2 != 0) {
                parent.addView(view);
                int length = ((Object[]) null).length;
            } else {
                parent.addView(view);
            }
            int n3 = cursor + 69;
            state = n3 % 128;
        }
        // bind validates the inflated tree; if any expected child id is absent, the exception from
        // bind passes out of this method.
        LoginParamsBinding loginParamsBinding = LoginParamsBinding.bind(view);
        int n4 = state + 11;
        cursor = n4 % 128;
        return loginParamsBinding;
    }

    /**
     * Looks up the eight child ids in a fixed order and stops at the first null result; the root
     * itself must be a ConstraintLayout or the cast on construction fails with ClassCastException.
     */
    public static LoginParamsBinding bind(View rootView) {
        int n = state + 105;
        cursor = n % 128;
        // Preset to the first id so that a null copy button, which skips the whole block, is
        // reported under its own id.
        int missingId = R.id.information_copy_userId;
        Button copyUserIdButton = (Button) rootView.findViewById(R.id.information_copy_userId);
        // Labeled block: every failed lookup either breaks out or falls through an else branch to
        // the code after the block, with missingId naming the view that was not found.
        missingView: {
            if (copyUserIdButton != null) {
                int n2 = cursor + 19;
                state = n2 % 128;
                LinearLayout loginParamsLayout = (LinearLayout) rootView.findViewById(R.id.information_login_params);
                int n3 = state + 57;
                cursor = n3 % 128;
                if (loginParamsLayout != null) {
                    int n4 = state + 107;
                    cursor = n4 % 128;
                    TextView loginParamsButton = (TextView) rootView.findViewById(R.id.information_login_params_button);
                    if (n4 % 2 != 0) {
                        ((LoginParamsBinding) null).hashCode();
                    }
                    int n5 = state + 63;
                    cursor = n5 % 128;
                    if (loginParamsButton != null) {
                        int n6 = cursor + 55;
                        state = n6 % 128;
                        LinearLayout loginParamsContentLayout = (LinearLayout) rootView.findViewById(R.id.information_login_params_content);
                        int n7 = cursor + 77;
                        state = n7 % 128;
                        if (n7 % 2 == 0) {
                            ((LoginParamsBinding) null).hashCode();
                        }
                        if (loginParamsContentLayout == null) {
                            // Breaking here skips every later lookup, so only the first missing id
                            // is ever reported.
                            missingId = R.id.information_login_params_content;
                            break missingView;
                        }
                        View loginParamsUnderline = rootView.findViewById(R.id.information_login_params_underline);
                        if (loginParamsUnderline != null) {
                            int n8 = state + 119;
                            cursor = n8 % 128;
                            TextView securityTitle = (TextView) rootView.findViewById(R.id.information_login_security_title);
                            int n9 = state + 115;
                            cursor = n9 % 128;
                            if (n9 % 2 != 0) {
                                ((LoginParamsBinding) null).hashCode();
                            }
                            if (securityTitle == null) {
                                missingId = R.id.information_login_security_title;
                                break missingView;
                            }
                            TextView userIdText = (TextView) rootView.findViewById(R.id.information_userId);
                            if (userIdText != null) {
                                int n10 = cursor + 41;
                                state = n10 % 128;
                                TextView userLoginEmail = (TextView) rootView.findViewById(R.id.information_userLoginEmail);
                                if (n10 % 2 == 0) {
                                    ((LoginParamsBinding) null).hashCode();
                                }
                                int n11 = cursor + 97;
                                state = n11 % 128;
                                if (n11 % 2 == 0) {
                                    int length = ((Object[]) null).length;
                                }
                                if (userLoginEmail != null) {
                                    // Reached only after all eight lookups returned views, so each
                                    // constructor argument is non-null.
                                    LoginParamsBinding loginParamsBinding = new LoginParamsBinding((ConstraintLayout) rootView, copyUserIdButton, loginParamsLayout, loginParamsButton, loginParamsContentLayout, loginParamsUnderline, securityTitle, userIdText, userLoginEmail);
                                    int n12 = state + 117;
                                    cursor = n12 % 128;
                                    if (n12 % 2 != 0) {
                                        int zero = 27 / 0;
                                    }
                                    return loginParamsBinding;
                                }
                                missingId = R.id.information_userLoginEmail;
                            } else {
                                missingId = R.id.information_userId;
                            }
                        } else {
                            missingId = R.id.information_login_params_underline;
                        }
                    } else {
                        missingId = R.id.information_login_params_button;
                    }
                } else {
                    missingId = R.id.information_login_params;
                }
            }
        }
        // Reports the first view missing from the layout
        String resourceName = rootView.getResources().getResourceName(missingId);
        int seedOffset = -TextUtils.lastIndexOf("", '0');
        int repeatShift = ViewConfiguration.getKeyRepeatTimeout() >> 16;
        // The message is decodeString's result, interned, with the resource name appended.
        throw new NullPointerException(LoginParamsBinding.decodeString(new char[]{}, new char[]{}, (char) (seedOffset + 0xbb69), new char[]{}, repeatShift + 0x55379012).intern().concat(resourceName));
    }

    /**
     * Clones both arrays so the caller's copies are not changed, mixes seed into work[0] and
     * offset into keyCopy[2], then builds one output char per element of data, so the result has
     * exactly data.length chars.
     */
    private static String decodeString(char[] keyChars, char[] data, char seed, char[] stateChars, int offset) {
        char[] work = stateChars.clone();
        char[] keyCopy = keyChars.clone();
        work[0] = (char) (seed ^ work[0]);
        keyCopy[2] += (char) offset;
        int length = data.length;
        char[] result = new char[length];
        int i = 0;
        while (i < length) {
            int n = cursor + 43;
            state = n % 128;
            // Advances the working state for this index before it is read, so each char depends on
            // all earlier steps.
            CharCipher.advance(work, keyCopy, i);
            // (i + 3) % 4 cycles through work indices 3, 0, 1, 2; for example, i = 0 reads work[3]
            // and i = 5 reads work[0].
            result[i] = (char) (data[i] ^ work[(i + 3) % 4] ^ key ^ salt ^ mask);
            i++;
            int n2 = cursor + 1;
            state = n2 % 128;
        }
        return new String(result);
    }
}
