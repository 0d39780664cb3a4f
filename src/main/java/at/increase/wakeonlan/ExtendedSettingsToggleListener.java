/*
 * Sets the extended settings panel found under the given view to match a compound button's checked
 * state.
 */
package at.increase.wakeonlan;

import android.view.View;
import android.widget.CompoundButton;

/**
 * Click Listener for toggling Extended Settings visibility
 */
final class ExtendedSettingsToggleListener implements CompoundButton.OnCheckedChangeListener {

    private final View panel;

    ExtendedSettingsToggleListener(View panel) {
        this.panel = panel;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean checked) {

        // The panel is looked up on every change, and unchecked means GONE, so the layout closes
        // up around it.
        this.panel.findViewById(R.id.extendedSettingsPanel).setVisibility(checked ? View.VISIBLE : View.GONE);

    }

}
