/*
 * Forwards each click to the static MainActivity.handleClick with the activity captured at
 * construction and the clicked view.
 */
package app.ui;

import android.view.View;

import com.cysafen.cbp.sps.app.activity.MainActivity;

public final class MainActivityClickListener2 implements View.OnClickListener {
    private static int updateBytecode = 0;
    private static int bytecodeRevision = 1;
    public final MainActivity handler;

    public MainActivityClickListener2(MainActivity handler) {
        try {
            this.handler = handler;
        } catch (Exception e) {
            throw e;
        }
    }

    @Override
    public final void onClick(View view) {
        // updateBytecode is never written in this class, so next is 0 + 3 = 3, bytecodeRevision
        // becomes 3, and the odd case runs the final call.
        int next = updateBytecode + 3;
        bytecodeRevision = next % 128;
        if (next % 2 == 0) {
            MainActivity.handleClick(this.handler, view);
            // deliberate null dereference on this path
            int length = ((Object[]) null).length;
            return;
        }
        MainActivity.handleClick(this.handler, view);
    }
}
