/*
 * Copies a device's name, address, MAC, packet count, port and group into a wrapper that adds a
 * selection flag, which starts as selected so every new row appears ticked.
 */
package at.increase.wakeonlan.network;

import at.increase.wakeonlan.model.Device;

public final class SelectableDevice
  extends Device
{
  private boolean selected;
  
  public SelectableDevice(Device device)
  {
    super(device.getName());
    setIp(device.getIp());
    setMac(device.getMac());
    setPacketCount(device.getPacketCount());
    setPort(device.getPort());
    
    this.group = device.getGroup();
    
    this.selected = true;
  }
  
  public final void setSelected(boolean selected)
  {
    this.selected = selected;
  }
  
  public final boolean isSelected()
  {
    return this.selected;
  }
}
