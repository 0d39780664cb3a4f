/*
 * Receives the host's fire-setting broadcast. When its bundle passes validation, it starts
 * WidgetWakeActivity with the stored entity type and id, using the same extras and action that
 * WakeWidgetReceiver forwards, so both entry points wake through one activity.
 */
package at.increase.wakeonlan.tasker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import at.increase.wakeonlan.WidgetWakeActivity;

import java.util.Locale;

public final class TaskerFireReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(final Context context, final Intent intent) {
		// Any other action is logged and ignored.
		if (!"com.twofortyfouram.locale.intent.action.FIRE_SETTING".equals(intent.getAction())) {
			Log.e("WakeOnLan", String.format(Locale.US, "Received unexpected Intent action %s", intent.getAction()));
			return;
		}

		com.google.android.gms.ads.a.a.scrub(intent);

		final Bundle firedBundle = intent.getBundleExtra("com.twofortyfouram.locale.intent.extra.BUNDLE");
		com.google.android.gms.ads.a.a.scrub(firedBundle);

		if (com.google.android.gms.ads.a.a.isBundleValid(firedBundle)) {

			final int type = firedBundle.getInt("at.increase.wakeonlan.extra.INT_ID");
			final long id = firedBundle.getLong("at.increase.wakeonlan.extra.LONG_DEVICE");

			Intent wakeWhatever = new Intent(context, WidgetWakeActivity.class);
			Bundle b = new Bundle();
			b.putInt("entity_type", type);
			b.putLong("entity_id", id);
			wakeWhatever.putExtras(b);
			wakeWhatever.setAction("at.increase.wakeonlan.ACTION_WAKE");
			// A new task is required when starting an activity from a receiver's context; the
			// clear flags replace any existing task of that activity.
			wakeWhatever.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(wakeWhatever);

		}
	}
}
