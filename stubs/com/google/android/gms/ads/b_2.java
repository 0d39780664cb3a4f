// Stand-in for the ad SDK's ad request builder.
package com.google.android.gms.ads;

public final class b_2 {

    public a_2 a() {
        return new a_2();
    }
}
