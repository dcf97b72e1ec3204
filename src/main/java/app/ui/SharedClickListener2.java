/*
 * Keeps one stateless shared instance, made only through the private constructor, that forwards
 * every click to PrinterSettingsFragment.handleClick.
 */
package app.ui;

import android.view.View;

public final class SharedClickListener2 implements android.view.View.OnClickListener {

    public static final SharedClickListener2 INSTANCE = new SharedClickListener2();

    private SharedClickListener2() {
    }

    @Override
    public final void onClick(View view) {
        PrinterSettingsFragment.handleClick(view);
    }
}
