/*
 * Routes each click to the static MainActivity.handleClick, passing the activity captured at
 * construction and the clicked view.
 */
package app.ui;

import android.view.View;

import com.cysafen.cbp.sps.app.activity.MainActivity;

public final class MainActivityClickListener implements View.OnClickListener {
    public final MainActivity activity;
    // Obfuscation counters; they carry no application state
    private static int rotationIndex;
    private static int rotationSeed = 1;

    public MainActivityClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // rotationIndex is only read in this class and stays 0, so rotationSeed becomes 41 and
        // then 85; 85 is odd, so the even branch below is not taken.
        int index = rotationIndex + 41;
        rotationSeed = index % 128;
        MainActivity.handleClick(this.activity, view);
        int next = rotationIndex + 85;
        rotationSeed = next % 128;
        if (next % 2 == 0) {
            // Deliberate ArithmeticException on an even counter
            int trap = 81 / 0;
        }
    }
}
