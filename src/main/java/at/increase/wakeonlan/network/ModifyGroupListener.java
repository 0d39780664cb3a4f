/*
 * Reuses the add-group dialog flow to rename an existing group: the entered group only carries the
 * new name, which is copied onto the held group and written back through the inherited store.
 */
package at.increase.wakeonlan.network;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.model.DeviceGroup;

public final class ModifyGroupListener
  extends AddGroupListener
{
  private DeviceGroup group;
  
  public ModifyGroupListener(Context context, Dialog dialog, DeviceExpandableAdapter adapter, DeviceGroup group)
  {
    super(context, dialog, adapter);
    this.group = group;
  }
  
  @Override
  protected final void addGroup(DeviceGroup enteredGroup)
  {
    try
    {
      // Only the name is taken from the entered group; the group keeps all its other fields.
      this.group.setName(enteredGroup.getName());
      this.store.updateGroup(this.group);
      return;
    }
    catch (DatabaseException e)
    {
      Log.e("WakeOnLan", "Failed to modify group.");
      Toast.makeText(this.context, "Failed to modify group.", 2000).show();
    }
  }
}
