// Stand-in for the ad SDK's banner view (the ad SDK can't be had here): a plain view that loads and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public final class d extends View {

    public d(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
    }

    public void a(c size) {
    }

    public void a(a_2 request) {
    }

    public void a() {
    }

    public void b() {
    }

    public void c() {
    }
}
