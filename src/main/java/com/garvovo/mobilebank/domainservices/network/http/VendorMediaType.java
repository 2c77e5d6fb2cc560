package com.garvovo.mobilebank.domainservices.network.http;

import com.garvovo.networkingapi.network.http.MediaType;

/**
 * Extensions to the MediaType.
 */
public interface VendorMediaType {
    /** VND media type for Jaldaro API v1 in JSON format */
    String APPLICATION_VND_JALDARO_V1_JSON_VALUE = "application/vnd.jaldaro.v1+json";
    /** VND media type for Jaldaro API v1 in HTML format */
    String APPLICATION_VND_JALDARO_V1_HTML_VALUE = "application/vnd.jaldaro.v1+html";
    /** VND media type for Jaldaro API v1 in PDF format */
    String APPLICATION_VND_JALDARO_V1_PDF_VALUE = "application/vnd.jaldaro.v1+pdf";
    /** General media type for PDF format */
    String APPLICATION_PDF_VALUE = "application/pdf";

    /**
     * Parsed once from the string constants above. Converters list these parsed objects as their
     * supported media types, so a change to a string value above reaches every converter through
     * these fields.
     */
    MediaType APPLICATION_VND_JALDARO_V1_JSON = MediaType.valueOf(APPLICATION_VND_JALDARO_V1_JSON_VALUE);
    MediaType APPLICATION_VND_JALDARO_V1_HTML = MediaType.valueOf(APPLICATION_VND_JALDARO_V1_HTML_VALUE);
    MediaType APPLICATION_VND_JALDARO_V1_PDF = MediaType.valueOf(APPLICATION_VND_JALDARO_V1_PDF_VALUE);
    MediaType APPLICATION_PDF = MediaType.valueOf(APPLICATION_PDF_VALUE);
}
