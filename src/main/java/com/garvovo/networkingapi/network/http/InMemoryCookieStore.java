package com.garvovo.networkingapi.network.http;

import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A cookie store held in memory. A cookie replaces an earlier one of the same name, domain and
 * path; expired cookies are dropped. Thread-safe.
 */
public class InMemoryCookieStore implements CookieStore, Serializable {

    private static final long serialVersionUID = 1L;

    // region Fields

    private final List<HttpCookie> mCookies = new ArrayList<>();

    // endregion


    // region Constructors

    public InMemoryCookieStore() {
    }

    /**
     * A store holding the given cookies; a null array gives an empty store.
     */
    public InMemoryCookieStore(HttpCookie[] cookies) {
        if (cookies != null) {
            for (HttpCookie cookie : cookies) {
                put(cookie);
            }
        }
    }

    /**
     * A store holding the given cookies; a null list gives an empty store.
     */
    public InMemoryCookieStore(List<HttpCookie> cookies) {
        if (cookies != null) {
            for (HttpCookie cookie : cookies) {
                put(cookie);
            }
        }
    }

    /**
     * A copy of another store; a null store gives an empty store.
     */
    public InMemoryCookieStore(CookieStore store) {
        this((store != null) ? store.getCookies() : null);
    }

    // endregion


    // region Methods

    /**
     * Stores a cookie received from the given URI. A cookie without a domain is bound to the URI's
     * host; an expired cookie removes the stored one of the same name, domain and path.
     */
    public void add(URI uri, HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        if (cookie.getDomain() == null && uri != null && uri.getHost() != null) {
            cookie = cookie.withDomain(uri.getHost());
        }
        put(cookie);
    }

    /**
     * The unexpired cookies that are sent to the URI's host.
     */
    public List<HttpCookie> get(URI uri) {
        String host = (uri != null) ? uri.getHost() : null;
        List<HttpCookie> result = new ArrayList<>();
        synchronized (mCookies) {
            removeExpired();
            for (HttpCookie cookie : mCookies) {
                if (cookie.matchesHost(host)) {
                    result.add(cookie);
                }
            }
        }
        return result;
    }

    // endregion


    // region CookieStore

    @Override
    public List<HttpCookie> getCookies() {
        synchronized (mCookies) {
            removeExpired();
            return new ArrayList<>(mCookies);
        }
    }

    // endregion


    // region Private methods

    private void put(HttpCookie cookie) {
        if (cookie == null) {
            return;
        }
        synchronized (mCookies) {
            Iterator<HttpCookie> iterator = mCookies.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isSameCookie(cookie)) {
                    iterator.remove();
                }
            }
            if (!cookie.hasExpired(System.currentTimeMillis())) {
                mCookies.add(cookie);
            }
        }
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        Iterator<HttpCookie> iterator = mCookies.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().hasExpired(now)) {
                iterator.remove();
            }
        }
    }

    // endregion
}
