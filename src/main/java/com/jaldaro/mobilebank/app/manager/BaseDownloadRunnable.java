/*
 * Runs one conditional HTTP GET for a URI and reports the outcome to an IDownloadCallback. run
 * builds the request from the app's default headers plus If-None-Match and If-Modified-Since taken
 * from the constructor. It attaches cookies from the personal cabinet context when one exists,
 * then executes the Task that the subclass returns from buildTask. A 200 response is delivered
 * with its body, a 304 as unchanged, and an application-layer 404 as not found. For 200 and 304
 * the response's ETag and a computed expiry date go along, so the caller can send them on the next
 * request.
 */
package com.jaldaro.mobilebank.app.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldaro.mobilebank.app.context.ContextManager;
import com.jaldaro.mobilebank.app.context.PersonalCabinetContext;
import com.jaldaro.mobilebank.network.http.DefaultHttpHeaders;
import com.garvovo.androidcommons.logging.Logger;
import com.garvovo.androidcommons.util.ParseUtils;
import com.garvovo.androidcommons.util.StringUtils;
import com.garvovo.materialdesign.util.FragmentUtils;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.rest.Call;
import com.garvovo.networkingapi.network.rest.CallbackDecorator;
import com.garvovo.networkingapi.network.rest.Task;
import com.garvovo.networkingapi.network.rest.request.BasicRequestEntity;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.request.VoidBody;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.RestApiError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseEntityHolder;

