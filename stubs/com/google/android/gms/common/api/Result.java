// Stand-in for Google Play services (com.google.android.gms.common.api), which needs the Play services app that no
// machine here has: the answer of a services call.
package com.google.android.gms.common.api;

public interface Result {

    Status getStatus();
}
