/*
 * Shows the extended settings panel inside the given view when the button is checked and hides it
 * when unchecked.
 */
package at.increase.wakeonlan;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Click Listener for toggling extended settings panel
 */
final class ExtendedSettingsPanelToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final View panel;

    ExtendedSettingsPanelToggleListener(View panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        // It uses GONE rather than INVISIBLE, so the hidden panel takes no layout space.
        this.panel.findViewById(R.id.extendedSettingsPanel).setVisibility(checked ? View.VISIBLE : View.GONE);

    }

}
