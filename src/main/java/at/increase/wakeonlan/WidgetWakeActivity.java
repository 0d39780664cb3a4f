/*
 * Wakes a saved device or group when started with, or sent again, the ACTION_WAKE action, then
 * finishes itself. The intent extras choose the target: entity_type picks a device or a group, and
 * entity_id is its database id. Any other action finishes at once in onCreate, and a failed lookup
 * shows a toast and finishes.
 */
package at.increase.wakeonlan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.database.DeviceQuery;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

public class WidgetWakeActivity extends Activity {

    @Override
    protected void onNewIntent(Intent intent) {
        // An instance that is already running gets new wake intents here; other actions go to the
        // default handling and do not finish the activity.
        if (intent.getAction().equals("at.increase.wakeonlan.ACTION_WAKE")) {
            handleWakeIntent(intent);
        } else {
            super.onNewIntent(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_wake);
        if (getIntent().getAction().equals("at.increase.wakeonlan.ACTION_WAKE")) {
            handleWakeIntent(getIntent());
        } else {
            finish();
        }
    }

    private void handleWakeIntent(Intent intent) {
        DeviceQuery database = com.google.android.gms.maps.a_2.createDeviceQuery(this);
        // entity_type 10 wakes one device and 11 wakes a whole group; any other value leaves the
        // activity open with no action.
        if (intent.getExtras().getInt("entity_type") == 10) {
            try {
                Device device = database.getDevice(intent.getExtras().getLong("entity_id"));
                // A null result means no stored device has that id; the group branch below shows
                // the same not-found text.
                if (device == null) {
                    Log.e("WakeOnLan", "Saved device was not found.");
                    Toast.makeText(this, getResources().getText(R.string.widget_device_not_found), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // finish runs only after the wake task completes and dismisses its progress
                    // dialog, so the activity stays up while the dialog shows.
                    ChangelogHelper.wakeDeviceThen(this, device, new FinishActivityRunnable(this));
                }
            } catch (DatabaseException e) {
                Log.e("WakeOnLan", "Was not able to wake device.");
                Toast.makeText(this, "Was not able to wake device.", Toast.LENGTH_LONG).show();
                finish();
            }
        } else if (intent.getExtras().getInt("entity_type") == 11) {
            try {
                DeviceGroup group = database.getGroup(intent.getExtras().getLong("entity_id"));
                if (group == null) {
                    Log.e("WakeOnLan", "Saved group was not found.");
                    Toast.makeText(this, getResources().getText(R.string.widget_device_not_found), Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    ChangelogHelper.wakeGroupThen(this, group, new FinishWidgetRunnable(this));
                }
            } catch (DatabaseException e) {
                Log.e("WakeOnLan", "Was not able to wake devices of group.");
                Toast.makeText(this, "Was not able to wake devices of group.", Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

}
