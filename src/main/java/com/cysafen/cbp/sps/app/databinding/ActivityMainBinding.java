/*
 * Holds the views of R.layout.activity_main after looking each one up by id. inflate inflates the
 * layout, optionally adds it to the given parent, and hands it to bind. bind looks up each view in
 * a fixed order and either builds the binding or throws a NullPointerException naming the first id
 * it could not find. Every method also advances two static counters, shared by all calls and
 * instances, with bit arithmetic. At several points the parity of the new value picks a branch
 * that throws, so the outcome of a call depends on the counter values left by earlier calls.
 */
package com.cysafen.cbp.sps.app.databinding;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
    // Counters mixed on every call; their parity selects paths that deliberately fault.
    private static int opCounter = 1;
    private static int opState = 0;
    /**
     * Source characters for decodeString, which copies the slice selected by its params argument
     * before transforming it.
     */
    private static char[] encodedChars = {'\u0088', '\u011e', '\u0131', '\u0136', '\u0131', '\u012e', '\u012d', '\u0106',
            '\u010c', '\u012e', '\u012e', '\u0136', '\u0132', '\u0130', '\u012e', '\u0127', '\u0105', '\u010e',
            '\u0132', '\u012a', '\u0131', '\u010e', '\u010e', '\u0133', '\u0131', '\u0131', '\u0107', '\u00f7',
            '\u0109', '\u0102', '\u00f0'};

    public final LinearLayout mainBackground;

    private final ConstraintLayout rootLayout;

    public final DrawerLayout drawerLayout;

    public final Button mainLogoutButton;

    public final FragmentContainerView navHost;

    public final NavigationView navView;

    public final FrameLayout snackbarInfo;

    public final WebView webView;

    public final ConstraintLayout webviewLayout;

    public final ProgressBar webviewProgress;

    @Override
    public View getRoot() {
        int i = opCounter;
        // The xor-plus-shifted-and form is plain addition, and the next line subtracts one, so i2
        // = opCounter + 111; for example, opCounter 1 gives 112, which is even and skips the
        // fault.
        int i1 = (i ^ 0x70) + ((i & 0x70) << 1);
        int i2 = ~i1 + ((i1 & ~0) << 1);
        opState = i2 % 128;
        // getRootLayout overwrites opState and also updates opCounter, so the value stored just
        // above does not survive this call.
        ConstraintLayout layout = getRootLayout();
        if (i2 % 2 != 0) {
            // faults on a null receiver
            ((ActivityMainBinding) null).hashCode();
        }
        return layout;
    }

    private ActivityMainBinding(ConstraintLayout rootView, LinearLayout mainBackground, DrawerLayout drawerLayout, Button mainLogoutButton, FragmentContainerView navHost, NavigationView navView, FrameLayout snackbarInfo, WebView webView, ConstraintLayout webviewLayout, ProgressBar webviewProgress) {
        this.rootLayout = rootView;
        this.mainBackground = mainBackground;
        this.drawerLayout = drawerLayout;
        this.mainLogoutButton = mainLogoutButton;
        this.navHost = navHost;
        this.navView = navView;
        this.snackbarInfo = snackbarInfo;
        this.webView = webView;
        this.webviewLayout = webviewLayout;
        this.webviewProgress = webviewProgress;
    }

    public ConstraintLayout getRootLayout() {
        int i = opCounter;
        int i1 = i & 0x13;
        // Since (i & 0x13) + (i | 0x13) equals i + 0x13, i2 = opCounter + 19; opCounter 1 gives
        // 20, which is even.
        int i2 = i1 + (i ^ 0x13 | i1);
        opState = i2 % 128;
        ConstraintLayout constraintLayout = this.rootLayout;
        if (i2 % 2 != 0) {
            // faults on a null receiver
            ((ActivityMainBinding) null).hashCode();
        }
        int i3 = opState;
        int i4 = i3 | 0x5f;
        int i5 = i4 << 1;
        int i6 = -(~(i3 & 0x5f) & i4);
        // These steps reduce to i3 + 0x5f, so opCounter becomes (opState + 95) % 128; Java's % can
        // return a negative value if the sum overflows.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        opCounter = i7 % 128;
        return constraintLayout;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        int i2 = opState;
        // This reduces to opState + 77.
        int i = (i2 ^ 0x4e) + ((i2 & 0x4e) << 1) - 1;
        opCounter = i % 128;
        return inflate(inflater, null, false);
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        int i = opState;
        // Together with the next two lines this reduces to opState + 61.
        int i1 = (i ^ 0x3d | i & 0x3d) << 1;
        int i2 = -(~i & 0x3d | i & ~0x3d);
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        opCounter = i3 % 128;
        // The view is always inflated unattached and added below by hand, so root must be non-null
        // whenever attachToRoot is true, or addView throws.
        View inflate = inflater.inflate(R.layout.activity_main, root, false);
        if (attachToRoot) {
            int i4 = opState;
            // This reduces to opState + 93; an even result throws after the view has already been
            // added to root.
            int i5 = (i4 & ~0x5d | ~i4 & 0x5d) + ((i4 & 0x5d) << 1);
            opCounter = i5 % 128;
            root.addView(inflate);
            if (i5 % 2 == 0) {
                // faults with a division by zero
                int fault = 27 / 0;
            }
            int i6 = opState;
            // Equals opState + 69, because (a & b) + (a | b) equals a + b.
            int i7 = (i6 & 0x45) + (i6 | 0x45);
            opCounter = i7 % 128;
        }
        ActivityMainBinding bind = bind(inflate);
        int i8 = opState + 47;
        opCounter = i8 % 128;
        return bind;
    }

    public static ActivityMainBinding bind(View rootView) {
        int i = opCounter;
        int i1 = i & 0x21;
        int i2 = i ^ 0x21 | i1;
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        opState = i3 % 128;
        // Starts as the first id checked, so a missing background view is reported without any
        // later assignment.
        int missingId = R.id.activity_background;
        LinearLayout linearLayout = (LinearLayout) rootView.findViewById(R.id.activity_background);
        int i4 = opCounter;
        int i5 = (i4 | 0xb) << 1;
        int i6 = -(~i4 & 0xb | i4 & ~0xb);
        // This reduces to opCounter + 11.
        int i7 = (i5 & i6) + (i6 | i5);
        opState = i7 % 128;
        if (linearLayout != null) {
            int i8 = opState;
            int i9 = i8 & 0x21;
            int i10 = i8 ^ 0x21 | i9;
            int i11 = ((i9 | i10) << 1) - (i10 ^ i9);
            opCounter = i11 % 128;
            DrawerLayout drawerLayout = (DrawerLayout) rootView.findViewById(R.id.main_drawerLayout);
            if (drawerLayout != null) {
                int i12 = opCounter;
                int i13 = i12 & 0x67;
                // The negations and complement cancel out, leaving opCounter + 103; an odd result
                // faults after the button lookup.
                int i14 = i13 - ~-(-(i12 ^ 0x67 | i13)) - 1;
                opState = i14 % 128;
                Button button = (Button) rootView.findViewById(R.id.main_logout_button);
                if (i14 % 2 != 0) {
                    // faults on a null receiver
                    ((ActivityMainBinding) null).hashCode();
                }
                if (button != null) {
                    int i15 = opCounter;
                    int i16 = i15 ^ 0x1d;
                    int i17 = -(-((i15 & 0x1d) << 1));
                    // Equals opCounter + 29; an odd result below divides by zero before the nav
                    // host is checked.
                    int i18 = ((i16 | i17) << 1) - (i17 ^ i16);
                    opState = i18 % 128;
                    FragmentContainerView fragmentContainerView = (FragmentContainerView) rootView.findViewById(R.id.main_navHost);
                    if (i18 % 2 != 0) {
                        int fault = 39 / 0;
                    }
                    if (fragmentContainerView != null) {
                        int i19 = opCounter + 54 - 1;
                        opState = i19 % 128;
                        NavigationView navigationView = (NavigationView) rootView.findViewById(R.id.main_navView);
                        if (navigationView != null) {
                            int i20 = opState;
                            // With the next two lines this reduces to opState + 27; an even result
                            // faults.
                            int i21 = (i20 ^ 0x1b | i20 & 0x1b) << 1;
                            int i22 = -(i20 & ~0x1b | ~i20 & 0x1b);
                            int i23 = ((i21 | i22) << 1) - (i22 ^ i21);
                            opCounter = i23 % 128;
                            FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.snackbar_info);
                            if (i23 % 2 == 0) {
                                int fault = 86 / 0;
                            }
                            if (frameLayout != null) {
                                int i24 = opState;
                                int i25 = ((i24 | 0x1d) << 1) - (i24 ^ 0x1d);
                                opCounter = i25 % 128;
                                WebView webView = (WebView) rootView.findViewById(R.id.webview);
                                // This overwrites the opCounter value set two lines above, which
                                // therefore has no effect.
                                int i26 = opState + 73;
                                opCounter = i26 % 128;
                                if (webView != null) {
                                    int i27 = opState;
                                    int i28 = (i27 & 0x14) + (i27 | 0x14);
                                    int i29 = ((i28 | 0xffffffff) << 1) - ~i28;
                                    opCounter = i29 % 128;
                                    ConstraintLayout constraintLayout = (ConstraintLayout) rootView.findViewById(R.id.webview_layout);
                                    int i30 = opState;
                                    int i31 = (i30 ^ 0x38) + ((i30 & 0x38) << 1);
                                    int i32 = ((i31 | 0xffffffff) << 1) - ~i31;
                                    opCounter = i32 % 128;
                                    if (constraintLayout != null) {
                                        int i33 = opCounter;
                                        int i34 = i33 ^ 0x47;
                                        int i35 = -(-((i33 & 0x47) << 1));
                                        // Equals opCounter + 71; an odd result faults before the
                                        // progress bar is checked.
                                        int i36 = (i34 & i35) + (i35 | i34);
                                        opState = i36 % 128;
                                        ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.webview_progress);
                                        if (i36 % 2 != 0) {
                                            int fault = 28 / 0;
                                        }
                                        if (progressBar != null) {
                                            ActivityMainBinding mainActivityBinding = new ActivityMainBinding((ConstraintLayout) rootView, linearLayout, drawerLayout, button, fragmentContainerView, navigationView, frameLayout, webView, constraintLayout, progressBar);
                                            int i37 = opState;
                                            int i38 = i37 ^ 0x4d;
                                            // Equals opState + 77; when it is even the binding is
                                            // built but never returned.
                                            int i39 = ((i37 & 0x4d | i38) << 1) - i38;
                                            opCounter = i39 % 128;
                                            if (i39 % 2 == 0) {
                                                // faults on a null array
                                                int length = ((Object[]) null).length;
                                            }
                                            return mainActivityBinding;
                                        }
                                        missingId = R.id.webview_progress;
                                    } else {
                                        missingId = R.id.webview_layout;
                                    }
                                } else {
                                    missingId = R.id.webview;
                                }
                            } else {
                                missingId = R.id.snackbar_info;
                            }
                        } else {
                            missingId = R.id.main_navView;
                        }
                    } else {
                        missingId = R.id.main_navHost;
                    }
                } else {
                    missingId = R.id.main_logout_button;
                }
            } else {
                missingId = R.id.main_drawerLayout;
            }
        }
        // missingId holds the first id whose lookup returned null, since each failing level
        // assigns it and skips every later lookup.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The message is decodeString's output followed by the resource name; the reverse flag
        // comes from TextUtils.isGraphic applied to an empty string.
        throw new NullPointerException(decodeString(new byte[]{0, 0, 0, 0, 0, 1, 1, 1, 0, 1, 0, 0, 0, 1, 1, 1, 0, 0, 1, 0, 0, 1, 1, 0, 1, 0, 0, 1, 1, 0, 0}, new int[]{0, 31, 195, 0}, TextUtils.isGraphic("")).intern().concat(resourceName));
    }

    /**
     * params gives the start offset in encodedChars, the length, an amount to subtract from each
     * char, and a left-rotation count; offset plus length must stay within encodedChars,
     * keySchedule must cover the length, and the rotation must not exceed it.
     */
    private static String decodeString(byte[] keySchedule, int[] params, boolean reverse) {
        int i = opCounter + 61;
        opState = i % 128;
        int i2 = params[0];
        int i3 = params[1];
        int i4 = params[2];
        int i5 = params[3];
        char[] cArr = new char[i3];
        System.arraycopy(encodedChars, i2, cArr, 0, i3);
        // The char comparison is just a null check on keySchedule.
        if ((keySchedule != null ? '1' : (char) 4) != 4) {
            int i1 = opCounter + 99;
            opState = i1 % 128;
            char[] cArr2 = new char[i3];
            // The starting value subtracted from the first char depends on the counters' parity,
            // so the decoded text varies with the shared state.
            int i6 = i1 % 2 != 0 ? 1 : 0;
            for (int i7 = 0; i7 < i3; i7++) {
                int c2 = opState + 1;
                opCounter = c2 % 128;
                if (keySchedule[i7] == 1) {
                    int c3 = opCounter + 33;
                    opState = c3 % 128;
                    // Each output char is the input doubled plus its key bit, minus the previous
                    // output char, so every position depends on all the earlier ones.
                    cArr2[i7] = (char) (((cArr[i7] << 1) + 1) - i6);
                } else {
                    cArr2[i7] = (char) ((cArr[i7] << 1) - i6);
                }
                i6 = cArr2[i7];
            }
            cArr = cArr2;
        }
        if ((i5 > 0 ? '+' : (char) 18) == '+') {
            int i1 = opState + 29;
            opCounter = i1 % 128;
            char[] cArr3 = new char[i3];
            System.arraycopy(cArr, 0, cArr3, 0, i3);
            // This is a left rotation by i5: for length 5 and i5 = 2, "abcde" becomes "cdeab".
            int i8 = i3 - i5;
            System.arraycopy(cArr3, 0, cArr, i8, i5);
            System.arraycopy(cArr3, i5, cArr, 0, i8);
        }
        // The chars are reversed only when reverse is true.
        if ((!reverse ? 'E' : 'S') != 'E') {
            char[] cArr4 = new char[i3];
            for (int i9 = 0; i9 < i3; i9++) {
                cArr4[i9] = cArr[(i3 - i9) - 1];
            }
            cArr = cArr4;
        }
        if (!(i4 <= 0)) {
            for (int i10 = 0; i10 < i3; i10++) {
                cArr[i10] = (char) (cArr[i10] - params[2]);
            }
        }
        return new String(cArr);
    }
}
