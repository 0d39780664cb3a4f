/*
 * Finds devices on the Wi-Fi network in the background. It pings every host address of the phone's
 * /24 subnet, then reads the ARP table at /proc/net/arp. Each entry that shares the phone's first
 * three octets becomes a Device in a new DefaultGroup. Progress is published once per probed
 * address, from 1 to 254. Cancelling ends the ping sweep, but the ARP table is still read. The
 * group is the task's result from doInBackground.
 */
package at.increase.wakeonlan.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import at.increase.wakeonlan.model.DefaultGroup;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkScanner extends AsyncTask {

    private Context context;

    public NetworkScanner(Context context) {
        this.context = context;
    }

    private DeviceGroup scanNetwork() {
        WifiManager wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifi = wifiManager.getConnectionInfo();
        int wifiAddress = wifi.getIpAddress();
        byte[] ipAddress = new byte[4];
        ipAddress[0] = (byte) (wifiAddress & 255);
        ipAddress[1] = (byte) (wifiAddress >> 8 & 255);
        ipAddress[2] = (byte) (wifiAddress >> 16 & 255);

        // ping every host address of the local /24 subnet
        for (int i = 1; i < 255; ++i) {
            // The fourth octet runs from 1 to 254, so 0 and 255 are never probed.
            ipAddress[3] = (byte) i;
            Pinger.ping(ipAddress);
            this.publishProgress(new Integer[]{Integer.valueOf(i)});
            // Checked after each ping, so a cancel stops the sweep after the current address.
            if (this.isCancelled()) {
                break;
            }
        }

        DeviceGroup grp = new DefaultGroup();
        BufferedReader input = null;

        String line;
        try {
            input = new BufferedReader(new FileReader("/proc/net/arp"));
            // Captures the four IPv4 octets as groups 1 to 4 at the start of the line and six hex
            // MAC pairs as groups 5 to 10 further on. A line that does not start with digits does
            // not match and is skipped.
            Pattern pattern = Pattern.compile("^(\\d{1,3})." +
                                        "(\\d{1,3})." +
                                        "(\\d{1,3})." +
                                        "(\\d{1,3})" +
                                        "\\s+.+(" +
                                        "[0-9A-Fa-f]" +
                                        "{2})[:-]" +
                                        "([0-9A-Fa-f]" +
                                        "{2})[:-]" +
                                        "([0-9A-Fa-f]" +
                                        "{2})[:-]" +
                                        "([0-9A-Fa-f]" +
                                        "{2})[:-]" +
                                        "([0-9A-Fa-f]" +
                                        "{2})[:-]" +
                                        "([0-9A-Fa-f]{2})" +
                                        "\\s+.+" +
                                        "\\s+.+$", Pattern.CASE_INSENSITIVE);

            while ((line = input.readLine()) != null) {
                Matcher matcher = pattern.matcher(line);
                if (matcher.find()) {
                    byte[] macBytes = new byte[6];
                    for (int i = 5; i <= 10; ++i) {
                        // Parses groups 5 to 10 as hex into bytes 0 to 5. For example, "ff" gives
                        // 255, which is stored as the byte -1.
                        macBytes[i - 5] = (byte) Integer.parseInt(matcher.group(i), 16);
                    }

                    // An entry whose six MAC bytes are all zero does not become a device.
                    if (macBytes[0] == 0 && macBytes[1] == 0 && macBytes[2] == 0 && macBytes[3] == 0 && macBytes[4] == 0 && macBytes[5] == 0) {
                        continue;
                    }

                    // Both sides are cast to byte, so an octet above 127 such as 192 compares
                    // equal to the signed byte in ipAddress.
                    if ((byte) Integer.parseInt(matcher.group(1)) == ipAddress[0] && (byte) Integer.parseInt(matcher.group(2)) == ipAddress[1] && (byte) Integer.parseInt(matcher.group(3)) == ipAddress[2]) {
                        byte[] hostAddress = new byte[]{(byte) (Integer.parseInt(matcher.group(1)) & 255), (byte) (Integer.parseInt(matcher.group(2)) & 255), (byte) (Integer.parseInt(matcher.group(3)) & 255), (byte) (Integer.parseInt(matcher.group(4)) & 255)};
                        InetAddress address = InetAddress.getByAddress(hostAddress);
                        // A host that answers isReachable within 500 ms is named by its host name.
                        // Any other host is named with the same a.a.formatIp string that is stored
                        // as its IP.
                        String hostName = address.isReachable(500) ? address.getHostName() : com.google.android.gms.ads.a.a.formatIp(hostAddress);
                        Device device = new Device(hostName);
                        device.setIp(com.google.android.gms.ads.a.a.formatIp(hostAddress));
                        device.setMac(macBytes);
                        // addDevice links both sides through Device.setGroup.
                        grp.addDevice(device);
                    }
                }
            }
        }
        catch (Exception e) {
            // Any failure, including a file that cannot be read, stops the reading. The devices
            // found up to that point are still returned.
            Log.e("WakeOnLan", "Cannot access file: " + e.toString());
        }
        finally {
            try {
                // Errors while closing the file are ignored, and the group is returned either way.
                if (input != null) {
                    input.close();
                }
            }
            catch (IOException e) {
            }

        }

        return grp;
    }

    protected Object doInBackground(Object ...params) {
        return scanNetwork();
    }

}
