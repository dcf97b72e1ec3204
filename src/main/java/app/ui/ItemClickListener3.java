/*
 * Forwards each click to OnBoardingFragment.onDoneClick with the held fragment, updating a shared
 * static counter first.
 */
package app.ui;

import android.view.View;

public final class ItemClickListener3 implements View.OnClickListener {
    public final OnBoardingFragment target;

    /**
     * Shared by all instances. Only stateA is written; stateB is only read.
     */
    private static int stateA = 1;
    private static int stateB = 0;


    public ItemClickListener3(OnBoardingFragment target) {
        try {
            this.target = target;

        } catch (IllegalStateException exception) {
            throw exception;
        }
    }

    @Override
    public final void onClick(View view) {
        // Rolling counter; an even result dereferences null after the call.
        try {
            // stateB starts at 0 and is never written here, so index is always 55 and stateA is
            // set to 55. The odd index takes the else branch.
            int A = stateB;
            // B = A + 55
            int B = A + 55;
            int index = B;
            int newA = index % 128;

            stateA = newA;

            boolean isA = (index % 2 == 0);
            if (isA) {
                OnBoardingFragment.onDoneClick(target, view);
                ((ItemClickListener3) null).hashCode();
            }else {
                OnBoardingFragment.onDoneClick(this.target, view);
            }
        } catch (Exception e) {
            throw e;
        }

    }
}
