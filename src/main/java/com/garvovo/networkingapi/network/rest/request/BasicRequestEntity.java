/*
 * Holds a request's URI, headers, cookie store and body as final fields set once from a Builder.
 * The copying Builder lets one request be derived from another. AbstractTask.newRequestEntity uses
 * it this way: it starts from the task's entity with a new body, then replaces the URI and
 * headers. Any part may be null, including the headers, which are not defaulted here.
 */
package com.garvovo.networkingapi.network.rest.request;

import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpHeaders;

import java.net.URI;

/**
 * An immutable {@link RequestEntity}, made with its {@link Builder}.
 */
public final class BasicRequestEntity<T> implements RequestEntity<T> {

    // region Fields

    private final URI mUri;
    /**
     * May be null. AbstractTask.httpHeaders() substitutes an empty HttpHeaders in that case.
     */
    private final HttpHeaders mHeaders;
    private final CookieStore mCookieStore;
    private final T mBody;

    // endregion


    // region Constructors

    private BasicRequestEntity(Builder<T> builder) {
        // The builder's references are read once, so later builder calls do not change an entity
        // that is already built.
        mUri = builder.mUri;
        mHeaders = builder.mHeaders;
        mCookieStore = builder.mCookieStore;
        mBody = builder.mBody;
    }

    // endregion


    // region RequestEntity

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
    public String toString() {
        // The cookie store and body are left out, so printing a request does not dump its payload.
        return "RequestEntity{uri=" + mUri + ", headers=" + mHeaders + "}";
    }

    // endregion


    // region Inner classes

    public static final class Builder<T> {

        private URI mUri;
        private HttpHeaders mHeaders;
        private CookieStore mCookieStore;
        private T mBody;

        public Builder() {
        }

        /**
         * Starts from another request's URI, headers and cookies, with the given body in place of
         * its own.
         */
        public Builder(RequestEntity<?> source, T body) {
            // A null source leaves URI, headers and cookies null, but the given body is still set.
            if (source != null) {
                mUri = source.uri();
                mHeaders = source.headers();
                mCookieStore = source.cookieStore();
            }
            // The source's own body is never copied, which lets the body type T differ from the
            // source's type.
            mBody = body;
        }

        /**
         * Setters overwrite whatever the copying constructor took from the source.
         */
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

        public Builder<T> body(T body) {
            mBody = body;
            return this;
        }

        public RequestEntity<T> build() {
            // Each call makes a new entity from the current fields, so one builder can produce
            // several entities.
            return new BasicRequestEntity<>(this);
        }
    }

    // endregion
}
