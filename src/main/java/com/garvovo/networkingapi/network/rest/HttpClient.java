package com.garvovo.networkingapi.network.rest;

import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.HttpHeaders;
import com.garvovo.networkingapi.network.http.HttpStatus;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.network.http.MediaType;
import com.garvovo.networkingapi.network.rest.config.HttpClientConfig;
import com.garvovo.networkingapi.network.rest.request.RequestEntity;
import com.garvovo.networkingapi.network.rest.response.BasicResponseEntity;
import com.garvovo.networkingapi.network.rest.response.ResponseEntity;
import com.garvovo.networkingapi.network.rest.response.error.ApplicationLayerError;
import com.garvovo.networkingapi.network.rest.response.error.TransportLayerError;
import com.garvovo.networkingapi.network.rest.response.error.nested.ConnectionException;
import com.garvovo.networkingapi.network.rest.response.error.nested.ResponseException;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a request entity with OkHttp and returns the outcome as an {@link HttpResult}. The request
 * carries the entity's headers, body and the cookies of its store that apply to the host; the
 * response's cookie store is a copy of the request's, updated with the cookies the server set
 * (redirects included). 4xx and 5xx replies are failures (an {@link ApplicationLayerError} caused by a
 * {@link ResponseException}); a request that gets no reply fails with a {@link TransportLayerError}.
 * One client serves one task; {@link #cancel()} stops its request in flight.
 */
public final class HttpClient {

    // region Constants

    /**
     * Shared by every client, so that all of them use one connection pool and dispatcher.
     */
    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private static final byte[] EMPTY_BODY = new byte[0];

    // endregion


    // region Fields

    private final HttpClientConfig mConfig;
    private volatile boolean mCancelled;
    private okhttp3.Call mCall;

    // endregion


    // region Constructors

    public HttpClient(HttpClientConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("config == null");
        }
        mConfig = config;
    }

    // endregion


    // region Methods

    public HttpResult get(RequestEntity<? extends HttpBody> requestEntity) {
        return exchange("GET", requestEntity);
    }

    public HttpResult post(RequestEntity<? extends HttpBody> requestEntity) {
        return exchange("POST", requestEntity);
    }

    public HttpResult put(RequestEntity<? extends HttpBody> requestEntity) {
        return exchange("PUT", requestEntity);
    }

    public HttpResult patch(RequestEntity<? extends HttpBody> requestEntity) {
        return exchange("PATCH", requestEntity);
    }

    public HttpResult delete(RequestEntity<? extends HttpBody> requestEntity) {
        return exchange("DELETE", requestEntity);
    }

    /**
     * Stops the request in flight, or the next one if none is.
     */
    public void cancel() {
        okhttp3.Call call;
        synchronized (this) {
            mCancelled = true;
            call = mCall;
        }
        if (call != null) {
            call.cancel();
        }
    }

    // endregion


    // region Private methods

    private HttpResult exchange(String method, RequestEntity<? extends HttpBody> requestEntity) {
        final InMemoryCookieStore cookieStore = new InMemoryCookieStore(requestEntity.cookieStore());
        OkHttpClient client = newOkHttpClient(cookieStore);
        Request request = newRequest(method, requestEntity);

        okhttp3.Call call = client.newCall(request);
        synchronized (this) {
            mCall = call;
            if (mCancelled) {
                call.cancel();
            }
        }

        try (Response response = call.execute()) {
            return toHttpResult(response, cookieStore);
        } catch (IOException e) {
            return HttpResult.failure(new TransportLayerError(new ConnectionException(e)));
        } catch (RuntimeException e) {
            // Thrown by an interceptor that refused the exchange, e.g. a redirect that must not be
            // followed.
            return HttpResult.failure(new TransportLayerError(e));
        }
    }

    private OkHttpClient newOkHttpClient(final InMemoryCookieStore cookieStore) {
        OkHttpClient.Builder builder = BASE_CLIENT.newBuilder()
            .connectTimeout(mConfig.connectTimeout(), TimeUnit.MILLISECONDS)
            .readTimeout(mConfig.readTimeout(), TimeUnit.MILLISECONDS)
            .cookieJar(new StoreCookieJar(cookieStore));
        List<Interceptor> interceptors = mConfig.interceptors();
        if (interceptors != null) {
            builder.interceptors().addAll(interceptors);
        }
        List<Interceptor> networkInterceptors = mConfig.networkInterceptors();
        if (networkInterceptors != null) {
            builder.networkInterceptors().addAll(networkInterceptors);
        }
        return builder.build();
    }

    private static Request newRequest(String method, RequestEntity<? extends HttpBody> requestEntity) {
        Request.Builder builder = new Request.Builder().url(HttpUrl.get(requestEntity.uri().toString()));

        HttpHeaders headers = requestEntity.headers();
        if (headers != null) {
            for (Map.Entry<String, List<String>> header : headers.entrySet()) {
                for (String value : header.getValue()) {
                    builder.addHeader(header.getKey(), value);
                }
            }
        }

        RequestBody body = null;
        HttpBody httpBody = requestEntity.body();
        if (!"GET".equals(method)) {
            if (httpBody != null) {
                MediaType mediaType = httpBody.mediaType();
                byte[] bytes = httpBody.body();
                body = RequestBody.create(
                    (mediaType != null) ? okhttp3.MediaType.parse(mediaType.toString()) : null,
                    (bytes != null) ? bytes : EMPTY_BODY);
            } else if (!"DELETE".equals(method)) {
                body = RequestBody.create(null, EMPTY_BODY);
            }
        }
        return builder.method(method, body).build();
    }

    private static HttpResult toHttpResult(Response response, CookieStore cookieStore) throws IOException {
        HttpStatus status;
        try {
            status = HttpStatus.valueOf(response.code());
        } catch (IllegalArgumentException e) {
            throw new ProtocolException("Unknown HTTP status " + response.code());
        }

        HttpHeaders headers = new HttpHeaders();
        for (int i = 0; i < response.headers().size(); i++) {
            headers.add(response.headers().name(i), response.headers().value(i));
        }

        ResponseEntity<byte[]> responseEntity = new BasicResponseEntity.Builder<byte[]>()
            .uri(response.request().url().uri())
            .headers(headers)
            .cookieStore(cookieStore)
            .body((response.body() != null) ? response.body().bytes() : EMPTY_BODY)
            .status(status)
            .mediaType(toMediaType(response.header("Content-Type")))
            .build();

        if (status.isError()) {
            return HttpResult.failure(new ApplicationLayerError(new ResponseException(responseEntity)));
        }
        return HttpResult.success(responseEntity);
    }

    /**
     * A missing or malformed Content-Type is taken as application/octet-stream (RFC 7231 3.1.1.5).
     */
    private static MediaType toMediaType(String contentType) {
        if (contentType != null) {
            try {
                return MediaType.valueOf(contentType);
            } catch (IllegalArgumentException e) {
                // Falls through to the default
            }
        }
        return MediaType.APPLICATION_OCTET_STREAM;
    }

    // endregion


    // region Inner classes

    /**
     * Reads the cookies sent from the store and writes the ones received into it.
     */
    private static final class StoreCookieJar implements CookieJar {

        private final InMemoryCookieStore mStore;

        StoreCookieJar(InMemoryCookieStore store) {
            mStore = store;
        }

        @Override
        public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
            for (Cookie cookie : cookies) {
                mStore.add(url.uri(), new HttpCookie(
                    cookie.name(),
                    cookie.value(),
                    cookie.domain(),
                    cookie.path(),
                    cookie.persistent() ? cookie.expiresAt() : HttpCookie.SESSION,
                    cookie.secure(),
                    cookie.httpOnly()));
            }
        }

        @Override
        public List<Cookie> loadForRequest(HttpUrl url) {
            List<Cookie> result = new ArrayList<>();
            for (HttpCookie cookie : mStore.get(url.uri())) {
                if (cookie.isSecure() && !url.isHttps()) {
                    continue;
                }
                result.add(new Cookie.Builder()
                    .name(cookie.getName())
                    .value(cookie.getValue())
                    .domain(url.host())
                    .build());
            }
            return result;
        }
    }

    // endregion
}
