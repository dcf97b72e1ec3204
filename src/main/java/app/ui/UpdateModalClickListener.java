/*
 * Click listener that forwards every click, together with the clicked view, to the static
 * ActionTarget.handleClick along with the controller it was created with, then updates its own
 * static counters.
 */
package app.ui;

import android.view.View;

/**
 * Click listener that hands the clicked view to its controller.
 */
public final class UpdateModalClickListener implements View.OnClickListener {
    private static int stateCounter;
    private static int stateIndex = 1;

    public final ActionTarget controller;

    public UpdateModalClickListener(ActionTarget controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View view) {
        int nextState = stateCounter + 95;
        stateIndex = nextState % 128;
        // The controller is passed explicitly because handleClick is static and takes its target
        // as the first argument.
        ActionTarget.handleClick(controller, view);
        nextState = stateIndex + 31;
        stateCounter = nextState % 128;
        if (nextState % 2 != 0) {
            int length = ((Object[]) null).length;
        }
    }
}
