/*
 * Pins the client configuration for vendor tasks: httpClientConfig returns a single
 * VendorDefaultHttpClientConfig created once when the class loads, in place of whatever the
 * inherited AbstractTask would supply.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request;

import com.garvovo.mobilebank.domainservices.network.rest.v1.config.VendorDefaultHttpClientConfig;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;

public abstract class VendorAbstractTask<Ti extends HttpBody, To> extends AbstractTask<Ti, To> {
    // region Fields

    private static final HttpClientConfig DEFAULT_HTTP_CLIENT_CONFIG = new VendorDefaultHttpClientConfig();

    // endregion


    // region Constructors

    protected VendorAbstractTask(TaskBuilder<Ti, To> builder) {
        super(builder);
    }

    // endregion


    // region AbstractTask

    @Override
    protected HttpClientConfig httpClientConfig() {
        // Every call and every subclass instance get this same shared object.
        return DEFAULT_HTTP_CLIENT_CONFIG;
    }

    // endregion

}
