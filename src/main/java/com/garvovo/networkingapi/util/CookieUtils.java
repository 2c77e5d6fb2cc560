package com.garvovo.networkingapi.util;

import com.garvovo.networkingapi.network.http.CookieStore;
import com.garvovo.networkingapi.network.http.HttpCookie;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

/**
 * Cookie helpers.
 */
public final class CookieUtils {

    private CookieUtils() {
    }

    /**
     * The store's cookies as an array; a null store gives an empty array.
     */
    public static HttpCookie[] asArray(CookieStore store) {
        if (store == null) {
            return new HttpCookie[0];
        }
        List<HttpCookie> cookies = store.getCookies();
        return cookies.toArray(new HttpCookie[cookies.size()]);
    }

    /**
     * The first cookie with the name, or null; a null array gives null.
     */
    public static HttpCookie getCookie(HttpCookie[] cookies, String name) {
        if (cookies != null) {
            for (HttpCookie cookie : cookies) {
                if (cookie != null && cookie.getName().equals(name)) {
                    return cookie;
                }
            }
        }
        return null;
    }

    /**
     * The first cookie with the name, or null; a null list gives null.
     */
    public static HttpCookie getCookie(List<HttpCookie> cookies, String name) {
        return (cookies != null) ? getCookie(cookies.toArray(new HttpCookie[cookies.size()]), name) : null;
    }

    /**
     * True when there is no cookie, or it expires within the given number of milliseconds from
     * now (0 = it has already expired). A session cookie does not expire.
     */
    public static boolean isExpiredOrNull(HttpCookie cookie, long marginMillis) {
        return cookie == null || cookie.hasExpired(System.currentTimeMillis() + marginMillis);
    }

    /**
     * The URI cookies of the given endpoint are kept under: its scheme and authority with the root
     * path, e.g. https://host:8443/ for https://host:8443/api/v1?x=1.
     */
    public static URI cookiesUri(URI uri) {
        if (uri == null || uri.getAuthority() == null) {
            return uri;
        }
        try {
            return new URI(uri.getScheme(), uri.getAuthority(), "/", null, null);
        } catch (URISyntaxException e) {
            return uri;
        }
    }
}
