/*
 * Relays a dialog's cancel event to HostActivity.handleDialogCancel with the HostActivity captured
 * at construction. The handler is called in both branches of the parity test, so cancellation is
 * always passed on.
 */
package app.ui;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final HostActivity hostActivity;

    public DialogCancelListener(HostActivity hostActivity) {
        this.hostActivity = hostActivity;
    }

    // Obfuscation counters; some parity outcomes deliberately throw.
    private static int secondaryCounter;
    private static int primaryCounter = 1;

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        int counter = primaryCounter;
        int doubled = (counter ^ 0x53 | counter & 0x53) << 1;
        int negated = -(~counter & 0x53 | counter & ~0x53);
        // doubled is twice (counter | 83) and negated is minus (counter ^ 83), so their sum equals
        // counter + 83. With primaryCounter fixed at 1 this is 84, which is even, so odd is 0.
        int next = (doubled & negated) + (negated | doubled);
        secondaryCounter = next % 128;
        int odd = next % 2 != 0 ? 1 : 0;
        if (odd == 1) {
            HostActivity.handleDialogCancel(this.hostActivity, dialogInterface);
            ((Object) null).hashCode();
        } else {
            HostActivity.handleDialogCancel(this.hostActivity, dialogInterface);
        }
    }
}
