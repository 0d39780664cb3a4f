/*
 * Checked exception used when a wake-up packet could not be sent.
 */
package at.increase.wakeonlan.network;

public final class PacketException
  extends Exception
{
  public PacketException(String message)
  {
    super(message);
  }
}
