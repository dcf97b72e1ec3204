/*
 * Forwards each click to OnBoardingFragment.onButtonClick with the held fragment, updating two
 * shared static counters before and after the call.
 */
package app.ui;

import android.view.View;

public final class RequestClickListener implements View.OnClickListener {
    public final OnBoardingFragment target;

    private static int stateA = 0;
    private static int stateB = 1;


    public RequestClickListener(OnBoardingFragment target) {
        try {
            this.target = target;

        } catch (NumberFormatException exception) {
            throw exception;
        }
    }

    @Override
    public final void onClick(View view) {
        // Rolling counter; an even result dereferences null after the call.
        try {
            // On the first click stateA is 0, so index is 95 and stateB becomes 95. The odd index
            // takes the else branch.
            int A = stateA;
            // B = A + 95
            int B = A + 95;
            int index = B;
            int newA = index % 128;

            stateB = newA;

            boolean isA = (index % 2 == 0);
            if (isA) {
                OnBoardingFragment.onButtonClick(this.target, view);
                ((RequestClickListener) null).hashCode();
            }else {
                OnBoardingFragment.onButtonClick(target, view);
            }
            // Feeds stateB back into stateA: 95 + 71 = 166, so stateA becomes 38 for the next
            // click.
            int next = stateB + 71;
            stateA = next % 128;
        } catch (Exception e) {
            throw e;
        }

    }
}
