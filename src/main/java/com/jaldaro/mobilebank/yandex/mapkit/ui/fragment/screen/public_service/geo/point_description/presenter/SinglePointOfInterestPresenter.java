/*
 * Presents one point of interest. setPoint first shows the given model and then requests fresh
 * data for the same id; retryRequest repeats that request. Every displayable value goes into its
 * own BehaviorSubject, so a view that attaches later still gets the latest value of each. onAttach
 * subscribes the view to all streams through RxBinder with delivery on the Android main thread,
 * and onDetach unsubscribes, while the subjects keep their values across detach and attach.
 * performPointRequest builds a request carrying the endpoint's tracking cookie and sends the
 * answer through processPoint, which spreads the model over the subjects.
 */
package com.jaldaro.mobilebank.yandex.mapkit.ui.fragment.screen.public_service.geo.point_description.presenter;

import android.graphics.Color;
import android.util.Pair;

import com.annimon.stream.function.Consumer;
import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.mvp.presenter.BasePresenter;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PoiServiceModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.SubwayStationModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo.PoiTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.net.URI;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.subjects.BehaviorSubject;
import rx.subscriptions.CompositeSubscription;

public class SinglePointOfInterestPresenter
        extends BasePresenter<ISinglePointOfInterestView>
{
    /**
     * Subway data reduced for display; the line color is an already parsed ARGB int, where 0 means
     * no color was given.
     */
    public static class SubwayStationViewModel
    {
        private final String mSubwayCity;
        private final String mSubwayStationName;
        private final int mSubwayLineColor;

        public SubwayStationViewModel(String subwayCity, String stationName, int lineColor)
        {
            mSubwayCity = subwayCity;
            mSubwayStationName = stationName;
            mSubwayLineColor = lineColor;
        }
        public String getSubwayCity()
        {
            return mSubwayCity;
        }
        public String getSubwayStationName()
        {
            return mSubwayStationName;
        }
        public int getSubwayLineColor()
        {
            return mSubwayLineColor;
        }
    }


    @Override
    protected void onFirstAttach(ISinglePointOfInterestView view)
    {

    }

    @Override
    protected void onAttach(ISinglePointOfInterestView view)
    {
        // Each attach builds a new composite subscription, and since the subjects replay their
        // latest value, the view is repainted at once with everything already known.
        mSubscription = RxBinder.bind(this, view);
    }

    @Override
    protected void onDetach(ISinglePointOfInterestView view)
    {
        // Null only when onDetach comes before any onAttach; unsubscribing an already unsubscribed
        // composite again has no effect.
        if(mSubscription != null)
        {
            mSubscription.unsubscribe();
        }
    }

    public Observable<IErrorAlertParamsHolder> getErrorStream()
    {
        return mErrorSubject;
    }

    public Observable<Boolean> getProgressStream()
    {
        return mProgressSubject;
    }

    public Observable<String> getImportantInfoStream()
    {
        return mImportantInfoSubject;
    }

    public Observable<String> getWorkingTimeStream()
    {
        return mWorkingTimeSubject;
    }

    public BehaviorSubject<Pair<String, String>> getAddressStream()
    {
        return mAddressSubject;
    }

    public Observable<SubwayStationViewModel> getSubwayStream()
    {
        return mSubwayStationSubject;
    }

    public Observable<String> getAdditionalInfoStream()
    {
        return mAdditionalInfoSubject;
    }

    public Observable<PointOfInterestType> getPointTypeStream() { return mPointTypeSubject; }

    public Observable<Boolean> getPartnerBlockStream() { return mPartnerBlockSubject; }

    public Observable<PoiServiceModel> getPoiServiceStream() { return mPoiServiceSubject; }

    /**
     * point must not be null. The given model is shown at once while the request for its id runs,
     * and a successful result overwrites every stream; retryRequest reuses the id stored here, so
     * it must come after setPoint.
     */
    public void setPoint(PointOfInterestModel point)
    {
        mPointOfInterestId = point.getId();

        processPoint(point);
        performPointRequest(mPointOfInterestId);
    }

    public void retryRequest()
    {
        performPointRequest(mPointOfInterestId);
    }

    private static class RxBinder
    {
        static Subscription bind(SinglePointOfInterestPresenter presenter, ISinglePointOfInterestView view)
        {
            CompositeSubscription subscription = new CompositeSubscription();
            addSub(subscription, presenter.getErrorStream(), view::showRequestError);

            // Only progress is debounced: a value passes only after 300 ms without a newer one, so
            // true followed by false within 300 ms shows nothing and the indicator does not
            // flicker. debounce emits on the computation scheduler, hence observeOn afterwards.
            subscription.add(presenter.getProgressStream()
                    .debounce(REQUEST_DEBOUNCE_TIMEOUT, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(view::showProgress));

            addSub(subscription, presenter.getPointTypeStream(), view::showPointType);
            addSub(subscription, presenter.getImportantInfoStream(), view::showPointImportantInfo);
            addSub(subscription, presenter.getAdditionalInfoStream(), view::showAdditionalInfo);
            addSub(subscription, presenter.getWorkingTimeStream(), view::showWorkingTime);
            addSub(subscription, presenter.getSubwayStream(), view::showSubway);
            // The view takes city and address as separate arguments, so the pair is split here,
            // and a null pair becomes two nulls.
            addSub(subscription, presenter.getAddressStream(), addressPair -> {
                view.showAddress(addressPair != null ? addressPair.first : null, addressPair != null ? addressPair.second : null);
            });
            addSub(subscription, presenter.getPartnerBlockStream(), view::showPartnerBlock);
            addSub(subscription, presenter.getPoiServiceStream(), view::showServices);

            return subscription;
        }

        private static <T> void addSub(CompositeSubscription subscription,
                                       Observable<T> stream,
                                       Consumer<T> consumer)
        {
            // Whatever thread pushes into a subject, observeOn makes every view call run on the
            // main thread.
            subscription.add(stream
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(consumer::accept));
        }
    }

    private void performPointRequest(String pointId)
    {
        // The error is cleared first so the view can drop an earlier error before a retry, and
        // then progress is switched on.
        mErrorSubject.onNext(null);
        mProgressSubject.onNext(true);

        LegacyEndpointModel endpoint = EndpointManager.instance().getEndpoint();

        HttpCookie trackingCookie = Preferences.getTrackingIdCookie(endpoint.getTag());
        // The tracking cookie stored for the current endpoint's tag is sent when there is one;
        // otherwise the cookie store starts empty.
        HttpCookie[] cookies = (trackingCookie == null ? new HttpCookie[0] : new HttpCookie[]{trackingCookie});

        RequestEntity requestEntity = new BasicRequestEntity
                .Builder<>()
                .uri(URI.create(endpoint.getUri()))
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        String tag = FragmentUtils.newTag(this);
        new PoiTask
                .Builder()
                .id(pointId)
                .tag(tag)
                .requestEntity(requestEntity)
                .build()
                .enqueue(new CallbackDecorator<VoidBody, PointOfInterestModel>()
        {
            // The response body replaces all shown values through processPoint before progress is
            // switched off; processPoint needs a non-null body.
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<PointOfInterestModel> responseEntity)
            {
                super.onSuccess(call, responseEntity);
                PointOfInterestModel point = responseEntity.body();
                processPoint(point);
                mProgressSubject.onNext(false);
            }

            // Progress is ended before the error is published, so the view can show the error
            // without the spinner.
            @Override
            public void onFailure(Call<VoidBody> call, RestApiError apiError)
            {
                super.onFailure(call, apiError);
                mProgressSubject.onNext(false);
                mErrorSubject.onNext(ErrorAlertParamsFactory.makeParamsHolder(apiError));
            }

            // Cancellation only ends progress; no error is published.
            @Override
            public void onCancel(Call<VoidBody> call)
            {
                super.onCancel(call);
                mProgressSubject.onNext(false);
            }
        }, false);
    }

    /**
     * Every field is emitted even when it is null, so values from an earlier point never linger.
     * The partner block flag is true only for type kPartner.
     */
    private void processPoint(PointOfInterestModel pointModel)
    {
        PointOfInterestType pointType = pointModel.getType();
        mPointTypeSubject.onNext(pointType);
        mPartnerBlockSubject.onNext(pointType == PointOfInterestType.kPartner);

        mImportantInfoSubject.onNext(pointModel.getImportantInfo());
        mAdditionalInfoSubject.onNext(pointModel.getAdditionInfo());

        mWorkingTimeSubject.onNext(pointModel.getSchedule());

        mAddressSubject.onNext(new Pair<>(pointModel.getCity(), pointModel.getAddress()));

        processSubway(pointModel);

        mPoiServiceSubject.onNext(pointModel.getServices());
    }

    private void processSubway(PointOfInterestModel pointModel)
    {
        SubwayStationModel subwayStation = pointModel.getSubwayStation();
        if (subwayStation != null)
        {
            // Example: "#FF0000" is parsed by Color.parseColor to 0xFFFF0000. A null or empty
            // string leaves 0, which is fully transparent, and a non-empty string in an unknown
            // format makes parseColor throw IllegalArgumentException.
            int colorValue = 0;
            // The city comes from the point itself, not from the station.
            String cityName = pointModel.getCity();
            String subwayStationName = subwayStation.getName();
            // getLine() is used without a check, so a station must carry a line.
            String subwayLineColor = subwayStation.getLine().getColor();
            if (!StringUtils.isEmpty(subwayLineColor))
            {
                colorValue = Color.parseColor(subwayLineColor);
            }

            SubwayStationViewModel stationViewModel = new SubwayStationViewModel(cityName, subwayStationName, colorValue);
            mSubwayStationSubject.onNext(stationViewModel);
        }
        else
        {
            // Null is emitted so that a point without a subway clears the station shown for an
            // earlier point.
            mSubwayStationSubject.onNext(null);
        }
    }

    /**
     * All subjects start without a value, so a newly attached view receives nothing on a stream
     * until its first value is pushed.
     */
    private BehaviorSubject<IErrorAlertParamsHolder> mErrorSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mProgressSubject = BehaviorSubject.create();
    private BehaviorSubject<String> mImportantInfoSubject = BehaviorSubject.create();
    private BehaviorSubject<String> mWorkingTimeSubject = BehaviorSubject.create();
    private BehaviorSubject<Pair<String, String>> mAddressSubject = BehaviorSubject.create();
    private BehaviorSubject<SubwayStationViewModel> mSubwayStationSubject = BehaviorSubject.create();
    private BehaviorSubject<String> mAdditionalInfoSubject = BehaviorSubject.create();
    private BehaviorSubject<PointOfInterestType> mPointTypeSubject = BehaviorSubject.create();
    private BehaviorSubject<Boolean> mPartnerBlockSubject = BehaviorSubject.create();
    private BehaviorSubject<PoiServiceModel> mPoiServiceSubject = BehaviorSubject.create();

    /**
     * Set by setPoint and reused by retryRequest.
     */
    private String mPointOfInterestId;
    private Subscription mSubscription;

    /**
     * Debounce window for the progress stream in RxBinder, in milliseconds.
     */
    private static final long REQUEST_DEBOUNCE_TIMEOUT = 300;
}
