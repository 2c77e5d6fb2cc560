/*
 * Holds per-login state for the personal cabinet: an in-memory cookie store keyed by an endpoint
 * URI, a session attribute bag created lazily, and the user identity. Signed-in status comes from
 * a cabinet_session cookie being in the store while the logout flag is unset. Cookies named
 * ext_protect_code are never stored. Invalidation clears the session and drops the cookie store,
 * so the cookie methods, which dereference the store, must not be called afterwards.
 */
package com.jaldaro.mobilebank.app.context;

import com.garvovo.networkingapi.network.http.HttpCookie;
import com.garvovo.networkingapi.network.http.InMemoryCookieStore;
import com.garvovo.networkingapi.util.CookieUtils;

import java.net.URI;
import java.util.List;

public final class PersonalCabinetContext implements ContextManager.NetworkContext {

    // --- TYPES --- //

    public static final class UserIdentity {

        // --- FIELDS --- //

        private final String mUserId;
        private final String mEndpointTag;
        private final String mLangCode;

        // --- CONSTRUCTORS --- //

        private UserIdentity(String userId, String endpointTag, String langCode) {
            mUserId = userId;
            mEndpointTag = endpointTag;
            mLangCode = langCode;
        }

        // --- PUBLIC METHODS --- //

        public String getEndpointTag() {
            return mEndpointTag;
        }

        public String getUserId() {
            return mUserId;
        }

        public String getLangCode() {
            return mLangCode;
        }

        /**
         * Compares all three fields, so identities that differ only in language are unequal; every
         * field is dereferenced, so both sides need non-null fields.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            UserIdentity that = (UserIdentity) o;

            if (!mEndpointTag.equals(that.mEndpointTag)) {
                return false;
            }
            if (!mLangCode.equals(that.mLangCode)) {
                return false;
            }
            return mUserId.equals(that.mUserId);
        }

        @Override
        public int hashCode() {
            // Combines the same three fields as equals, so equal identities get equal hashes.
            int result = mEndpointTag.hashCode();
            result = 31 * result + mUserId.hashCode();
            result = 31 * result + mLangCode.hashCode();
            return result;
        }

        @Override
        public String toString() {
            // The language code is left out, so identities that differ only in language print the
            // same, such as "42%main".
            return mUserId + "%" + mEndpointTag;
        }

        /**
         * Returns a new identity and leaves this one unchanged.
         */
        public UserIdentity withLangCode(String langCode) {
            return new UserIdentity(mUserId, mEndpointTag, langCode);
        }
    }

    // --- FIELDS --- //

    @Deprecated
    private boolean mLoggedOut = false;
    private Session mSession;
    private UserIdentity mUserIdentity;
    private InMemoryCookieStore mInMemoryCookieStore;
    private URI mUri;

    // --- CONSTRUCTORS --- //

    PersonalCabinetContext() {
        mInMemoryCookieStore = new InMemoryCookieStore();
        // Cookies are stored and looked up against this URI until setEndpointUri replaces it.
        mUri = URI.create("https://www.example.org");
    }

    // --- PUBLIC METHODS --- //

    public void logout() {
        // Sets only the flag; cookies and session stay in place, but isUserSignedIn reports false
        // for this instance from then on.
        mLoggedOut = true;
    }

    public boolean isUserSignedIn() {
        final boolean result;
        synchronized (this) {
            final HttpCookie session = CookieUtils.getCookie(getCookies(), "cabinet_session");
            result = (session != null);
        }
        // Both conditions must hold: a cabinet_session cookie under the current URI, and no logout
        // on this instance.
        return result && !mLoggedOut;
    }

    public Session getSession() {
        synchronized (this) {
            if (mSession == null) {
                mSession = new Session();
            }
            return mSession;
        }
    }

    @Deprecated
    public void clearSession() {
        synchronized (this) {
            // The old session's attributes are cleared before it is replaced, so anyone still
            // holding it sees it empty.
            if (mSession != null) {
                mSession.invalidate();
            }
            mSession = new Session();
        }
    }

    @Override
    public void invalidate() {
        synchronized (this) {
            if (mSession != null) {
                mSession.invalidate();
            }
            mInMemoryCookieStore = null;
            // A later getSession then builds a fresh, empty session.
            mSession = null;
        }
    }

    public void setEndpointUri(String endpointUri) {
        mUri = URI.create(endpointUri);
    }

    public void setUserIdentity(String userId, String endpointTag, String langCode) {
        mUserIdentity = new UserIdentity(userId, endpointTag, langCode);
    }

    public URI getUri() {
        return mUri;
    }

    // COOKIES

    public void updateCookiesInStore(final List<HttpCookie> cookies) {
        if (cookies != null) {
            for (final HttpCookie cookie : cookies) {
                // Each kept cookie is filed under the URI current at the time of the call; a null
                // list is ignored.
                if (!cookie.getName().equals("ext_protect_code")) {
                    mInMemoryCookieStore.add(mUri, cookie);
                }
            }
        }
    }

    public void updateCookiesInStore(final HttpCookie[] cookies) {
        if (cookies != null) {
            for (final HttpCookie cookie : cookies) {
                if (!cookie.getName().equals("ext_protect_code")) {
                    mInMemoryCookieStore.add(mUri, cookie);
                }
            }
        }
    }

    public HttpCookie getCookie(String name) {
        // The stored URI is passed through cookiesUri first, and its result is the key used for
        // reading.
        final URI cookiesUri = CookieUtils.cookiesUri(mUri);
        final List<HttpCookie> cookies = mInMemoryCookieStore.get(cookiesUri);
        return CookieUtils.getCookie(cookies, name);
    }

    public HttpCookie[] getCookies() {
        final URI cookiesUri = CookieUtils.cookiesUri(mUri);
        final List<HttpCookie> cookies = mInMemoryCookieStore.get(cookiesUri);
        // The array is sized exactly to the list, so an empty list gives an empty array.
        return cookies.toArray(new HttpCookie[cookies.size()]);
    }

    public UserIdentity getUserIdentity() {
        return mUserIdentity;
    }
}
