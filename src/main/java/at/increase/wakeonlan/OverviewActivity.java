/*
 * The main screen, which shows saved devices grouped in an expandable list. onCreate loads every
 * group from the DeviceManager into a DeviceExpandableAdapter and wires the click, context menu
 * and button listeners. It also registers for preference changes and binds the in-app billing
 * service, whose handle sits in the static billingService that BillingActivity also reads. Context
 * menu actions wake, remove, edit or move devices, and rename, remove or wake groups. Removals and
 * scan results end in reloadDevices, which refills the adapter. A refresh thread lives from
 * onResume to onPause and is restarted when the app refresh interval changes.
 */
package at.increase.wakeonlan;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Toast;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.database.DeviceManager;
import at.increase.wakeonlan.model.DefaultGroup;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;
import at.increase.wakeonlan.network.AddDeviceListener;
import at.increase.wakeonlan.network.AddGroupListener;
import at.increase.wakeonlan.network.DeviceEditListener;
import at.increase.wakeonlan.network.DeviceExpandableAdapter;
import at.increase.wakeonlan.network.ModifyGroupListener;
import at.increase.wakeonlan.widget.WakeWidgetUpdateService;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class OverviewActivity
  extends BaseActivity
  implements SharedPreferences.OnSharedPreferenceChangeListener
{
  /**
   * Static so other activities can reach it; while it is null, BillingActivity shows its error
   * view and the options menu uses the variant without ads.
   */
  public static IInAppBillingService billingService = null;
  /**
   * Also static, so onDestroy unbinds whatever connection the latest onCreate stored.
   */
  private static ServiceConnection billingConnection;
  DeviceExpandableAdapter groupAdapter;
  DeviceManager database;
  private Thread refreshThread;
  Object lock;
  
  final void showAddDeviceDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setIcon(R.drawable.ic_launcher);
    builder.setTitle(R.string.add_dialog_title);
    builder.setNegativeButton(R.string.add_dialog_cancel, null);
    builder.setPositiveButton(R.string.add_dialog_ok, null);
    View view = getLayoutInflater().inflate(R.layout.add_device, null);
    builder.setView(view);
    view.findViewById(R.id.nameTextField).requestFocus();
    ((CheckBox)view.findViewById(R.id.extendedSettingsCheckBox)).setOnCheckedChangeListener(new ExtendedSettingsToggleListener(view));
    view.findViewById(R.id.extendedSettingsPanel).setVisibility(View.GONE);
    AlertDialog dialog = builder.create();
    dialog.show();
    // getButton only returns the button once the dialog is shown, and replacing its listener
    // bypasses the automatic dismiss on a positive click.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AddDeviceListener(this, dialog, groupAdapter));
  }
  
  /**
   * Refills the adapter from the database; on failure the adapter keeps the groups it already had
   * and the user sees a toast.
   */
  final void reloadDevices()
  {
    try
    {
      List groups = database.getAll();
      groupAdapter.setGroups(groups);
    }
    catch (DatabaseException e)
    {
      Log.e("WakeOnLan", "Failed to select devices.");
      Toast.makeText(this, "Failed to select devices.", 10000).show();
    }
  }
  
  static void startScan(OverviewActivity activity)
  {
    // Request code 1 is the one onActivityResult checks to reload the list after a scan.
    activity.startActivityForResult(new Intent(activity, ScanActivity.class), 1);
  }
  
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    // A scan result reloads the list whatever its result code or data.
    if (requestCode == 1) {
      reloadDevices();
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }
  
  public boolean onContextItemSelected(MenuItem item)
  {
    // The menu info carries a packed position that tells a device row (child) apart from a group
    // header.
    ExpandableListView.ExpandableListContextMenuInfo menuInfo = (ExpandableListView.ExpandableListContextMenuInfo)item.getMenuInfo();
    if (ExpandableListView.getPackedPositionType(menuInfo.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
    {
      int childPosition = ExpandableListView.getPackedPositionChild(menuInfo.packedPosition);
      int groupPosition = ExpandableListView.getPackedPositionGroup(menuInfo.packedPosition);
      Device device = (Device)groupAdapter.getChild(groupPosition, childPosition);
      if (item.getItemId() == R.id.wake_item)
      {
        ChangelogHelper.wakeDevice(this, device);
        return true;
      }
      if (item.getItemId() == R.id.remove_item)
      {
        try
        {
          database.removeDevice(device);
        }
        catch (DatabaseException e)
        {
          Log.e("WakeOnLan", "Failed to delete device.");
          Toast.makeText(this, "Failed to delete device.", 10000).show();
        }
        // The list is reloaded even when removal failed, so it shows what the database actually
        // holds.
        reloadDevices();
        return true;
      }
      if (item.getItemId() == R.id.edit_item)
      {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.edit_dialog_title);
        builder.setNegativeButton(R.string.edit_dialog_cancel, null);
        builder.setPositiveButton(R.string.edit_dialog_ok, null);
        View view = getLayoutInflater().inflate(R.layout.add_device, null);
        EditText nameField = (EditText)view.findViewById(R.id.nameTextField);
        nameField.setText(device.getName());
        nameField.requestFocus();
        ((EditText)view.findViewById(R.id.macTextField)).setText(com.google.android.gms.ads.a.a.formatMac(device.getMac()));
        ((EditText)view.findViewById(R.id.ipTextField)).setText(device.getIp());
        CheckBox extendedCheckBox = (CheckBox)view.findViewById(R.id.extendedSettingsCheckBox);
        extendedCheckBox.setOnCheckedChangeListener(new ExtendedSettingsPanelToggleListener(view));
        View extendedPanel = view.findViewById(R.id.extendedSettingsPanel);
        extendedPanel.setVisibility(View.GONE);
        // Extended settings are only shown when they differ from the defaults.
        if ((device.getPort() == 9) && (device.getSecureCode() == null) && (device.isBroadcast()))
        {
          extendedCheckBox.setChecked(false);
        }
        else
        {
          extendedPanel.setVisibility(View.VISIBLE);
          extendedCheckBox.setChecked(true);
          ((CheckBox)view.findViewById(R.id.broadcastCheckBox)).setChecked(device.isBroadcast());
          if (device.getSecureCode() != null) {
            ((EditText)view.findViewById(R.id.secureTextField)).setText("" + com.google.android.gms.ads.a.a.formatMac(device.getSecureCode()));
          }
          ((EditText)view.findViewById(R.id.portTextField)).setText("" + device.getPort());
        }
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        // The same positive-button replacement as in showAddDeviceDialog, with the device to
        // update passed along.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new DeviceEditListener(this, dialog, groupAdapter, device));
        return true;
      }
      if (item.getItemId() == R.id.move_item) {
        try
        {
          AlertDialog.Builder builder = new AlertDialog.Builder(this);
          builder.setIcon(R.drawable.ic_launcher);
          builder.setTitle(R.string.move_device_dialog_title);
          builder.setNegativeButton(R.string.move_device_dialog_cancel, null);
          builder.setPositiveButton(R.string.move_device_dialog_ok, null);
          List groups = database.getAll();
          // The move target list has to offer the default group; if getAll returned no equal
          // DefaultGroup, one is inserted at the top.
          if (!groups.contains(new DefaultGroup())) {
            groups.add(0, new DefaultGroup());
          }
          ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, groups);
          // getPosition finds the device's current group by equals so that it starts checked; a
          // position of -1 leaves no row checked.
          builder.setSingleChoiceItems(adapter, adapter.getPosition(device.getGroup()), null);
          AlertDialog dialog = builder.create();
          dialog.show();
          dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MoveDeviceClickListener(this, adapter, dialog, device));
        }
        catch (DatabaseException e)
        {
          Toast.makeText(this, "Was not able to load groups.", 10000).show();
          Log.e("WakeOnLan", "Was not able to load groups.");
        }
      }
    }
    else if (ExpandableListView.getPackedPositionType(menuInfo.packedPosition) == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
    {
      int groupPosition = ExpandableListView.getPackedPositionGroup(menuInfo.packedPosition);
      DeviceGroup group = (DeviceGroup)groupAdapter.getGroup(groupPosition);
      if (item.getItemId() == R.id.rename_group)
      {
        // The default group cannot be renamed or removed; returning false leaves the item
        // unhandled.
        if (group.getClass().equals(DefaultGroup.class)) {
          return false;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher);
        builder.setTitle(R.string.edit_group_dialog_title);
        builder.setNegativeButton(R.string.edit_dialog_cancel, null);
        builder.setPositiveButton(R.string.edit_dialog_ok, null);
        View view = getLayoutInflater().inflate(R.layout.add_group, null);
        ((EditText)view.findViewById(R.id.nameTextField)).setText(group.getName());
        builder.setView(view);
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ModifyGroupListener(this, dialog, groupAdapter, group));
        return true;
      }
      if (item.getItemId() == R.id.remove_group)
      {
        if (group.getClass().equals(DefaultGroup.class)) {
          return false;
        }
        try
        {
          database.removeGroup(group);
        }
        catch (DatabaseException e)
        {
          Log.e("WakeOnLan", "Failed to delete group.");
          Toast.makeText(this, "Failed to delete group.", 10000).show();
        }
        // As with devices, the list is refreshed even if deletion failed.
        reloadDevices();
        return true;
      }
      if (item.getItemId() == R.id.wake_group) {
        ChangelogHelper.wakeGroupThen(this, group, new NoOpRunnable());
      }
    }
    // Unmatched items, the move action after it shows its dialog, and the group wake all fall
    // through to the superclass.
    return super.onContextItemSelected(item);
  }
  
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.lock = new Object();
    this.database = com.google.android.gms.maps.a_2.createDeviceManager(this);
    setContentView(R.layout.overview);
    List groups;
    try
    {
      groups = this.database.getAll();
    }
    catch (DatabaseException e)
    {
      Log.e("WakeOnLan", "Failed to load existing groups and devices.");
      Log.d("WakeOnLan", e.getMessage());
      Toast.makeText(this, "Failed to load existing devices.", 10000).show();
      // If loading fails, the screen is still built around an empty list.
      groups = new ArrayList();
    }
    ExpandableListView listView = (ExpandableListView)findViewById(R.id.computerList);
    this.groupAdapter = new DeviceExpandableAdapter(this, groups);
    this.groupAdapter.setObserver(new OverviewDataObserver(this));
    listView.setAdapter(this.groupAdapter);
    listView.setOnChildClickListener(new DeviceChildClickListener(this));
    listView.setOnCreateContextMenuListener(new OverviewContextMenuListener(this));
    int widthPixels = getResources().getDisplayMetrics().widthPixels;
    // Place the group indicator near the right edge of the list.
    try
    {
      // setIndicatorBoundsRelative only exists from API 18, so older devices use the absolute
      // variant.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        // The bounds are pixels from the left edge; on a screen 1080 pixels wide, the indicator
        // spans 1035 to 1070.
        listView.setIndicatorBoundsRelative(widthPixels - 45, widthPixels - 10);
      } else {
        listView.setIndicatorBounds(widthPixels - 45, widthPixels - 10);
      }
    }
    catch (Exception e)
    {
      Log.e("WakeOnLan", "Failed to set indicator bounds.", e);
    }
    findViewById(R.id.add_button).setOnClickListener(new AddButtonClickListener(this));
    findViewById(R.id.scan_button).setOnClickListener(new ScanButtonClickListener(this));
    // Paired with the unregister in onDestroy, so this activity receives every preference change
    // while it is alive.
    PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    View startScreen = findViewById(R.id.startscreen);
    // The start screen is made visible here when there are no groups; nothing in this method hides
    // it.
    if (this.groupAdapter.isEmpty()) {
      startScreen.setVisibility(View.VISIBLE);
    }
    billingConnection = new BillingServiceConnection(this);
    // bindService returns false when no billing service can be bound; in that case
    // scheduleProCheck runs right away.
    if (!bindService(new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), billingConnection, BIND_AUTO_CREATE)) {
      scheduleProCheck();
    }
    ChangelogHelper changelogHelper = new ChangelogHelper(this);
    if (changelogHelper.hasNewVersion()) {
      changelogHelper.createChangelogDialog().show();
    }
  }
  
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // The ad variant of the menu is shown only when billing is connected and the pro item is not
    // unlocked.
    if ((billingService != null) && (!isProUnlocked())) {
      getMenuInflater().inflate(R.menu.overview_menu_ads, menu);
    } else {
      getMenuInflater().inflate(R.menu.overview_menu, menu);
    }
    return true;
  }
  
  protected void onDestroy()
  {
    PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
    if (billingConnection != null) {
      // unbindService throws if the connection was never bound, as when the bind in onCreate
      // failed, so the error is caught and logged.
      try
      {
        unbindService(billingConnection);
      }
      catch (Exception e)
      {
        Log.e("WakeOnLan", "Was not able to unbind.", e);
      }
    }
    super.onDestroy();
  }
  
  public boolean onOptionsItemSelected(MenuItem item)
  {
    boolean handled = true;
    if (item.getItemId() == R.id.add_item)
    {
      showAddDeviceDialog();
    }
    else if (item.getItemId() == R.id.add_group_item)
    {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setIcon(R.drawable.ic_launcher);
      builder.setTitle(R.string.add_group_dialog_title);
      builder.setNegativeButton(R.string.add_dialog_cancel, null);
      builder.setPositiveButton(R.string.add_dialog_ok, null);
      builder.setView(getLayoutInflater().inflate(R.layout.add_group, null));
      AlertDialog dialog = builder.create();
      dialog.show();
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new AddGroupListener(this, dialog, groupAdapter));
    }
    else if (item.getItemId() == R.id.config)
    {
      startActivity(new Intent(getApplicationContext(), SettingsActivity.class));
    }
    else if (item.getItemId() == R.id.go_pro)
    {
      startActivity(new Intent(getApplicationContext(), BillingActivity.class));
    }
    else
    {
      // Returning false for unknown items lets the framework keep looking for a handler.
      handled = false;
    }
    return handled;
  }
  
  protected void onPause()
  {
    // onResume always creates the thread first, so it is set here in the normal lifecycle;
    // clearing it marks the screen as not refreshing.
    this.refreshThread.interrupt();
    this.refreshThread = null;
    super.onPause();
  }
  
  protected void onResume()
  {
    // onResume is also called from onSharedPreferenceChanged, so an earlier thread is interrupted
    // and replaced rather than left running beside the new one.
    if (this.refreshThread != null)
    {
      try
      {
        this.refreshThread.interrupt();
      }
      catch (Exception e) {}
      this.refreshThread = null;
    }
    this.refreshThread = new Thread(new AutoRefreshRunnable(this));
    this.refreshThread.setName("TriggeredRefreshThread");
    this.refreshThread.start();
    super.onResume();
  }
  
  public void onSharedPreferenceChanged(SharedPreferences preferences, String key)
  {
    // The widget keys reschedule widget updates, app_refresh_time restarts the refresh thread, and
    // all other keys are ignored.
    if ((!key.equals("widget_refresh_enabled")) && (!key.equals("widget_refresh_time")))
    {
      // The null check limits the restart to while the screen is resumed, because onPause clears
      // the thread.
      if (key.equals("app_refresh_time") && this.refreshThread != null) {
        onResume();
      }
    }
    else if (preferences.getBoolean("widget_refresh_enabled", true))
    {
      WakeWidgetUpdateService.cancelUpdates(getApplicationContext());
      WakeWidgetUpdateService.scheduleUpdates(getApplicationContext());
    }
    else
    {
      WakeWidgetUpdateService.cancelUpdates(getApplicationContext());
    }
  }
}
