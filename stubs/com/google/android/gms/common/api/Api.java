// Stand-in for Google Play services (com.google.android.gms.common.api), which needs the Play services app that no
// machine here has: names a service an API client is built for.
package com.google.android.gms.common.api;

public final class Api {

    private final String mName;

    public Api(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
