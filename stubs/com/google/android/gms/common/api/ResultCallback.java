// Stand-in for Google Play services (com.google.android.gms.common.api), which needs the Play services app that no
// machine here has: receives the answer of a services call.
package com.google.android.gms.common.api;

public interface ResultCallback<R extends Result> {

    void onResult(R result);
}
