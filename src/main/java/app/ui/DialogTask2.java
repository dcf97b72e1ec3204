/*
 * Runnable that passes its Dialog and FragmentAnimator to FragmentAnimator.animate, first setting
 * the static flag from the static state.
 */
package app.ui;

import android.app.Dialog;

public final class DialogTask2 implements Runnable {
    public final Dialog dialog;
    public final FragmentAnimator controller;
    private static int sequenceFlag = 1;
    private static int sequenceState = 0;

    public DialogTask2(Dialog dialog, FragmentAnimator controller) {
        this.dialog = dialog;
        this.controller = controller;
    }

    @Override
    public final void run() {
        int and = sequenceState & 0x75;
        int xor = (sequenceState | 0x75) & ~and;
        int carry = and << 1;
        // The xor and carry mix reduces to sequenceState + 0x75; from the initial state 0 it gives
        // 117, which is odd, so the call after the branch runs.
        int sum = ((xor | carry) << 1) - (xor ^ carry);
        sequenceFlag = sum % 128;
        if (sum % 2 == 0) {
            FragmentAnimator.animate(dialog, controller);
            int i = 13 / 0;
            return;
        }
        FragmentAnimator.animate(dialog, controller);
    }
}
