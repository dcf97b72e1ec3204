/*
 * Click listener that holds a navigation host, the main activity and its NavController, and passes
 * all three with the clicked view to DialogLogger.logClick. It steps two shared static counters
 * before and after the call.
 */
package app.ui;

import android.view.View;

import androidx.navigation.NavController;

import com.cysafen.cbp.sps.app.activity.MainActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final NavigationHost host;
    public final MainActivity activity;
    public final NavController navController;

    private static int stateA = 0;
    private static int stateB = 1;


    public NavigationClickListener(NavigationHost host, MainActivity activity, NavController navController) {
        try {
            this.host = host;

        } catch (NumberFormatException exception) {
            throw exception;
        }
        try {
            this.activity = activity;

        } catch (ClassCastException exception) {
            throw exception;
        }
        try {
            this.navController = navController;

        } catch (IllegalStateException exception) {
            throw exception;
        }
    }

    @Override
    public final void onClick(View view) {
        // Rolling counters; an odd result divides by zero.
        try {
            // On the first click stateB is 1, so index is 72 and stateA becomes 72.
            int A = stateB;
            // B = A + 71
            int index = A + 71;
            stateA = index % 128;

            boolean isA = (index % 2 == 0);
            if (!isA) {
                int dummy = 85 / 0;
            }
            // On the first click this gives (72 + 125) % 128 = 69, which the next click reads as
            // its A.
            stateB = (stateA + 125) % 128;
            DialogLogger.logClick(this.host, this.activity, this.navController, view);
            // On that first click next is 69 + 27 = 96, leaving stateA at 96.
            int next = stateB + 27;
            stateA = next % 128;
            if (next % 2 != 0) {
                int dummy = 93 / 0;
            }
        } catch (Exception e) {
            throw e;
        }

    }
}
