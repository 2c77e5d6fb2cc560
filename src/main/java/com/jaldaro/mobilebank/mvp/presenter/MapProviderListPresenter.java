/*
 * Presents the map providers offered by the MapFragmentFactory singleton and lets the user pick
 * one and save it. On first attach it publishes the providers sorted by tag, together with the
 * factory's current default. The view picks a provider through setMapProvider, which stores it and
 * re-emits it as the selection. saveMapProvider then writes it to the factory and to Preferences.
 * Three subjects carry this state to the view, and RxBinder connects them to the view's methods on
 * the Android main thread while a view is attached.
 */
package com.jaldaro.mobilebank.mvp.presenter;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.mvp.view.IMapProviderListVIew;
import com.garvovo.geo.api.injection.MapFragmentFactory;
import com.garvovo.geo.api.injection.MapFragmentFactory.MapProviderDescription;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

public class MapProviderListPresenter extends BasePresenter<IMapProviderListVIew> {

    private        MapFragmentFactory                                       mMapFragmentFactory    = MapFragmentFactory.instance();
    /**
     * BehaviorSubject keeps the last list, so a view that subscribes later still receives the most
     * recent provider list.
     */
    private        BehaviorSubject<List<MapProviderDescription>>            mMapProvidersSubject   = BehaviorSubject.create();
    private        BehaviorSubject<MapFragmentFactory.MapProviderDescription> mSelectedMapProviderSubject = BehaviorSubject.create();
    /**
     * PublishSubject does not replay, so a save result emitted while no view is bound never
     * reaches a view bound afterwards.
     */
    private        PublishSubject<Boolean>                                  mSaveMapProviderSubject = PublishSubject.create();
    /**
     * Holds the provider chosen by setMapProvider and stays null until that call; saveMapProvider
     * dereferences it, so a save must follow a selection.
     */
    private        MapProviderDescription                                   mNewMapProvider;
    private        Subscription                                             mPresenterSubscription;

    public Observable<List<MapProviderDescription>> getMapProvidersStream() {
            return mMapProvidersSubject;
    }

    public Observable<MapProviderDescription> getSelectedMapProviderStream() {
        return mSelectedMapProviderSubject;
    }

    public Observable<Boolean> getSaveMapProviderStream() {
        return mSaveMapProviderSubject;
    }


    @Override
    protected void onFirstAttach(IMapProviderListVIew view) {
        // Providers are sorted ascending by tag through compareTo, so the view gets the same order
        // whatever order the factory returns them in.
        List<MapProviderDescription> maps = Stream.of(mMapFragmentFactory.getAvailableProviders())
                .sorted((l, r) -> l.getTag().compareTo(r.getTag()))
                .collect(Collectors.toList());

        mMapProvidersSubject.onNext(maps);
        // The initial selection is whatever the factory holds as its default at this moment.
        mSelectedMapProviderSubject.onNext(mMapFragmentFactory.getDefaultProviderDescription());
    }

    @Override
    protected void onAttach(IMapProviderListVIew view) {
        mPresenterSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(IMapProviderListVIew view) {
        // This assumes onAttach stored a subscription first. Unsubscribing the composite stops all
        // three view bindings at once.
        mPresenterSubscription.unsubscribe();
        mPresenterSubscription = null;
    }

    //
    //  bind streams
    //

    private static class RxBinder {
        /**
         * Each subscription delivers on the main thread, so view methods run on the UI thread even
         * if a subject is fed from another thread; onDetach unsubscribes the returned composite.
         */
        static Subscription bind(MapProviderListPresenter presenter, IMapProviderListVIew view) {
            CompositeSubscription subscription = new CompositeSubscription();

            subscription.add(
                    presenter.getSaveMapProviderStream()
                            .observeOn( AndroidSchedulers.mainThread() )
                            .subscribe( (s) -> view.saveMapProvider(s) )
            );

            subscription.add(
                    presenter.getSelectedMapProviderStream()
                            .observeOn( AndroidSchedulers.mainThread() )
                            .subscribe( (s) -> view.setSelectedMapProvider(s) )
            );

            subscription.add(
                    presenter.getMapProvidersStream()
                            .observeOn( AndroidSchedulers.mainThread() )
                            .subscribe( (s) -> view.showMapProviders(s) )
            );

            return subscription;
        }
    }

    public void setMapProvider(MapProviderDescription mapProvider) {
        mNewMapProvider = mapProvider;
        // Only the in-memory choice and the displayed selection change here; nothing is persisted
        // until saveMapProvider runs.
        mSelectedMapProviderSubject.onNext(mapProvider);
    }

    public void saveMapProvider() {
        // The factory is updated before the comparison below, so the emitted flag is true only
        // when the factory's default afterwards is not equal to the chosen provider; only the tag
        // goes to Preferences.
        mMapFragmentFactory.setDefaultProvider(mNewMapProvider);
        Preferences.setMapProviderTag(mNewMapProvider.getTag());
        mSaveMapProviderSubject.onNext(!mNewMapProvider.equals(mMapFragmentFactory.getDefaultProviderDescription()));
    }
}
