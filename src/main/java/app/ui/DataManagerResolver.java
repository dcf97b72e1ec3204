/*
 * Adapts a DataManager.DataManagerWorker to CallbackToFutureAdapter.Resolver: when the adapter
 * attaches a completer, the worker and the completer are passed to
 * DataManager.DataManagerWorker.resolve, and its result is returned as the adapter's tag object.
 * Static counters shared by all instances are updated on each call.
 */
package app.ui;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.cysafen.cbp.sps.app.shared.DataManager;

public final class DataManagerResolver implements CallbackToFutureAdapter.Resolver {

    private static int cursor = 1;

    /**
     * Private and only read in this class, so it stays 0.
     */
    private static int slot = 0;
    public final DataManager.DataManagerWorker worker;

    public DataManagerResolver(DataManager.DataManagerWorker dataManagerWorker) {
        try {
            this.worker = dataManagerWorker;
        } catch (ClassCastException e) {
            throw e;
        }
    }

    @Override
    public final Object attachCompleter(CallbackToFutureAdapter.Completer completer) {
        int z;
        try {
            try {
                // These steps compute slot + 111: (i|111)&~(i&111) is i^111, and subtracting
                // ~(2(i&111)) and then 1 adds 2(i&111). With slot 0, i3 is 111, which is odd, so z
                // is 8 and the first resolve path runs.
                int i = slot;
                int i2 = i & 111;
                int i3 = ((i | 111) & (~i2)) - (~(i2 << 1)) - 1;
                int i4 = i3 % 128;
                cursor = i4;
                if (i3 % 2 == 0) {
                    z = 86;
                } else {
                    z = 8;
                }
            } catch (RuntimeException e) {
                throw e;
            }
        } catch (IndexOutOfBoundsException e) {
            throw e;
        }
        if (z != 86) {
            try {
                // Any exception from resolve reaches the caller unchanged.
                Object resolve = DataManager.DataManagerWorker.resolve(this.worker, completer);
                return resolve;
            } catch (Exception e) {
                throw e;
            }
        }
        Object resolve2 = DataManager.DataManagerWorker.resolve(this.worker, completer);
        int length = ((Object[]) null).length;
        return resolve2;
    }
}
