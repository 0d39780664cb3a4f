/*
 * A screen that lists devices found by a network scan and lets the user save them through the ok
 * button. A new ScanDevicesTask starts on every resume, so coming back to the screen scans again,
 * and onPause cancels the progress dialog if it is showing.
 */
package at.increase.wakeonlan;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.ListView;

import at.increase.wakeonlan.database.DeviceManager;
import at.increase.wakeonlan.network.DeviceListAdapter;
import at.increase.wakeonlan.network.NetworkScanner;

public class ScanActivity
  extends BaseActivity
{
  DeviceListAdapter scanAdapter;
  DeviceManager database;
  ProgressDialog progressDialog;
  private NetworkScanner scanTask;
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.scan_result);
    database = com.google.android.gms.maps.a_2.createDeviceManager(this);
    scanAdapter = new DeviceListAdapter(this);
    ((ListView)findViewById(R.id.computerList)).setAdapter(scanAdapter);
    findViewById(R.id.ok_button)
      .setOnClickListener(new SaveScannedDevicesClickListener(this));
    scheduleProCheck();
  }
  
  protected void onPause()
  {
    // Cancelling keeps the dialog from staying attached after the screen leaves the foreground.
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.cancel();
    }
    super.onPause();
  }
  
  protected void onResume()
  {
    scanTask = new ScanDevicesTask(this, this);
    scanTask.execute(new Void[] { null });
    super.onResume();
  }
}
