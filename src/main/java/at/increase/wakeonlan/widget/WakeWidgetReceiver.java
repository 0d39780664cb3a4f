/*
 * Handles the wake broadcast sent when a widget is tapped and forwards its action and entity
 * extras to WidgetWakeActivity in a fresh task; other actions are ignored.
 */
package at.increase.wakeonlan.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import at.increase.wakeonlan.WidgetWakeActivity;

public class WakeWidgetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("at.increase.wakeonlan.ACTION_WAKE")) {

			Intent wakeWhatever = new Intent(context, WidgetWakeActivity.class);
			wakeWhatever.putExtras(intent.getExtras());
			wakeWhatever.setAction(intent.getAction());
			// NEW_TASK is needed because a receiver's context is not an activity.
			wakeWhatever.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			context.startActivity(wakeWhatever);
		}
	}
}
