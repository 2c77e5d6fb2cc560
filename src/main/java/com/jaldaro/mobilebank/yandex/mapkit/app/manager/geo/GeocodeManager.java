/*
 * Sends forward (text query) and reverse (coordinates) geocode requests through TaskQueue to the
 * endpoint currently chosen by EndpointManager. Each request is built fresh with the tracking-id
 * cookie for that endpoint and default headers, and is tagged with this instance's tag. Starting a
 * request first cancels any pending one with that tag, so at most one geocode request per manager
 * is meant to be outstanding. The inner callback forwards success, failure and cancellation to the
 * caller's IGeocodeResultHandler.
 */
package com.jaldaro.mobilebank.yandex.mapkit.app.manager.geo;

import android.location.Location;

import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.yandex.mapkit.app.YandexMapkitConfig;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.GeoObjectListModel;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo.GeocodeTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo.ReverseGeocodeTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.net.URI;

public class GeocodeManager {

    private static final String GEOCODE_COUNTRY_CODE = "";

    /**
     * Generated once per instance and attached to every enqueued task, so
     * cancelGeocodeRequestIfExists targets only this manager's requests.
     */
    private final String        mRequestTag;

    public GeocodeManager() {
        mRequestTag = FragmentUtils.newTag(this);
    }

    public void executeReverseGeocodeRequest(double latitude, double longitude, IGeocodeResultHandler handler){
        // Cancelling the previous request with the same tag keeps a slower older response from
        // reaching the handler after a newer request starts.
        cancelGeocodeRequestIfExists();

        LegacyEndpointModel targetEndpoint = EndpointManager.instance().getEndpoint();

        HttpCookie trackingIdCookie = Preferences.getTrackingIdCookie(targetEndpoint.getTag());
        // With no tracking cookie stored for the endpoint's tag, the request is sent with an empty
        // cookie store.
        HttpCookie[] cookies = trackingIdCookie == null ? new HttpCookie[0] : new HttpCookie[]{trackingIdCookie};

        // The endpoint is looked up on every call, so a switch of endpoint takes effect with the
        // next request.
        RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(URI.create(targetEndpoint.getUri()))
                .cookieStore(new InMemoryCookieStore(cookies))
                .headers(DefaultHttpHeaders.newHeaders())
                .build();

        // Both request kinds ask for at most YANDEX_GEOCODE_RESULT_LIMIT results starting at
        // offset 0, so only the first page of matches is fetched.
        TaskQueue.enqueue(new ReverseGeocodeTask.Builder()
                        .position(latitude, longitude)
                        .top(YandexMapkitConfig.YANDEX_GEOCODE_RESULT_LIMIT)
                        .skip(0)
                        .country(GEOCODE_COUNTRY_CODE)
                        .tag(mRequestTag)
                        .requestEntity(requestEntity)
                        .build(),
                new YandexGeocodeCallback(handler),
                true
        );
    }

    public void executeGeocodeRequest(String query, Location location, IGeocodeResultHandler handler){
        cancelGeocodeRequestIfExists();

        LegacyEndpointModel targetEndpoint = EndpointManager.instance().getEndpoint();

        HttpCookie trackingIdCookie = Preferences.getTrackingIdCookie(targetEndpoint.getTag());
        HttpCookie[] cookies = trackingIdCookie == null ? new HttpCookie[0] : new HttpCookie[]{trackingIdCookie};

        RequestEntity requestEntity = new BasicRequestEntity.Builder()
                .uri(URI.create(targetEndpoint.getUri()))
                .cookieStore(new InMemoryCookieStore(cookies))
                .headers(DefaultHttpHeaders.newHeaders())
                .build();

        TaskQueue.enqueue(new GeocodeTask.Builder()
                .query(query)
                .top(YandexMapkitConfig.YANDEX_GEOCODE_RESULT_LIMIT)
                .skip(0)
                .country(GEOCODE_COUNTRY_CODE)
                .tag(mRequestTag)
                .requestEntity(requestEntity)
                .build(),new YandexGeocodeCallback(handler),
                true
        );
    }

    public void cancelGeocodeRequestIfExists(){
        TaskQueue.cancel(mRequestTag);
    }

    /**
     * Bridges TaskQueue callbacks to the caller's handler; each request gets its own instance
     * bound to the handler passed with it.
     */
    private class YandexGeocodeCallback extends CallbackDecorator<VoidBody, GeoObjectListModel> {

        private IGeocodeResultHandler mHandler;

        public YandexGeocodeCallback(IGeocodeResultHandler handler) {
            super();
            mHandler = handler;
        }

        @Override
        public void onSuccess(Call<VoidBody> call, ResponseEntity<GeoObjectListModel> response) {
            // The decorator's own handling runs before the handler is notified, in all three
            // callbacks.
            super.onSuccess(call, response);
            mHandler.handleResponse(response.body());
        }

        @Override
        public void onFailure(Call<VoidBody> call, RestApiError error) {
            super.onFailure(call, error);
            mHandler.handleError();
        }

        @Override
        public void onCancel(Call<VoidBody> call) {
            super.onCancel(call);
            mHandler.handleCancel();
        }
    }

    /**
     * Implemented by callers to receive exactly one of the three outcomes for each request;
     * handleCancel is also triggered when a newer request cancels an older one.
     */
    public interface IGeocodeResultHandler {
        void handleResponse(GeoObjectListModel value);
        void handleError();
        void handleCancel();
    }
}
