/*
 * Starts the overview screen under Robolectric and prints what its device list shows. main runs
 * the single test with JUnitCore, writes each failure's trace to standard error and exits with 0
 * on success or 1 otherwise.
 */
package at.increase.wakeonlan;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.android.vending.billing.StandInBillingService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android does: the launcher activity, built through its lifecycle by Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        // Host is set up before the activity is built, with a billing service that holds no
        // purchases and refuses buy requests.
        Host.loopbackWifi();
        Host.billing(new StandInBillingService());
        OverviewActivity activity = Robolectric.setupActivity(OverviewActivity.class);
        // Runs posted main-thread work so the list is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListAdapter list = ((ExpandableListView) activity.findViewById(R.id.computerList)).getExpandableListAdapter();
        System.out.println("Overview started: " + list.getGroupCount() + " group(s)");
        // Prints each group, then its children indented by two spaces.
        for (int group = 0; group < list.getGroupCount(); group++) {
            System.out.println(list.getGroup(group));
            for (int child = 0; child < list.getChildrenCount(group); child++) {
                System.out.println("  " + list.getChild(group, child));
            }
        }
        // The start screen text is printed only while that view is shown.
        if (activity.findViewById(R.id.startscreen).isShown()) {
            System.out.println(activity.getString(R.string.startscreen));
        }
    }
}
