/*
 * Holds the views of the update modal layout and creates them either by inflating the modal_update
 * layout or by binding an already inflated view. Both inflate methods end in bind, which looks up
 * the accept button, close image, deny button, explanation text and title text in that order. bind
 * throws a NullPointerException naming the first one it can't find, so a returned binding always
 * has all five views. Every method also advances the shared static counters mainState and
 * scratchState, each kept in 0 to 127.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.cysafen.cbp.sps.app.R;

/**
 * View binding for the update modal layout.
 */
public final class ModalUpdateBinding implements ViewBinding {
    /**
     * The view passed to bind, cast to LinearLayout; getRoot and getRootLayout both return it.
     */
    private final LinearLayout rootLayout;

    /**
     * This and the four view fields below are non-null in every instance, since bind only
     * constructs a binding after each lookup succeeds.
     */
    public final Button acceptButton;

    public final ImageView closeImage;

    public final Button denyButton;

    public final TextView explainText;

    public final TextView titleText;

    // Parity counters; the branches that throw on them are not meant to be reached.
    private static int scratchState;
    private static int mainState = 1;
    /**
     * decodeString reads its entries from this table while it is non-null, and from encodedShorts
     * otherwise.
     */
    private static byte[] encodedBytes = {-24, -2, 14, 19, 65, -48, 12, 35, 10, 111, -63, 42, 20, 11, 110, -44, 23, 11, 33, 12, 28, 36, 11, 106, -47, 17, 29, 14, 24, 34, 52};
    private static short[] encodedShorts;
    /**
     * keyAdd is added to decodeString's length argument and to each length read from the table;
     * keyOffset shifts table indexes; charOffset is added to keyStart to give the first character.
     */
    private static int keyAdd = 55;
    private static int keyOffset = -349468035;
    private static int charOffset = -2082084434;

    /**
     * Private, so bind is the only place an instance is built.
     */
    private ModalUpdateBinding(
            LinearLayout rootLayout,
            Button acceptButton,
            ImageView closeImage,
            Button denyButton,
            TextView explainText,
            TextView titleText
    ) {
        this.rootLayout = rootLayout;
        this.acceptButton = acceptButton;
        this.closeImage = closeImage;
        this.denyButton = denyButton;
        this.explainText = explainText;
        this.titleText = titleText;
    }

