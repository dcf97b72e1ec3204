/*
 * Binds the views of the logout layout to typed fields so callers can reach them without repeated
 * lookups. inflate passes to inflateWithParent with no parent. That method inflates the layout,
 * adds the root to the parent only when asked, and hands the root to bind, which finds each child
 * by id and builds the binding. bind checks every child except the two guidelines for null, and on
 * the first missing one throws NullPointerException whose message ends with that view's resource
 * name. All methods read and update the two shared static counters, each time keeping the stored
 * value below 128.
 */
package app.ui;

import android.graphics.Color;
import android.text.AndroidCharacter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

public final class LogoutBinding implements ViewBinding {
    // Branch counters; the parity of each update picks the branch that runs.
    private static int savedState;
    /**
     * Starting at 1 fixes the parity the first update sees; for example, getRoot's first call
     * computes 1 + 39 = 40.
     */
    private static int currentState = 1;

    /**
     * bind stores whatever the lookup for this id returns without checking it, unlike the views it
     * requires.
     */
    public @NonNull final Guideline guidelineEnd;

    public @NonNull final Guideline guidelineStart;

    public @NonNull final ImageView loadingGif, logoImage;

    /**
     * The inflated layout itself, handed out by getRoot and getRootLayout.
     */
    @NonNull
    private final ConstraintLayout root;

    public @NonNull final ConstraintLayout backgroundLayout, shapeLayout;

    public @NonNull final ConstraintLayout contentLayout;

    public @NonNull final ImageView backgroundImage;

    public @NonNull final View topView;

    public @NonNull final TextView textView;

    @Override
    public @NonNull View getRoot() {
        // (a & b) + (a | b) equals a + b, so u is currentState + 39; with currentState 1, u is 40,
        // which is even, so the else branch runs.
        int u = ((currentState & 40) + (currentState | 40)) - 1;
        savedState = u % 128;
        ConstraintLayout layout;
        if (u % 2 != 0) {
            layout = getRootLayout();
            Object[] o = null;
            int r1 = ((Object[]) o).length;
        } else {
            layout = getRootLayout();
        }
        // v is savedState + 55; continuing the example, 40 + 55 = 95 is odd, so the method returns
        // at the next check.
        int v = (savedState & 55) + (savedState | 55);
        currentState = v % 128;
        if (v % 2 != 0) {
            return layout;
        }
        Object[] o2 = null;
        int r2 = ((Object[]) o2).length;
        return layout;
    }

    /**
     * Private, so instances come only from bind, which passes views it has already looked up under
     * root.
     */
    private LogoutBinding(@NonNull ConstraintLayout root, @NonNull Guideline guidelineStart, @NonNull Guideline guidelineEnd, @NonNull ConstraintLayout backgroundLayout, @NonNull ImageView backgroundImage, @NonNull ConstraintLayout shapeLayout, @NonNull View topView, @NonNull ConstraintLayout contentLayout, @NonNull ImageView loadingGif, @NonNull ImageView logoImage, @NonNull TextView textView) {
        this.root = root;
        this.guidelineStart = guidelineStart;
        this.guidelineEnd = guidelineEnd;
        this.backgroundLayout = backgroundLayout;
        this.backgroundImage = backgroundImage;
        this.shapeLayout = shapeLayout;
        this.topView = topView;
        this.contentLayout = contentLayout;
        this.loadingGif = loadingGif;
        this.logoImage = logoImage;
        this.textView = textView;
    }

    /**
     * Returns the stored root; the two sums store currentState + 123 and then currentState + 67
     * into savedState, each modulo 128.
     */
    public @NonNull ConstraintLayout getRootLayout() {
        int r = (currentState & 123) + (currentState | 123);
        savedState = r % 128;
        ConstraintLayout localRoot = root;
        int r2 = (currentState & 67) + (currentState | 67);
        savedState = r2 % 128;
        return localRoot;
    }

    public static @NonNull LogoutBinding inflate(@NonNull LayoutInflater inflater) {
        int r0 = currentState;
        // ((r | k) << 1) - (r ^ k) is another way to write r + k, so this stores currentState + 47
        // modulo 128.
        int r2 = ((r0 | 47) << 1) - (r0 ^ 47);
        savedState = r2 % 128;
        LogoutBinding binding = inflateWithParent(inflater, (ViewGroup)null, false);
        int r7 = currentState + 73;
        savedState = r7 % 128;
        return binding;
    }

