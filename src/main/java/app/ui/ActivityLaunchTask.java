/*
 * Holds a controller, an activity, two flags and a callback, so that a later run passes them
 * unchanged to the static ItemAdapter.proceed.
 */
package app.ui;

import android.app.Activity;

import kotlin.jvm.functions.Function0;

public final class ActivityLaunchTask implements Runnable {

    @Override
    public void run() {
        // The arguments go in constructor order; because the fields are final, each run repeats
        // the same call with the same values.
        ItemAdapter.proceed(controller, activity, fullScreen, cancelable, callback);
    }

    public final ItemAdapter controller;
    public final Activity activity;
    public final boolean fullScreen;
    public final boolean cancelable;
    public final Function0 callback;

    public ActivityLaunchTask(ItemAdapter controller, Activity activity, boolean fullScreen, boolean cancelable, Function0 callback) {
        this.controller = controller;
        this.activity = activity;
        this.fullScreen = fullScreen;
        this.cancelable = cancelable;
        this.callback = callback;
    }
}
