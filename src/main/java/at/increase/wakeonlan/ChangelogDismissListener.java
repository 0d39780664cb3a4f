/*
 * Records the current version as seen when the changelog dialog's OK button is pressed, so the
 * dialog is not offered again until the version code rises.
 */
package at.increase.wakeonlan;

import android.content.DialogInterface;

/**
 * Click Listener for user confirming changelog
 */
final class ChangelogDismissListener implements DialogInterface.OnClickListener {

    private ChangelogHelper helper;

    ChangelogDismissListener(ChangelogHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        helper.markChangelogSeen();
    }

}
