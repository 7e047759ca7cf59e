// Stand-in for Google Play services (stubs/maps): only the member that the app reads.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
