package at.increase.wakeonlan.network;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;

/**
 * Reachability checks for hosts, by raw address or by host name.
 */
public final class Pinger
{
  static
  {
    new Object();
  }
  
  public static void ping(byte[] paramArrayOfByte)
  {
    try
    {
      InetAddress localInetAddress = InetAddress.getByAddress(paramArrayOfByte);
      // The result is ignored; the call only sends a probe with a 100 ms timeout.
      localInetAddress.isReachable(100);
      return;
    }
    catch (Exception localException)
    {
      Log.e("WakeOnLan", "Failed to start Ping command.");
    }
  }
  
  public static boolean pingHost(String paramString)
  {
    boolean bool = false;
    Process localProcess = null;
    try
    {
      // -c 1 sends one echo, -W 1 waits one second for the reply, -w 1 ends the command after one
      // second, -n skips name lookup.
      String str1 = "ping -W 1 -w 1 -n -c 1 " + paramString + " \n";
      localProcess = Runtime.getRuntime().exec(str1);
      BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localProcess.getInputStream()));
      for (;;)
      {
        String str2 = localBufferedReader.readLine();
        if (str2 == null) {
          break;
        }
        // The host counts as up only when this summary line reports the single packet answered.
        // Any other output leaves false.
        if (str2.startsWith("1 packets transmitted, 1 received, 0% packet loss"))
        {
          bool = true;
          break;
        }
      }
      localBufferedReader.close();
    }
    catch (Exception localException)
    {
      // Fall back to the Android API when the ping command can't be run
      Log.e("WakeOnLan", "Failed to start Ping command. Try to use Android API.");
      // The API is used only when running or reading the command throws, not when ping ran and got
      // no reply.
      try
      {
        bool = InetAddress.getByName(paramString).isReachable(500);
      }
      catch (Exception e)
      {
        Log.e("WakeOnLan", "Failed to ping with InetAddress.");
      }
    }
    finally
    {
      // Runs on every path so the child process never outlives the call.
      if (localProcess != null) {
        localProcess.destroy();
      }
    }
    return bool;
  }
}
