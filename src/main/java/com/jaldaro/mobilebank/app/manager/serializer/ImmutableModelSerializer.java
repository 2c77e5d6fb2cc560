/*
 * Stores a single-model response as a Serializable wrapper and rebuilds it on read. serialize
 * keeps the response timestamp, the model as a JSON string and the request parameters object.
 * deserialize casts back to the wrapper and parses the JSON with the class token given at
 * construction. It then builds a new Response with the stored timestamp and parameters, logging
 * any failure and returning null. The wrapper is package-visible so the paged serializer can
 * extend it.
 */
package com.jaldaro.mobilebank.app.manager.serializer;

import com.garvovo.android.managers.base.BaseRequestManager;
import com.garvovo.android.managers.callback.Response;
import com.garvovo.android.managers.storage.DbPersistentStorage;
import com.garvovo.androidcommons.data.mapper.DataMapper;
import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.androidcommons.logging.Logger;

import java.io.Serializable;

public class ImmutableModelSerializer<V extends ValidatableModel, P extends BaseRequestManager.RequestParameters>
        implements DbPersistentStorage.IDataSerializer<Response<V, P>> {

    // Logging

    private static final String TAG = ImmutableModelSerializer.class.getSimpleName();

    // Fields

    private Class<V> mClassToken;

    // Constructors

    public ImmutableModelSerializer(Class<V> classToken) {
        // Used by deserialize to tell the JSON mapper which model class to create.
        mClassToken = classToken;
    }

    // Implementation of the IDataSerializer interface

    @Override
    public Serializable serialize(Response<V, P> response) {
        return new SerializationWrapper<>(
                response.getTimestamp(),
                DataMapper.toJson(response.getData()),
                response.getParameters()
        );
    }

    @Override
    public Response<V, P> deserialize(Serializable serializable) {
        Response<V, P> instance = null;

        // A wrong stored type or unparsable JSON ends here, is logged, and leaves the result null.
        try {
            @SuppressWarnings("unchecked")
            SerializationWrapper<P> wrapper = (SerializationWrapper<P>) serializable;

            V data = DataMapper.fromJson(wrapper.getDataGson(), mClassToken);
            instance = new Response<>(data, wrapper.getTimeStamp(), wrapper.getParameters());
        } catch (Exception ex) {
            Logger.e(TAG, ex);
        }

        return instance;
    }

    // Inner classes

    static class SerializationWrapper<P extends BaseRequestManager.RequestParameters> implements Serializable {

        // Fields

        private final long mTimeStamp;
        /**
         * The model is held as JSON text, so for the model only a string goes through Java
         * serialization; the parameters object is stored as it is.
         */
        private final String mDataGson;
        /**
         * Kept so a restored response still carries the parameters it was requested with.
         */
        private final P mParameters;

        // Constructors

        SerializationWrapper(long timeStamp, String dataGson, P parameters) {
            mTimeStamp = timeStamp;
            mDataGson = dataGson;
            mParameters = parameters;
        }

        // Accessors

        public long getTimeStamp() {
            return mTimeStamp;
        }

        public String getDataGson() {
            return mDataGson;
        }

        public P getParameters() {
            return mParameters;
        }
    }
}
