/*
 * Checks whether a host answers. pingHost runs the system ping once and looks for its all-received
 * summary line, falling back to InetAddress.isReachable only when the command itself cannot be
 * run; ping fires a short probe and ignores the answer.
 */
package at.increase.wakeonlan.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

public final class Pinger
{
  public static void ping(byte[] address)
  {
    try
    {
      InetAddress inetAddress = InetAddress.getByAddress(address);
      // The result is discarded, and the 100 ms timeout keeps the call short.
      inetAddress.isReachable(100);
      return;
    }
    catch (Exception e)
    {
      Log.e("WakeOnLan", "Failed to start Ping command.");
    }
  }
  
  public static boolean pingHost(String host)
  {
    boolean reachable = false;
    Process process = null;
    try
    {
      // One request with one-second timeouts; a reply yields the summary line matched below.
      String command = "ping -W 1 -w 1 -n -c 1 " + host + " \n";
      process = Runtime.getRuntime().exec(command);
      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      for (;;)
      {
        String line = reader.readLine();
        if (line == null) {
          break;
        }
        if (line.startsWith("1 packets transmitted, 1 received, 0% packet loss"))
        {
          reachable = true;
          break;
        }
      }
      reader.close();
    }
    catch (Exception exception)
    {
      // Fall back to the Android API when the ping command can't be run
      Log.e("WakeOnLan", "Failed to start Ping command. Try to use Android API.");
      try
      {
        reachable = InetAddress.getByName(host).isReachable(500);
      }
      catch (Exception e)
      {
        Log.e("WakeOnLan", "Failed to ping with InetAddress.");
      }
    }
    finally
    {
      // Destroyed on every path, so no ping process outlives the call.
      if (process != null) {
        process.destroy();
      }
    }
    return reachable;
  }
}
