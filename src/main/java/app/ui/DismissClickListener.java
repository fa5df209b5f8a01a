/*
 * Dialog button handler that closes the dialog in a way chosen by kind: most kinds call dismiss,
 * kinds 1, 5 and 8 call cancel, and kinds 2, 3, 4 and 7 leave the dialog open.
 */
package app.ui;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int kind;

    public DismissClickListener(int kind) {
        this.kind = kind;
    }

    private final void handlePositiveClick(DialogInterface dialog, int which) {
    }

    private final void handleNegativeClick(DialogInterface dialog, int which) {
    }

    private final void handleNeutralClick(DialogInterface dialog, int which) {
    }

    private final void handleCancelClick(DialogInterface dialog, int which) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // cancel also fires the dialog's cancel listener before the dialog closes; dismiss does
        // not, so swapping one for the other changes which listeners run.
        switch (kind) {
            case 0:
                dialog.dismiss();
                return;
            case 1:
                dialog.cancel();
                return;
            case 2:
            case 3:
            case 4:
                break;
            case 5:
                dialog.cancel();
                break;
            case 6:
                dialog.dismiss();
                return;
            // Kind 8 cancels and then reaches kind 7's return, so the two kinds differ only in
            // that cancel call.
            case 8:
                dialog.cancel();
                // falls through
            case 7:
                return;
            case 9:
                dialog.dismiss();
                return;
            case 10:
                dialog.dismiss();
                return;
            case 11:
                dialog.dismiss();
                return;
            case 12:
                dialog.dismiss();
                return;
            case 13:
                dialog.dismiss();
                return;
            case 14:
                dialog.dismiss();
                return;
            // Unlisted kinds, including negative ones, dismiss just as most listed cases do.
            default:
                dialog.dismiss();
                return;
        }
    }
}
