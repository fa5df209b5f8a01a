/*
 * Handles the two buttons of the default-dialer dialog built by PrivacySwitchListener. Mode 0
 * starts the system request to become the default dialer with request code 1002, and
 * PrivacySettingsActivity.onActivityResult picks up the result. Any other mode only shows a
 * reminder toast and closes the dialog.
 */
package com.velratro.android.security.privacy;

import android.app.role.RoleManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.telecom.TelecomManager;
import android.widget.Toast;

import com.velratro.android.security.R;

import app.common.AppUtils;

public final class DefaultDialerClickListener implements DialogInterface.OnClickListener {
	
	public final int mode;
	public final PrivacySettingsActivity activity;
	
	public DefaultDialerClickListener(PrivacySettingsActivity activity, int clickType) {
		this.mode = clickType;
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		switch(mode) {
			case 0:
				dialog.cancel();
				
				if(AppUtils.isAtLeastQ()) {
					// From Android Q the call-screening role, which isDefaultDialer checks, is
					// requested through the RoleManager role intent. Older versions use the
					// TelecomManager change-default-dialer action, naming this package.
					Intent setDefaultIntent = ((RoleManager) activity.getSystemService(Context.ROLE_SERVICE)).createRequestRoleIntent(RoleManager.ROLE_CALL_SCREENING);
					activity.startActivityForResult(setDefaultIntent, 1002);
					
				} else {
					Intent intent = new Intent(TelecomManager.ACTION_CHANGE_DEFAULT_DIALER);
					intent.putExtra(TelecomManager.EXTRA_CHANGE_DEFAULT_DIALER_PACKAGE_NAME, activity.activity.getPackageName());
					activity.startActivityForResult(intent, 1002);
				}
				break;
				
				default:
					// Closing the dialog leaves call filtering off, because the switch listener
					// had already unchecked the toggle before showing it.
					Toast.makeText(activity.activity, R.string.prompt_setdefault, Toast.LENGTH_LONG).show();
					dialog.cancel();
					break;
		}
	}
}
