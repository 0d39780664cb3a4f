/*
 * Backs the scan result list. Each added device is wrapped in a SelectableDevice that starts
 * selected. getView binds each row's name, address and checkbox to that wrapper, and the checkbox
 * listener flips its flag, so getSelectedItems later collects just the ticked devices.
 */
package at.increase.wakeonlan.network;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import at.increase.wakeonlan.R;
import at.increase.wakeonlan.model.Device;

import java.util.ArrayList;
import java.util.List;

public final class DeviceListAdapter
  extends ArrayAdapter
{
  private LayoutInflater inflater;
  
  public DeviceListAdapter(Context context)
  {
    // The layout and text view id go to the base adapter, though getView below inflates and fills
    // rows itself.
    super(context, R.layout.scan_list_item, R.id.hostName);
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
  }
  
  public final List getSelectedItems()
  {
    ArrayList selected = new ArrayList();
    for (int i = 0; i < getCount(); i++)
    {
      // Every item must be a SelectableDevice, which addDevice ensures; an item added any other
      // way fails this cast.
      SelectableDevice device = (SelectableDevice)getItem(i);
      if (device.isSelected()) {
        selected.add(device);
      }
    }
    // A new list in display order, empty when nothing is ticked or the adapter holds no items.
    return selected;
  }
  
  public final void addDevice(Device device)
  {
    super.add(new SelectableDevice(device));
  }
  
  @Override
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    if (view == null) {
      view = this.inflater.inflate(R.layout.scan_list_item, parent, false);
    }
    TextView hostName = (TextView)view.findViewById(R.id.hostName);
    TextView macAddress = (TextView)view.findViewById(R.id.macAddress);
    CheckBox checkBox = (CheckBox)view.findViewById(R.id.addCheckBox);
    
    SelectableDevice device = (SelectableDevice)getItem(position);
    
    hostName.setText(device.getName());
    macAddress.setText(device.getIp() + " (" + com.google.android.gms.ads.a.a.formatMac(device.getMac()) + ")");
    // The listener is replaced on every bind, before the state is set, so toggles reach the device
    // now shown in this row and never the one it showed before.
    checkBox.setOnCheckedChangeListener(new DeviceCheckListener(device));
    checkBox.setChecked(device.isSelected());
    return view;
  }
}
