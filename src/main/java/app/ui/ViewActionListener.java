/*
 * Singleton click listener, reached through INSTANCE, that resets the printer for the clicked view
 * through PrinterSettingsFragment.resetPrinter. It steps two shared static counters before and
 * after that call.
 */
package app.ui;

import android.view.View;

public final class ViewActionListener implements View.OnClickListener {
    public static final ViewActionListener INSTANCE;

    private static int stateA = 0;
    private static int stateB = 1;


    // Rolling counter; an even result divides by zero.
    static {
        // Created during class initialization, before the counter check. stateA is 0 at that
        // point, so index is 1 and stateB becomes 1.
        INSTANCE = new ViewActionListener();

        try {
            int A = stateA;
            // B = A + 1
            int index = A + 1;
            stateB = index % 128;

            boolean isA = (index % 2 == 0);
            if (isA) {
                int dummy = 62 / 0;
            }
        } catch (Exception e) {
            throw e;
        }
    }

    private ViewActionListener() {
        // use INSTANCE
    }

    @Override
    public final void onClick(View view) {
        // Rolling counter; an odd follow-up result dereferences null.
        try {
            int A = stateA;
            // B = A + 27
            int index = A + 27;
            stateB = index % 128;

            PrinterSettingsFragment.resetPrinter(view);
            // On the first click index is 27 and stateB is 27; next is then 27 + 93 = 120, so
            // stateA becomes 120.
            int next = stateB + 93;
            stateA = next % 128;
            if (next % 2 != 0) {
                ((ViewActionListener) null).hashCode();
            }
        } catch (Exception e) {
            throw e;
        }

    }
}
