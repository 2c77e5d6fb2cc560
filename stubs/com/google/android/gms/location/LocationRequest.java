// Stand-in for Google Play services (com.google.android.gms.location), which needs the Play services app that no
// machine here has: what location updates are wanted - accuracy, spacing, how many and for how long.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;
    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;
    public static final int PRIORITY_LOW_POWER = 104;
    public static final int PRIORITY_NO_POWER = 105;

    private int mPriority = PRIORITY_BALANCED_POWER_ACCURACY;
    private long mInterval = 60 * 60 * 1000L;
    private int mNumUpdates = Integer.MAX_VALUE;
    private long mExpirationDuration = Long.MAX_VALUE;

    public LocationRequest setPriority(int priority) {
        mPriority = priority;
        return this;
    }

    public int getPriority() {
        return mPriority;
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public long getInterval() {
        return mInterval;
    }

    public LocationRequest setNumUpdates(int numUpdates) {
        mNumUpdates = numUpdates;
        return this;
    }

    public int getNumUpdates() {
        return mNumUpdates;
    }

    /** Updates stop this many milliseconds after the request is made. */
    public LocationRequest setExpirationDuration(long millis) {
        mExpirationDuration = millis;
        return this;
    }

    public long getExpirationDuration() {
        return mExpirationDuration;
    }
}
