/*
 * Binds the views of the login screen layout to typed final fields, so screen code can reach them
 * without repeated lookups. Control runs one way: either inflate overload ends in bind, which
 * finds each view by ID under the root and passes them all to the private constructor. The first
 * ID that cannot be found stops binding with a NullPointerException that names that resource. The
 * root must be a ConstraintLayout; it is exposed through getRoot, getRootLayout and the
 * rootContainer field.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds a reference to every bound view; all fields are final and set once in the constructor, so
 * an instance stays tied to the single view tree it was built from.
 */
public final class FragmentLoginBinding implements ViewBinding {
    @NonNull
    public final ImageView bgDetail;

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final LinearLayout creditsLayout;

    @NonNull
    public final TextView errorText;

    @NonNull
    public final Button errorHelpButton;

    @NonNull
    public final LinearLayout errorLayout;

    @NonNull
    public final TextView forgotButton;

    /**
     * Bound from the guideline2 ID, not from an ID that matches this field's name, so a search for
     * the field name will not find the layout entry.
     */
    @NonNull
    public final Guideline guidelineStart;

    @NonNull
    public final Guideline horizontalLeftGuideline;

    @NonNull
    public final Guideline horizontalRightGuideline;

    @NonNull
    public final TextView legalsButton;

    @NonNull
    public final ImageView loadingGif;

    @NonNull
    public final Button loginButton;

    @NonNull
    public final ImageView logo;

    /**
     * Bound from an ID whose name differs from this field's name; bind shows the actual lookup.
     */
    @NonNull
    public final ImageView vendorLogo;

    @NonNull
    public final ConstraintLayout overlayLayout;

    @NonNull
    public final ImageView overlayImage;

    @NonNull
    public final EditText passwordField;

    @NonNull
    public final TextInputLayout passwordInputLayout;

    @NonNull
    public final TextView poweredByText;

    @NonNull
    public final Button registerButton;

    @NonNull
    public final SwitchCompat rememberSwitch;

    @NonNull
    public final ScrollView scrollView;

    @NonNull
    public final TextView selectHostText;

    @NonNull
    public final EditText usernameField;

    @NonNull
    public final TextInputLayout usernameInputLayout;

    @NonNull
    public final TextView versionText;

    @NonNull
    public final Guideline verticalThirdGuideline;

    /**
     * Satisfies ViewBinding by returning the same ConstraintLayout as getRootLayout, widened to
     * View.
     */
    @NonNull
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * The inflated or supplied root view itself, cast to ConstraintLayout in bind; it is never
     * looked up by ID.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Always the same object as rootLayout, because bind passes the one cast rootView for both
     * arguments.
     */
    @NonNull
    public final ConstraintLayout rootContainer;

    /**
     * Private, so every instance comes from bind with each view already checked for null. The
     * parameter order differs from the field order, and many neighbours share a type (ImageView,
     * Guideline, TextView), so a swapped argument in bind's call would still compile and wire the
     * wrong view.
     */
    private FragmentLoginBinding(
            @NonNull ConstraintLayout rootLayout,
            @NonNull Guideline guidelineStart,
            @NonNull ImageView bgDetail,
            @NonNull ImageView bgImage,
            @NonNull ConstraintLayout contentLayout,
            @NonNull LinearLayout creditsLayout,
            @NonNull TextView errorText,
            @NonNull Button errorHelpButton,
            @NonNull LinearLayout errorLayout,
            @NonNull TextView forgotButton,
            @NonNull Guideline horizontalLeftGuideline,
            @NonNull Guideline horizontalRightGuideline,
            @NonNull TextView legalsButton,
            @NonNull ImageView loadingGif,
            @NonNull Button loginButton,
            @NonNull ImageView logo,
            @NonNull ImageView vendorLogo,
            @NonNull ConstraintLayout rootContainer,
            @NonNull ConstraintLayout overlayLayout,
            @NonNull ImageView overlayImage,
            @NonNull EditText passwordField,
            @NonNull TextInputLayout passwordInputLayout,
            @NonNull TextView poweredByText,
            @NonNull Button registerButton,
            @NonNull SwitchCompat rememberSwitch,
            @NonNull ScrollView scrollView,
            @NonNull TextView selectHostText,
            @NonNull EditText usernameField,
            @NonNull TextInputLayout usernameInputLayout,
            @NonNull TextView versionText,
            @NonNull Guideline verticalThirdGuideline) {
        this.rootLayout = rootLayout;
        this.guidelineStart = guidelineStart;
        this.bgDetail = bgDetail;
        this.bgImage = bgImage;
        this.contentLayout = contentLayout;
        this.creditsLayout = creditsLayout;
        this.errorText = errorText;
        this.errorHelpButton = errorHelpButton;
        this.errorLayout = errorLayout;
        this.forgotButton = forgotButton;
        this.horizontalLeftGuideline = horizontalLeftGuideline;
        this.horizontalRightGuideline = horizontalRightGuideline;
        this.legalsButton = legalsButton;
        this.loadingGif = loadingGif;
        this.loginButton = loginButton;
        this.logo = logo;
        this.vendorLogo = vendorLogo;
        this.rootContainer = rootContainer;
        this.overlayLayout = overlayLayout;
        this.overlayImage = overlayImage;
        this.passwordField = passwordField;
        this.passwordInputLayout = passwordInputLayout;
        this.poweredByText = poweredByText;
        this.registerButton = registerButton;
        this.rememberSwitch = rememberSwitch;
        this.scrollView = scrollView;
        this.selectHostText = selectHostText;
        this.usernameField = usernameField;
        this.usernameInputLayout = usernameInputLayout;
        this.versionText = versionText;
        this.verticalThirdGuideline = verticalThirdGuideline;
    }

