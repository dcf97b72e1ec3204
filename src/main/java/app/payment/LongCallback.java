/*
 * Callback that takes one long result through onResult.
 */
package app.payment;

public interface LongCallback {

    void onResult(long l);
}
