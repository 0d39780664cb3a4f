/*
 * Writes a row checkbox's checked state straight into the selection flag of the one device this
 * listener was created for.
 */
package at.increase.wakeonlan.network;

import android.widget.CompoundButton;

final class DeviceCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private final SelectableDevice device;
  
  DeviceCheckListener(SelectableDevice device)
  {
    this.device = device;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton button, boolean checked)
  {
    this.device.setSelected(checked);
  }
}
