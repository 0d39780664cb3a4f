// Stand-in for ad SDK code that only com/google/android/gms/ads/a/a.java names and no job of the app runs.
package com.google.android.gms.internal;

import android.os.RemoteException;

public interface gd {

    String a() throws RemoteException;

    boolean a(boolean value) throws RemoteException;
}
