/*
 * Passes each click, with the stored callback and tag, to the shared UI event dispatcher, and
 * steps two static counters around the call.
 */
package app.ui;

import android.view.View;

import kotlin.jvm.functions.Function1;

/**
 * Click listener that hands clicks, with its callback and tag, to the UI event dispatcher.
 */
public final class CallbackClickListener implements android.view.View.OnClickListener {
    private static int lastIndex;
    public final Function1 action;
    public final String tag;
    private static int sequence = 1;

    public CallbackClickListener(Function1 action, String tag) {
        this.action = action;
        this.tag = tag;
    }

    @Override
    public final void onClick(View v) {
        int i2 = lastIndex;
        int i3 = i2 & 39;
        // Equals (lastIndex + 39) % 128; lastIndex 0 gives 39.
        sequence = ((((i2 ^ 39) | i3) << 1) - ((i2 | 39) & ~i3)) % 128;
        UiEvents.dispatcher.dispatch(action, tag, v);
        int i4 = sequence;
        // Equals (sequence + 107) % 128, so sequence 39 gives 146 % 128 = 18.
        lastIndex = (((i4 | 108) << 1) - (i4 ^ 108) - 1) % 128;
    }
}
