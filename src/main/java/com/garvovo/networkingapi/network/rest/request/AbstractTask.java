package com.garvovo.networkingapi.network.rest.request;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.rest.CallResult;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.HttpClient;
import com.garvovo.networkingapi.network.rest.HttpResult;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.config.DefaultHttpClientConfig;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.routing.HttpRoute;

/**
 * Base of the API tasks. A task is built from a request entity whose URI is the API's base URI;
 * {@link #callExecute()} turns it into the route's request with {@link #newRequestEntity(HttpRoute)}
 * and sends it with {@link #newClient()}. A successful raw response is handed to
 * {@link #onSuccess(CallResult)}, which converts it into the task's result; failures are passed on
 * as they are.
 *
 * @param <Ti> the request body type.
 * @param <To> the response body type.
 */
public abstract class AbstractTask<Ti extends HttpBody, To> implements Task<Ti, To> {

    // region Constants

    private static final HttpClientConfig DEFAULT_HTTP_CLIENT_CONFIG = new DefaultHttpClientConfig();

    // endregion


    // region Fields

    private final String mTag;
    private final RequestEntity<Ti> mRequestEntity;
    private volatile boolean mCancelled;
    private volatile HttpClient mClient;

    // endregion


    // region Constructors

    protected AbstractTask(TaskBuilder<Ti, To> builder) {
        mTag = builder.tag();
        mRequestEntity = builder.requestEntity();
    }

    // endregion


    // region Call

    @Override
    public RequestEntity<Ti> requestEntity() {
        return mRequestEntity;
    }

    @Override
    public String tag() {
        return mTag;
    }

    // endregion


    // region Task

    @Override
    public void execute(Callback<Ti, To> callback) {
        if (!callback.onShouldExecute(this)) {
            return;
        }
        CallResult<To> result = isCancelled() ? null : call();
        if (isCancelled() || result == null) {
            callback.onCancel(this);
        } else if (result.isSuccess()) {
            callback.onSuccess(this, result.value());
        } else {
            callback.onFailure(this, result.error());
        }
    }

    @Override
    public void enqueue(Callback<Ti, To> callback, boolean callbackOnMainThread) {
        TaskQueue.enqueue(this, callback, callbackOnMainThread);
    }

    @Override
    public CallResult<To> call() {
        CallResult<byte[]> result = callExecute().toCallResult();
        return result.isSuccess() ? onSuccess(result) : CallResult.<To>failure(result.error());
    }

    @Override
    public void cancel() {
        mCancelled = true;
        HttpClient client = mClient;
        if (client != null) {
            client.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return mCancelled;
    }

    // endregion


    // region Methods for subclasses

    /**
     * Sends the task's request, usually newClient().get(newRequestEntity(route)).
     */
    protected abstract HttpResult callExecute();

    /**
     * Converts a successful raw result into the task's result.
     */
    protected abstract CallResult<To> onSuccess(CallResult<byte[]> result);

    /**
     * A builder holding this task's state, to build an equal task from.
     */
    protected abstract TaskBuilder<Ti, To> newBuilder();

    /**
     * A client set up with {@link #httpClientConfig()}; cancelling the task cancels its request.
     */
    protected HttpClient newClient() {
        HttpClient client = new HttpClient(httpClientConfig());
        mClient = client;
        if (mCancelled) {
            client.cancel();
        }
        return client;
    }

    protected HttpClientConfig httpClientConfig() {
        return DEFAULT_HTTP_CLIENT_CONFIG;
    }

    /**
     * The headers sent: the request entity's own.
     */
    protected HttpHeaders httpHeaders() {
        HttpHeaders headers = mRequestEntity.headers();
        return (headers != null) ? headers : new HttpHeaders();
    }

    /**
     * The body sent: the request entity's own.
     */
    protected HttpBody httpBody() {
        return mRequestEntity.body();
    }

    /**
     * The request for the route: the route's URI with {@link #httpHeaders()}, {@link #httpBody()}
     * and the request entity's cookies.
     */
    protected RequestEntity<HttpBody> newRequestEntity(HttpRoute route) {
        return new BasicRequestEntity.Builder<HttpBody>(mRequestEntity, httpBody())
            .uri(route.toURI())
            .headers(httpHeaders())
            .build();
    }

    // endregion


    // region Inner classes

    /**
     * Collects a tag and a request entity; subclasses add their own fields and make the task in
     * {@link #newTask()}.
     *
     * @param <B> the concrete builder, returned by the setters.
     */
    public abstract static class Builder<Ti extends HttpBody, To, B extends Builder<Ti, To, B>>
        implements TaskBuilder<Ti, To> {

        private String mTag;
        private RequestEntity<Ti> mRequestEntity;

        protected Builder() {
        }

        /**
         * Starts from the tag and request entity of a task.
         */
        protected Builder(AbstractTask<Ti, To> task) {
            mTag = task.mTag;
            mRequestEntity = task.mRequestEntity;
        }

        @SuppressWarnings("unchecked")
        public B tag(String tag) {
            mTag = tag;
            return (B) this;
        }

        @SuppressWarnings("unchecked")
        public B requestEntity(RequestEntity<Ti> requestEntity) {
            mRequestEntity = requestEntity;
            return (B) this;
        }

        @Override
        public String tag() {
            return mTag;
        }

        @Override
        public RequestEntity<Ti> requestEntity() {
            return mRequestEntity;
        }

        @Override
        public Task<Ti, To> build() {
            checkInvalidState();
            return newTask();
        }

        /**
         * Throws when the builder cannot make a task: here, when the request entity or its URI is
         * missing. Subclasses add their own checks after calling super.
         */
        protected void checkInvalidState() {
            Guard.notNull(mRequestEntity, "requestEntity == null");
            Guard.notNull(mRequestEntity.uri(), "requestEntity.uri == null");
        }

        protected abstract Task<Ti, To> newTask();
    }

    // endregion
}
