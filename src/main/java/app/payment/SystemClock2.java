/*
 * Forwards time queries to a clock chosen once, at class load, from the running Java major
 * version: LegacyClock below 9, Java9Clock otherwise.
 */
package app.payment;

import app.ui.Java9Clock;
import app.ui.LegacyClock;

/**
 * Provides current times.
 *
 */
public class SystemClock2 implements LabelCallback {

    /**
     * Parses the text before the first dot, dropping any "-" suffix, and for a leading 1 uses the
     * second part. "1.8.0_292" gives 8, "11.0.2" gives 11 and "17-ea" gives 17. Non-numeric text
     * throws NumberFormatException.
     */
    static int parseMajorVersion(String vmVersion) {
        String[] arr = vmVersion.split("\\.");
        String majorVersion = arr[0];
        int i = majorVersion.indexOf("-");
        int majorVer = Integer.parseInt(i == -1 ? majorVersion : majorVersion.substring(0, i));
        if (majorVer == 1) {
            int minorVer = Integer.parseInt(arr[1]);
            majorVer = minorVer;
        }
        return majorVer;
    }

    private static int getJavaMajorVersion() {
        return parseMajorVersion(System.getProperty("java.version"));
    }

    private static final LabelCallback delegate = getJavaMajorVersion() < 9
            ? LegacyClock.INSTANCE
            : Java9Clock.INSTANCE;

    @Override
    public long currentTime() {
        return delegate.currentTime();
    }

    @Override
    public boolean isPrecise() {
        return delegate.isPrecise();
    }

    @Override
    public long currentTicks() {
        return delegate.currentTicks();
    }
}
