// Stand-in for ad SDK code that only com/google/android/gms/ads/a/a.java names and no job of the app runs.
package com.google.android.gms.internal;

public final class dx {

    public dx m;
    public dx j;
    public String f;
    public String h;
    public String a_3;
    public String c;
}
