/*
 * Bridges LiveData to the presenter: each value sent to onChanged is cast to ActionSpec and
 * passed, with the ActionTarget given at construction, to the static ActionTarget.apply. Any
 * Throwable from that call is rethrown unchanged through the generic rethrow helper, so checked
 * exceptions leave without being wrapped.
 */
package app.ui;

import androidx.lifecycle.Observer;

public final class ChangeObserver implements Observer {
    /**
     * Static, so every ChangeObserver instance reads and rewrites the same pair of counters on
     * each change.
     */
    private static int position = 0;
    private static int state = 1;
    public final ActionTarget presenter;

    @Override
    public final void onChanged(Object obj) {
        try {
            int i4 = (position + 48) - 1;
            state = i4 % 128;
            if (i4 % 2 == 0) {
                ActionTarget actionTarget = this.presenter;
                // The cast throws ClassCastException if the observed LiveData emits anything but
                // an ActionSpec; the catch below rethrows it as is.
                ActionTarget.apply(actionTarget, (ActionSpec) obj);
                int i5 = 99 / 0;
            } else {
                ActionTarget actionTarget2 = this.presenter;
                ActionTarget.apply(actionTarget2, (ActionSpec) obj);
            }
            int i6 = state;
            int i7 = (i6 & 107) + (i6 | 107);
            position = i7 % 128;
            int i8 = i7 % 2;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    public ChangeObserver(ActionTarget actionTarget) {
        this.presenter = actionTarget;
    }

    /**
     * The cast to T is erased and unchecked at runtime, so any Throwable, checked or not, is
     * thrown as is; the RuntimeException return type only lets callers write throw rethrow(th).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
