package at.increase.wakeonlan.network;

import at.increase.wakeonlan.model.Device;

/**
 * A copy of a Device plus a selection flag.
 */
public final class SelectableDevice
  extends Device
{
  private boolean selected;
  
  public SelectableDevice(Device paramDevice)
  {
    super(paramDevice.getName());
    setIp(paramDevice.getIp());
    setMac(paramDevice.getMac());
    setPacketCount(paramDevice.getPacketCount());
    setPort(paramDevice.getPort());
    
    // The group reference is shared with the source device.
    this.group = paramDevice.getGroup();
    
    // Starts selected, so devices are taken unless unchecked.
    this.selected = true;
  }
  
  public final void setSelected(boolean paramBoolean)
  {
    this.selected = paramBoolean;
  }
  
  public final boolean isSelected()
  {
    return this.selected;
  }
}
