/*
 * Adds a default Accept header, naming a vendor v1 JSON media type and then plain JSON, to every
 * task built on this base by merging it with the headers the parent class returns.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request;

import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.request.TaskBuilder;

@SuppressWarnings("WeakerAccess")
public abstract class VendorJsonAbstractTask<Ti extends HttpBody, To> extends VendorAbstractTask<Ti, To> {
    // region Constants

    private static final HttpHeaders DEFAULT_HTTP_HEADERS = HttpHeaders.readOnlyHttpHeaders(new HttpHeaders() {{
        add("Accept", "application/vnd.jaldaro.v1+json, application/json");
    }});

    // endregion


    // region Constructors

    protected VendorJsonAbstractTask(TaskBuilder<Ti, To> builder) {
        super(builder);
    }

    // endregion


    // region HttpTask

    @Override
    protected HttpHeaders httpHeaders() {
        // Merged anew on each call, so the shared constant is combined with whatever headers this
        // task currently has.
        return HttpHeaders.mergeHttpHeaders(DEFAULT_HTTP_HEADERS, super.httpHeaders());
    }

    // endregion
}
