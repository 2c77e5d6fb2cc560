/*
 * Holds a target URI, cookies and headers and turns them into a queued task. performRequest builds
 * a RequestEntity from those fields plus the body from composeBody, hands it with a tag to the
 * subclass's composeTask, and enqueues the result on TaskQueue with the caller's callback. The tag
 * is created on the first performRequest and kept for the instance's lifetime, so cancel has an
 * effect only after at least one request.
 */
package com.garvovo.mobilebank.domainservices.network.rest.v1.request;

import android.text.TextUtils;

import com.garvovo.androidcommons.diagnostics.Guard;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Callback;
import com.garvovo.networkingapi.network.rest.HttpBody;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.TaskQueue;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;

import java.net.URI;
import java.util.Arrays;

public abstract class BaseTaskInteractor<Ti extends HttpBody, To> {
    // region Fields

    private String mTag;
    private final URI mUri;
    private HttpCookie[] mCookies = {};
    private HttpHeaders mHttpHeaders = new HttpHeaders();

    // endregion


    // region Constructors

    public BaseTaskInteractor(URI uri, HttpCookie[] cookies, HttpHeaders httpHeaders) {
        Guard.notNull(uri, "uri cannot be null");
        Guard.notNull(cookies, "cookies cannot be null");
        Guard.notNull(httpHeaders, "headers cannot be null");

        mUri = uri;
        mHttpHeaders = httpHeaders;
        mCookies = cookies;
    }

    // endregion


    // region Methods

    public void setCookies(HttpCookie[] cookies) {
        Guard.notNull(cookies, "cookies cannot be null");
        mCookies = cookies;
    }

    public void setHttpHeaders(HttpHeaders httpHeaders) {
        Guard.notNull(httpHeaders, "httpHeaders cannot be null");
        mHttpHeaders = httpHeaders;
    }

    /**
     * Hands out a copy of the array, so changing its slots leaves the stored cookies untouched;
     * the cookie objects themselves are shared.
     */
    public HttpCookie[] getCookies() {
        return Arrays.copyOf(mCookies, mCookies.length);
    }

    public HttpHeaders getHttpHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.putAll(mHttpHeaders);

        return headers;
    }

    public final void performRequest(Callback<Ti, To> callback) {

        final RequestEntity<Ti> requestEntity = new BasicRequestEntity.Builder<Ti>()
                .uri(mUri)
                .headers(mHttpHeaders)
                .cookieStore(new InMemoryCookieStore(mCookies))
                .body(composeBody())
                .build();

        // makeTag fixes mTag on its first call, so every task this instance composes carries the
        // same tag.
        Task<Ti,To> task = composeTask(makeTag(this), requestEntity);

        TaskQueue.enqueue(task, callback);
    }


    // region Helper methods

    protected abstract Ti composeBody();

    protected abstract Task<Ti, To> composeTask(String tag, RequestEntity<Ti> requestEntity);

    // endregion

    public final synchronized void cancel() {
        // mTag stays null until performRequest has run once, so an earlier cancel does nothing.
        if (mTag != null) {
            TaskQueue.cancel(mTag);
        }
    }

    private synchronized String makeTag(Object parent) {
        if (mTag == null) {
            // Example: class hash 1f, instance hash 2a and nanoTime 3b join to urn:tag:1f:2a:3b; a
            // null parent would give 0 for both hashes.
            mTag = TextUtils.join(":", new String[]{
                    "urn:tag",
                    Integer.toHexString(System.identityHashCode((parent != null ? parent.getClass() : null))),
                    Integer.toHexString(System.identityHashCode(parent)),
                    Long.toHexString(System.nanoTime())
            });
        }
        return mTag;
    }
    // endregion
}
