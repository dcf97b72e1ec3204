/*
 * Hands a click to SsoSplashFragment.openLink with the stored flag, URL and fragment, between
 * updates of two static counters that every instance shares.
 */
package app.ui;

import android.view.View;

public final class ClickTrigger implements View.OnClickListener {
    private static int clickState = 1;
    private static int clickPhase = 0;
    public final boolean buttonLabel;
    public final SsoSplashFragment externalLink;
    public final String linkUrl;

    public ClickTrigger(boolean z, String str, SsoSplashFragment ssoSplashFragment) {
        this.buttonLabel = z;
        this.linkUrl = str;
        this.externalLink = ssoSplashFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        try {
            // Trace from clickState 1: next is 86, clickPhase 86, after 139, clickState 11. An odd
            // clickState always gives an even clickPhase and then an odd after, so the branch
            // below is never taken.
            int next = clickState + 85;
            clickPhase = next % 128;
            int parity = next % 2;
            SsoSplashFragment.openLink(this.buttonLabel, this.linkUrl, this.externalLink, view);
            int after = clickPhase + 53;
            clickState = after % 128;
            if ((after % 2 == 0 ? 56 : 37) != 37) {
                // Deliberately throws ArithmeticException on even values.
                int crash = 59 / 0;
            }
        } catch (ArrayStoreException e2) {
            throw e2;
        } catch (IndexOutOfBoundsException e3) {
            throw e3;
        }
    }
}
