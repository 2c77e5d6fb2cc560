/*
 * Holds a response's URI, headers, cookie store, body, status and media type as final fields set
 * once from a Builder. The copying Builder lets converters keep every other part while swapping
 * the body. Unlike BasicRequestEntity, it never exposes null headers, because the constructor
 * fills in an empty set.
 */
package com.garvovo.networkingapi.network.rest.response;

import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.http.MediaType;

import java.net.URI;

/**
 * An immutable {@link ResponseEntity}, made with its {@link Builder}.
 */
public final class BasicResponseEntity<T> implements ResponseEntity<T> {

    // region Fields

    private final URI mUri;
    private final HttpHeaders mHeaders;
    private final CookieStore mCookieStore;
    private final T mBody;
    /**
     * The status is stored as given, with no default when the builder leaves it null.
     */
    private final HttpStatus mStatus;
    /**
     * AbstractCallResultConverter passes this value to MediaType.isCompatibleWith when deciding
     * whether a converter may read the body.
     */
    private final MediaType mMediaType;

    // endregion


    // region Constructors

    private BasicResponseEntity(Builder<T> builder) {
        // The builder's references are read once, so later builder changes do not affect a
        // response that is already built.
        mUri = builder.mUri;
        // Missing headers become an empty HttpHeaders, so headers() never returns null for this
        // class.
        mHeaders = (builder.mHeaders != null) ? builder.mHeaders : new HttpHeaders();
        mCookieStore = builder.mCookieStore;
        mBody = builder.mBody;
        mStatus = builder.mStatus;
        mMediaType = builder.mMediaType;
    }

    // endregion


    // region ResponseEntity

    @Override
    public URI uri() {
        return mUri;
    }

    @Override
    public HttpHeaders headers() {
        return mHeaders;
    }

    @Override
    public CookieStore cookieStore() {
        return mCookieStore;
    }

    @Override
    public T body() {
        return mBody;
    }

    @Override
    public HttpStatus status() {
        return mStatus;
    }

    @Override
    public MediaType mediaType() {
        return mMediaType;
    }

    @Override
    public String toString() {
        // Headers, cookies and body are left out, so printing a response stays short and does not
        // dump its payload.
        return "ResponseEntity{uri=" + mUri + ", status=" + mStatus + ", mediaType=" + mMediaType + "}";
    }

    // endregion


    // region Inner classes

    public static final class Builder<T> {

        private URI mUri;
        private HttpHeaders mHeaders;
        private CookieStore mCookieStore;
        private T mBody;
        private HttpStatus mStatus;
        private MediaType mMediaType;

        public Builder() {
        }

        /**
         * Starts from all parts of another response.
         */
        public Builder(ResponseEntity<T> source) {
            mUri = source.uri();
            mHeaders = source.headers();
            mCookieStore = source.cookieStore();
            // The body is copied with the same type T, so changing the body type needs the empty
            // builder or another copy path.
            mBody = source.body();
            mStatus = source.status();
            mMediaType = source.mediaType();
        }

        public Builder<T> uri(URI uri) {
            mUri = uri;
            return this;
        }

        public Builder<T> headers(HttpHeaders headers) {
            mHeaders = headers;
            return this;
        }

        public Builder<T> cookieStore(CookieStore cookieStore) {
            mCookieStore = cookieStore;
            return this;
        }

        /**
         * Replacing only the body while keeping the copied status, headers and media type is how a
         * converted response can keep the raw response's metadata.
         */
        public Builder<T> body(T body) {
            mBody = body;
            return this;
        }

        public Builder<T> status(HttpStatus status) {
            mStatus = status;
            return this;
        }

        /**
         * A null media type is stored as given here.
         */
        public Builder<T> mediaType(MediaType mediaType) {
            mMediaType = mediaType;
            return this;
        }

        /**
         * Each call makes a new entity, and a null header set is replaced by the constructor, not
         * by this builder.
         */
        public ResponseEntity<T> build() {
            return new BasicResponseEntity<>(this);
        }
    }

    // endregion
}
