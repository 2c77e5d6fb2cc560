/*
 * Parses authentication responses from plain JSON into AuthenticationModel through the base
 * validatable converter, then inspects the parsed model. A successful parse whose model carries
 * errors is turned into a failure, so callers can rely on isSuccess alone instead of also checking
 * the model's error list.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.converter;

import com.garvovo.androidcommons.util.CollectionUtils;
import com.garvovo.mobilebank.domainservices.data.model.authentication.AuthenticationModel;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.converter.AbstractValidatableModelConverter;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.TopLevelProtocolError;
import com.garvovo.networkingapi.util.ResponseEntityUtils;

/**
 * Accepts only plain application/json, unlike the other converters in this package, which accept
 * the vendor v1 JSON type.
 */
public class AuthenticationTaskConverter extends AbstractValidatableModelConverter<AuthenticationModel> {

    // ===========================================================
    // Constants
    // ===========================================================
    private static final MediaType[] SUPPORTED_MEDIA_TYPES = new MediaType[] {
        MediaType.APPLICATION_JSON
    };

    // ===========================================================
    // Fields
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================
    public AuthenticationTaskConverter() {
        super(AuthenticationModel.class);
    }

    // ===========================================================
    // @Override

    @Override
    public CallResult<AuthenticationModel> convert(CallResult<byte[]> source) {
        // The base converter does the parsing; a failed result is returned here untouched.
        CallResult<AuthenticationModel> result = super.convert(source);

        // Process errors
        if (result.isSuccess()) {
            ResponseEntity<AuthenticationModel> responseEntity = result.value();
            AuthenticationModel value = responseEntity.body();

            // Redefine CallResult<R>, if there are errors in the CallResult
            if (CollectionUtils.isNotEmpty(value.getErrors())) {
                // Wraps ResponseEntityUtils.copy of the entity in a TopLevelProtocolError, so the
                // parsed model and its errors travel with the failure.
                result = CallResult.failure(new TopLevelProtocolError<AuthenticationModel>(ResponseEntityUtils.copy(responseEntity)) {
                });
            }
        }

        // Return converted CallResult
        return result;
    }

    // ===========================================================
    // Implementation

    @Override
    protected MediaType[] supportedMediaTypes() {
        // The same shared array is returned on every call; changing an element would change it for
        // every instance.
        return SUPPORTED_MEDIA_TYPES;
    }

    // ===========================================================
    // Hidden
}
