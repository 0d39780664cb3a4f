// Stand-in for ad SDK code that only com/google/android/gms/ads/a/a.java names and no job of the app runs.
package com.google.android.gms.internal;

public interface cn {

    void o();
}