import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class BaseDownloadRunnable<T> implements Runnable {

    // Logging

    public static final String TAG = BaseDownloadRunnable.class.getSimpleName();

    /**
     * Receives the result of one download, and each method gets the URI that was requested. The
     * etag and expiryDate given to onDownloadComplete and onSame are read from the response
     * headers. expiryDate is the epoch (time 0) when the response has neither an Expires value nor
     * a positive max-age.
     */
    public interface IDownloadCallback<T> {

        void onDownloadComplete(@NonNull URI uri,
                                @NonNull T data,
                                @Nullable String etag,
                                @Nullable Date expiryDate);

        void onNotFound(@NonNull URI uri);

        void onError(@NonNull URI uri);

        void onSame(@NonNull URI uri,
                    @Nullable String etag,
                    @Nullable Date expiryDate);
    }

    /**
     * No-op implementation that the constructor uses when no callback is given, so run can call
     * mResultCallback without null checks.
     */
    public static class DefaultDownloadCallback<T> implements IDownloadCallback<T> {

        @Override
        public void onDownloadComplete(@NonNull URI uri, @NonNull T data, @Nullable String etag, @Nullable Date expiryDate) { /* do nothing */ }

        @Override
        public void onNotFound(@NonNull URI uri) { /* do nothing */ }

        @Override
        public void onError(@NonNull URI uri) { /* do nothing */ }

        @Override
        public void onSame(@NonNull URI uri, @Nullable String etag, @Nullable Date expiryDate) { /* do nothing */ }
    }

    // Variables

    private final URI mUri;
    /**
     * Validator from a previous download, sent as If-None-Match when non-empty.
     */
    private final String mETag;
    /**
     * Sent as If-Modified-Since when non-null.
     */
    private final Date mLastModifiedDate;
    private final IDownloadCallback<T> mResultCallback;

    // Static

    public static int getMaxAgeInSeconds(String cacheControlHeaderValue) {
        // A null or empty header means no max-age and is reported as 0, which
        // getExpiryDateFromHeaders treats as no expiry.
        if (StringUtils.isEmpty(cacheControlHeaderValue)) {
            return 0;
        }

        long result = 0;
        // Takes the digits of the first max-age directive; for "no-cache, max-age=3600" the group
        // is "3600" and the result is 3600.
        Matcher matcher = Pattern.compile("max-age=(\\d+)").matcher(cacheControlHeaderValue);

        if (matcher.find()) {
            result = ParseUtils.parseLong(matcher.group(1), 0);
        }

        // Clamps to int range, so a value above Integer.MAX_VALUE seconds returns
        // Integer.MAX_VALUE instead of wrapping to a negative number in the cast.
        return (int) Math.min(result, Integer.MAX_VALUE);
    }

    // Init

    public BaseDownloadRunnable(@androidx.annotation.NonNull URI uri,
                                @Nullable String etag,
                                @Nullable Date lastModifiedDate,
                                @Nullable IDownloadCallback<T> resultCallback) {
        mUri = uri;
        mETag = etag;
        mLastModifiedDate = lastModifiedDate;
        mResultCallback = resultCallback != null ? resultCallback : new DefaultDownloadCallback<>();
    }

    // BaseDownloadRunnable

    @Override
    public void run() {
        long t0 = System.currentTimeMillis();

        // Stays empty when there is no personal cabinet context, so the request then carries no
        // cookies.
        HttpCookie[] httpCookies = new HttpCookie[0];

        PersonalCabinetContext context = ContextManager.instance().getPersonalCabinetContext();
        if (context != null) {
            httpCookies = context.getCookies();
        }

        // The conditional headers are merged onto the app's default headers, which lets the server
        // answer 304 when the stored ETag or date still matches.
        RequestEntity<VoidBody> httpRequest = new BasicRequestEntity.Builder<VoidBody>()
            .uri(mUri)
            .headers(HttpHeaders.mergeHttpHeaders(DefaultHttpHeaders.newHeaders(),
                makeRequestHeaders(mETag, mLastModifiedDate)))
            .cookieStore(new InMemoryCookieStore(httpCookies))
            .build();

        Task<VoidBody, T> httpTask = buildTask(FragmentUtils.newTag(this), httpRequest);

        httpTask.execute(new CallbackDecorator<VoidBody, T>() {

            @Override
            public void onSuccess(@NonNull Call<VoidBody> call, @NonNull ResponseEntity<T> responseEntity) {
                super.onSuccess(call, responseEntity);
                handleResponse(call, responseEntity);
            }

            @Override
            public void onFailure(@NonNull Call<VoidBody> call, @NonNull RestApiError error) {
                logError(error);

                // Only application-layer errors reach the callback. A 404 carried in a
                // ResponseEntityHolder cause becomes onNotFound, and any other status, or a cause
                // without a holder, becomes onError.
                if (error.getType() == RestApiError.RestApiErrorType.APPLICATION_LAYER) {
                    HttpStatus status = null;

                    Throwable cause = error.getCause();

                    if (cause instanceof ResponseEntityHolder) {
                        ResponseEntityHolder errorHolder = (ResponseEntityHolder) cause;

                        ResponseEntity<?> entity = errorHolder.getResponseEntity();
                        status = entity.status();
                    }

                    if (status != null && status == HttpStatus.NOT_FOUND) {
                        mResultCallback.onNotFound(mUri);
                    } else {
                        mResultCallback.onError(mUri);
                    }
                }
            }
        });

        // Measures the time from the start of run until execute returns.
        long t1 = System.currentTimeMillis();
        Logger.d(TAG, "Time: " + (t1 - t0) + "ms" + ", url: " + mUri);
    }

    protected void logError(RestApiError error) {
        error.printErrorDescription(s -> Logger.e(TAG, s));
    }

    private void handleResponse(@NonNull Call<VoidBody> call, @NonNull ResponseEntity<T> responseEntity) {
        // Only 200 and 304 reach the callback; any other success status is only logged as a
        // warning.
        switch (responseEntity.status()) {
            case NOT_MODIFIED: {
                mResultCallback.onSame(mUri, getETagFromHeaders(responseEntity), getExpiryDateFromHeaders(responseEntity));
                break;
            }

            case OK: {
                mResultCallback.onDownloadComplete(
                    mUri,
                    responseEntity.body(),
                    getETagFromHeaders(responseEntity),
                    getExpiryDateFromHeaders(responseEntity)
                );
                break;
            }

            default: {
                Logger.w(TAG, "Unsupported response code: " + responseEntity.status());
            }
        }
    }

    private HttpHeaders makeRequestHeaders(String etag, Date lastModifiedDate) {
        HttpHeaders httpHeaders = new HttpHeaders();

        if (lastModifiedDate != null) {
            // HTTP date layout fixed to GMT; Locale.US keeps day and month names in English
            // whatever the device locale is.
            DateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            httpHeaders.set("If-Modified-Since", format.format(lastModifiedDate));
        }

        if (!StringUtils.isEmpty(etag)) {
            httpHeaders.set("If-None-Match", etag);
        }

        return httpHeaders;
    }

    private Date getExpiryDateFromHeaders(ResponseEntity<T> responseEntity) {
        HttpHeaders httpHeaders = responseEntity.headers();

        long expiryMillis = httpHeaders.getExpires();
        // A value of -1 from getExpires is treated as no Expires header, and Cache-Control max-age
        // is used instead. For example, max-age=60 gives now + 60,000 ms. The 1000L multiplier
        // does the math in long, so large max-age values don't overflow int.
        if (expiryMillis == -1) {
            int maxAge = getMaxAgeInSeconds(httpHeaders.getCacheControl());
            if (maxAge > 0) {
                expiryMillis = System.currentTimeMillis() + maxAge * 1000L;
            } else {
                // With no expiry information the result is Date(0), the epoch, not null.
                expiryMillis = 0;
            }
        }

        return new Date(expiryMillis);
    }

    private String getETagFromHeaders(ResponseEntity<T> responseEntity) {
        HttpHeaders httpHeaders = responseEntity.headers();
        return httpHeaders.getETag();
    }

    /**
     * Subclasses supply the Task that performs the request and turns the response body into T; run
     * passes it the built request and a fresh tag.
     */
    protected abstract Task<VoidBody, T> buildTask(String requestTag, RequestEntity<VoidBody> request);
}
