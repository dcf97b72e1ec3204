/*
 * Passes a view click, with the stored LoginSettingsFragment and Item, to
 * LoginSettingsFragment.onShareClicked; both switch cases make that call.
 */
package app.ui;

import android.view.View;

/**
 * Forwards view clicks to {@link LoginSettingsFragment}.
 */
public final class PresenterClickListener implements View.OnClickListener {
    // Counters that pick which of the branches below is taken.
    private static int pathState = 1;
    private static int pathSeed;
    public final LoginSettingsFragment presenter;
    public final Item item;

    public PresenterClickListener(LoginSettingsFragment presenter, Item index) {
        this.presenter = presenter;
        // The constructor's index parameter is the Item stored here.
        this.item = index;
    }

    @Override
    public final void onClick(View view) {
        int i = (pathSeed & 91) + (pathSeed | 91);
        pathState = i % 128;
        int i6 = i % 2;
        // i is pathSeed + 91, which is 91 at pathSeed 0; that is odd, so i2 is '`' (value 96) and
        // case 96 runs.
        int i2 = i6 == 0 ? '.' : '`';
        switch (i2) {
            case 96:
                LoginSettingsFragment.onShareClicked(this.presenter, this.item, view);
                break;
            default:
                LoginSettingsFragment.onShareClicked(this.presenter, this.item, view);
                int length = ((Object[]) null).length;
        }
        // pathState ends as pathSeed + 5, which is 5 at pathSeed 0.
        int i3 = pathSeed + 6 - 1;
        pathState = i3 % 128;
    }
}
