/*
 * A touch listener whose kind selects one of four reactions. Kind 0 opens the system
 * notification-settings screen for the GeneralSettings target's own package. Kind 1 starts and
 * cancels a DropdownPopup's delayed runnable as the popup is pressed. Higher kinds open Wi-Fi
 * settings from an AlertDialogActivity or a WifiAlertActivity. The screens open once a tap, when
 * the touch is released. Kinds 0 and 1 return false, so the
 * touch still reaches other handlers, while the Wi-Fi kinds return true and consume it.
 */
package app.permission;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.velratro.android.security.settings.GeneralSettings;
import com.velratro.android.security.wifi_protection.AlertDialogActivity;
import com.velratro.android.security.wifi_protection.WifiAlertActivity;

import widget.DropdownPopup;

public final class SettingsTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public SettingsTouchListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.kind) {
            case 0:
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Context target = (GeneralSettings) this.target;
                // The package name is sent under both the app_package key and the android.provider
                // key; the uid is sent only under app_uid.
                intent.putExtra("app_package", target.getPackageName());
                intent.putExtra("app_uid", target.getApplicationInfo().uid);
                intent.putExtra("android.provider.extra.APP_PACKAGE", target.getPackageName());
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    target.startActivity(intent);
                }
                return false;
            case 1:
                int action = motionEvent.getAction();
                int x = (int) motionEvent.getX();
                int y = (int) motionEvent.getY();
                DropdownPopup dropdownPopup = (DropdownPopup) this.target;
                if (action == 0) {
                    PopupWindow popupWindow = dropdownPopup.popupWindow;
                    // Only an action-0 event inside the showing popup schedules delayedRunnable
                    // 250 ms later. Both bounds exclude the edge: in a 200 by 100 popup, x 10, y 5
                    // qualifies but x 200 does not.
                    if (popupWindow != null
                            && popupWindow.isShowing()
                            && x >= 0
                            && x < dropdownPopup.popupWindow.getWidth()
                            && y >= 0
                            && y < dropdownPopup.popupWindow.getHeight()) {
                        dropdownPopup.handler.postDelayed(dropdownPopup.delayedRunnable, 250L);
                        return false;
                    }
                }
                // An action-1 event removes the pending runnable, so it runs only if no action-1
                // event arrives within 250 ms of the press.
                if (action == 1) {
                    dropdownPopup.handler.removeCallbacks(dropdownPopup.delayedRunnable);
                    return false;
                }
                return false;
            case 2:
                Intent intent2 = new Intent("android.settings.WIFI_SETTINGS");
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((AlertDialogActivity) this.target).startActivity(intent2);
                }
                return true;
            default:
                Intent intent3 = new Intent("android.settings.WIFI_SETTINGS");
                intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    ((WifiAlertActivity) this.target).startActivity(intent3);
                }
                return true;
        }
    }
}
