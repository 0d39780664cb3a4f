// Stand-in for ad SDK code that only com/google/android/gms/ads/a/a.java names and no job of the app runs.
package com.google.android.gms.common;

public class e extends Exception {
}
