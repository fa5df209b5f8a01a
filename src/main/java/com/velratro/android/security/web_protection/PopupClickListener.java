/*
 * Handles a button of the malware popup dialog, reading the service from the holder's second
 * field and the URL from its first field. Mode 1 drops the stored scan result for the current
 * package and closes the dialog. Any other mode records the URL as the last scanned one, opens it
 * in the current package, and posts PendingTask 2 to run fifteen seconds later.
 */
package com.velratro.android.security.web_protection;

import tasks.PendingTask;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import android.util.Pair;

 public final class PopupClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Pair arg;

     public PopupClickListener(Pair holder, int mode) {
         this.mode = mode;
         arg =  holder;
     }
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 1:
                MyAccessibilityService service = (MyAccessibilityService) this.arg.second;
                service.lastScanResults.remove(service.currentPackage);
                dialog.dismiss();
                return;
            default:
                PopupMalwareProtection.lastScannedUrl = (String) this.arg.first;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse((String) this.arg.first));
                intent.putExtra("com.android.browser.application_id", ((MyAccessibilityService) this.arg.second).currentPackage);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setPackage(((MyAccessibilityService) this.arg.second).currentPackage);
                ((MyAccessibilityService) this.arg.second).startActivity(intent);
                ((MyAccessibilityService) this.arg.second).mainHandler.postDelayed(new PendingTask(2), 15000);
        }
    }
}
