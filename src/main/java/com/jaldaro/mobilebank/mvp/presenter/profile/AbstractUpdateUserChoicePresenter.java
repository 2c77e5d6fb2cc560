/*
 * Adds a list of options to the single-value update flow. Each call to setCurrentValue pairs the
 * subclass's choice list with the new value and pushes the pair into a subject that replays its
 * latest item. While a view is attached, that pair goes to the view's setChoiceList on the main
 * thread. onAttach binds after the base class and onDetach unbinds after it, so both sets of
 * streams connect and disconnect together.
 */
package com.jaldaro.mobilebank.mvp.presenter.profile;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;

import com.jaldaro.mobilebank.mvp.view.profile.IUpdateUserChoiceView;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public abstract class AbstractUpdateUserChoicePresenter<T, V extends IUpdateUserChoiceView<T>>
        extends AbstractUpdateUserPresenter<T, V> {

    // Properties

    private BehaviorSubject<Pair<List<T>, T>>   mChoiceListSubject = BehaviorSubject.create();
    /**
     * Holds only this class's bindings; the base class keeps its own subscription for the error,
     * progress, close and confirmation streams.
     */
    private Subscription                        mPresenterSubscription;

    @NonNull
    public Observable<Pair<List<T>, T>> getChoiceListStream() {
        return mChoiceListSubject;
    }

    // Lifecycle

    @Override
    public void onAttach(@NonNull V view) {
        super.onAttach(view);

        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    public void onDetach(@NonNull V view) {
        super.onDetach(view);

        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    @Override
    public void setCurrentValue(@Nullable T value) {
        super.setCurrentValue(value);
        // Because the base onFirstAttach calls this override with the default value, the first
        // pair is already emitted before the view binds, and the behavior subject replays it on
        // that and every later attach.
        mChoiceListSubject.onNext(new Pair<>(getChoiceList(), value));
    }

    // Template methods

    protected abstract List<T> getChoiceList();

    // Inner classes

    private static class RxBinder {
        /**
         * One composite per attach, so a single unsubscribe in onDetach cancels the choice-list
         * binding.
         */
        static <T, V extends IUpdateUserChoiceView<T>> Subscription bind(AbstractUpdateUserChoicePresenter<T, V> presenter, V view) {
            CompositeSubscription subscription = new CompositeSubscription();
            // mChoiceList
            subscription.add(presenter.getChoiceListStream()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> view.setChoiceList(data.first, data.second))
            );
            return subscription;
        }
    }
}
