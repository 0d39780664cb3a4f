// Stand-in for ad SDK code that only com/google/android/gms/ads/a/a.java names and no job of the app runs.
package android.support.v4.app;

import android.os.Parcel;

public class e extends RuntimeException {

    public e(String message, Parcel parcel) {
        super(message);
    }
}
