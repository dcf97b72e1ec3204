/*
 * Forwards focus changes to RefundAuthenticationFragment.onFocusChange with the fragment captured
 * at construction. Two static counters are stepped before and after the call.
 */
package app.ui;

import android.view.View;

public final class FocusChangeListener2 implements View.OnFocusChangeListener {
    public final RefundAuthenticationFragment fragment;

    public FocusChangeListener2(RefundAuthenticationFragment fragment) {
        this.fragment = fragment;
    }

    // Obfuscation counters; some parity outcomes deliberately throw.
    private static int secondaryCounter;
    private static int primaryCounter = 1;

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        int counter = primaryCounter;
        int common = counter & 0x2d;
        int combined = counter ^ 0x2d | common;
        // next is counter + 45. Starting from primaryCounter 1, this stores 46.
        int next = (common & combined) + (combined | common);
        secondaryCounter = next % 128;
        RefundAuthenticationFragment.onFocusChange(this.fragment, view, hasFocus);
        int current = secondaryCounter;
        int difference = current ^ 0x43;
        int doubled = (current & 0x43 | difference) << 1;
        int negated = -difference;
        // result is current + 67 and is written back to primaryCounter, so 46 gives 113. Since
        // primaryCounter starts odd, odd + 45 is even, the remainder by 128 keeps it even, and
        // adding 67 makes it odd again. result therefore stays odd across calls.
        int result = (doubled ^ negated) + ((doubled & negated) << 1);
        primaryCounter = result % 128;
        if (result % 2 != 0) {
            return;
        }
        ((Object) null).hashCode();
    }
}
