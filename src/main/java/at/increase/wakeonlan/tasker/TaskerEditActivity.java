/*
 * Edit screen the plugin host opens to configure a wake action. It shows the previously saved
 * device or group, lets the user pick a new one through the choose dialogs, and on finish returns
 * a result bundle plus a short blurb. The choose listeners set selectedDevice or selectedGroup and
 * then call finish, which turns that field into the result. The cancel listener flags the result
 * as set first, so finish adds nothing. Type 10 stands for a device and 11 for a group, matching
 * the receiver and the widget code.
 */
package at.increase.wakeonlan.tasker;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import at.increase.wakeonlan.R;
import at.increase.wakeonlan.database.DeviceQuery;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import com.google.android.gms.maps.a_2;

public final class TaskerEditActivity extends AbstractPluginActivity {

	/**
	 * Written by the select listeners; when both fields are set, finish prefers the device.
	 */
	Device selectedDevice;
	DeviceGroup selectedGroup;
	/**
	 * Calls setResult to inform the caller of
	 * EditActivity whether the user wishes to save changes to
	 * this Condition.
	 */
	@Override
	public final void finish() {
		// When the cancel button has already flagged the result, nothing is set here, so the
		// caller gets the activity's default canceled result.
		if (!this.isResultSet()) {

			final Intent returnIntent = new Intent();
			String blurb = "";

			if (selectedDevice != null) {

				returnIntent.putExtra(
						"com.twofortyfouram.locale.intent.extra.BUNDLE",
						com.google.android.gms.ads.a.a.createBundle(
								getApplicationContext(),
								selectedDevice.getId(),
								10));

				/*
				 * The blurb is concise status text to be displayed in the host's UI.
				 */
				blurb = getResources().getString(R.string.tasker_wake_device_pefix) + " " + selectedDevice.getName();
			} else if (selectedGroup != null) {

				returnIntent.putExtra(
						"com.twofortyfouram.locale.intent.extra.BUNDLE",
						com.google.android.gms.ads.a.a.createBundle(
								getApplicationContext(),
								selectedGroup.getId(),
								11));

				/*
				 * The blurb is concise status text to be displayed in the host's UI.
				 */
				blurb = getResources().getString(R.string.tasker_wake_group_pefix) + " " + selectedGroup.getName();
			} else {
				// Nothing was chosen, so the activity closes without setting a result.
				Log.w("WakeOnLan", "Nothing set das device.");
				super.finish();
				return;
			}

			// The blurb is cut to the host's maximum length; for instance, a 70-character blurb
			// with a maximum of 60 keeps only its first 60 characters.
			final int maxBlurbLength =
					getApplicationContext().getResources()
							.getInteger(R.integer.twofortyfouram_locale_maximum_blurb_length);

			returnIntent.putExtra(
					"com.twofortyfouram.locale.intent.extra.BLURB",
					(blurb.length() > maxBlurbLength) ? blurb.substring(0,
							maxBlurbLength) : blurb);

			setResult(RESULT_OK, returnIntent);
		}
		super.finish();
	}

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		com.google.android.gms.ads.a.a.scrub(getIntent());
		final Bundle forwardedBundle = getIntent().getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");

		com.google.android.gms.ads.a.a.scrub(forwardedBundle);

		setContentView(R.layout.tasker_config);

		DeviceQuery deviceQuery = a_2.createDeviceQuery(this);

		Button backButton = (Button) findViewById(R.id.cancel_button);
		backButton.setOnClickListener(new CancelButtonListener(this));

		Button chooseButton = (Button) findViewById(R.id.choose_device);
		chooseButton.setOnClickListener(new ChooseDeviceListener(this, deviceQuery));

		Button chooseGroup = (Button) findViewById(R.id.choose_group);
		chooseGroup.setOnClickListener(new ChooseGroupListener(this, deviceQuery));

		// The saved choice is shown only on a fresh start, not when the activity is recreated with
		// saved state.
		if (null == savedInstanceState) {
			if (com.google.android.gms.ads.a.a.isBundleValid(forwardedBundle)) {
				LinearLayout chosenList = (LinearLayout) findViewById(R.id.chosenList);
				chosenList.setVisibility(LinearLayout.VISIBLE);

				// The bundle carries the entity type under the INT_ID key and the device or group
				// id under the LONG_DEVICE key.
				final int type = forwardedBundle.getInt("at.increase.wakeonlan.extra.INT_ID");
				final long entityId = forwardedBundle.getLong("at.increase.wakeonlan.extra.LONG_DEVICE");

				TextView header = (TextView) findViewById(R.id.textView1);

				if (type == 10) {

					header.setText(getResources().getString(R.string.tasker_config_chosen_device));

					// A failed lookup, for example of a deleted device, shows a not-found
					// placeholder instead of crashing the screen.
					try {
						Device device = deviceQuery.getDevice(entityId);
						((TextView) findViewById(R.id.name)).setText(device.getName());
						((TextView) findViewById(R.id.mac)).setText(com.google.android.gms.ads.a.a.formatMac(device.getMac()));
					} catch (Exception e) {
						Log.e("WakeOnLan", "Was not able to retrieve device. Maybe it was deleted?");
						((TextView) findViewById(R.id.name)).setText("<<NotFound>>");
					}

				} else if (type == 11) {

					header.setText(getResources().getString(R.string.tasker_config_chosen_group));

					try {
						DeviceGroup group = deviceQuery.getGroup(entityId);
						((TextView) findViewById(R.id.name)).setText(group.getName());
					} catch (Exception e) {
						Log.e("WakeOnLan", "Was not able to retrieve group. Maybe it was deleted?");
						((TextView) findViewById(R.id.name)).setText("<<NotFound>>");
					}
				}
			}
		}
	}
}
