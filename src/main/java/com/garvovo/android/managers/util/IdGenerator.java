/*
 * Hands out positive int ids, skips any still marked taken, and accepts releases so ids can be
 * reused. Both methods are synchronized, so the counter and the taken set change together.
 */
package com.garvovo.android.managers.util;

import android.util.SparseArray;

public class IdGenerator {
    public static final Object MARKER = new Object();
    private SparseArray<Object> mTakenIds = new SparseArray<>();
    private volatile int mIdCounter = 1;

    public synchronized int getId() {
        final int oldIdCounter = mIdCounter;
        // The counter stays on the last id handed out. For example, with 1 and 2 taken and the
        // counter at 1, it moves to 3. It wraps from MAX_VALUE to 1, and getting back to the start
        // means no id is free.
        while (mTakenIds.get(mIdCounter) != null) {
            if (mIdCounter == Integer.MAX_VALUE) {
                mIdCounter = 1;
            } else {
                mIdCounter++;
            }

            if (mIdCounter == oldIdCounter) {
                throw new RuntimeException("Failed to register callback: all ids are taken");
            }
        }
        mTakenIds.put(mIdCounter, MARKER);

        return mIdCounter;
    }

    public synchronized void releaseId(int id) {
        mTakenIds.remove(id);
    }
}
