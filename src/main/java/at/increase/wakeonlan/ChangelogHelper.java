/*
 * Decides whether to show the changelog by comparing the app's version code with the last version
 * stored under LOG_VERSION. It builds the dialog from a raw HTML resource and stores the version
 * when the user confirms. It also holds static helpers that wake a device or a group: a single
 * device is wrapped in a group, and each wake runs a ProgressExecuteTask that calls the given
 * runnable when done.
 */
package at.increase.wakeonlan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;

import at.increase.wakeonlan.model.DefaultGroup;
import at.increase.wakeonlan.model.Device;
import at.increase.wakeonlan.model.DeviceGroup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;

/**
 * Helper for showing changelog dialog and waking devices
 */
public final class ChangelogHelper {

    private int lastSeenVersion;

    private int currentVersion;

    private SharedPreferences prefs;

    private Context context;

    public ChangelogHelper(final Context pContext) {
        this.context = pContext;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(pContext);
        // A negative version is only logged. hasNewVersion then compares it with the stored value,
        // so against the default 0 it reports no new version.
        this.currentVersion = com.google.android.gms.ads.a.a.getVersionCode(pContext);
        if (this.currentVersion < 0) {
            Log.e("WakeOnLan", "Was not able to read current version");
        }
        // This defaults to 0 on first run, so any positive version code counts as new.
        lastSeenVersion = this.prefs.getInt("LOG_VERSION", 0);
    }

    public static void wakeDevice(Context context, Device device) {
        wakeDeviceThen(context, device, new EmptyRunnable());
    }

    public static void wakeDeviceThen(Context context, Device device, Runnable runnable) {
        // A fresh DefaultGroup holding only this device lets a single wake use the group path.
        DeviceGroup tmp = new DefaultGroup();
        tmp.getDevices().add(device);
        wakeGroupThen(context, tmp, runnable);
    }

    public static void wakeGroupThen(Context context, DeviceGroup group, Runnable runnable) {
        // After onPostExecute dismisses the progress dialog, the runnable runs.
        ProgressExecuteTask progressExecuteTask = new ProgressExecuteTask(context, runnable, context);
        progressExecuteTask.execute(new DeviceGroup[]{group});
    }

    private String readChangelog() {
        BufferedReader in = null;
        String changelog = "";
        InputStream inputStream = context.getResources().openRawResource(R.raw.changelog);
        try {
            in = new BufferedReader(new InputStreamReader(inputStream, Charset.forName("UTF-8")));
            String line;
            in.mark(5);
            in.reset();
            // Lines are joined with no separator, which is harmless for HTML markup but drops line
            // breaks from plain text.
            while ((line = in.readLine()) != null) {
                changelog += line;
            }
        } catch (Exception e) {
            Log.e("WakeOnLan", "Failed to load changelog file");
            // Any read failure gives the literal text ERROR, which the dialog then shows.
            changelog = "ERROR";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        return changelog;
    }

    public final boolean hasNewVersion() {
        // Example: current 12 and stored 11 gives true; after markChangelogSeen stores 12, it
        // gives false.
        return this.currentVersion > this.lastSeenVersion;
    }

    public final AlertDialog createChangelogDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        builder.setTitle(R.string.changelog_title);
        builder.setIcon(R.drawable.ic_launcher);
        final View layout = View.inflate(this.context, R.layout.changelog, null);
        WebView webView = (WebView) layout.findViewById(R.id.webView);
        webView.loadData(readChangelog(), "text/html; charset=utf-8", "UTF-8");

        builder.setView(layout);
        builder.setPositiveButton(R.string.changelog_ok, new ChangelogDismissListener(this));
        return builder.create();
    }

    public final void markChangelogSeen() {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putInt("LOG_VERSION", this.currentVersion);
        editor.commit();
    }

}
