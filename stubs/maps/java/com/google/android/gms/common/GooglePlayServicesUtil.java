// Stand-in for Google Play services (stubs/maps): no Play services run on this host, so the
// stand-in map in this folder is always reported as available.
package com.google.android.gms.common;

import android.content.Context;

public class GooglePlayServicesUtil {
    public static int isGooglePlayServicesAvailable(Context context) {
        // Always SUCCESS here and the context is ignored, whereas the real call checks the
        // device's Play services and can return an error code.
        return ConnectionResult.SUCCESS;
    }

    public static boolean isUserRecoverableError(int status) {
        return false;
    }
}
