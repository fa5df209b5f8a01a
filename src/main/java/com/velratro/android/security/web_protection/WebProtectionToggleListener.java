/*
 * Listens on two web protection switches, picked by mode. Mode 0 opens the overlay permission
 * screen when it is switched on and that permission is missing. Any other mode, when switched on,
 * either marks protection enabled or opens WebprotectionSettings, depending on the accessibility
 * service. When switched off, it builds the confirmation dialog, whose buttons and dismissal call
 * back through action objects that hold this listener.
 */
package com.velratro.android.security.web_protection;

import app.ui.DialogButtonType;
import app.ui.MessageDialog;
import app.ui.actions.ClickActionListener;

import app.dialogs.DismissActionListener;

import app.common.AppUtils;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.CompoundButton;

/**
 * Handles the web protection switches.
 * When the web protection is turned off, the user is asked to confirm it.
 */
public final class WebProtectionToggleListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * 0 selects the overlay-permission switch; every other value selects the main protection
     * switch.
     */
    public final int mode;
    public final WebProtectionActivity activity;

    public WebProtectionToggleListener(WebProtectionActivity webProtectionActivity, int mode) {
        this.mode = mode;
        this.activity = webProtectionActivity;
    }


    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (this.mode) {
            case 0:
                if (isChecked) {
                    WebProtectionActivity webProtectionActivity = this.activity;
                    // Nothing happens when the permission is already granted; request code 1121 is
                    // what the activity receives back in onActivityResult.
                    if (!Settings.canDrawOverlays(webProtectionActivity.getApplicationContext())) {

                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        intent.setData(Uri.parse("package:" + webProtectionActivity.getPackageName()));
                        webProtectionActivity.startActivityForResult(intent, 1121);
                    }
                }
                return;
            default:

                WebProtectionActivity view = this.activity;
                if (isChecked) {

                    // Protection is marked enabled only when the accessibility service is already
                    // on; otherwise the settings screen opens and the state is not changed here.
                    if (AppUtils.isAccessibilityServiceEnabled(view.activity)) {
                        WebProtectionActivity.applyEnabledState(view, true);
                    } else {

                        Intent i = new Intent(view.activity, WebprotectionSettings.class);
                        view.startActivity(i);
                    }
                } else {
                    warnUserAboutDisabling(view);
                }
        }
    }


    /**
     * The positive button and the dismiss listener both receive this listener, through action
     * objects with modes 6 and 2; the negative button gets a null listener.
     */
    private void warnUserAboutDisabling(WebProtectionActivity view) {

        MessageDialog messageDialog = MessageDialog.create(view.activity);
        String title = AppUtils.getResourceString(view.activity, 2131886885);
        messageDialog.setTitle(title);
        String message = AppUtils.getResourceString(view.activity, 2131886884);
        messageDialog.setMessage(message);
        String positiveLabel = AppUtils.getResourceString(view.activity, 2131886909);
        messageDialog.setPositiveButton(positiveLabel, new ClickActionListener(6, this));
        String negativeLabel = AppUtils.getResourceString(view.activity, 2131886622);
        messageDialog.setButton(DialogButtonType.TYPE_NEGATIVE, negativeLabel, null);
        messageDialog.setOnDismissListener(new DismissActionListener(2, this));
        messageDialog.show();
    }
}
