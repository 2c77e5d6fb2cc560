/*
 * Adds paging and a persistent page cache to BaseRequestManager. Each manager opens a
 * ManagerStorage keyed by an endpoint tag and a database key, and serves every cache read and
 * write through it. Once the storage reports its data loaded, the manager resumes the base class's
 * paused executor. Requests are described by page number, size and query, whose getDbKey forms the
 * storage key, and are answered with pages that carry their items and a last-page flag.
 * ForwardQueryCallback lets a page that is not the last trigger a fetch of the next parameters.
 */
package com.jaldaro.mobilebank.app.manager.base;

import android.text.TextUtils;

import com.jaldaro.mobilebank.ui.dialog.ErrorAlertParamsHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class BasePagingQueryManager<T extends Serializable,
        PAGE extends BasePagingQueryManager.ResponsePage<T>,
        PARAM extends BasePagingQueryManager.RequestParameters>
        extends BaseRequestManager<List<T>, PAGE, PARAM> {

    private static final String TAG = BasePagingQueryManager.class.getSimpleName();
    private final String mManagerDbKey;
    private final String mEndpointTag;
    private ManagerStorage<PARAM, PAGE> mStorage;

    protected BasePagingQueryManager(String managerDbKey, String endpointTag) {
        mManagerDbKey = managerDbKey;
        mEndpointTag = endpointTag;
        // Registering notifyCacheReady releases the executor that the base constructor paused, so
        // requests made before the storage finishes loading wait for it.
        mStorage = ManagerStorage.instance(mEndpointTag, mManagerDbKey);
        mStorage.runWhenDataLoaded(this::notifyCacheReady);
    }

    @Override
    protected PAGE getFromCache(PARAM param) {
        return mStorage.get(param);
    }

    @Override
    protected void putInCache(ManagerRequest managerRequest, PAGE model) {
        // The third argument lets subclasses keep some pages out of persistent storage through
        // shouldSaveResult.
        mStorage.put(managerRequest.getParameters(), model, shouldSaveResult(managerRequest, model));
    }

    @Deprecated
    protected final void dropCache() {
        mStorage.clear();
    }

    /**
     * Only unfiltered pages are saved. An empty query (a null query is already turned into "")
     * gives true, and any search text gives false.
     */
    protected boolean shouldSaveResult(ManagerRequest request, PAGE model) {
        return TextUtils.isEmpty(request.getParameters().getQuery());
    }

    protected String getEndpointTag() {
        return mEndpointTag;
    }

    public static abstract class RequestParameters
            extends BaseRequestManager.RequestParameters
            implements ManagerStorage.IDbKeyProvider {
        private int mPageNumber;
        private int mPageSize;
        private String mQuery;

        public RequestParameters(int pageNumber, int pageSize, String query) {
            mPageNumber = pageNumber;
            mPageSize = pageSize;
            // Normalising null to "" means getQuery and getDbKey never see null.
            mQuery = query != null ? query : "";
        }

        public int getPageNumber() {
            return mPageNumber;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public String getQuery() {
            return mQuery;
        }

        @Override
        public String getDbKey() {
            // Example: query "abc", page 2, size 20 gives "#abc#2#20"; an empty query gives
            // "##2#20".
            return "#" + mQuery + "#" + mPageNumber + "#" + mPageSize;
        }
    }

    public static abstract class ResponsePage<T extends Serializable>
            extends Response<List<T>> {

        private final List<T> mItemModels;
        private final boolean mIsLast;
        private int mPageNumber;

        protected ResponsePage(List<T> itemModels, int pageNumber,
                               long timestamp, boolean isLast) {
            super(itemModels, timestamp);
            mItemModels = itemModels;
            mPageNumber = pageNumber;
            mIsLast = isLast;
        }

        public List<T> getItems() {
            // Returns a copy, so callers cannot change the stored list.
            return new ArrayList<>(mItemModels);
        }

        public int getSize() {
            return mItemModels.size();
        }

        public boolean isLast() {
            return mIsLast;
        }

        public int getPageNumber() {
            return mPageNumber;
        }
    }

    public class ForwardQueryCallback implements ICallback<PAGE> {

        private PARAM mForwardParameters;
        private ICallback<PAGE> mWrappedCallback;

        public ForwardQueryCallback(PARAM forwardParameters,
                                    ICallback<PAGE> wrappedCallback) {
            mForwardParameters = forwardParameters;
            mWrappedCallback = wrappedCallback;
        }

        @Override
        public void handleResponse(PAGE response) {
            // For a page not marked last, the forward parameters are requested with a null
            // callback, so the wrapper around null forwards nothing and the fetch only fills the
            // cache. This is started before the wrapped callback sees the current page.
            if (!response.isLast()) {
                request(null, mForwardParameters);
            }
            mWrappedCallback.handleResponse(response);
        }

        @Override
        public void handleError(ErrorAlertParamsHolder errorHolder) {
            mWrappedCallback.handleError(errorHolder);
        }

        @Override
        public void handleCancel() {
            mWrappedCallback.handleCancel();
        }
    }
}
