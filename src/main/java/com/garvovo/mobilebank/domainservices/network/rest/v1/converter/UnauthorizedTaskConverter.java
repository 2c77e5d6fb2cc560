/*
 * Converts responses into a single validatable model of the given class and accepts both the
 * vendor v1 JSON type and plain application/json. Parsing and validation are inherited from
 * AbstractValidatableModelConverter; only the media type list is declared here.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.converter;

import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.converter.AbstractValidatableModelConverter;

/**
 * T is the model type; classOfType passed to the constructor must match it.
 */
public class UnauthorizedTaskConverter<T extends ValidatableModel> extends AbstractValidatableModelConverter<T> {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final MediaType[] SUPPORTED_MEDIA_TYPES = new MediaType[]{
        VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON, MediaType.APPLICATION_JSON
    };

    // ===========================================================
    // Fields
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================
    public UnauthorizedTaskConverter(Class<T> classOfType) {
        // classOfType is the model class the JSON body is parsed into.
        super(classOfType);
    }

    // ===========================================================
    // @Override

    // ===========================================================
    // Implementation

    @Override
    protected MediaType[] supportedMediaTypes() {
        // Both types share one static array, so every instance accepts exactly the same set.
        return SUPPORTED_MEDIA_TYPES;
    }

    // ===========================================================
    // Hidden
}
