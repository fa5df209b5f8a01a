/*
 * Cancel listener of the backup-label dialog: dismisses the dialog and nothing else.
 */
package app.ui.actions;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
