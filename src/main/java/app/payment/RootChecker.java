package app.payment;

import android.content.Context;

/**
 * This interfaces ensures that all root checkers follow same form.
 *
 */
public interface RootChecker {

    /**
     * Initialization of root checker.
     *
     * @param applicationContext application context
     */
    void init(Context applicationContext);

    /**
     * Runs the check. If the app is not rooted the method will do nothing, otherwise it will
     * throw a RootDetectedException.
     *
     * @throws RootDetectedException device is rooted
     */
    void check() throws RootDetectedException;

}
