/*
 * Runnable that calls OptionsScreen.applyUpdate with the held screen when run, updating a shared
 * static counter first.
 */
package app.ui;

public final class UpdateTask implements Runnable {
    public final OptionsScreen target;

    private static int stateA = 0;
    private static int stateB = 1;


    public UpdateTask(OptionsScreen target) {
        try {
            this.target = target;

        } catch (IllegalStateException exception) {
            throw exception;
        }
    }

    @Override
    public final void run() {
        // Rolling counter; an even result dereferences null after the call.
        try {
            // stateA starts at 0 and is never written here, so index is 65 on every run and stateB
            // becomes 65. The odd index means the else branch runs.
            int A = stateA;
            // B = A + 65
            int index = A + 65;
            stateB = index % 128;

            boolean isA = (index % 2 == 0);
            if (isA) {
                OptionsScreen.applyUpdate(target);
                ((UpdateTask) null).hashCode();
            }else {
                OptionsScreen.applyUpdate(target);
            }
        } catch (Exception e) {
            throw e;
        }

    }
}
