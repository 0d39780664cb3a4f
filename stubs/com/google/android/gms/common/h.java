// Stand-in for ad SDK code that only com/google/android/gms/ads/a/a.java names and no job of the app runs.
package com.google.android.gms.common;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class h implements ServiceConnection {

    public IBinder a() throws InterruptedException {
        return null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
}
