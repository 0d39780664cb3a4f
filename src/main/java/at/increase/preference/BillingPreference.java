/*
 * A settings row whose own click hook is empty, so the framework's handling of any attached intent
 * decides what opens.
 */
package at.increase.preference;

import android.content.Context;
import android.preference.Preference;

public final class BillingPreference
  extends Preference
{
  public BillingPreference(Context context)
  {
    super(context);
  }
  
  protected final void onClick() {}
}
