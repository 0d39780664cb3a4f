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

/**
 * Lists scanned devices, each wrapped as a SelectableDevice with its own checkbox.
 */
public final class DeviceListAdapter
  extends ArrayAdapter
{
  private LayoutInflater inflater;
  
  public DeviceListAdapter(Context paramContext)
  {
    super(paramContext, R.layout.scan_list_item, R.id.hostName);
    this.inflater = ((LayoutInflater)paramContext.getSystemService("layout_inflater"));
  }
  
  /**
   * Returns checked entries in list order, or an empty list when none are checked. Every item must
   * be a SelectableDevice, which addDevice ensures.
   */
  public final List getSelectedItems()
  {
    ArrayList localArrayList = new ArrayList();
    for (int i = 0; i < getCount(); i++)
    {
      SelectableDevice localSelectableDevice = (SelectableDevice)getItem(i);
      if (localSelectableDevice.isSelected()) {
        localArrayList.add(localSelectableDevice);
      }
    }
    return localArrayList;
  }
  
  public final void addDevice(Device paramDevice)
  {
    // Wrapping gives each row its own checked state. New entries start selected.
    super.add(new SelectableDevice(paramDevice));
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView = paramView;
    // A recycled row is reused, and a new one is inflated only when none is passed in.
    if (localView == null) {
      localView = this.inflater.inflate(R.layout.scan_list_item, paramViewGroup, false);
    }
    TextView localTextView1 = (TextView)localView.findViewById(R.id.hostName);
    TextView localTextView2 = (TextView)localView.findViewById(R.id.macAddress);
    CheckBox localCheckBox = (CheckBox)localView.findViewById(R.id.addCheckBox);
    
    SelectableDevice localSelectableDevice = (SelectableDevice)getItem(paramInt);
    
    localTextView1.setText(localSelectableDevice.getName());
    localTextView2.setText(localSelectableDevice.getIp() + " (" + com.google.android.gms.ads.a.a.formatMac(localSelectableDevice.getMac()) + ")");
    // The listener is replaced on every bind, before the state is set, so toggles reach the device
    // now shown in this row and never the one it showed before.
    DeviceCheckListener localDeviceCheckListener = new DeviceCheckListener(localSelectableDevice);
    localCheckBox.setOnCheckedChangeListener(localDeviceCheckListener);
    localCheckBox.setChecked(localSelectableDevice.isSelected());
    return localView;
  }
}
