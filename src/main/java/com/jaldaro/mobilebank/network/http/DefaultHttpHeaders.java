package com.jaldaro.mobilebank.network.http;

import com.garvovo.networkingapi.network.http.HttpHeaders;

import java.util.Locale;

/**
 * The headers every request to the bank starts from.
 */
public final class DefaultHttpHeaders {

    // Constructors

    private DefaultHttpHeaders() {
        // Class shouldn't be instantiated
    }

    // Class methods

    /**
     * New, changeable headers asking for replies in the application's language (LocalizedActivity
     * makes it the default locale), e.g. "Accept-Language: ru".
     */
    public static HttpHeaders newHeaders() {
        HttpHeaders headers = new HttpHeaders();

        String language = Locale.getDefault().getLanguage();
        if (!language.isEmpty()) {
            headers.set("Accept-Language", language);
        }

        return headers;
    }
}
