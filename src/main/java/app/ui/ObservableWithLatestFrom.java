/*
 * Emits one combined value for each main-source item, but only once the other source has supplied
 * at least one value; main items arriving before that are dropped. subscribeActual wraps the
 * downstream, builds the parent observer, which keeps the other source's latest value in itself as
 * an AtomicReference, and then subscribes the other source and the main source in that order. An
 * error from either side disposes the opposite subscription and is forwarded downstream.
 * Completion of the main source ends the sequence, while completion of the other source is
 * ignored.
 */
package app.ui;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Combines a main source with the latest from another ObservableSource via a function to produce a stream of results.
 *
 * <p>Note that this operator emits only when the main source emits, and only once the other source has emitted.
 *
 * @param <T> the element type of the main source
 * @param <U> the element type of the other observable
 * @param <R> the result type of the combination
 */
public final class ObservableWithLatestFrom<T, U, R> extends AbstractObservable<T, R> {
    final BiFunction<? super T, ? super U, ? extends R> combiner;

    final ObservableSource<? extends U> other;

    public ObservableWithLatestFrom(ObservableSource<T> source, BiFunction<? super T, ? super U, ? extends R> combiner, ObservableSource<? extends U> other) {
        super(source);
        this.combiner = combiner;
        this.other = other;
    }

    @Override
    public void subscribeActual(Observer2<? super R> downstream) {
        final ForwardingObserver<R> observer = new ForwardingObserver<>(downstream);
        final WithLatestFromObserver<T, U, R> parent = new WithLatestFromObserver<>(observer, combiner);
        observer.onSubscribe(parent);

        // The other source is subscribed first, so a value it emits synchronously during subscribe
        // is already stored before the main source can deliver its first item.
        other.subscribe(new OtherObserver(parent));

        source.subscribe(parent);
    }

    /**
     * The inherited AtomicReference value is the latest item from the other source; it stays null
     * until that source emits, and onNext relies on this null to tell "nothing yet".
     */
    static final class WithLatestFromObserver<T, U, R> extends AtomicReference<U> implements Observer2<T>, Disposable {

        private static final long serialVersionUID = -312246233408980075L;

        final Observer2<? super R> downstream;

        final BiFunction<? super T, ? super U, ? extends R> combiner;

        final AtomicReference<Disposable> upstream = new AtomicReference<>();

        final AtomicReference<Disposable> otherDisposable = new AtomicReference<>();

        WithLatestFromObserver(Observer2<? super R> downstream, BiFunction<? super T, ? super U, ? extends R> combiner) {
            this.downstream = downstream;
            this.combiner = combiner;
        }

        @Override
        public void onSubscribe(Disposable d) {
            DisposableUtils.setOnce(upstream, d);
        }

        @Override
        public void onNext(T t) {
            // Example: main emits 1 before the other emits "a", so get() is null and nothing is
            // sent; after "a" is stored, main 2 yields combiner(2, "a").
            U u = get();
            if (u != null) {
                R r;
                try {
                    // A null result is turned into an exception here, so it takes the same path as
                    // a throwing combiner: report it, dispose both subscriptions, signal onError,
                    // and return without calling onNext.
                    r = ObjectUtils.requireNonNull(combiner.apply(t, u), "The combiner returned a null value");
                } catch (Throwable e) {
                    ErrorHandler.reportError(e);
                    dispose();
                    downstream.onError(e);
                    return;
                }
                downstream.onNext(r);
            }
        }

        @Override
        public void onError(Throwable e) {
            DisposableUtils.dispose(otherDisposable);
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            DisposableUtils.dispose(otherDisposable);
            downstream.onComplete();
        }


        @Override
        public void dispose() {
            DisposableUtils.dispose(upstream);
            DisposableUtils.dispose(otherDisposable);
        }

        @Override
        public boolean isDisposed() {
            // Only the main subscription is checked, so disposing the other subscription alone
            // does not make this report disposed.
            return DisposableUtils.isDisposed(upstream.get());
        }

        public boolean setOther(Disposable d) {
            return DisposableUtils.setOnce(otherDisposable, d);
        }

        public void otherError(Throwable e) {
            DisposableUtils.dispose(upstream);
            downstream.onError(e);
        }
    }

    final class OtherObserver implements Observer2<U> {
        private final WithLatestFromObserver<T, U, R> parent;

        OtherObserver(WithLatestFromObserver<T, U, R> parent) {
            this.parent = parent;
        }

        @Override
        public void onSubscribe(Disposable d) {
            parent.setOther(d);
        }

        @Override
        public void onNext(U u) {
            // lazySet is an ordered but not immediately visible write, so a main item racing with
            // this call may still be combined with the previous value.
            parent.lazySet(u);
        }

        @Override
        public void onError(Throwable e) {
            parent.otherError(e);
        }

        @Override
        public void onComplete() {
            // completion of the other source does not end the sequence
        }
    }
}
