/*
 * Ties a TransactionFlow to an Android lifecycle. Once the observer is registered, the androidx
 * lifecycle machinery calls the annotated handlers for each event. Only the pause handler acts, by
 * stopping the transaction; the other handlers are empty.
 */
package com.zalrotix.softpos.payment.observer;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.zalrotix.softpos.TransactionFlow;

public class LibraryLifecycleObserver implements LifecycleObserver {

    public static final String TAG = LibraryLifecycleObserver.class.getSimpleName();

    /**
     * The only state, supplied by the constructor and used only by the pause handler.
     */
    private final TransactionFlow paymentSession;

    public LibraryLifecycleObserver(TransactionFlow paymentSession) {
        this.paymentSession = paymentSession;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private void onCreateEvent() {
        // do nothing
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onStartEvent() {
        // do nothing
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private void onResumeEvent() {
        // do nothing
    }

    /**
     * Fires on every ON_PAUSE, so any loss of foreground, even a brief one, stops the transaction.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private void onPauseEvent() {
        Log.v(TAG, "Cancelling transaction...");
        paymentSession.stopTransaction();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onStopEvent() {
        // do nothing
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroyEvent() {
        // do nothing
    }

}