    /**
     * Returns the stored root layout; the surrounding arithmetic only updates the shared counters.
     */
    public LinearLayout getRootLayout() {
        int state = mainState + 83;
        scratchState = state % 128;
        LinearLayout layout = rootLayout;
        if (state % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        state = scratchState + 75;
        mainState = state % 128;
        if (state % 2 == 0) {
            int quotient = 64 / 0;
        }
        return layout;
    }

    @Override
    public View getRoot() {
        int state = mainState + 91;
        scratchState = state % 128;
        LinearLayout layout;
        if (state % 2 == 0) {
            layout = getRootLayout();
        } else {
            layout = getRootLayout();
            int quotient = 61 / 0;
        }
        state = scratchState + 29;
        mainState = state % 128;
        if (state % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return layout;
    }

    /**
     * Inflates with no parent and no attaching, then binds the result through the three-argument
     * overload.
     */
    public static ModalUpdateBinding inflate(LayoutInflater inflater) {
        int state = mainState + 3;
        scratchState = state % 128;
        ModalUpdateBinding binding = inflate(inflater, null, false);
        state = mainState + 31;
        scratchState = state % 128;
        if (state % 2 != 0) {
            int quotient = 77 / 0;
        }
        return binding;
    }

    public static ModalUpdateBinding inflate(
            LayoutInflater inflater,
            ViewGroup root,
            boolean attachToRoot
    ) {
        View view;
        int state = scratchState + 51;
        mainState = state % 128;
        if (state % 2 != 0) {
            view = inflater.inflate(R.layout.modal_update, root, false);
        } else {
            view = inflater.inflate(R.layout.modal_update, root, true);
        }
        // When attachToRoot is true the inflated view is added to root here, so root must be
        // non-null in that case or addView throws a NullPointerException.
        if (attachToRoot) {
            state = mainState + 13;
            scratchState = state % 128;
            root.addView(view);
            state = mainState + 1;
            scratchState = state % 128;
        }
        ModalUpdateBinding binding = bind(view);
        state = mainState + 51;
        scratchState = state % 128;
        return binding;
    }

    /**
     * Binds an inflated modal_update hierarchy, with rootView as its root.
     */
    public static ModalUpdateBinding bind(View rootView) {
        int state = mainState + 95;
        scratchState = state % 128;
        // id starts as the accept button's id, so a missing accept button is reported under that
        // id without any assignment below.
        int id = R.id.app_update_modal_accept;
        Button acceptButton;
        if (state % 2 != 0) {
            acceptButton = rootView.findViewById(R.id.app_update_modal_accept);
            int quotient = 93 / 0;
        } else {
            acceptButton = rootView.findViewById(R.id.app_update_modal_accept);
        }
        // Each lookup runs only if the previous one found its view, and the first missing view
        // stores its id for the error message.
        if (acceptButton != null) {
            state = scratchState + 15;
            mainState = state % 128;
            ImageView closeImage = rootView.findViewById(R.id.app_update_modal_close);
            state = scratchState + 115;
            mainState = state % 128;
            if (state % 2 == 0) {
                int length = ((Object[]) null).length;
            }
            if (closeImage == null) {
                id = R.id.app_update_modal_close;
            } else {
                Button denyButton = rootView.findViewById(R.id.app_update_modal_deny);
                state = mainState + 63;
                scratchState = state % 128;
                if (state % 2 != 0) {
                    int length = ((Object[]) null).length;
                }
                if (denyButton == null) {
                    id = R.id.app_update_modal_deny;
                } else {
                    state = scratchState + 103;
                    mainState = state % 128;
                    TextView explainText = rootView.findViewById(R.id.app_update_modal_explain);
                    state = mainState + 115;
                    scratchState = state % 128;
                    if (explainText == null) {
                        id = R.id.app_update_modal_explain;
                    } else {
                        state = mainState + 109;
                        scratchState = state % 128;
                        TextView titleText = rootView.findViewById(R.id.app_update_modal_title);
                        if (state % 2 != 0) {
                            int length = ((Object[]) null).length;
                        }
                        if (titleText == null) {
                            id = R.id.app_update_modal_title;
                        } else {
                            // rootView must itself be a LinearLayout, or this cast throws a
                            // ClassCastException.
                            ModalUpdateBinding binding = new ModalUpdateBinding(
                                    (LinearLayout) rootView,
                                    acceptButton,
                                    closeImage,
                                    denyButton,
                                    explainText,
                                    titleText
                            );
                            state = mainState + 117;
                            scratchState = state % 128;
                            return binding;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null, and turns the stored id into its full resource
        // name.
        String resourceName = rootView.getResources().getResourceName(id);
        // The message is a string decoded at runtime, interned, with the missing view's resource
        // name appended.
        throw new NullPointerException(
                decodeString(
                        2082084511 + (ViewConfiguration.getKeyRepeatDelay() >> 16),
                        0x14d47583 - (ViewConfiguration.getDoubleTapTimeout() >> 16),
                        (short) (-android.os.Process.getGidForName("") - 25),
                        View.MeasureSpec.makeMeasureSpec(0, 0) - 56,
                        (byte) (ViewConfiguration.getScrollDefaultDelay() >> 16)
                ).intern().concat(resourceName)
        );
    }

    /**
     * Builds a string one character at a time from encodedBytes (or encodedShorts), walking the
     * table backwards from a start index.
     */
    private static String decodeString(
            int keyStart,
            int keyEnd,
            short offset,
            int length,
            byte stride
    ) {
        StringBuilder builder = new StringBuilder();
        // value becomes the number of characters to produce.
        int value = length + keyAdd;
        // A length of -1 means the real length is stored in the table.
        boolean lengthInTable = value == -1;
        if (lengthInTable) {
            int tableState = mainState + 51;
            scratchState = tableState % 128;
            if (tableState % 2 != 0) {
                int quotient = 0 / 0;
            }
            if (encodedBytes != null) {
                // The length is read from the table entry at keyOffset + keyEnd.
                value = (byte) (encodedBytes[keyOffset + keyEnd] + keyAdd);
            } else {
                value = (short) (encodedShorts[keyOffset + keyEnd] + keyAdd);
            }
        }
        // A count of zero or less yields an empty string.
        if (value > 0) {
            // The start index sits just before keyEnd + value - 1 + keyOffset and moves down one
            // entry per character.
            int index = keyEnd + value - 2 + keyOffset;
            if (lengthInTable) {
                int skipState = mainState + 79;
                scratchState = skipState % 128;
                // Moves the start up one entry when the length was read from the table.
                index++;
            }
            // The first character comes straight from keyStart + charOffset, without using the
            // table.
            char decoded = (char) (keyStart + charOffset);
            builder.append(decoded);
            int loopState = scratchState + 95;
            mainState = loopState % 128;
            for (int position = 1; position < value; position++) {
                loopState = scratchState + 15;
                mainState = loopState % 128;
                short step;
                if (encodedBytes == null) {
                    step = (short) (encodedShorts[index] + offset);
                } else {
                    step = (byte) (encodedBytes[index] + offset);
                }
                index--;
                // Each later character is the previous one plus (entry + offset) XOR stride,
                // wrapping in char arithmetic; for example, a previous 'A' (65) with a step of 3
                // and stride 0 gives 'D' (68).
                decoded += step ^ stride;
                builder.append(decoded);
            }
        }
        return builder.toString();
    }

}
