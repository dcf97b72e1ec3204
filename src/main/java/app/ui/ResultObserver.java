/*
 * Passes each observed value to ConnectionHelper.handleTarget together with the helper given at
 * construction; a non-null value that is not an ActionSpec fails the cast.
 */
package app.ui;

import androidx.lifecycle.Observer;

public final class ResultObserver implements Observer {
    // Obfuscation counters; they carry no application state
    private static int stateSeed;
    private static int stateIndex = 1;
    public final ConnectionHelper owner;

    public ResultObserver(ConnectionHelper connectionHelper) {
        this.owner = connectionHelper;
    }

    @Override
    public final void onChanged(Object obj) {
        stateSeed = (stateIndex + 17) % 128;
        ConnectionHelper.handleTarget(this.owner, ((ActionSpec) obj));
        stateIndex = (stateSeed + 33) % 128;
    }
}
