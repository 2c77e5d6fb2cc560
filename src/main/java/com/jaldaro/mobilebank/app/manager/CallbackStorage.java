/*
 * Registry that maps keys to ordered lists of callbacks, each tagged with an int id. mIdKeyIndex
 * maps each registered id back to its key, so one id is bound to at most one key, and ids are
 * taken from and released back to mIdGenerator. A ReentrantReadWriteLock lets isAdded and
 * getCallbacks run together while registration and removal take the write lock. Registering an id
 * that is already bound to a different key moves it to the new key.
 */
package com.jaldaro.mobilebank.app.manager;

import android.util.SparseArray;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.garvovo.androidcommons.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Tk - key
 * Tc - callback
 */
public class CallbackStorage<Tk, Tc> {

    // Variables

    private final Map<Tk, List<CallbackIdWrapper>> mCallbacks;

    /**
     * Reverse index from id to key; innerIsAdded reads it, and registration uses it to find the
     * old list when an id moves.
     */
    private final SparseArray<Tk> mIdKeyIndex;
    private final IdGenerator mIdGenerator;

    private final ReadWriteLock mLock;
    private final Lock mReadLock;
    private final Lock mWriteLock;

    // Init

    public CallbackStorage() {
        mCallbacks = new HashMap<>();

        mIdKeyIndex = new SparseArray<>(10);
        mIdGenerator = new IdGenerator();

        mLock = new ReentrantReadWriteLock();
        mReadLock = mLock.readLock();
        mWriteLock = mLock.writeLock();
    }

    // Public

    public boolean isAdded(@NonNull Tk key, int id) {
        // True only when the id is bound to this exact key by equals; an id under another key
        // gives false.
        try {
            mReadLock.lock();
            return innerIsAdded(key, id);
        } finally {
            mReadLock.unlock();
        }
    }

    @MainThread
    public int registerCallback(@NonNull Tk key, @NonNull Tc callback) {
        try {
            mWriteLock.lock();

            // Takes a fresh id from mIdGenerator and registers with it; the write lock is
            // reentrant, so the nested overload can lock it again on this thread.
            int id = mIdGenerator.getId();
            registerCallback(key, callback, id);

            return id;
        } finally {
            mWriteLock.unlock();
        }
    }

    @MainThread
    public boolean registerCallback(@NonNull Tk key, @NonNull Tc callback, int callbackId) {
        boolean isRegistered = false;
        try {
            mWriteLock.lock();

            // When the key and id are already bound together, nothing changes and false is
            // returned, so the earlier callback is kept. For example, with id 5 under key A,
            // registering (A, cb2, 5) returns false.
            if (!innerIsAdded(key, callbackId)) {

                // Remove callback if registered, keeping the id taken since it is reused below
                Tk previousKey = mIdKeyIndex.get(callbackId);
                // When the id is bound to another key, its wrapper is taken out of that key's
                // list, and the key is dropped if the list ends up empty. For example, with 5
                // bound to A, registering (B, cb, 5) leaves A without id 5 and binds 5 to B.
                if (previousKey != null) {
                    List<CallbackIdWrapper> previousList = mCallbacks.get(previousKey);
                    Iterator<CallbackIdWrapper> itr = previousList.iterator();
                    while (itr.hasNext()) {
                        if (itr.next().getId() == callbackId) {
                            itr.remove();
                        }
                    }
                    if (previousList.isEmpty()) {
                        mCallbacks.remove(previousKey);
                    }
                }

                // Bind callback id to the key
                mIdKeyIndex.append(callbackId, key);

                // Add callback with id to specific key
                List<CallbackIdWrapper> callbacksList = mCallbacks.get(key);
                if (callbacksList == null) {
                    callbacksList = new ArrayList<>();
                    mCallbacks.put(key, callbacksList);
                }
                // New callbacks go to the end of the list, so getCallbacks returns them in
                // registration order.
                callbacksList.add(new CallbackIdWrapper(callbackId, callback));

                isRegistered = true;
            }
        } finally {
            mWriteLock.unlock();
        }

        return isRegistered;
    }

    @MainThread
    public @Nullable Tc removeCallback(int callbackId) {
        Tc removedCallback = null;
        try {
            mWriteLock.lock();

            // Search by id and key values
            for (List<CallbackIdWrapper> callbackValues : mCallbacks.values()) {
                Iterator<CallbackIdWrapper> callbackValuesIterator = callbackValues.iterator();
                while (callbackValuesIterator.hasNext()) {
                    CallbackIdWrapper callbackValue = callbackValuesIterator.next();
                    if (callbackValue.getId() == callbackId) {
                        removedCallback = callbackValue.getCallback();
                        callbackValuesIterator.remove();
                    }
                }
            }

            // Remove empty keys
            Set<Tk> keySetCopy = new HashSet<>(mCallbacks.keySet());
            for (Tk key : keySetCopy) {
                List<CallbackIdWrapper> callbackValues = mCallbacks.get(key);
                if (CollectionUtils.isEmpty(callbackValues)) {
                    mCallbacks.remove(key);
                }
            }

            // Remove callback id
            mIdKeyIndex.remove(callbackId);
            mIdGenerator.releaseId(callbackId);

        } finally {
            mWriteLock.unlock();
        }

        return removedCallback;
    }

    @MainThread
    public @NonNull List<Tc> getCallbacks(@NonNull Tk key) {
        try {
            mReadLock.lock();

            // Returns a new list of the callbacks, so callers can iterate it after the lock is
            // released; an unknown key gives an empty immutable list.
            return Optional.ofNullable(mCallbacks.get(key))
                // list<wrapper>
                .map(callbacks -> Stream.of(callbacks)
                    // list<callback>
                    .map(CallbackIdWrapper::getCallback)
                    .collect(Collectors.toList()))
                // list<callback> or empty
                .orElse(Collections.emptyList());
        } finally {
            mReadLock.unlock();
        }
    }

    @MainThread
    public @NonNull List<Tc> removeCallbacks(@NonNull Tk key) {
        try {
            mWriteLock.lock();

            // Removes the key's list first, then drops each wrapper's index entry and releases its
            // id, so no id still points at the removed key. The peek steps run during collect,
            // inside the write lock.
            return Optional.ofNullable(mCallbacks.remove(key))
                // list<wrapper>
                .map(callbacks -> Stream.of(callbacks)
                    // Remove id from key index
                    .peek(callback -> mIdKeyIndex.remove(callback.getId()))
                    // Release ID
                    .peek(callback -> mIdGenerator.releaseId(callback.getId()))
                    // list<callback>
                    .map(CallbackIdWrapper::getCallback)
                    .collect(Collectors.toList()))
                // list<callback> or empty
                .orElse(Collections.emptyList());

        } finally {
            mWriteLock.unlock();
        }
    }

    // Private

    private boolean innerIsAdded(@NonNull Tk key, int id) {
        // Compared with equals, so any key equal to the stored one matches.
        Tk keyFromStorage = mIdKeyIndex.get(id);
        return keyFromStorage != null && keyFromStorage.equals(key);
    }

    // Inner

    private class CallbackIdWrapper {

        // Variables

        private final Tc mCallback;
        /**
         * Id the callback was registered with; removeCallback and removeCallbacks match wrappers
         * by it.
         */
        private final int mId;

        // Init

        private CallbackIdWrapper(int id, @NonNull Tc callback) {
            mCallback = callback;
            mId = id;
        }

        // Getter

        public Tc getCallback() {
            return mCallback;
        }

        public int getId() {
            return mId;
        }
    }
}
