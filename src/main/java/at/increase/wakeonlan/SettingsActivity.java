/*
 * Builds the settings screen in code, in three categories: a billing row that opens
 * BillingActivity, the app refresh interval, and the widget refresh switch and interval. The keys
 * app_refresh_time, widget_refresh_enabled and widget_refresh_time are the ones OverviewActivity
 * watches. Saving them therefore restarts its refresh thread or reschedules widget updates.
 */
package at.increase.wakeonlan;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import at.increase.preference.BillingPreference;
import at.increase.preference.SeekBarPreference;

public class SettingsActivity
  extends PreferenceActivity
{
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(this);
    PreferenceCategory billingCategory = new PreferenceCategory(this);
    billingCategory.setTitle(R.string.config_billing);
    preferenceScreen.addPreference(billingCategory);
    BillingPreference billingPreference = new BillingPreference(this);
    // BillingPreference's click hook is empty, so BillingActivity is opened through the intent set
    // here.
    billingPreference.setIntent(new Intent(this, BillingActivity.class));
    billingPreference.setTitle(R.string.config_billing_open);
    billingPreference.setSummary(R.string.config_billing_open_summary);
    billingCategory.addPreference(billingPreference);
    PreferenceCategory appCategory = new PreferenceCategory(this);
    appCategory.setTitle(R.string.config_app);
    preferenceScreen.addPreference(appCategory);
    SeekBarPreference appRefreshPreference = new SeekBarPreference(this);
    appRefreshPreference.setKey("app_refresh_time");
    appRefreshPreference.setTitle(R.string.config_app_refresh_time);
    appRefreshPreference.setDialogTitle(R.string.config_app_refresh_time);
    appRefreshPreference.setSummary(R.string.config_app_refresh_time_summary);
    // setMinimum and setMaximum take no arguments and fix the range at 10 to 1800, the same for
    // both seek bars.
    appRefreshPreference.setMinimum();
    appRefreshPreference.setDefaultValue(Integer.valueOf(20));
    appRefreshPreference.setMaximum();
    appRefreshPreference.setUnit(getString(R.string.config_app_refresh_time_summary_unit));
    appCategory.addPreference(appRefreshPreference);
    PreferenceCategory widgetCategory = new PreferenceCategory(this);
    widgetCategory.setTitle(R.string.config_widget);
    preferenceScreen.addPreference(widgetCategory);
    CheckBoxPreference widgetRefreshEnabledPreference = new CheckBoxPreference(this);
    widgetRefreshEnabledPreference.setKey("widget_refresh_enabled");
    widgetRefreshEnabledPreference.setTitle(R.string.config_widget_enable_refresh);
    widgetRefreshEnabledPreference.setSummary(R.string.config_widget_enable_refresh_summary);
    // Matches the true fallback that OverviewActivity uses when it reads this key.
    widgetRefreshEnabledPreference.setDefaultValue(Boolean.valueOf(true));
    widgetCategory.addPreference(widgetRefreshEnabledPreference);
    SeekBarPreference widgetRefreshPreference = new SeekBarPreference(this);
    widgetRefreshPreference.setKey("widget_refresh_time");
    widgetRefreshPreference.setTitle(R.string.config_widget_refresh_time);
    widgetRefreshPreference.setDialogTitle(R.string.config_widget_refresh_time);
    widgetRefreshPreference.setSummary(R.string.config_widget_refresh_time_summary);
    widgetRefreshPreference.setMinimum();
    widgetRefreshPreference.setDefaultValue(Integer.valueOf(60));
    widgetRefreshPreference.setMaximum();
    widgetRefreshPreference.setUnit(getString(R.string.config_widget_refresh_time_unit));
    widgetCategory.addPreference(widgetRefreshPreference);
    // The screen is attached before setContentView swaps in the custom layout, which
    // PreferenceActivity requires to contain a ListView with id android.R.id.list.
    setPreferenceScreen(preferenceScreen);
    setContentView(R.layout.settings);
  }
}
