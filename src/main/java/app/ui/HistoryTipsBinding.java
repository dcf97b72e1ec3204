/*
 * View binding for the history-tips dialog item layout. inflate delegates to inflateAndAttach,
 * which inflates R.layout.item_dialog_history_tips without attaching it, optionally adds it to the
 * parent, and passes the view to bind. bind looks up five required child views in a fixed order
 * and builds the binding from them, or throws a NullPointerException naming the resource of the
 * first one missing. Each method also advances two class-private static counters by adding a
 * constant to one of them and reducing modulo 128. decodeString builds the exception message from
 * a char array and cipherKey.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class HistoryTipsBinding implements ViewBinding {
    /**
     * Root of the inflated layout; bind stores the same ConstraintLayout here and in contentRoot.
     */
    private final ConstraintLayout rootLayout;
    public final TextView amountText;
    public final ConstraintLayout animationLayout;
    public final LinearLayout contentLayout;
    public final ConstraintLayout contentRoot;
    public final TextView userLetterText;
    public final TextView userNameText;
    /**
     * Passed with the encoded chars to CharCipher.decipher, and mixed again into each character in
     * decodeString's loop.
     */
    private static long cipherKey;
    /**
     * stateCursor starts at 1 and stateMark at 0. Every method rewrites one or both as a counter
     * plus a constant, modulo 128.
     */
    private static int stateCursor;
    private static int stateMark;

    /**
     * Runs the array through CharCipher.decipher, then rewrites the characters from index 4
     * onward. It returns everything except the first four characters.
     */
    private static String decodeString(char[] encoded) {
        int stateA = stateMark + 69;
        stateCursor = stateA % 128;
        int modA = stateA % 2;
        char[] decoded = CharCipher.decipher(cipherKey, encoded);
        int stateD = stateCursor + 11;
        stateMark = stateD % 128;
        int modD = stateD % 2;
        
        // stateCursor is not changed inside this loop, so stateCursor + 71 has the same parity on
        // every pass and a single branch handles all characters.
        for (int i = 4; (i < decoded.length ? 1 : 0) != 0; ) {
            int stateB = stateCursor + 71;
            stateMark = stateB % 128;
            int modB = stateB % 2;
            
            if (modB != 0) {
                int ref = i / 2;
                decoded[i] = (char)(int)((long)(decoded[i] ^ decoded[i * 2]) % (ref | cipherKey));
                i += 17;
            } else {
                // Each character from index 4 is XORed with one of the first four characters
                // (index i % 4) and with (i - 4) * cipherKey, then cut to a char. Index 4 gets a
                // zero offset; index 5 uses decoded[1] and cipherKey itself.
                long ref2 = (i - 4) * cipherKey;
                decoded[i] = (char)(int)(decoded[i] ^ decoded[i % 4] ^ ref2);
                i++;
            }
        }
        
        // The first four decoded characters are not part of the result
        String result = new String(decoded, 4, decoded.length - 4);
        stateCursor = (stateMark + 79) % 128;
        int modC = stateCursor % 2;
        return result;
    }

    static {
        // cipherKey is fixed at class load, while stateMark keeps its default 0.
        cipherKey = -4435359294003589489L;
        stateCursor = 1;
    }

    private HistoryTipsBinding(ConstraintLayout rootLayout, TextView amountText,
                              ConstraintLayout animationLayout, LinearLayout contentLayout,
                              ConstraintLayout contentRoot, TextView userLetterText,
                              TextView userNameText) {
        this.rootLayout = rootLayout;
        this.amountText = amountText;
        this.animationLayout = animationLayout;
        this.contentLayout = contentLayout;
        this.contentRoot = contentRoot;
        this.userLetterText = userLetterText;
        this.userNameText = userNameText;
    }

    /**
     * Meets the ViewBinding contract by returning the same root as getRootLayout. The counter
     * steps add 81 and then 89: with stateCursor 1, stateMark becomes 82 and stateCursor then 43.
     */
    @Override
    public View getRoot() {
        int m1 = stateCursor;
        int x1 = m1 ^ 81;
        int y1 = (m1 & 81) << 1;
        int a1 = ((x1 | y1) << 1) - (y1 ^ x1);
        stateMark = a1 % 128;
        
        ConstraintLayout result;
        if (a1 % 2 != 0) {
            result = getRootLayout();
            Object o = null;
            int dummy = o.hashCode();
        } else {
            result = getRootLayout();
        }
        
        int m2 = stateMark;
        int x2 = m2 ^ 89;
        int y2 = (m2 & 89) << 1;
        int a2 = (x2 ^ y2) + ((y2 & x2) << 1);
        stateCursor = a2 % 128;
        int mod2 = a2 % 2;
        
        return result;
    }

    /**
     * Returns the stored root. Both counter steps read stateMark, adding 121 and then 59, and only
     * stateCursor is written.
     */
    public ConstraintLayout getRootLayout() {
        int m1 = stateMark;
        int a1 = -(-(m1 | 121)) + (m1 & 121);
        stateCursor = a1 % 128;
        int mod1 = a1 % 2;
        
        ConstraintLayout result = rootLayout;
        
        int m2 = stateMark;
        int a2 = (59 & m2) + (59 | m2);
        stateCursor = a2 % 128;
        int mod2 = a2 % 2 == 0 ? 65 : 61;
        
        if (mod2 == 61) {
            return result;
        }
        
        int dummy = 70 / 0;
        return result;
    }

    /**
     * Inflates with no parent and no attachment; the counter steps around the call add 91 and 35.
     */
    public static HistoryTipsBinding inflate(LayoutInflater inflater) {
        int m1 = stateCursor;
        int a1 = -(-(m1 ^ 91 | 91 & m1)) + (91 & m1);
        stateMark = a1 % 128;
        int mod1 = a1 % 2;
        
        HistoryTipsBinding result = inflateAndAttach(inflater, null, false);
        
        int m2 = stateCursor;
        int a2_temp = ((m2 | 35) & (m2 ^ 35));
        int a2 = (a2_temp ^ (-(-((35 & m2) << 1)))) + ((a2_temp & (-(-((35 & m2) << 1)))) << 1);
        stateMark = a2 % 128;
        int mod2 = a2 % 2;
        
        return result;
    }

    /**
     * Passing parent while inflating with attachToRoot false lets the parent supply layout
     * parameters. The view is then added by addView only when attachToParent is set, so it is
     * never attached twice.
     */
    public static HistoryTipsBinding inflateAndAttach(LayoutInflater inflater,
                                                      ViewGroup parent, boolean attachToParent) {
        int m1 = stateMark;
        int a1 = ((m1 ^ 99) - (~((m1 & 99) << 1))) - 1;
        stateCursor = a1 % 128;
        int mod1 = a1 % 2;
        
        View view = inflater.inflate(R.layout.item_dialog_history_tips, parent, false);
        
        if (attachToParent) {
            int m2 = stateCursor;
            int a2 = ((m2 ^ 73) + ((m2 & 73) << 1));
            stateMark = a2 % 128;
            int mod2 = a2 % 2;
            
            if (mod2 != 0) {
                parent.addView(view);
                Object o = null;
                int dummy = o.hashCode();
            } else {
                parent.addView(view);
            }
        }
        
        // bind runs after addView, so a view added to parent stays there even when bind throws for
        // a missing child.
        HistoryTipsBinding result = bind(view);
        
        int m3 = stateMark;
        int a3 = (m3 & 115) + (m3 | 115);
        stateCursor = a3 % 128;
        int mod3 = a3 % 2;
        
        return result;
    }

    /**
     * Looks up the amount, animation, content, user letter and user name views in that order,
     * stopping at the first null. Every null path overwrites fieldId before falling through to the
     * throw at the end.
     */
    public static HistoryTipsBinding bind(View rootView) {
        int m1 = stateMark;
        // Equals stateMark + 79; for example, stateMark 0 gives 79, which is odd.
        int a1 = (m1 & 80) + (m1 | 80) - 1;
        stateCursor = a1 % 128;
        int mod1 = a1 % 2;
        // Id of the first required view that is missing
        int fieldId = R.id.item_dialog_history_tips_animation;
        
        TextView amountText;
        int id1;
        ConstraintLayout animationLayout;
        int id2;
        LinearLayout contentLayout;
        int id3;
        TextView userLetterText;
        int id4;
        TextView userNameText;
        int id5;
        
        if (mod1 == 0) {
            id1 = R.id.item_dialog_history_tips_amount;
            amountText = (TextView) rootView.findViewById(id1);
            int dummy1 = 32 / 0;
        } else {
            id1 = R.id.item_dialog_history_tips_amount;
            amountText = (TextView) rootView.findViewById(id1);
        }
        
        if (amountText == null) {
            fieldId = R.id.item_dialog_history_tips_amount;
        } else {
            id2 = R.id.item_dialog_history_tips_animation;
            animationLayout = (ConstraintLayout) rootView.findViewById(id2);
            int cond2 = animationLayout == null ? 0 : 1;
            
            if (cond2 == 0) {
                fieldId = R.id.item_dialog_history_tips_animation;
            } else {
                int m2 = stateCursor;
                int a2 = -(-((m2 | 15) << 1)) - (~m2 & 15 | m2 & ~15);
                stateMark = a2 % 128;
                int mod2 = a2 % 2;
                
                if (mod2 != 0) {
                    id3 = R.id.item_dialog_history_tips_content;
                    contentLayout = (LinearLayout) rootView.findViewById(id3);
                    int dummy2 = ((Object[]) null).length;
                } else {
                    id3 = R.id.item_dialog_history_tips_content;
                    contentLayout = (LinearLayout) rootView.findViewById(id3);
                }
                
                if (contentLayout == null) {
                    fieldId = R.id.item_dialog_history_tips_content;
                } else {
                    int m3 = stateMark;
                    int a3 = -(-(m3 ^ 121 | m3 & 121)) + (m3 & 121);
                    stateCursor = a3 % 128;
                    int mod3 = a3 % 2;
                    
                    // The root is cast to ConstraintLayout only after amount, animation and
                    // content are found. A root of another type throws ClassCastException here.
                    ConstraintLayout root = (ConstraintLayout) rootView;
                    if (mod3 == 0) {
                        id4 = R.id.item_dialog_history_tips_user_letter;
                        userLetterText = (TextView) rootView.findViewById(id4);
                        int dummy3 = ((Object[]) null).length;
                    } else {
                        id4 = R.id.item_dialog_history_tips_user_letter;
                        userLetterText = (TextView) rootView.findViewById(id4);
                    }
                    
                    int cond3 = userLetterText != null ? 1 : 0;
                    if (cond3 == 0) {
                        fieldId = R.id.item_dialog_history_tips_user_letter;
                    } else {
                        int m4 = stateMark;
                        int a4 = -(-(m4 | 3)) + (m4 & 3);
                        stateCursor = a4 % 128;
                        int mod4 = a4 % 2;
                        
                        if (mod4 != 0) {
                            id5 = R.id.item_dialog_history_tips_user_name;
                            userNameText = (TextView) rootView.findViewById(id5);
                        } else {
                            id5 = R.id.item_dialog_history_tips_user_name;
                            userNameText = (TextView) rootView.findViewById(id5);
                            int dummy4 = 7 / 0;
                        }
                        
                        // a5 is stateCursor | 61, and a6 adds stateCursor & 61 to it, so stateMark
                        // becomes stateCursor + 61, modulo 128.
                        int m5 = stateCursor;
                        int a5 = (m5 ^ 61) | (m5 & 61);
                        int a6 = ((m5 & 61) & a5) + (a5 | (m5 & 61));
                        stateMark = a6 % 128;
                        int mod5 = a6 % 2;
                        
                        if (mod5 != 0) {
                            Object o = null;
                            int dummy5 = o.hashCode();
                        }
                        if (userNameText == null) {
                            fieldId = R.id.item_dialog_history_tips_user_name;
                        } else {
                            // The root is passed as both rootLayout and contentRoot, so getRoot
                            // and contentRoot give the same view.
                            HistoryTipsBinding result = new HistoryTipsBinding(
                                root, amountText, animationLayout,
                                contentLayout, root,
                                userLetterText, userNameText);
                            
                            int m6 = stateCursor;
                            int a7 = (69 ^ m6) + ((69 & m6) << 1);
                            stateMark = a7 % 128;
                            int mod6 = a7 % 2;
                            
                            return result;
                        }
                    }
                }
            }
        }
        
        // getResourceName returns the id's full package:type/name form, which is appended to the
        // decoded message.
        String resourceName = rootView.getResources().getResourceName(fieldId);
        throw new NullPointerException(decodeString(new char[]{}).intern().concat(resourceName));
    }
}
