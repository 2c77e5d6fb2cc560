package com.garvovo.networkingapi.util;

import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.response.BasicResponseEntity;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Helpers for response entities.
 */
public final class ResponseEntityUtils {

    private ResponseEntityUtils() {
    }

    /**
     * Returns a detached copy of the response: its own headers and cookie store, the same body
     * object. The body is taken to be of the type the caller expects, so a copy of a
     * ResponseEntity&lt;ValidatableModel&gt; can be read as a ResponseEntity of the model's own
     * class. A null response gives null.
     */
    @SuppressWarnings("unchecked")
    public static <T> ResponseEntity<T> copy(ResponseEntity<?> source) {
        if (source == null) {
            return null;
        }
        return copyWith(source, (T) source.body());
    }

    /**
     * Returns a copy of the response with another body in place of its own.
     */
    public static <T> ResponseEntity<T> copyWith(ResponseEntity<?> source, T body) {
        HttpHeaders headers = new HttpHeaders();
        if (source.headers() != null) {
            headers.putAll(source.headers());
        }
        return new BasicResponseEntity.Builder<T>()
            .uri(source.uri())
            .headers(headers)
            .cookieStore((source.cookieStore() != null) ? new InMemoryCookieStore(source.cookieStore()) : null)
            .body(body)
            .status(source.status())
            .mediaType(source.mediaType())
            .build();
    }

    /**
     * The raw body as text, in the charset of the media type (UTF-8 when none is named), or null
     * when there is no body.
     */
    public static String bodyAsString(ResponseEntity<byte[]> entity) {
        if (entity == null || entity.body() == null) {
            return null;
        }
        MediaType mediaType = entity.mediaType();
        Charset charset = (mediaType != null) ? mediaType.getCharset() : null;
        return new String(entity.body(), (charset != null) ? charset : StandardCharsets.UTF_8);
    }
}
