// Stand-in for the ad SDK's banner size.
package com.google.android.gms.ads;

public final class c {

    public static final c a = new c();
}
