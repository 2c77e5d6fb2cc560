/*
 * Converts a page of paged query results into a Serializable object for database storage and
 * rebuilds the page from it. serialize writes the page's items as one JSON array string and keeps
 * the timestamp, request parameters, page number and last-page flag next to it. deserialize casts
 * the stored object back to the wrapper and parses the JSON into an array using the token given at
 * construction. It then reassembles the page. The wrapper extends the single-response serializer's
 * wrapper and adds only the two paging fields. Any failure while restoring is logged and gives
 * null.
 */
package com.jaldaro.mobilebank.app.manager.serializer;

import com.garvovo.android.managers.base.BasePagingQueryManager;
import com.garvovo.android.managers.storage.DbPersistentStorage;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.androidcommons.logging.Logger;

import java.io.Serializable;
import java.util.Arrays;

public class ImmutableModelPageSerializer<V extends ValidatableModel, P extends BasePagingQueryManager.RequestParameters>
        implements DbPersistentStorage.IDataSerializer<BasePagingQueryManager.ResponsePage<V, P>> {

    // Logging

    private static final String TAG = ImmutableModelPageSerializer.class.getSimpleName();

    // Fields

    private Class<V[]> mClassArrayToken;

    // Constructors

    public ImmutableModelPageSerializer(Class<V[]> classArrayToken) {
        // The array class token is what lets JSON parsing produce a concrete V[] at runtime, since
        // the generic element type is erased.
        mClassArrayToken = classArrayToken;
    }

    // Implementation of the IDataSerializer interface

    @Override
    public Serializable serialize(BasePagingQueryManager.ResponsePage<V, P> response) {
        // Items are turned into an array before JSON conversion; page number and last flag are
        // carried over so a restored page keeps its position in the sequence.
        return new SerializationWrapper<>(
                response.getTimestamp(),
                DataMapper.toJson(response.getItems().toArray()),
                response.getParameters(),
                response.getPageNumber(),
                response.isLast()
        );
    }

    @Override
    public BasePagingQueryManager.ResponsePage<V, P> deserialize(Serializable serializable) {
        BasePagingQueryManager.ResponsePage<V, P> instance = null;

        // Any exception is caught here, including a ClassCastException when the stored object is
        // not this page wrapper, such as a plain single-response wrapper.
        try {
            @SuppressWarnings("unchecked")
            SerializationWrapper<P> wrapper = (SerializationWrapper<P>) serializable;

            V[] data = DataMapper.fromJson(wrapper.getDataGson(), mClassArrayToken);
            // Arrays.asList gives a fixed-size list backed by the parsed array, so the restored
            // page's list cannot grow or shrink.
            instance = new BasePagingQueryManager.ResponsePage<V, P>(Arrays.asList(data), wrapper.getPageNumber(),
                    wrapper.getTimeStamp(), wrapper.isLast(), wrapper.getParameters());
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }

        // Stays null when the cast or the JSON parsing failed, so callers must handle a null page.
        return instance;
    }

    // Inner classes

    private static class SerializationWrapper<P extends BasePagingQueryManager.RequestParameters> extends
            ImmutableModelSerializer.SerializationWrapper<P> {

        // Fields

        private int mPageNumber;
        private boolean mIsLast;

        // Constructors

        public SerializationWrapper(long timeStamp, String dataGson, P parameters, int pageNumber, boolean isLast) {
            super(timeStamp, dataGson, parameters);
            mPageNumber = pageNumber;
            mIsLast = isLast;
        }

        // Accessors

        public int getPageNumber() {
            return mPageNumber;
        }

        public boolean isLast() {
            return mIsLast;
        }
    }
}
