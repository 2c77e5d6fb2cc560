// Stand-in for Google Play services (com.google.android.gms.common.api), which needs the Play services app that no
// machine here has: the answer of a services call; this stand-in answers at once, so the callback runs when set.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {

    private final R mResult;

    public PendingResult(R result) {
        mResult = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(mResult);
    }
}
