/*
 * Extends JsonObjectConverter so it also accepts the vendor v1 JSON type along with plain
 * application/json. The conversion itself is entirely inherited; this class changes only the media
 * type list.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.converter;

import com.garvovo.mobilebank.domainservices.network.http.VendorMediaType;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.converter.JsonObjectConverter;

/**
 * TAG identifies this class in log output.
 */
public class VendorJsonObjectConverter extends JsonObjectConverter {

    // ===========================================================
    // Constants
    // ===========================================================
    public static final String TAG = VendorJsonObjectConverter.class.getSimpleName();

    /**
     * The vendor type comes first and plain JSON second; both are accepted, and one static array
     * serves every instance.
     */
    private static final MediaType[] SUPPORTED_MEDIA_TYPES = new MediaType[] {
        VendorMediaType.APPLICATION_VND_JALDARO_V1_JSON, MediaType.APPLICATION_JSON
    };

    // ===========================================================
    // Fields
    // ===========================================================

    // ===========================================================
    // Methods
    // ===========================================================
    public VendorJsonObjectConverter() {
        // Adds nothing to the parent constructor.
        super();
    }

    // ===========================================================
    // Override

    /**
     * Returns a list of media types for which this Converter can convert.
     */
    @Override
    protected MediaType[] supportedMediaTypes() {
        // Returns the shared array itself, so a change to it would affect every instance.
        return SUPPORTED_MEDIA_TYPES;
    }

    // ===========================================================
    // Implementation

    // ===========================================================
    // Hidden
}