    /**
     * Returns the root ConstraintLayout; getRoot delegates here.
     */
    public ConstraintLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Passes no parent, so the root's layout_ attributes have no parent to be resolved against,
     * and the view is not attached anywhere.
     */
    @NonNull
    public static FragmentLoginBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so LayoutInflater returns the inflated root rather
        // than the parent, which is the view bind must receive. The parent is still passed so the
        // root gets layout params generated by that parent before any manual attach.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each step stores the ID in id before its lookup, so when a lookup returns null and the block
     * is left, id still holds the ID that failed. Lookups run in a fixed order, so when several
     * views are missing only the first one in this order is reported. findViewById searches the
     * root and its descendants.
     */
    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: every break skips the return and falls through to the error path, so only
        // a tree where all lookups succeed yields a binding.
        missingId: {
            id = R.id.guideline2;
            Guideline guidelineStart = rootView.findViewById(R.id.guideline2);
            if (guidelineStart == null) {
                break missingId;
            }

            id = R.id.login_bg_detail;
            ImageView bgDetail = rootView.findViewById(R.id.login_bg_detail);
            if (bgDetail == null) {
                break missingId;
            }

            id = R.id.login_bg_image;
            ImageView bgImage = rootView.findViewById(R.id.login_bg_image);
            if (bgImage == null) {
                break missingId;
            }

            id = R.id.login_content;
            ConstraintLayout contentLayout = rootView.findViewById(R.id.login_content);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.login_credits;
            LinearLayout creditsLayout = rootView.findViewById(R.id.login_credits);
            if (creditsLayout == null) {
                break missingId;
            }

            id = R.id.login_error;
            TextView errorText = rootView.findViewById(R.id.login_error);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.login_error_helpButton;
            Button errorHelpButton = rootView.findViewById(R.id.login_error_helpButton);
            if (errorHelpButton == null) {
                break missingId;
            }

            id = R.id.login_error_layout;
            LinearLayout errorLayout = rootView.findViewById(R.id.login_error_layout);
            if (errorLayout == null) {
                break missingId;
            }

            id = R.id.login_forgot_button;
            TextView forgotButton = rootView.findViewById(R.id.login_forgot_button);
            if (forgotButton == null) {
                break missingId;
            }

            id = R.id.login_horizontal_left;
            Guideline horizontalLeftGuideline = rootView.findViewById(R.id.login_horizontal_left);
            if (horizontalLeftGuideline == null) {
                break missingId;
            }

            id = R.id.login_horizontal_right;
            Guideline horizontalRightGuideline = rootView.findViewById(R.id.login_horizontal_right);
            if (horizontalRightGuideline == null) {
                break missingId;
            }

            id = R.id.login_legals_button;
            TextView legalsButton = rootView.findViewById(R.id.login_legals_button);
            if (legalsButton == null) {
                break missingId;
            }

            id = R.id.login_loadingGif;
            ImageView loadingGif = rootView.findViewById(R.id.login_loadingGif);
            if (loadingGif == null) {
                break missingId;
            }

            id = R.id.login_loginButton;
            Button loginButton = rootView.findViewById(R.id.login_loginButton);
            if (loginButton == null) {
                break missingId;
            }

            id = R.id.login_logo;
            ImageView logo = rootView.findViewById(R.id.login_logo);
            if (logo == null) {
                break missingId;
            }

            id = R.id.login_logo_cysafen;
            ImageView vendorLogo = rootView.findViewById(R.id.login_logo_cysafen);
            if (vendorLogo == null) {
                break missingId;
            }

            id = R.id.login_overlay;
            // The root is cast rather than looked up, so it has no null check; a root that is not
            // a ConstraintLayout throws ClassCastException here instead of the
            // NullPointerException below. The id set just above belongs to the overlay lookup that
            // follows.
            ConstraintLayout rootContainer = (ConstraintLayout) rootView;
            ConstraintLayout overlayLayout = rootView.findViewById(R.id.login_overlay);
            if (overlayLayout == null) {
                break missingId;
            }

            id = R.id.login_overlayImage;
            ImageView overlayImage = rootView.findViewById(R.id.login_overlayImage);
            if (overlayImage == null) {
                break missingId;
            }

            id = R.id.login_passwordField;
            EditText passwordField = rootView.findViewById(R.id.login_passwordField);
            if (passwordField == null) {
                break missingId;
            }

            id = R.id.login_password_inputLayout;
            TextInputLayout passwordInputLayout = rootView.findViewById(R.id.login_password_inputLayout);
            if (passwordInputLayout == null) {
                break missingId;
            }

            id = R.id.login_poweredBy;
            TextView poweredByText = rootView.findViewById(R.id.login_poweredBy);
            if (poweredByText == null) {
                break missingId;
            }

            id = R.id.login_registerButton;
            Button registerButton = rootView.findViewById(R.id.login_registerButton);
            if (registerButton == null) {
                break missingId;
            }

            id = R.id.login_remember_switch;
            SwitchCompat rememberSwitch = rootView.findViewById(R.id.login_remember_switch);
            if (rememberSwitch == null) {
                break missingId;
            }

            id = R.id.login_scrollview;
            ScrollView scrollView = rootView.findViewById(R.id.login_scrollview);
            if (scrollView == null) {
                break missingId;
            }

            id = R.id.login_select_host;
            TextView selectHostText = rootView.findViewById(R.id.login_select_host);
            if (selectHostText == null) {
                break missingId;
            }

            id = R.id.login_usernameField;
            EditText usernameField = rootView.findViewById(R.id.login_usernameField);
            if (usernameField == null) {
                break missingId;
            }

            id = R.id.login_username_inputLayout;
            TextInputLayout usernameInputLayout = rootView.findViewById(R.id.login_username_inputLayout);
            if (usernameInputLayout == null) {
                break missingId;
            }

            id = R.id.login_version;
            TextView versionText = rootView.findViewById(R.id.login_version);
            if (versionText == null) {
                break missingId;
            }

            id = R.id.login_vertical_third;
            Guideline verticalThirdGuideline = rootView.findViewById(R.id.login_vertical_third);
            if (verticalThirdGuideline == null) {
                break missingId;
            }

            // rootView is cast a second time for the root layout argument, and the same object
            // goes in again as rootContainer.
            return new FragmentLoginBinding((ConstraintLayout) rootView, guidelineStart, bgDetail,
                    bgImage, contentLayout, creditsLayout, errorText, errorHelpButton, errorLayout,
                    forgotButton, horizontalLeftGuideline, horizontalRightGuideline, legalsButton,
                    loadingGif, loginButton, logo, vendorLogo, rootContainer, overlayLayout, overlayImage,
                    passwordField, passwordInputLayout, poweredByText, registerButton,
                    rememberSwitch, scrollView, selectHostText, usernameField, usernameInputLayout,
                    versionText, verticalThirdGuideline);
        }
        // Converts the numeric ID left in id into its full resource name, of the form
        // package:id/entry, for example ending in login_version if that lookup failed.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the string from decodeString with the resource name appended, so the
        // exception points at the layout entry that is absent or has a different ID.
        throw new NullPointerException(decodeString(new char[]{}).intern().concat(missingId));
    }

    /**
     * Mixed into every decoded character. Only its low 16 bits affect the result, because each
     * value is narrowed to char.
     */
    private static long xorKey = 6599343969989117414L;

    // The first element seeds a per-position XOR mask for the remaining elements.
    private static String decodeString(char[] encoded) {
        char seed = encoded[0];
        // One element shorter than the input, because element 0 is the seed and not part of the
        // text.
        char[] decoded = new char[encoded.length - 1];
        // Starts at 1 so the seed itself is never decoded; output index i - 1 lines up with input
        // index i.
        for (int i = 1; i < encoded.length; i++) {
            // Multiplication binds tighter than XOR, so the mask is i * seed, then XORed with
            // xorKey as a long. For example, with seed 2 at i = 3 the position part of the mask is
            // 6. Casting to int and then to char keeps the low 16 bits.
            decoded[i - 1] = (char) (int) (encoded[i] ^ i * seed ^ xorKey);
        }
        // Builds the result from the decoded chars only.
        return new String(decoded);
    }
}
