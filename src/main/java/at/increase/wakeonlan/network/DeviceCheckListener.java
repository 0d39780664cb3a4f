package at.increase.wakeonlan.network;

import android.widget.CompoundButton;

/**
 * Writes the checkbox state into its device, which is how getSelectedItems sees the user's
 * choices.
 */
final class DeviceCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private final SelectableDevice device;
  
  DeviceCheckListener(SelectableDevice paramSelectableDevice)
  {
    this.device = paramSelectableDevice;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    this.device.setSelected(paramBoolean);
  }
}
