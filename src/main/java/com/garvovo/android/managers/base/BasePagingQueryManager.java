/*
 * Paged variant of the request manager, in which query text, page number and page size together
 * identify one page of results and serve as its storage key. Pages are passed to storage with the
 * save flag set only when the query is empty. ForwardQueryCallback wraps a caller's callback: for
 * each page not marked last, it first issues a callback-less request for its fixed forward
 * parameters and then hands the page on. ResponsePage carries a page's items along with its number
 * and last-page flag.
 */
package com.garvovo.android.managers.base;

import android.text.TextUtils;

import com.garvovo.android.managers.callback.ICallback;
import com.garvovo.android.managers.callback.IErrorAlertParamsHolder;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.IStorage;

import java.util.ArrayList;
import java.util.List;

/**
 * Базовый класс для производных менеджеров. Поддерживает разбитие ответа на отдельные порции.
 * <T> класс объекта модели
 * <PAGE> класс страницы получаемой в ответе. Должен содержать список объектов модели
 * <PARAM> класс параметров запроса. Должен быть унаследован от {@link BasePagingQueryManager.RequestParameters}.
 * <p>
 * Общая идея следующая: различные параметры запроса (pageSize, pageNumber и query string)
 * уникальным образом определяют страницу результата. поэтому используются в качестве ключа для кэширования
 */
public abstract class BasePagingQueryManager < T, PAGE extends BasePagingQueryManager.ResponsePage<T, PARAM>, PARAM extends BasePagingQueryManager.RequestParameters >
extends BaseRequestManager<List<T>, PAGE, PARAM> {

    // Constants
    private static final String TAG = BasePagingQueryManager.class.getSimpleName();


    // Fields
    private IStorage<PARAM, PAGE> mStorage;


    // Constructor
    protected BasePagingQueryManager(IStorage<PARAM, PAGE> storage) {
        // The base constructor keeps the storage, creates the paused serial executor and resumes
        // it once the storage reports its data loaded, so requests queue until then.
        super(storage);
    }


    // Base implementation
    @Override
    protected boolean shouldSaveResult(PARAM request, PAGE response) {
        // The constructors turn a null query into "", so both null and "" return true here. A
        // query such as "cat" returns false.
        return TextUtils.isEmpty(request.getQuery());
    }

    protected class ForwardQueryCallback implements ICallback<PAGE> {

        // Fields
        private PARAM mForwardParameters;
        private ICallback<PAGE> mWrappedCallback;


        // Constructor
        public ForwardQueryCallback(PARAM forwardParameters, ICallback<PAGE> wrappedCallback) {
            mForwardParameters = forwardParameters;
            mWrappedCallback = wrappedCallback;
        }


        // Interface implementation
        @Override
        public void handleResponse(final PAGE response) {
            if (!response.isLast()) {
                // The follow-up request is queued before the page is delivered. mForwardParameters
                // is fixed at construction, so every non-last page triggers a request for those
                // same parameters.
                request(null, mForwardParameters);
            }
            mWrappedCallback.handleResponse(response);
        }

        @Override
        public void handleError(IErrorAlertParamsHolder error) {
            // Errors and cancels pass straight through with no follow-up request.
            mWrappedCallback.handleError(error);
        }

        @Override
        public void handleCancel() {
            mWrappedCallback.handleCancel();
        }

    }

    public static class RequestParameters extends BaseRequestManager.RequestParameters {

        // Fields
        private final int mPageNumber;
        private final int mPageSize;

        private final String mQuery;


        // Constructor
        public RequestParameters(int pageNumber, int pageSize, String query) {
            mPageNumber = pageNumber;
            mPageSize = pageSize;
            // Null becomes "", so equals, hashCode and getDbKey never see null.
            mQuery = query != null ? query : "";
        }

        /**
         * Also sets the base force flag, which makes the base manager perform the request even
         * when cached data has not expired.
         */
        public RequestParameters(int pageNumber, int pageSize, String query, boolean forceRequest) {
            super(forceRequest);
            mPageNumber = pageNumber;
            mPageSize = pageSize;
            mQuery = query != null ? query : "";
        }


        // Public methods
        public int getPageNumber() {
            return mPageNumber;
        }

        public int getPageSize() {
            return mPageSize;
        }

        public String getQuery() { return mQuery; }


        // Base implementation
        @Override
        public String getDbKey() {
            // Example: query "abc", page 2 and size 20 give "#abc#2#20".
            return "#" + mQuery
                    + "#" + mPageNumber
                    + "#" + mPageSize;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires an exact class match, so a subclass instance never equals a base instance
            // with the same fields.
            if (o == null || getClass() != o.getClass()) return false;

            RequestParameters that = (RequestParameters) o;

            if (mPageNumber != that.mPageNumber) return false;
            if (mPageSize != that.mPageSize) return false;
            // The force flag is not compared, so a forced and an unforced request for the same
            // page count as equal in the base manager's active-request set.
            return mQuery.equals(that.mQuery);
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, which keeps the two consistent.
            int result = mQuery.hashCode();
            result = 31 * result + mPageNumber;
            result = 31 * result + mPageSize;
            return result;
        }

    }

    public static final class ResponsePage< T, P extends BasePagingQueryManager.RequestParameters > extends Response<List<T>, P> {

        // Fields
        private final List<T> mItemModels;
        private final boolean mIsLast;

        private int mPageNumber;


        // Constructor
        public ResponsePage(List<T> models, int pageNumber, long timestamp, boolean isLast, P request) {
            // models is given to the base Response as the result and also kept here as the same
            // list reference.
            super(models, timestamp, request);
            mItemModels = models;
            mPageNumber = pageNumber;
            mIsLast = isLast;
        }


        // Public methods
        public List<T> getItems() {
            // Returns a new ArrayList on each call, so callers can change it without touching the
            // page's own list.
            return new ArrayList<>(mItemModels);
        }

        public int getSize() {
            // Counts the stored list directly, without the copy that getItems makes.
            return mItemModels.size();
        }

        public boolean isLast() {
            return mIsLast;
        }

        public int getPageNumber() {
            return mPageNumber;
        }

    }

}
