package com.garvovo.networkingapi.network.rest.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * A network interceptor that hands every redirect response to {@link #onRedirect(Response)} before
 * the client gets to follow it; what onRedirect returns (or throws) takes its place.
 */
public abstract class ShortCircuitRedirectInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        if (!response.isRedirect()) {
            return response;
        }

        Response result;
        try {
            result = onRedirect(response);
        } catch (IOException | RuntimeException e) {
            response.close();
            throw e;
        }
        if (result != response) {
            response.close();
        }
        return result;
    }

    /**
     * Called with each redirect response (3xx with a Location to follow).
     *
     * @return the response to go on with.
     */
    public abstract Response onRedirect(Response response) throws IOException;
}
