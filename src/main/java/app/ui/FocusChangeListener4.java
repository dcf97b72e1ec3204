/*
 * Sends focus changes to ChangePasswordFragment.setViewEnabled, with the fragment captured at
 * construction, the view and its new focus state.
 */
package app.ui;

import android.view.View;

// Focus change listener
public final class FocusChangeListener4 implements View.OnFocusChangeListener {
    public final ChangePasswordFragment handler;
    
    public FocusChangeListener4(ChangePasswordFragment handler) {
        this.handler = handler;
    }
    
    
    
    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int seed = focusSeed;
        int low = seed & 0x2d;
        int high = -(-(seed ^ 0x2d | low));
        // This sums to seed + 0x2d; focusSeed is never written here, so it stays 0, next is 45 and
        // odd, and only the call after the if block runs.
        int next = (low & high) + (high | low);
        lastState = next % 128;
        if (next % 2 == 0) {
            ChangePasswordFragment.setViewEnabled(handler, view, hasFocus);
            // Always throws: length of null array
            int length = ((Object[]) null).length;
            return;
        }
        ChangePasswordFragment.setViewEnabled(handler, view, hasFocus);
    }
    
    private static int focusSeed;
    private static int lastState = 1;
}
