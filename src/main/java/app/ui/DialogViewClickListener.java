/*
 * Relays a click to ChangePasswordFragment.bindDialogView, passing the dialog and fragment given
 * at construction along with the clicked view. The static cursor and state counters are shared
 * across instances and updated before and after that call modulo 128. They do not change which
 * call is made.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;

final public class DialogViewClickListener implements View.OnClickListener   {

    public final ChangePasswordFragment action;


    public final Dialog dialog;
    // Counters that only drive the opaque branch checks in onClick.
    private static int cursor = 0;
    private static int state = 1;
    /**
     * Both catch blocks only rethrow, so the constructor just stores its two arguments.
     */
    public DialogViewClickListener(Dialog dialog, ChangePasswordFragment changePasswordFragment)  {        try {            this.dialog = dialog;            try {                this.action = changePasswordFragment;            } catch (NumberFormatException e) {                throw e;            }        } catch (IndexOutOfBoundsException e) {            throw e;        }    }

    /**
     * With cursor starting at 0, the first click sets state to 49 and then cursor to 154 % 128 =
     * 26. A second click sets state to 75 and cursor to 52.
     */
    public final void onClick(View view)  {        try {            int i = cursor;            int i2 = i + 49;            state = i2 % 128;            try {                ChangePasswordFragment.bindDialogView(this.dialog, this.action, view);                int i3 = state + 105;                cursor = i3 % 128;                boolean z = i3 % 2 != 0;            } catch (ArrayStoreException e) {                throw e;            }        } catch (IndexOutOfBoundsException e2) {            throw e2;        }    }
}
