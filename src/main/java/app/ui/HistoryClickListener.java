/*
 * Click listener that forwards the clicked view and the fragment given at construction to
 * SettingsAccountFragment.onSecondButtonClick. Before and after the call it steps two
 * class-private static counters.
 */
package app.ui;

import android.view.View;

public final class HistoryClickListener implements View.OnClickListener {
    public final SettingsAccountFragment presenter;
    private static int stateCursor;
    private static int stateMark;

    static {
        stateCursor = 1;
    }

    public HistoryClickListener(SettingsAccountFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        int s = stateCursor;
        // These three lines compute stateCursor + 109. From the initial 1 the sum is 110, so
        // stateMark becomes 110.
        int m = (s & ~109) | (~s & 109);
        int twice = -(-((s & 109) << 1));
        int sum = (m ^ twice) + ((twice & m) << 1);
        stateMark = sum % 128;
        int mod = sum % 2;
        
        SettingsAccountFragment.onSecondButtonClick(presenter, view);
        
        int s2 = stateMark;
        // Together with the next two lines this yields stateMark + 13. For example, 110 + 13 = 123
        // is stored in stateCursor.
        int m3 = (s2 ^ 13 | s2 & 13) << 1;
        int neg = -(~s2 & 13 | s2 & ~13);
        int next = (m3 ^ neg) + ((neg & m3) << 1);
        stateCursor = next % 128;
        int mod2 = next % 2;
    }
}
