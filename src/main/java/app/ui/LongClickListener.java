/*
 * Forwards a long click to FragmentAnimator.handleLongClick and returns its result, which Android
 * uses to decide whether the long click was consumed.
 */
package app.ui;

import android.view.View;

// Long click listener
public final class LongClickListener implements View.OnLongClickListener {
    public final FragmentAnimator presenter;
    
    public LongClickListener(FragmentAnimator presenter) {
        this.presenter = presenter;
    }
    
    
    
    @Override
    public final boolean onLongClick(View view) {
        int seed = stateSeed;
        int low = seed & 0x3d;
        int high = seed ^ 0x3d | low;
        // Works out to seed + 0x3d; stateSeed is never written here, so next is always 1 + 61 =
        // 62, which is even, and the last return handles every long click.
        int next = ((low | high) << 1) - (high ^ low);
        lastState = next % 128;
        if (next % 2 != 0) {
            boolean handled = FragmentAnimator.handleLongClick(presenter, view);
            // Always throws: call on null
            ((LongClickListener) null).superHashCode();
            return handled;
        }
        return FragmentAnimator.handleLongClick(presenter, view);
    }
    
    private int superHashCode() {
        return super.hashCode();
    }
    
    private static int stateSeed = 1;
    private static int lastState;
}
