/*
 * Keeps callbacks grouped by key, each paired with an integer id, behind a read-write lock:
 * queries take the read lock, and registration and removal take the write lock. Two structures
 * must stay in step. mCallbacks maps each key to its wrapped callbacks, and mIdKeyIndex maps each
 * id back to its key. When the caller supplies no id, one comes from IdGenerator, and removing by
 * id or by key releases ids back to it. Registering an existing id under a different key moves it
 * to the new key.
 */
package com.garvovo.android.managers.util;

import android.util.SparseArray;

import com.annimon.stream.Collectors;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.garvovo.androidcommons.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CallbackStorage<K, C> {

    // Private Variables

    /** Pairs a callback with its ID */
    private class CallbackIdWrapper {
        private final C mCallback;
        private final int mId;

        private CallbackIdWrapper(int callbackId, C callback) {
            mCallback = callback;
            mId = callbackId;
        }

        public C getCallback() {
            return mCallback;
        }

        /** Returns the ID of the callback */
        public int getId() {
            return mId;
        }
    }

    /** Map from callback keys to lists of wrapped callbacks with their ids */
    private final Map<K, List<CallbackIdWrapper>> mCallbacks = new HashMap<>();

    /** map from callback ids to callback keys */
    private final SparseArray<K> mIdKeyIndex = new SparseArray<>(10);

    /**
     * Removing by id or by key releases ids back to this generator, so it can hand them out again.
     */
    private final IdGenerator mIdGenerator = new IdGenerator();

    private final Lock mWriteLock;
    private final Lock mReadLock;

    // Constructor

    /** Storage for callbacks */
    public CallbackStorage() {
        // One lock pair: many readers may hold mReadLock at once, while mWriteLock shuts out
        // readers and other writers.
        ReadWriteLock lock = new ReentrantReadWriteLock();
        mReadLock = lock.readLock();
        mWriteLock = lock.writeLock();
    }

    // Public Methods

    public boolean isAdded(K key, int callbackId) {
        try {
            // The read lock is enough because innerIsAdded only looks up mIdKeyIndex.
            mReadLock.lock();
            return innerIsAdded(key, callbackId);
        } finally {
            mReadLock.unlock();
        }
    }

    /** Returns the (positive) ID of the registered callback */
    public int registerCallback(K key, C callback) {
        try {
            mWriteLock.lock();

            // getId marks the id as taken before returning it, so the call below finds it
            // unassigned and adds it.
            int generatedId = mIdGenerator.getId();
            // The write lock is reentrant, so calling the locked overload while already holding it
            // does not block.
            registerCallback(key, callback, generatedId);
            return generatedId;

        } finally {
            mWriteLock.unlock();
        }
    }

    /**
     * Returns true if the callback was added successfully,
     * returns false if the id is already registered for this key.
     */
    public boolean registerCallback(K key, C callback, int callbackId) {
        try {
            mWriteLock.lock();

            // The same id under the same key changes nothing, so a key's list gets no duplicate
            // entry for one id.
            if (innerIsAdded(key, callbackId)) {
                return false;
            }

            /* Remove if previously added, keeping the id taken since it is reused below */
            K previousKey = mIdKeyIndex.get(callbackId);
            // If the id sits under another key, its old wrapper is dropped, and a list left empty
            // is removed. For example, if id 5 was the only callback under key A, moving it to key
            // B leaves A absent from mCallbacks.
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

            // This replaces any earlier key for the id, keeping the index in step with the list
            // updated below.
            mIdKeyIndex.append(callbackId, key);
            List<CallbackIdWrapper> callbackIds = mCallbacks.get(key);
            // The first callback for a key creates that key's list.
            if (callbackIds == null) {
                callbackIds = new ArrayList<>();
                mCallbacks.put(key, callbackIds);
            }
            CallbackIdWrapper callbackIdWrapper = new CallbackIdWrapper(callbackId, callback);
            callbackIds.add(callbackIdWrapper);
            return true;

        } finally {
            mWriteLock.unlock();
        }
    }

    /** Returns the callback that was removed or null */
    public C removeCallback(int callbackId) {
        try {
            mWriteLock.lock();

            // Stays null if no wrapper has the id; if several matches are found, the last one is
            // returned.
            C removedCallback = null;
            Collection<List<CallbackIdWrapper>> allCallbacks = mCallbacks.values();
            // Scans every list instead of using mIdKeyIndex, so the cost grows with the total
            // number of callbacks.
            for (List<CallbackIdWrapper> callbackList : allCallbacks) {
                final Iterator<CallbackIdWrapper> itr = callbackList.iterator();
                while (itr.hasNext()) {
                    final CallbackIdWrapper callbackIdWrapper = itr.next();
                    if (callbackIdWrapper.getId() == callbackId) {
                        removedCallback = callbackIdWrapper.getCallback();
                        itr.remove();
                    }
                }
            }
            // Iterates over a copy of the key set so that removing entries does not disturb the
            // loop, and drops the lists emptied above.
            for (K key : new HashSet<>(mCallbacks.keySet())) {
                if (CollectionUtils.isEmpty(mCallbacks.get(key))) {
                    mCallbacks.remove(key);
                }
            }
            // The index entry and the id are released even when no callback was found.
            mIdKeyIndex.remove(callbackId);
            mIdGenerator.releaseId(callbackId);
            return removedCallback;

        } finally {
            mWriteLock.unlock();
        }
    }

    /** Returns a list of callbacks for a key */
    public List<C> getCallbacks(K key) {
        try {
            mReadLock.lock();
            // Copies the callbacks into a new list, so the caller gets a snapshot; a key with no
            // callbacks yields an immutable empty list.
            return Optional.ofNullable(mCallbacks.get(key))
                    .map(callbackIdWrappers ->
                            Stream.of(callbackIdWrappers)
                                    .map(CallbackIdWrapper::getCallback)
                                    .collect(Collectors.toList())
                    )
                    .orElse(Collections.emptyList());
        } finally {
            mReadLock.unlock();
        }
    }

    /**
     * Removes the key's whole list, clears each wrapper's index entry, releases its id, and
     * returns the callbacks in registration order; an unknown key gives an empty list.
     */
    public List<C> removeCallbacks(K key) {
        try {
            mWriteLock.lock();
            // The peek steps run only because collect drives the stream; without a terminal step,
            // no ids would be released.
            return Optional.ofNullable(mCallbacks.remove(key))
                .map(callbackIdWrappers ->
                        Stream.of(callbackIdWrappers)
                                .peek(callbackIdWrapper -> mIdKeyIndex.remove(callbackIdWrapper.getId()))
                                .peek(callbackIdWrapper -> mIdGenerator.releaseId(callbackIdWrapper.getId()))
                                .map(CallbackIdWrapper::getCallback)
                                .collect(Collectors.toList())
                )
                .orElse(Collections.emptyList());
        } finally {
            mWriteLock.unlock();
        }
    }

    // Private Methods

    /** Returns whether a key is currently registered for this id */
    private boolean innerIsAdded(K key, int callbackId) {
        // A null index entry means the id is unused under any key.
        K oldKey = mIdKeyIndex.get(callbackId);
        return oldKey != null && oldKey.equals(key);
    }
}
