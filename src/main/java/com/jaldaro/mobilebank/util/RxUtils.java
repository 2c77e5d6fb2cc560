package com.jaldaro.mobilebank.util;

import com.annimon.stream.function.Consumer;

import rx.Observable;
import rx.functions.Action1;

/**
 * Helpers for RxJava streams.
 */
public final class RxUtils {

    // Constructors

    private RxUtils() {
        // Do nothing
    }

    // Public methods

    /**
     * An observable for a value that is worth fetching once: the producer runs at the first
     * subscription and hands its value to the consumer it gets; that value is kept and every
     * subscriber, later ones included, gets it followed by completion.
     * <p>
     * The result is raw: the producer is usually an implicit lambda, from which the element type
     * cannot be inferred, and the caller names it in its own field.
     */
    @SuppressWarnings("rawtypes")
    public static <T> Observable singleEmitObservable(final Action1<Consumer<? super T>> producer) {
        return Observable.<T>create(subscriber -> producer.call(value -> {
            if (!subscriber.isUnsubscribed()) {
                subscriber.onNext(value);
                subscriber.onCompleted();
            }
        })).take(1).cache();
    }
}
