/*
 * Keeps one process-wide registry of network contexts keyed by context type, plus a session lock
 * timer. Only the personal cabinet type is created here, either fresh or on first lookup.
 * Invalidation empties the registry, asks the cabinet context to log out and stops the timer, and
 * isInvalid reports true once the registry is empty. The timer holds an expiration time on the
 * elapsed-realtime clock, and zero means no timer is running.
 */
package com.jaldaro.mobilebank.app.context;

import android.os.SystemClock;

import com.jaldaro.mobilebank.app.Config;

import java.util.HashMap;
import java.util.HashSet;

public final class ContextManager {

    // --- TYPES --- //

    public interface NetworkContext {

        void invalidate();
    }

    private enum ContextType {
        kPersonalCabinet,
        @Deprecated kUnauthorized,
    }

    /**
     * The holder class is initialized the first time instance() reads it, so the singleton is
     * created lazily and the class loader makes that creation thread-safe.
     */
    public static class SingletonHolder {
        public static final ContextManager SHARED_INSTANCE = new ContextManager();
    }

    // --- FIELDS --- //

    private HashMap<ContextType, NetworkContext> mContexts = new HashMap<>();

    private long mExpirationTime = 0;

    private boolean mLoggedOut;

    // --- CONSTRUCTORS --- //

    public static ContextManager instance() {
        return SingletonHolder.SHARED_INSTANCE;
    }

    private ContextManager() {
    }

    // --- PUBLIC METHODS --- //

    public PersonalCabinetContext getNewPersonalCabinetContext() {
        final PersonalCabinetContext result;
        synchronized (this) {
            final ContextType type = ContextType.kPersonalCabinet;
            result = new PersonalCabinetContext();
            // Replaces any previous cabinet context without invalidating it, so earlier holders
            // keep their own cookies and session.
            mContexts.put(type, result);
        }
        mLoggedOut = false;
        return result;
    }

    public PersonalCabinetContext getPersonalCabinetContext() {
        NetworkContext result;
        synchronized (this) {
            final ContextType type = ContextType.kPersonalCabinet;
            result = mContexts.get(type);
            if (result == null) {
                result = new PersonalCabinetContext();
                mContexts.put(type, result);
            }
        }
        return (PersonalCabinetContext) result;
    }

    public void invalidate() {
        mLoggedOut = true;
        synchronized (this) {
            // Iterate over a copy of keys
            HashSet<ContextType> contextTypes = new HashSet<>(mContexts.keySet());

            for (final ContextType type : contextTypes) {
                final NetworkContext networkContext = mContexts.remove(type);

                // The cabinet context only gets logout, which marks it signed out but keeps its
                // cookies and session; other types are invalidated.
                if (type == ContextType.kPersonalCabinet) {
                    if (networkContext != null) {
                        ((PersonalCabinetContext) networkContext).logout();
                    }
                } else {
                    if (networkContext != null) {
                        networkContext.invalidate();
                    }
                }
            }

            invalidateSessionTimer();
        }
    }

    public boolean isInvalid() {
        return mContexts.isEmpty();
    }

    public static boolean isSessionExpired() {
        final long expirationTime = instance().getExpirationTime();
        // A touch at elapsed time 5,000 ms sets the expiration to 5,000 plus the timeout; the
        // session counts as expired only once the clock passes that value, and never while the
        // timer is zero.
        return (expirationTime != 0) && (SystemClock.elapsedRealtime() > expirationTime);
    }

    public static void touchSession() {
        instance().setExpirationTime(SystemClock.elapsedRealtime() + Config.LOCK_SESSION_TIMEOUT_IN_MILLIS);
    }

    public static void invalidateSessionTimer() {
        instance().setExpirationTime(0);
    }

    // --- GETTERS / SETTERS --- //

    private long getExpirationTime() {
        synchronized (this) {
            return mExpirationTime;
        }
    }

    private void setExpirationTime(long expirationTime) {
        synchronized (this) {
            mExpirationTime = expirationTime;
        }
    }
}
