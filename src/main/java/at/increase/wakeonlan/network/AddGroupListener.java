/*
 * Handles the confirm click of the add-group dialog. A name that is empty or only whitespace is
 * marked with a black error text. Otherwise a new DeviceGroup with that name is saved through the
 * DeviceManager, all groups are reloaded into the adapter, and the dialog closes.
 */
package at.increase.wakeonlan.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import at.increase.wakeonlan.R;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.database.DeviceManager;
import at.increase.wakeonlan.model.DeviceGroup;

import com.google.android.gms.maps.a_2;

import java.util.List;

public class AddGroupListener implements View.OnClickListener {

    private Dialog dialog;
    private DeviceExpandableAdapter adapter;
    protected final DeviceManager store;
    protected final Context context;

    public AddGroupListener(Context context, Dialog dialog, DeviceExpandableAdapter adapter) {
        this.context = context;
        this.dialog = dialog;
        this.adapter = adapter;
        this.store = a_2.createDeviceManager(context);
    }

    /**
     * A save failure is logged and shown in a toast but not rethrown. onClick still reloads the
     * list and closes the dialog.
     */
    protected void addGroup(DeviceGroup grp) {
        try {
            this.store.addGroup(grp);
        } catch (DatabaseException ex) {
            Log.e("WakeOnLan", "Failed to add new group.");
            Toast.makeText(this.context, "Failed to add new group.", 2000).show();
        }
    }

    @Override
    public void onClick(View view) {

        try {
            boolean error = false;

            EditText nameText = (EditText) this.dialog.findViewById(R.id.nameTextField);
            // Unlike the device name, this text is not trimmed, so surrounding spaces stay in the
            // saved group name.
            String nameString = nameText.getText().toString();

            if (nameString.matches("^\\s*$")) {
                error = true;
                CharSequence msg = this.context.getResources().getText(R.string.add_group_name_error);
                ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.argb(255, 0, 0, 0));
                SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg.toString());
                ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
                nameText.setError(ssbuilder);
            }

            if (!error) {
                // The new group starts with id -1. The adapter is then given the groups returned
                // by getAll, not this object.
                DeviceGroup newGroup = new DeviceGroup(nameString);
                this.addGroup(newGroup);
                List newGroups = this.store.getAll();
                this.adapter.setGroups(newGroups);
                this.dialog.dismiss();
            }

        } catch (Exception e) {
            // Logged with the device listener's message. If the failure came before dismiss, the
            // dialog stays open.
            Log.e("WakeOnLan", "Error on adding Device.");
        }

    }
}
