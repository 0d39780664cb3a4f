/*
 * Sends Wake-on-LAN magic packets over UDP on a background thread to the devices of the first
 * group given. Each device gets its packet count of packets, alternating SecureOn and plain forms,
 * each from a fresh socket, sent to its IP or to the Wi-Fi broadcast address, 100 ms apart. Send
 * failures are logged and skipped, and progress is published as a percentage after every attempt.
 */
package at.increase.wakeonlan.network;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

public class WakeOnLanTask
  extends AsyncTask
{
  private Context context;
  
  public WakeOnLanTask(Context context)
  {
    this.context = context;
  }
  
  private Void sendWakePackets(DeviceGroup... groups)
		{
			DeviceGroup group = groups[0];
			for (int i = 0; i < group.getDevices().size(); i++) {
				Device device = (Device) group.getDevices().get(i);
				if (device == null) {
					Log.e("WakeOnLan", "Wake Domain Object was null. Device was not found");
				}
				for (int j = 0; j < device.getPacketCount(); j++) {
					try {
						// Even attempts (0, 2, ...) carry the six-byte SecureOn password and odd
						// ones are plain, so a packet count of 3 sends SecureOn, plain, SecureOn.
						boolean secureOn = j % 2 == 0;
						DatagramSocket socket = null;
						try {
							socket = new DatagramSocket();
							byte[] magicPacket;
							if (secureOn) {
								magicPacket = new byte[108];
								
							} else {
								magicPacket = new byte[102];
								
							}
							// Layout: bytes 0-5 are 0xFF, then the MAC repeated 16 times fills
							// bytes 6-101 (6 + 16 × 6 = 102); SecureOn packets add the password at
							// bytes 102-107.
							for (int k = 0; k < 6; k++) {
								magicPacket[k] = -1;
							}
							byte[] destinationMac = device.getMac();
							for (int l = 0; l < 16; l++) {
								for (int m = 0; m < 6; m++) {
									magicPacket[(6 + l * 6 + m)] = destinationMac[m];
								}
							}
							if (secureOn) {
								if (device.getSecureCode() == null) {
									// Without a stored code the password field is six 0xFF bytes.
									for (int n = 0; n < 6; n++) {
										magicPacket[(n + 102)] = -1;
									}
								} else {
									byte[] secureCode = device.getSecureCode();
									for (int p = 0; p < 6; p++) {
										magicPacket[(p + 102)] = secureCode[p];
									}
								}
							}
							InetAddress address = InetAddress.getByName(device.getIp());
							if (device.isBroadcast()) {
								address = getBroadcastAddress();
							}
							Log.v("WakeOnLan", "Sent packet to "
									+ com.google.android.gms.ads.a.a.formatIp(address.getAddress()) + " with SecureOn set to "
									+ (secureOn ? "ON" : "OFF"));
							DatagramPacket packet = new DatagramPacket(magicPacket, magicPacket.length, address,
									device.getPort());
							try {
								socket.send(packet);
							} catch (IOException e) {
								throw new PacketException(e.getMessage());
							}
							Log.d("WakeOnLan", "Sent Wake-Up-Packet #" + (j + 1));
						} catch (SocketException e) {
							throw new PacketException(e.getMessage());
						} catch (UnknownHostException e) {
							throw new PacketException(e.getMessage());
						} finally {
							if (socket != null) {
								socket.close();
							}
						}
					} catch (PacketException e) {
						Log.e("WakeOnLan", "Failed to send Wake-Up-Packet");
						Log.v("WakeOnLan", e.getMessage());
					} finally {
						// Runs in finally, so failed sends advance progress too; for 2 devices
						// with 3 packets, the second device's first packet gives
						// (1×3+0+1)×100/(3×2) = 66.
						int progress = (i * device.getPacketCount() + j + 1) * 100 / (device.getPacketCount() * group.getDevices().size());
						publishProgress(new Integer[] { Integer.valueOf(progress) });
					}
					try {
						// Pause between packets; an interrupt is ignored and sending goes on.
						Thread.sleep(100L);
					} catch (InterruptedException e) {
					}
				}
			}
			return null;
		}
  
  private InetAddress getBroadcastAddress()
    throws UnknownHostException
  {
	  WifiManager wifiManager = (WifiManager)this.context.getSystemService(Context.WIFI_SERVICE);
	  DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
    if (dhcpInfo != null)
    {
      int ipAddress = dhcpInfo.ipAddress;
      int netmask = dhcpInfo.netmask;
      byte[] address = new byte[4];
      // Network part of the address with all host bits set; the loop takes the lowest byte as the
      // first octet, so ip 0x0A01A8C0 with mask 0x00FFFFFF gives 0xFF01A8C0, which is
      // 192.168.1.255.
      int broadcast = ipAddress & netmask | (netmask ^ 0xFFFFFFFF);
      for (int m = 0; m < 4; m++) {
        address[m] = ((byte)(0xFF & broadcast >> m * 8));
      }
      return InetAddress.getByAddress(address);
    }
    Log.e("WakeOnLan", "Could not get broadcast address.");
    // Without DHCP info there is no broadcast target; the caller wraps this into a PacketException
    // for that packet.
    throw new UnknownHostException("Could not get broadcast address.");
  }

@Override
protected Object doInBackground(Object[] groups)
{
	// The array itself must be a DeviceGroup array for this cast to succeed; the task's result is
	// always null.
	return sendWakePackets((DeviceGroup[])groups);
}
}
