/*
 * Click listener that reports a navigation click by calling DialogLogger.logNavigation with the
 * host activity, its NavController and the clicked view. It also advances two static counters that
 * all instances share.
 */
package app.ui;

import android.view.View;

import androidx.navigation.NavController;

public final class NavigateClickListener implements View.OnClickListener {
    private static int flowState;
    private static int flowKey = 1;

    public final HostActivity host;
    public final NavController navController;

    public NavigateClickListener(HostActivity hostActivity, NavController navController) {
        this.host = hostActivity;
        this.navController = navController;
    }

    @Override
    public final void onClick(View view) {
        int key = flowKey;
        int either = key | 9;
        int doubled = either << 1;
        int negated = -(~(key & 9) & either);
        // doubled is 2*(key|9) and negated is -(key^9), so sum equals flowKey + 9; for example,
        // flowKey 1 gives 10, which is even.
        int sum = (doubled ^ negated) + ((negated & doubled) << 1);
        flowState = sum % 128;
        if (sum % 2 == 0) {
            // Both parities reach the same logNavigation call.
            DialogLogger.logNavigation(this.host, this.navController, view);
        } else {
            DialogLogger.logNavigation(this.host, this.navController, view);
            // always throws NullPointerException
            ((NavigateClickListener) null).hashCode();
        }
        int next = flowKey;
        int low = next & 0x1f;
        int merged = -(-(next ^ 0x1f | low));
        // low plus merged is (next & 31) + (next | 31), which is next + 31, so flowState becomes
        // (flowKey + 31) % 128.
        int total = ((low | merged) << 1) - (merged ^ low);
        flowState = total % 128;
        int parity = total % 2;
    }
}
