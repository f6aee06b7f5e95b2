/*
 * Wraps a fixed pair of RxJava schedulers so that one instance can be passed to compose() on an
 * Observable, Flowable, Single, Maybe or Completable. Every apply overload makes the same two
 * calls. First, subscribeOn runs subscription and upstream work on the first scheduler. Then
 * observeOn delivers items, errors and completion downstream on the second scheduler. Subclasses
 * choose both schedulers through the constructor.
 */
package com.bririrex.app.sdk.rx;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.annotations.NonNull;

import org.reactivestreams.Publisher;

/**
 * rx线程切换基类
 *
 */
public abstract class BaseScheduler<T> implements ObservableTransformer<T, T>, SingleTransformer<T, T>,
        MaybeTransformer<T, T>, CompletableTransformer, FlowableTransformer<T, T> {

    /**
     * Where subscription runs. A subscribeOn placed nearer the source in the chain takes
     * precedence over this one.
     */
    private final Scheduler subscribeOnScheduler;

    private final Scheduler observeOnScheduler;

    public BaseScheduler(Scheduler subscribeOnScheduler, Scheduler observeOnScheduler) {
        this.subscribeOnScheduler = subscribeOnScheduler;
        this.observeOnScheduler = observeOnScheduler;
    }

    @Override
    @NonNull
    public CompletableSource apply(@NonNull Completable upstream) {
        // observeOn has to follow subscribeOn here, so that any operators chained after this
        // transformer run on observeOnScheduler.
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler);
    }

    @Override
    @NonNull
    public Publisher<T> apply(@NonNull Flowable<T> upstream) {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler);
    }

    @Override
    @NonNull
    public MaybeSource<T> apply(@NonNull Maybe<T> upstream) {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler);
    }

    @Override
    @NonNull
    public ObservableSource<T> apply(@NonNull Observable<T> upstream) {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler);
    }

    @Override
    @NonNull
    public SingleSource<T> apply(@NonNull Single<T> upstream) {
        return upstream.subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler);
    }

}
