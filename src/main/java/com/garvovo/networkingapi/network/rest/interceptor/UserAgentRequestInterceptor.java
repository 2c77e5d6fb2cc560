package com.garvovo.networkingapi.network.rest.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * Sends the platform's HTTP user agent (the "http.agent" system property, e.g. "Dalvik/2.1.0
 * (Linux; U; Android 11; Pixel 5 Build/RQ3A)") as User-Agent, unless the request names its own.
 */
public class UserAgentRequestInterceptor implements Interceptor {

    @Override
    public okhttp3.Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String userAgent = System.getProperty("http.agent");
        if (request.header("User-Agent") == null && userAgent != null && !userAgent.trim().isEmpty()) {
            request = request.newBuilder().header("User-Agent", userAgent).build();
        }
        return chain.proceed(request);
    }
}
