/*
 * Fetches pages of points of interest from a bank endpoint, with one manager per endpoint-tag and
 * user pair. Address searches use pages of 20, and each search callback is wrapped with the
 * parameters for the following page. Change-tracking fetches use pages of 500, filtered by a
 * modification date and with no type filter. performRequest resolves the endpoint and a tracking
 * cookie, turns the page number into a skip offset, and queues a PoiListTask. Results are never
 * saved, and a page is marked last when it holds fewer items than the page size.
 */
package com.jaldaro.mobilebank.app.manager.geo;

import com.jaldaro.mobilebank.app.Preferences;
import com.jaldaro.mobilebank.app.manager.EndpointManager;
import com.jaldaro.mobilebank.app.manager.base.BasePagingQueryManager;
import com.jaldaro.mobilebank.app.manager.base.BaseRequestManager;
import com.jaldaro.mobilebank.app.manager.base.ICallback;
import com.jaldaro.mobilebank.data.model.config.LegacyEndpointModel;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsFactory;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestListModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestModel;
import com.garvovo.mobilebank.domainservices.data.model.personalcabinet.geo.PointOfInterestType;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.geo.PoiListTask;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;

import java.net.URI;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiPagingQueryManager extends BasePagingQueryManager<PointOfInterestModel, PoiResponsePage, PoiRequestParameters> {
    // region Constants

    private static final String TAG = PoiPagingQueryManager.class.getSimpleName();
    private static final int SMALL_PAGE_SIZE = 20;
    private static final int LARGE_PAGE_SIZE = 500;

    // endregion
    // region Constructors

    public static class SingletonHolder {
        public static Map<String, PoiPagingQueryManager> HOLDER_INSTANCES = new HashMap<>();
    }

    public static PoiPagingQueryManager instance(final String endpointTag, final String mbUserId) {

        // For example, endpoint "a" and user "u" give the key "a#u"; this same key is passed to
        // the constructor.
        String key = endpointTag + "#" + mbUserId;
        PoiPagingQueryManager instance = SingletonHolder.HOLDER_INSTANCES.get(key);

        if (instance == null) {
            instance = new PoiPagingQueryManager(key);
            SingletonHolder.HOLDER_INSTANCES.put(key, instance);
        }

        return instance;
    }

    private PoiPagingQueryManager(final String tag) {
        // Null is passed as the first base constructor argument, and the combined key as the
        // second.
        super(null, tag);
    }

    // endregion
    // region Methods

    public int requestPoiPage(String query, int pageNumber, ICallback<PoiResponsePage> callback, Collection<PointOfInterestType> pointOfInterestTypes) {

        // Callback wrapping happens only when a callback is given. The next-page parameters use
        // pageNumber + 1 with the same query, size and types.
        if (callback != null) {
            PoiRequestParameters nextPageRequestParameters
                    = new PoiRequestParameters(pageNumber + 1, SMALL_PAGE_SIZE, query, null, pointOfInterestTypes);
            callback = new ForwardQueryCallback(nextPageRequestParameters, callback);
        }

        final PoiRequestParameters requestParameters
                = new PoiRequestParameters(pageNumber, SMALL_PAGE_SIZE, query, null, pointOfInterestTypes);

        return request(callback, requestParameters);
    }

    public int requestPoiDiffPage(int pageNumber, ICallback<PoiResponsePage> callback, Date modifiedSince) {
        PoiRequestParameters requestParameters =
                new PoiRequestParameters(pageNumber, LARGE_PAGE_SIZE, "", modifiedSince, Collections.emptySet());

        return request(callback, requestParameters);
    }

    // endregion
    // region BasePagingQueryManager

    @Override
    protected void performRequest(ManagerRequest request) {

        LegacyEndpointModel endpointModel = EndpointManager.instance().getEndpointByTag(getEndpointTag());
        // If no endpoint matches the tag, the default endpoint is used. The tracking cookie below
        // is then looked up under that endpoint's tag.
        if (endpointModel == null) {
            endpointModel = EndpointManager.instance().getEndpoint();
        }

        HttpCookie[] cookies;
        HttpCookie trackingIdCookie = Preferences.getTrackingIdCookie(endpointModel.getTag());
        // Sends only the tracking cookie when one is stored; otherwise the cookie store starts
        // empty.
        if (trackingIdCookie != null) {
            cookies = new HttpCookie[]{trackingIdCookie};
        } else {
            cookies = new HttpCookie[]{};
        }

        final RequestEntity requestEntity = new BasicRequestEntity.Builder<>()
                .uri(URI.create(endpointModel.getUri()))
                .headers(DefaultHttpHeaders.newHeaders())
                .cookieStore(new InMemoryCookieStore(cookies))
                .build();

        final PoiRequestParameters parameters = request.getParameters();
        final int pageSize = parameters.getPageSize();
        // Turns a zero-based page number into an item offset. For example, page 3 with size 20
        // gives skip 60 and top 20.
        final int skip = parameters.getPageNumber() * pageSize;

        final String tag = FragmentUtils.newTag(request);
        final Task task = new PoiListTask.Builder()
                .top(pageSize)
                .skip(skip)
                .modifiedSince(parameters.getModifiedSince())
                .address(parameters.getQuery())
                .filter(parameters.getTypes())
                .tag(tag)
                .requestEntity(requestEntity)
                .build();

        final CallbackDecorator callback = new CallbackDecorator<VoidBody, PointOfInterestListModel>() {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<PointOfInterestListModel> responseEntity) {
                super.onSuccess(call, responseEntity);
                final PoiResponsePage response = makeResponsePage(request, responseEntity.body());
                handleResponse(request, response);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                super.onFailure(call, error);
                handleError(request, ErrorAlertParamsFactory.makeParamsHolder(error));
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                handleCancel(request);
            }
        };

        // Enqueue the task
        TaskQueue.enqueue(task, callback, true);
    }

    @Override
    protected boolean shouldSaveResult(ManagerRequest request, PoiResponsePage poiResponsePage) {
        // Pages are never persisted; every request goes to the network.
        return false;
    }

    // endregion
    // region Helpers (Methods)

    protected PoiResponsePage makeResponsePage(final ManagerRequest request, final PointOfInterestListModel model) {
        final List<PointOfInterestModel> items = model.getItems();
        final PoiRequestParameters parameters = request.getParameters();
        // Example: with page size 20, a reply of 7 items is marked last. A reply of exactly 20 is
        // not marked last, even if no items remain; the next page then comes back empty and is
        // marked last.
        final boolean lastPage = items.size() < parameters.getPageSize();
        final long timeStamp = System.currentTimeMillis();

        return new PoiResponsePage(items, parameters.getPageNumber(), timeStamp, lastPage);
    }

    // endregion
}
