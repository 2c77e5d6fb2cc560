/*
 * Parses a vendor v1 JSON body into an array of models through
 * AbstractSerializableModelArrayConverter, which also turns an empty body into a null array. Plain
 * application/json is not among the accepted types.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.converter;

import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.networkingapi.network.http.MediaType;

/**
 * The array counterpart of VendorSerializableModelConverter, with the same single accepted type.
 */
public class VendorSerializableModelArrayConverter<T extends ValidatableModel> extends AbstractSerializableModelArrayConverter<T> {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final MediaType[] SUPPORTED_MEDIA_TYPES = new MediaType[]{
        VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON
    };

    // ===========================================================
    // Fields
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================
    public VendorSerializableModelArrayConverter(Class<T[]> classOfType) {
        // Takes the array class, for example Model[].class, not the element class.
        super(classOfType);
    }

    // ===========================================================
    // @Override

    // ===========================================================
    // Implementation

    @Override
    protected MediaType[] supportedMediaTypes() {
        // The same static array is returned on every call.
        return SUPPORTED_MEDIA_TYPES;
    }

    // ===========================================================
    // Hidden
}