    public static @NonNull LogoutBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        int r2 = savedState;
        int r5 = (r2 & 115) + (r2 | 115);
        currentState = r5 % 128;
        // Passes false so that attaching happens only through the addView call below; a non-null
        // parent still supplies the layout parameters for the inflated root.
        View root = inflater.inflate(com.cysafen.cbp.sps.app.R.layout.activity_logout, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            int r6 = currentState;
            int r9 = (r6 & 31) + (r6 | 31);
            savedState = r9 % 128;
            parent.addView(root);
            int r11 = currentState;
            int r12 = (r11 & 113) + (r11 | 113);
            savedState = r12 % 128;
        }
        // The root is bound after any attach, so the binding wraps the same view tree either way.
        LogoutBinding logoutBinding = bind(root);
        int r13 = savedState + 43;
        currentState = r13 % 128;
        if (r13 % 2 == 0) {
            int r14 = 11 / 0;
        }
        return logoutBinding;
    }

    /**
     * Looks up views in a fixed order and stops at the first required one that is missing. id
     * always holds the id of the last view looked up, and the else branches reassign it so the
     * error names that view.
     */
    public static @NonNull LogoutBinding bind(@NonNull View root) {
        int r0 = currentState;
        int r3 = ((r0 | 71) << 1) - (r0 ^ 71);
        savedState = r3 % 128;
        int id;
        id = com.cysafen.cbp.sps.app.R.id.guideline14;
        // The two guidelines are looked up but never checked, so a null result is stored as is.
        Guideline guidelineStart = root.findViewById(id);
        id = com.cysafen.cbp.sps.app.R.id.guideline15;
        Guideline guidelineEnd = root.findViewById(id);
        int r4 = savedState;
        int r7 = ((r4 | 67) << 1) - (r4 ^ 67);
        currentState = r7 % 128;
        id = com.cysafen.cbp.sps.app.R.id.logout_bg;
        ConstraintLayout backgroundLayout = root.findViewById(id);
        if (r7 % 2 == 0) {
            int r8 = 95 / 0;
        }
        int r9 = savedState;
        int r10 = (r9 & 51) + (r9 | 51);
        currentState = r10 % 128;
        if (r10 % 2 == 0) {
            Object[] o = null;
            int r11 = ((Object[]) o).length;
        }
        // Each nested check guards the next lookup; for example, if logout_bg is absent, the whole
        // chain is skipped and id still names logout_bg for the error.
        if (backgroundLayout != null) {
            int r12 = currentState;
            int r13 = (r12 & 97) + (r12 | 97);
            savedState = r13 % 128;
            id = com.cysafen.cbp.sps.app.R.id.logout_bg_image;
            ImageView backgroundImage = root.findViewById(id);
            if (backgroundImage != null) {
                int r14 = savedState + 55;
                currentState = r14 % 128;
                id = com.cysafen.cbp.sps.app.R.id.logout_bg_shape;
                ConstraintLayout shapeLayout = root.findViewById(id);
                if (r14 % 2 == 0) {
                    Object[] o = null;
                    int r15 = ((Object[]) o).length;
                }
                int r16 = currentState;
                // (r ^ k) + ((r & k) << 1) is another form of r + k.
                int r17 = (r16 ^ 109) + ((r16 & 109) << 1);
                savedState = r17 % 128;
                if (shapeLayout != null) {
                    int r18 = currentState;
                    int r19 = ((r18 | 23) << 1) - (r18 ^ 23);
                    savedState = r19 % 128;
                    id = com.cysafen.cbp.sps.app.R.id.logout_bg_top;
                    View topView = root.findViewById(id);
                    if (topView != null) {
                        int r20 = savedState;
                        int r21 = ((r20 | 25) << 1) - (r20 ^ 25);
                        currentState = r21 % 128;
                        id = com.cysafen.cbp.sps.app.R.id.logout_content;
                        ConstraintLayout contentLayout = root.findViewById(id);
                        if (contentLayout != null) {
                            int r22 = savedState;
                            int r23 = (r22 ^ 79);
                            // With r23 = r22 ^ 79, ((r22 & 79) | r23) equals r22 | 79, and twice
                            // that minus r22 ^ 79 gives r22 + 79.
                            int r24 = (((r22 & 79) | r23) << 1) - r23;
                            currentState = r24 % 128;
                            id = com.cysafen.cbp.sps.app.R.id.logout_loadingGif;
                            ImageView loadingGif = root.findViewById(id);
                            int r25 = savedState;
                            int r26 = (r25 & 119) + (r25 | 119);
                            currentState = r26 % 128;
                            if (r26 % 2 == 0) {
                                Object[] o = null;
                                int r27 = ((Object[]) o).length;
                            }
                            if (loadingGif != null) {
                                id = com.cysafen.cbp.sps.app.R.id.logout_logo;
                                ImageView logoImage = root.findViewById(id);
                                int r28 = savedState + 21;
                                currentState = r28 % 128;
                                if (logoImage != null) {
                                    int r29 = savedState;
                                    int r30 = (r29 ^ 91) + ((r29 & 91) << 1);
                                    currentState = r30 % 128;
                                    id = com.cysafen.cbp.sps.app.R.id.logout_text;
                                    TextView textView = root.findViewById(id);
                                    if (r30 % 2 == 0) {
                                        Object[] o = null;
                                        int r31 = ((Object[]) o).length;
                                    }
                                    int r32 = currentState + 37;
                                    savedState = r32 % 128;
                                    if (r32 % 2 != 0) {
                                        Object[] o = null;
                                        int r33 = ((Object[]) o).length;
                                    }
                                    if (textView != null) {
                                        // The cast requires the inflated root to be a
                                        // ConstraintLayout; a root of any other type throws
                                        // ClassCastException here.
                                        LogoutBinding logoutBinding = new LogoutBinding((ConstraintLayout) root, guidelineStart, guidelineEnd, backgroundLayout, backgroundImage, shapeLayout, topView, contentLayout, loadingGif, logoImage, textView);
                                        int r34 = currentState;
                                        int r35 = (r34 & 65) + (r34 | 65);
                                        savedState = r35 % 128;
                                        return logoutBinding;
                                    }
                                    // Reached only when textView is null; reassigning keeps id on
                                    // the missing view for the error below.
                                    id = com.cysafen.cbp.sps.app.R.id.logout_text;
                                } else {
                                    id = com.cysafen.cbp.sps.app.R.id.logout_logo;
                                }
                            } else {
                                id = com.cysafen.cbp.sps.app.R.id.logout_loadingGif;
                            }
                        } else {
                            id = com.cysafen.cbp.sps.app.R.id.logout_content;
                        }
                    } else {
                        id = com.cysafen.cbp.sps.app.R.id.logout_bg_top;
                    }
                } else {
                    id = com.cysafen.cbp.sps.app.R.id.logout_bg_shape;
                }
            } else {
                id = com.cysafen.cbp.sps.app.R.id.logout_bg_image;
            }
        }
        // A required view is missing: report its resource name
        String resourceName = root.getResources().getResourceName(id);
        // The three arguments for decryptString come from library calls on constant inputs.
        int r36 = Color.green(0);
        char quoted = (char) r36;
        int r37 = -AndroidCharacter.getEastAsianWidth('0');
        // (r37 | -1) is -1, so the masked term is ~r37, and 4 - ~r37 - 1 reduces to r37 + 4.
        int r38 = 4 - (((r37 | 0xffffffff) & ~(r37 & ~0))) - 0 - 1;
        int r39 = View.combineMeasuredStates(0, 0);
        // combineMeasuredStates ORs its two arguments, so r39 is 0 and the result length r40 is
        // 31.
        int r40 = (r39 & 31) + (r39 | 31);
        String decrypted = decryptString(quoted, r38, r40);
        // The string from decryptString is interned, and the missing view's resource name is
        // appended to form the exception message.
        throw new NullPointerException(decrypted.intern().concat(resourceName));
    }

    /**
     * decryptString multiplies this by each index, so every position gets a different mask; only
     * the low 16 bits survive the char cast.
     */
    private static long cipherKey = 4015458779510155495L;
    private static char[] encodedChars = {};

    /**
     * Builds a string of resultLength chars, each one encodedChars[arrayStartIndex + i] XORed with
     * i * cipherKey and with xorKey. When the first parity sum is odd, the loop starts at 1 and
     * result[0] keeps the default zero char.
     */
    private static String decryptString(char xorKey, int arrayStartIndex, int resultLength) {
        int r1 = currentState;
        int r2 = (r1 & 15) + (r1 | 15);
        savedState = r2 % 128;
        int i = 0;
        char[] result;
        if (r2 % 2 == 0) {
            result = new char[resultLength];
        } else {
            result = new char[resultLength];
            i = 1;
        }
        int r3 = currentState;
        int r4 = (r3 & 41) + (r3 | 41);
        savedState = r4 % 128;
        while (i < resultLength) {
            // The char is widened to long for the XOR with i * cipherKey, then narrowed back to
            // its low 16 bits.
            result[i] = (char) (int) (encodedChars[arrayStartIndex + i] ^ i * cipherKey ^ xorKey);
            i++;
            int r9 = savedState + 43;
            currentState = r9 % 128;
        }
        return new String(result);
    }
}
