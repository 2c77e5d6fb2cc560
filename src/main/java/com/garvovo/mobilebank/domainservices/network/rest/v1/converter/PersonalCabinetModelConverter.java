/*
 * Converts a response into a single validatable model of the given class, with parsing and
 * validation inherited from AbstractValidatableModelConverter. Only the media type list is
 * overridden, and it is the same single vendor type that VendorSerializableModelConverter
 * declares.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.converter;

import com.garvovo.androidcommons.data.model.ValidatableModel;
import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.converter.AbstractValidatableModelConverter;

/**
 * Generic converter that accepts only the {@link VendorMediaType#APPLICATION_VND_JALDARO_V1_JSON}
 * MIME media type; {@link MediaType#APPLICATION_JSON} is not supported.
 */
public class PersonalCabinetModelConverter<T extends ValidatableModel> extends AbstractValidatableModelConverter<T> {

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
    public PersonalCabinetModelConverter(Class<T> classOfType) {
        // classOfType is the model class the JSON body is parsed into.
        super(classOfType);
    }

    // ===========================================================
    // @Override

    // ===========================================================
    // Implementation

    @Override
    protected MediaType[] supportedMediaTypes() {
        // Returns the shared static array on every call, so a change to its element would affect
        // every instance of this converter.
        return SUPPORTED_MEDIA_TYPES;
    }

    // ===========================================================
    // Hidden
}
