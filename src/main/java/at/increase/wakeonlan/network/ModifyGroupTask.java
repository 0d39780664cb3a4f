package at.increase.wakeonlan.network;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.model.DeviceGroup;

/**
 * Reuses the add-group flow, but renames an existing group instead of inserting a new one.
 */
public final class ModifyGroupTask
  extends AddGroupListener
{
  private DeviceGroup group2;
  
  public ModifyGroupTask(Context paramContext, Dialog paramDialog, DeviceExpandableAdapter paramDeviceExpandableAdapter, DeviceGroup paramDeviceGroup)
  {
    super(paramContext, paramDialog, paramDeviceExpandableAdapter);
    this.group2 = paramDeviceGroup;
  }
  
  @Override
  protected final void addGroup(DeviceGroup paramDeviceGroup)
  {
    try
    {
      // Only the name is taken from the entered group; group2 keeps all its other fields.
      this.group2.setName(paramDeviceGroup.getName());
      this.store.updateGroup(this.group2);
      return;
    }
    catch (DatabaseException localDatabaseException)
    {
      // A database failure is logged and shown to the user, not rethrown.
      Log.e("WakeOnLan", "Failed to modify group.");
      Toast.makeText(this.context, "Failed to modify group.", 2000).show();
    }
  }
}
