package com.garvovo.networkingapi.network.rest.routing;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * The URI of one API resource: a base URI, a path under it and query parameters.
 */
public class HttpRoute {

    // region Fields

    private final URI mUri;

    // endregion


    // region Constructors

    protected HttpRoute(URI uri) {
        mUri = uri;
    }

    // endregion


    // region Factory methods

    /**
     * The base URI itself.
     */
    public static HttpRoute buildRoute(URI baseUri) {
        return buildRoute(baseUri, null, null);
    }

    public static HttpRoute buildRoute(URI baseUri, String path) {
        return buildRoute(baseUri, path, null);
    }

    /**
     * The path is appended to the base URI's path, e.g. https://host/api + /account gives
     * https://host/api/account; its segments and the query parameters are percent-encoded as
     * needed, and a trailing slash of the path is kept. With no path and no parameters the base
     * URI is used as it is.
     *
     * @param path   a path such as "/banking/contracts/42", or null.
     * @param params query parameters appended in the order they were added, or null.
     */
    public static HttpRoute buildRoute(URI baseUri, String path, QueryParams params) {
        if (baseUri == null) {
            throw new IllegalArgumentException("baseUri == null");
        }
        boolean hasPath = path != null && !path.isEmpty();
        boolean hasParams = params != null && !params.mParams.isEmpty();
        if (!hasPath && !hasParams) {
            return new HttpRoute(baseUri);
        }

        HttpUrl.Builder builder = HttpUrl.get(baseUri.toString()).newBuilder();
        if (hasPath) {
            String segments = path.startsWith("/") ? path.substring(1) : path;
            if (!segments.isEmpty()) {
                builder.addPathSegments(segments);
            }
        }
        if (hasParams) {
            for (String[] param : params.mParams) {
                builder.addQueryParameter(param[0], param[1]);
            }
        }
        return new HttpRoute(builder.build().uri());
    }

    // endregion


    // region Methods

    public URI toURI() {
        return mUri;
    }

    @Override
    public String toString() {
        return String.valueOf(mUri);
    }

    // endregion


    // region Inner classes

    /**
     * Query parameters in the order they are added; a name may be added more than once.
     */
    public static class QueryParams {

        private final List<String[]> mParams = new ArrayList<>();

        public QueryParams() {
        }

        /**
         * Adds a parameter; a null name or value adds nothing.
         */
        public QueryParams add(String name, String value) {
            if (name != null && value != null) {
                mParams.add(new String[]{name, value});
            }
            return this;
        }
    }

    // endregion
}
