// Stand-in for ad SDK code that only com/google/android/gms/ads/a/a.java names and no job of the app runs.
package com.google.android.gms.internal;

import android.os.IBinder;

public final class ge {

    public static gd a(IBinder binder) {
        return null;
    }
}
