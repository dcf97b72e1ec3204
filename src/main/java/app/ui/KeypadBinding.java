/*
 * Binds the twelve buttons of the keypad layout to typed fields, so callers can reach them without
 * repeated view lookups. A caller gets an instance from inflate, which inflates the layout and
 * passes the new view to bind, or calls bind directly on a view that is already inflated. bind
 * looks up every button by id and, if one is absent, throws a NullPointerException that ends with
 * that id's resource name. Instances never change after construction, while the counters sequence
 * and position are shared by all instances and stepped modulo 128 in every method except the
 * constructor.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

public final class KeypadBinding implements ViewBinding {
    // Counters stepped on every call; their parity picks the branches below.
    private static int sequence;

    /**
     * Mixed into every character that decode produces; no code here assigns it.
     */
    private static long decodeKey = 5670215689092834097L;

    /**
     * Paired with sequence: each step adds an odd constant to one counter and stores the sum
     * modulo 128 in the other, which keeps both counters within 0..127.
     */
    private static int position = 1;

    /**
     * Outermost view of the layout, returned by getRoot; bind casts the inflated root to
     * LinearLayout, so the layout's root must be one.
     */
    private final LinearLayout rootView;

    public final app.ui.KeypadButton button0;

    public final app.ui.KeypadButton button1;

    public final app.ui.KeypadButton button2;

    public final app.ui.KeypadButton button3;

    public final app.ui.KeypadButton button4;

    public final app.ui.KeypadButton button5;

    public final app.ui.KeypadButton button6;

    public final app.ui.KeypadButton button7;

    public final app.ui.KeypadButton button8;

    public final app.ui.KeypadButton button9;

    public final app.ui.KeypadButton buttonLeft;

    public final app.ui.KeypadButton buttonRight;

    /**
     * Private, so instances come only from bind, and only after every lookup has succeeded; no
     * field is ever null.
     */
    private KeypadBinding(@androidx.annotation.NonNull
    LinearLayout rootView, @androidx.annotation.NonNull
    app.ui.KeypadButton button0, @androidx.annotation.NonNull
    app.ui.KeypadButton button1, @androidx.annotation.NonNull
    app.ui.KeypadButton button2, @androidx.annotation.NonNull
    app.ui.KeypadButton button3, @androidx.annotation.NonNull
    app.ui.KeypadButton button4, @androidx.annotation.NonNull
    app.ui.KeypadButton button5, @androidx.annotation.NonNull
    app.ui.KeypadButton button6, @androidx.annotation.NonNull
    app.ui.KeypadButton button7, @androidx.annotation.NonNull
    app.ui.KeypadButton button8, @androidx.annotation.NonNull
    app.ui.KeypadButton button9, @androidx.annotation.NonNull
    app.ui.KeypadButton buttonLeft, @androidx.annotation.NonNull
    app.ui.KeypadButton buttonRight) {
        this.rootView = rootView;
        this.button0 = button0;
        this.button1 = button1;
        this.button2 = button2;
        this.button3 = button3;
        this.button4 = button4;
        this.button5 = button5;
        this.button6 = button6;
        this.button7 = button7;
        this.button8 = button8;
        this.button9 = button9;
        this.buttonLeft = buttonLeft;
        this.buttonRight = buttonRight;
    }

    @Override
    @androidx.annotation.NonNull
    public View getRoot() {
        // Starting from the initial position of 1, step is 100 and sequence becomes 100; position
        // then becomes (100 + 7) % 128 = 107.
        int step = position + 99;
        sequence = step % 128;
        boolean odd = step % 2 != 0;
        // Returns the same rootView that getRootLayout returns; getRootLayout is the public
        // accessor that does not override ViewBinding.
        LinearLayout layout = getRootLayout();
        if (odd) {
            int i = ((Object[]) null).length;
        }
        int next = sequence + 7;
        position = next % 128;
        if (next % 2 == 0) {
            int i = ((Object[]) null).length;
        }
        return layout;
    }

    public LinearLayout getRootLayout() {
        int step = sequence + 13;
        position = step % 128;
        LinearLayout layout = this.rootView;
        if (step % 2 == 0) {
            int i = ((Object) null).hashCode();
        }
        return layout;
    }

    @androidx.annotation.NonNull
    public static app.ui.KeypadBinding inflate(@androidx.annotation.NonNull
    LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the inflater has no container from which
        // to generate layout params for the new view.
        int step = sequence + 35;
        position = step % 128;
        app.ui.KeypadBinding binding = inflate(inflater, null, false);
        int next = position + 3;
        sequence = next % 128;
        return binding;
    }

    @androidx.annotation.NonNull
    public static app.ui.KeypadBinding inflate(@androidx.annotation.NonNull
    LayoutInflater inflater, @androidx.annotation.Nullable
    ViewGroup parent, boolean attachToParent) {
        int step = sequence + 99;
        position = step % 128;
        // Always inflates with attachToRoot false and attaches by hand below, so inflate returns
        // the keypad root itself and not the parent; a non-null parent still supplies layout
        // params.
        View view = inflater.inflate(R.layout.keypad, parent, false);
        // parent must be non-null whenever attachToParent is true, because addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(view);
            int attached = position + 43;
            sequence = attached % 128;
        }
        // Attachment happens before bind, so a missing button throws only after the view has
        // already been added to the parent.
        app.ui.KeypadBinding binding = bind(view);
        int next = position + 11;
        sequence = next % 128;
        if (next % 2 != 0) {
            int i = ((Object) null).hashCode();
        }
        return binding;
    }

    @androidx.annotation.NonNull
    public static app.ui.KeypadBinding bind(@androidx.annotation.NonNull
    View rootView) {
        int step = position + 53;
        sequence = step % 128;
        // Preset to the button5 id because the button5 failure branch breaks out without assigning
        // missingId itself.
        int missingId = R.id.numberKeyboard_button5;
        // Each lookup that returns null records its id in missingId and breaks out of this labeled
        // block to the error path below; reaching the block's end without returning means some
        // button was absent.
        missing: {
            app.ui.KeypadButton button0 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button0);
            if (step % 2 != 0) {
                int i = ((Object) null).hashCode();
            }
            if (button0 == null) {
                missingId = R.id.numberKeyboard_button0;
                break missing;
            }
            app.ui.KeypadButton button1 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button1);
            int step1 = sequence + 55;
            position = step1 % 128;
            if (step1 % 2 == 0) {
                int i = ((Object[]) null).length;
            }
            if (button1 == null) {
                missingId = R.id.numberKeyboard_button1;
                break missing;
            }
            int step2 = position + 111;
            sequence = step2 % 128;
            app.ui.KeypadButton button2 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button2);
            if (step2 % 2 != 0) {
                int i = ((Object) null).hashCode();
            }
            if (button2 == null) {
                missingId = R.id.numberKeyboard_button2;
                break missing;
            }
            int step3 = sequence + 27;
            position = step3 % 128;
            app.ui.KeypadButton button3 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button3);
            int step4 = sequence + 53;
            position = step4 % 128;
            if (button3 == null) {
                missingId = R.id.numberKeyboard_button3;
                break missing;
            }
            int step5 = position + 101;
            sequence = step5 % 128;
            app.ui.KeypadButton button4 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button4);
            if (step5 % 2 != 0) {
                int i = 99 / 0;
            }
            if (button4 == null) {
                missingId = R.id.numberKeyboard_button4;
                break missing;
            }
            app.ui.KeypadButton button5 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button5);
            if (button5 == null) {
                break missing;
            }
            int step6 = position + 27;
            sequence = step6 % 128;
            app.ui.KeypadButton button6 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button6);
            if (step6 % 2 != 0) {
                int i = 57 / 0;
            }
            if (button6 == null) {
                missingId = R.id.numberKeyboard_button6;
                break missing;
            }
            int step7 = position + 5;
            sequence = step7 % 128;
            // For button7, button8, button9 and the right button the id is stored before the
            // lookup, so their breaks need no assignment of their own.
            missingId = R.id.numberKeyboard_button7;
            app.ui.KeypadButton button7 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button7);
            int step8 = position + 19;
            sequence = step8 % 128;
            if (step8 % 2 != 0) {
                int i = 22 / 0;
            }
            if (button7 == null) {
                break missing;
            }
            int step9 = sequence + 35;
            position = step9 % 128;
            missingId = R.id.numberKeyboard_button8;
            app.ui.KeypadButton button8 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button8);
            int step10 = position + 93;
            sequence = step10 % 128;
            if (button8 == null) {
                break missing;
            }
            int step11 = position + 33;
            sequence = step11 % 128;
            missingId = R.id.numberKeyboard_button9;
            app.ui.KeypadButton button9 = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_button9);
            if (button9 == null) {
                break missing;
            }
            int step12 = position + 17;
            sequence = step12 % 128;
            app.ui.KeypadButton buttonLeft = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_buttonLeft);
            if (step12 % 2 != 0) {
                int i = 82 / 0;
            }
            int step13 = position + 105;
            sequence = step13 % 128;
            if (step13 % 2 != 0) {
                int i = 61 / 0;
            }
            if (buttonLeft == null) {
                missingId = R.id.numberKeyboard_buttonLeft;
                break missing;
            }
            missingId = R.id.numberKeyboard_buttonRight;
            app.ui.KeypadButton buttonRight = (app.ui.KeypadButton) rootView.findViewById(R.id.numberKeyboard_buttonRight);
            if (buttonRight != null) {
                // Casts the supplied root to LinearLayout; any other root type throws
                // ClassCastException here, even though every button was found.
                app.ui.KeypadBinding binding = new app.ui.KeypadBinding((LinearLayout) rootView, button0, button1,
                        button2, button3, button4, button5, button6, button7, button8, button9, buttonLeft,
                        buttonRight);
                int done = position + 45;
                sequence = done % 128;
                return binding;
            }
        }
        // getResourceName returns the full package:type/entry name of the id, so the message names
        // exactly which button the layout lacks.
        String resourceName = rootView.getResources().getResourceName(missingId);
        // The decoded prefix is interned and the resource name is appended to form the exception
        // message.
        throw new NullPointerException(decode(new char[]{}).intern().concat(resourceName));
    }

    /**
     * Builds a string by XOR-ing each input character with its index times a key character and
     * with decodeKey, then narrowing the result to char. When step is even, the key is the first
     * character and the output starts from the second, so an input of n characters gives n - 1
     * output characters.
     */
    private static String decode(char[] array) {
        int step = position + 79;
        sequence = step % 128;
        int index = 0;
        char key;
        char[] result;
        if (step % 2 != 0) {
            key = array[1];
            result = new char[array.length << 1];
        } else {
            key = array[0];
            result = new char[array.length - 1];
            index = 1;
        }
        while (index < array.length) {
            // Example: at index 2 with key k, the result is array[2] ^ 2*k ^ decodeKey, computed
            // as a long, cut to its low 16 bits and stored at result[1].
            result[index - 1] = (char) (array[index] ^ index * key ^ decodeKey);
            index++;
            // The counter is stepped once per character, so a long input advances sequence as many
            // times as there are characters.
            int next = position + 77;
            sequence = next % 128;
        }
        return new String(result);
    }
}
