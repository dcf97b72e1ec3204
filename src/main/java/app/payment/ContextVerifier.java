/*
 * Root check that runs several static probes in a fixed order and throws RootDetectedException at
 * the first one that reports a match. hasTestKeys is reported as SU_BINARY, hasSuBinary and
 * SecurityUtil.isDeviceSafe as TEST_KEYS, and hasRootFiles as ROOT_FILES. init stores the Context.
 * state and tempState are mod-128 counters updated along the way.
 */
package app.payment;

import android.content.Context;

public class ContextVerifier implements RootChecker {

    private static int state = 1;
    private static int tempState = 0;
    /**
     * Set by init; neither method shown reads it afterwards.
     */
    private Context context;

    public ContextVerifier() {
    }

    @Override
    public void init(Context context) {


        int i = ((tempState | 122) << 1) - (tempState ^ 122) - 1;
        state = i % 128;
        this.context = context;
        if (i % 2 == 0) {
            ((ContextVerifier) null).superHashCode();
        }


        int current = state;
        int sum = (current & 95) + (95 | current);
        tempState = sum % 128;

        if (sum % 2 != 0) {

            int trap = 12 / 0;

        }

    }

    // Throws when one of the root checks matches.
    @Override
    public void check() throws RootDetectedException {

        int i = (tempState ^ 1) + ((tempState & 1) << 1);
        state = i % 128;
        // Either branch calls RootDetector.hasTestKeys once, and a match throws before any later
        // probe runs.
        if (!(i % 2 == 0 ? false : true)) {
            boolean hasTestKeys = RootDetector.hasTestKeys();
            int length = ((Object[]) null).length;
            if (hasTestKeys) {
                throw new RootDetectedException(CheckType.SU_BINARY);
            }
        } else if (RootDetector.hasTestKeys()) {
            throw new RootDetectedException(CheckType.SU_BINARY);
        }

        // Each later probe runs only when every earlier one reported nothing, so a device matching
        // several is reported under the first.
        if (!RootDetector.hasSuBinary()) {

            state = (((tempState | 1) << 1) - (tempState ^ 1)) % 128;
            // isDeviceSafe opens a command runner, runs ConnectionHelper.isRooted and returns true
            // only when the command output contains the marker.
            boolean flagged = SecurityUtil.isDeviceSafe();

            if (!flagged) {
                if (RootDetector.hasRootFiles()) {
                    throw new RootDetectedException(CheckType.ROOT_FILES);
                }

                int current = state;
                // Reached only when all four probes passed, so check returns normally.
                tempState = (((current ^ 11) + ((current & 11) << 1))) % 128;

            } else {
                throw new RootDetectedException(CheckType.TEST_KEYS);
            }

        } else {
            throw new RootDetectedException(CheckType.TEST_KEYS);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }
}
