/*
 * Hands out positive int ids that are unique among the ids currently taken, and records each one
 * until releaseId frees it. getId searches forward from the last counter position, wrapping from
 * Integer.MAX_VALUE to 1. It throws once the search comes back to where it started. Both methods
 * are synchronized on the instance, so issuing and releasing ids are serialised.
 */
package com.jaldaro.mobilebank.app.manager;

import android.util.SparseArray;

public class IdGenerator {

    //==============================================================================================
    // Interface Constants
    //==============================================================================================

    public static final Object MARKER = new Object();

    //==============================================================================================
    // Fields
    //==============================================================================================

    private volatile int mIdCounter = 1;
    /**
     * An id counts as taken when it has an entry here; the stored value is always MARKER.
     */
    private SparseArray<Object> mTakenIds = new SparseArray<>();

    //==============================================================================================
    // Operations
    //==============================================================================================

    public synchronized int getId() {
        // if id is set already, increment
        // if max_int reached, start from 1
        // if second pass without result, throw an exception
        int first_shot = mIdCounter;
        // The counter stays on the last issued id, so the next call first sees that id as taken
        // and moves on. For example, from a fresh instance the first call returns 1 and the second
        // returns 2.
        while (mTakenIds.get(mIdCounter) != null) {
            if (mIdCounter == Integer.MAX_VALUE) {
                // Wrapping to 1 means 0 and negative ids are never issued.
                mIdCounter = 1;
            } else {
                ++mIdCounter;
            }
            // Coming back to the starting value means every positive id was tried and found taken.
            if (mIdCounter == first_shot) {
                throw new RuntimeException("Failed to register callback: all ids are taken");
            }
        }
        mTakenIds.put(mIdCounter, MARKER);
        return mIdCounter;
    }

    public synchronized void releaseId(int id) {
        // Removing an id that is not taken leaves the array unchanged, and a released id can be
        // issued again once the counter reaches it.
        mTakenIds.remove(id);
    }


}
