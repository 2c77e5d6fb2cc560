/*
 * Overrides the redirect hook of the inherited short-circuit interceptor so that any redirect
 * response handed to onRedirect ends in a thrown RedirectionError, and no Response is ever
 * returned.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.interceptor;

import com.garvovo.mobilebank.legacy.networkingapi.network.rest.client.api.response.error.exception.RedirectionError;
import com.garvovo.networkingapi.network.rest.interceptor.ShortCircuitRedirectInterceptor;

import java.io.IOException;

import okhttp3.Response;

@Deprecated
public class VendorShortCircuitRedirectInterceptor extends ShortCircuitRedirectInterceptor {

    @Override
    public Response onRedirect(Response response) throws IOException {
        throw new RedirectionError("Redirect is not supported for this task");
    }

}
