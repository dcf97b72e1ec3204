/*
 * Forwards each click, together with the stored controller, to CallbackHandler.handleClick, and
 * updates two static counters before and after the call.
 */
package app.ui;

import android.view.View;

public final class ActionClickListener3 implements View.OnClickListener {
    private static int stateFirst = 1;
    private static int stateSecond;

    public final CallbackHandler controller;

    public ActionClickListener3(CallbackHandler controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // The bit steps reduce to stateSecond + 41. From 0 this gives 41, so stateFirst becomes
        // 41; adding 121 afterwards gives 162, leaving stateSecond at 34.
        int mix = stateSecond;
        int low = mix & 41;
        int high = -(-(mix ^ 41 | low));
        int mix3 = ((low | high) << 1) - (high ^ low);
        stateFirst = mix3 % 128;
        int parity = mix3 % 2;
        CallbackHandler.handleClick(controller, v);
        int mix4 = stateFirst;
        int mix5 = (mix4 & 121) + (mix4 | 121);
        stateSecond = mix5 % 128;
        int parity2 = mix5 % 2;
    }
}
