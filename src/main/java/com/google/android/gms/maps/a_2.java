/*
 * Factory methods that each construct a new SQLite-backed device DAO, group DAO, device manager or
 * device query from the given Context. Nothing is cached, so every call returns a fresh object.
 * Tests call these on each query, so a call always reads what is stored at that moment.
 */
package com.google.android.gms.maps;

import android.content.Context;

import at.increase.wakeonlan.database.Dao;
import at.increase.wakeonlan.database.DeviceDao;
import at.increase.wakeonlan.database.DeviceManager;
import at.increase.wakeonlan.database.DeviceQuery;
import at.increase.wakeonlan.database.SqliteDeviceDao;
import at.increase.wakeonlan.database.SqliteGroupDao;

/**
 * Creates the DAOs and managers used by the activities and listeners.
 */
public final class a_2 {

   public static DeviceDao createDeviceDao(Context context) {
      return new SqliteDeviceDao(context);
   }

   public static Dao createGroupDao(Context context) {
      return new SqliteGroupDao(context);
   }

   public static DeviceManager createDeviceManager(Context context) {
      return new DeviceManager(context);
   }

   public static DeviceQuery createDeviceQuery(Context context) {
      return new DeviceQuery(context);
   }
}
