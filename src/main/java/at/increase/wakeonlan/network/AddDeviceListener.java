/*
 * Handles the confirm click of the add-device dialog. It reads the dialog's fields and checks each
 * one, marking every failing field with an error. Only when all checks pass does it build a Device
 * and pass it to addDevice. It then reloads every group from the DeviceManager into the adapter
 * and closes the dialog. The port, broadcast flag and secure code are read only when the
 * extended-settings box is ticked; otherwise port 9 and broadcast are used. DeviceEditListener
 * reuses this whole flow and overrides only addDevice.
 */
package at.increase.wakeonlan.network;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import at.increase.wakeonlan.R;

import at.increase.wakeonlan.database.DatabaseException;
import at.increase.wakeonlan.database.DeviceManager;
import at.increase.wakeonlan.model.Device;

import com.google.android.gms.maps.a_2;

import java.util.List;

/**
 * Validates the add-device dialog and saves a new Device.
 */
public class AddDeviceListener implements View.OnClickListener {

    protected final Context context;
    private Dialog dialog;
    /**
     * Returned by a_2.createDeviceManager in the constructor. The subclass calls it directly to
     * update devices.
     */
    protected final DeviceManager store;
    private DeviceExpandableAdapter adapter;

    public AddDeviceListener(Context context, Dialog dialog, DeviceExpandableAdapter adapter) {
        this.dialog = dialog;
        this.context = context;
        this.adapter = adapter;
        this.store = a_2.createDeviceManager(context);
    }

    /**
     * Puts the message in a span coloured opaque black (alpha 255, RGB 0,0,0) before setting it as
     * the field's error text.
     */
    private static void showError(EditText edittext, CharSequence msg) {
        ForegroundColorSpan fgcspan = new ForegroundColorSpan(Color.argb(255, 0, 0, 0));
        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(msg.toString());
        ssbuilder.setSpan(fgcspan, 0, msg.length(), 0);
        edittext.setError(ssbuilder);
    }

    /**
     * A save failure is logged and shown in a toast but not rethrown. onClick therefore still
     * reloads the list and dismisses the dialog.
     */
    protected void addDevice(Device device) {
        try {
            this.store.addDevice(device);
        } catch (DatabaseException ex) {
            Log.e("WakeOnLan", "Failed to add new device.");
            Toast.makeText(this.context, "Failed to add new device.", 2000).show();
        }
    }

    @Override
    public void onClick(View view) {

        try {
            // Six hex pairs, each separated by ':' or '-'. Mixed separators are allowed, so
            // 0a:1B-2c:3d:4e:5f passes.
            String MAC_REGEX = "^([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})[:-]([0-9A-Fa-f]{2})$";
            // Every field is checked even after an earlier one fails, so all errors appear at
            // once. This flag alone decides whether anything is saved.
            boolean error = false;
            boolean broadcast = ((CheckBox) this.dialog.findViewById(R.id.broadcastCheckBox)).isChecked();
            CheckBox extended = (CheckBox) this.dialog.findViewById(R.id.extendedSettingsCheckBox);

            EditText nameText = (EditText) this.dialog.findViewById(R.id.nameTextField);
            // The name is trimmed before the check, so a name of only spaces is rejected. The
            // trimmed text becomes the device name.
            String nameString = nameText.getText().toString().trim();
            if (nameString.matches("^\\s*$")) {
                showError(nameText, this.context.getResources().getText(R.string.add_device_name_error));
                error = true;
            }

            EditText macField = (EditText) this.dialog.findViewById(R.id.macTextField);
            String macString = macField.getText().toString();
            if (!macString.matches(MAC_REGEX)) {
                showError(macField, this.context.getResources().getText(R.string.add_device_mac_error));
                error = true;
            }

            EditText ipField = (EditText) this.dialog.findViewById(R.id.ipTextField);
            String ipString = ipField.getText().toString();
            // Any address text that is not blank is accepted, and it is stored trimmed.
            if (ipString.trim().length() <= 0) {
                showError(ipField, this.context.getResources().getText(R.string.add_device_ip_error));
                error = true;
            }

            EditText secureField = (EditText) this.dialog.findViewById(R.id.secureTextField);
            String secureString = secureField.getText().toString();
            // The secure code is optional. A blank value passes; any other value must match the
            // MAC pattern. Without the extended box the field is not checked at all.
            if (extended.isChecked() && secureString.trim().length() > 0 && !secureString.matches(MAC_REGEX)) {
                showError(secureField, this.context.getResources().getText(R.string.add_device_secure_error));
                error = true;
            }

            EditText portField = (EditText) this.dialog.findViewById(R.id.portTextField);
            String portString = portField.getText().toString();
            // The digit regex runs first, so parseLong only ever sees one to five digits. The
            // accepted range is 1 to 65535, which lets parseInt below succeed.
            if (extended.isChecked() && (!portString.matches("^\\d{1,5}$") || Long.parseLong(portString) <= 0 || Long.parseLong(portString) > 65535)) {
                showError(portField, this.context.getResources().getText(R.string.add_device_port_error));
                error = true;
            }

            if (!error) {
                // The name goes to the constructor and is set again. The packet count keeps the
                // constructor's default of 5.
                Device newDevice = new Device(nameString);
                newDevice.setMac(com.google.android.gms.ads.a.a.parseMac(macString));
                newDevice.setIp(ipString.trim());
                newDevice.setName(nameString);

                if (extended.isChecked()) {
                    if (secureString.trim().length() > 0) {
                        newDevice.setSecureCode(com.google.android.gms.ads.a.a.parseMac(secureString));
                    }
                    newDevice.setPort(Integer.parseInt(portString));
                    newDevice.setBroadcast(broadcast);
                } else {
                    // Without extended settings the device gets fixed values, whatever is typed in
                    // the port and secure-code fields.
                    newDevice.setSecureCode(null);
                    newDevice.setPort(9);
                    newDevice.setBroadcast(true);
                }

                this.addDevice(newDevice);
                // Reloads the full group list from the store and hands it to the adapter, which
                // then notifies its registered observers.
                List newGroups = this.store.getAll();
                this.adapter.setGroups(newGroups);

                this.dialog.dismiss();
            }

        } catch (Exception e) {
            // Any other exception, for example from a view lookup or cast, is only logged. If it
            // happens before dismiss, the dialog stays open.
            Log.e("WakeOnLan", "Error on adding Device.");
        }
    }
}
