package com.garvovo.networkingapi.util;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * URI helpers.
 */
public final class URIUtils {

    private URIUtils() {
    }

    /**
     * Parses the text as a URI; null or malformed text gives null.
     */
    public static URI tryParseURI(String value) {
        if (value == null) {
            return null;
        }
        try {
            return new URI(value);
        } catch (URISyntaxException e) {
            return null;
        }
    }
}
