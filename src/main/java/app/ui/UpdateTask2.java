/*
 * Runnable that, when run, passes its stored controller to ActivityController.refresh.
 */
package app.ui;

public final class UpdateTask2 implements Runnable {

    public final ActivityController target;

    public UpdateTask2(ActivityController target) {
        this.target = target;
    }

    @Override
    public void run() {
        ActivityController.refresh(target);
    }
}
