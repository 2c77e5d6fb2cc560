/*
 * Converts a vendor v1 JSON body into a single validatable model, with parsing and validation
 * inherited from AbstractValidatableModelConverter. Plain application/json is not accepted;
 * UnauthorizedTaskConverter accepts both types.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.converter;

import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.converter.AbstractValidatableModelConverter;

/**
 * Generic over the model type; each instance is bound to one class through its constructor.
 */
public class VendorSerializableModelConverter<T extends ValidatableModel> extends AbstractValidatableModelConverter<T> {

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
    public VendorSerializableModelConverter(Class<T> classOfType) {
        // classOfType is the single model class, not an array class; use
        // VendorSerializableModelArrayConverter for arrays.
        super(classOfType);
    }

    // ===========================================================
    // @Override

    // ===========================================================
    // Implementation

    @Override
    protected MediaType[] supportedMediaTypes() {
        // Returns the one shared static array, so every instance accepts the same single type.
        return SUPPORTED_MEDIA_TYPES;
    }

    // ===========================================================
    // Hidden
}
