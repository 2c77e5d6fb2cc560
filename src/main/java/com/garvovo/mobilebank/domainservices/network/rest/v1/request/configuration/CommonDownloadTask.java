/*
 * Downloads the resource at the request entity's URI with a GET and turns the raw response bytes
 * into T through a converter picked by the factory method: binaryTaskBuilder keeps the bytes as
 * they are and stringTaskBuilder produces a String. A fresh Builder can only come from these two
 * factories, because its no-argument constructor and its setters are private. The Builder carries
 * the media types and the converter into the task. When the task runs, callExecute issues the
 * request, httpHeaders supplies the Accept headers, and onSuccess passes the body to the
 * converter.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request.configuration;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.mobilebank.domainservices.network.rest.v1.request.VendorAbstractTask;
import com.garvovo.mobilebank.domainservices.network.rest.v1.routing.BaseRoute;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.CallResultConverter;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.converter.PassThroughConverter;
import com.garvovo.networkingapi.network.rest.converter.StringConverter;
import com.garvovo.networkingapi.network.rest.request.AbstractTask;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

import java.util.Collections;
import java.util.List;

@Deprecated
public final class CommonDownloadTask<T> extends VendorAbstractTask<VoidBody, T> {

    //region Fields

    private static final CallResultConverter<byte[], byte[]>                  BINARY_CONVERTER        = new PassThroughConverter();
    /**
     * There is one instance of each converter type, and every task made through the matching
     * factory method shares it.
     */
    private static final CallResultConverter<byte[], String>                  STRING_CONVERTER        = new StringConverter();
    /**
     * Fallback header set used when no media types were given; it accepts any content type.
     */
    private static final HttpHeaders                                          DEFAULT_HTTP_HEADERS    = HttpHeaders.readOnlyHttpHeaders(
        new HttpHeaders() {{
            add("Accept", "*/*");
        }}
    );

    /**
     * Must be non-null, because httpHeaders calls isEmpty on it; a list passed to a factory method
     * is stored as given.
     */
    private List<MediaType>                                                   mAcceptedMediaTypes;
    private CallResultConverter<byte[], T>                                    mConverter;

    //endregion


    //region Factory methods

    public static Builder<byte[]> binaryTaskBuilder(List<MediaType> acceptedMediaTypes) {
        // Setting the converter here is what lets checkInvalidState pass for builders made by this
        // factory.
        return new Builder<byte[]>()
            .acceptedMediaTypes(acceptedMediaTypes)
            .converter(BINARY_CONVERTER);
    }

    public static Builder<String> stringTaskBuilder(List<MediaType> acceptedMediaTypes) {
        return new Builder<String>()
            .acceptedMediaTypes(acceptedMediaTypes)
            .converter(STRING_CONVERTER);
    }

    private CommonDownloadTask(Builder<T> builder) {
        super(builder);

        // Set fields
        mAcceptedMediaTypes = builder.mAcceptedMediaTypes;
        mConverter = builder.mConverter;
    }

    @Override
    protected HttpResult callExecute() {
        // Prepare a HTTP route
        HttpRoute route = BaseRoute.BASE(
            requestEntity().uri()
        );

        // Execute the request
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<T> onSuccess(CallResult<byte[]> result) {
        // Преобразовываем ответ сервера
        return mConverter.convert(result);
    }

    @Override
    protected HttpHeaders httpHeaders() {
        // Starts from the shared default and replaces the reference instead of adding to it, so
        // the static instance stays the same for every task.
        HttpHeaders customHttpHeaders = DEFAULT_HTTP_HEADERS;

        // Add "Accept" header if it is needed
        if ( ! mAcceptedMediaTypes.isEmpty() ) {
            customHttpHeaders = new HttpHeaders();

            for (MediaType mediaType : mAcceptedMediaTypes) {
                customHttpHeaders.add("Accept", mediaType.toString());
            }
        }

        // The Accept headers chosen above are merged with the headers the request entity carries,
        // and this is recomputed on every call.
        return HttpHeaders.mergeHttpHeaders(customHttpHeaders, requestEntity().headers());
    }

    @Override
    protected CommonDownloadTask.Builder<T> newBuilder() {
        return new Builder<T>(this);
    }

    //endregion


    //region Classes

    public static class Builder<T> extends AbstractTask.Builder<VoidBody, T, Builder<T>> {

        //region Fields

        private List<MediaType>                                  mAcceptedMediaTypes = Collections.emptyList();
        private CallResultConverter<byte[], T>                   mConverter;

        //endregion


        //region Factory methods

        private Builder() {
        }

        /**
         * Copies the list and converter references, not their contents, so a rebuilt task shares
         * them with the original.
         */
        private Builder(CommonDownloadTask<T> task) {
            super(task);
            mAcceptedMediaTypes = task.mAcceptedMediaTypes;
            mConverter = task.mConverter;
        }

        private Builder<T> acceptedMediaTypes(List<MediaType> acceptedMediaTypes) {
            this.mAcceptedMediaTypes = acceptedMediaTypes;
            return this;
        }

        private Builder<T> converter(CallResultConverter<byte[], T> converter) {
            this.mConverter = converter;
            return this;
        }

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();
            // The converter is the only extra field the task cannot run without; the media type
            // list is not checked here.
            Guard.notNull(mConverter, "converter == null");
        }

        @Override
        protected Task<VoidBody, T> newTask() {
            return new CommonDownloadTask<T>(this);
        }

        //endregion
    }

    //endregion
}
