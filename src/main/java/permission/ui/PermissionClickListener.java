/*
 * Handles clicks on the permission slider's buttons, and the action code picks what happens. Codes
 * 2 and 1 store the current permission as granted or denied in the activity's result intent, then
 * either advance the pager or, after the last page, finish with result code 200. Code 0 opens the
 * app's system details settings. Any other code requests the permissions behind the current page,
 * or on newer versions opens a settings screen instead for storage and background location.
 */
package permission.ui;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import androidx.core.app.ActivityCompat;

import com.velratro.android.security.permission_slider.PermissionSliderActivity;

import app.common.AppUtils;

public final class PermissionClickListener implements View.OnClickListener {

	public final int action;
	public final PermissionSliderActivity activity;

	public PermissionClickListener(PermissionSliderActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		
		int startIndex;
		int currentIndex;
		int nextIndex;
		
		switch (action) {
		
			case 2:
				startIndex = PermissionSliderActivity.START_INDEX;
				currentIndex = activity.getPageOffset(0);
				// The extra is keyed by permission name, so revisiting a page overwrites its
				// earlier value.
				activity.resultIntent.putExtra(activity.requiredPermissions[currentIndex], PackageManager.PERMISSION_GRANTED);
				nextIndex = activity.getPageOffset(1);
				// The last page is detected by comparing the next offset with the number of
				// layouts.
				if (nextIndex < activity.permissionLayouts.length) {
					activity.viewPager.setCurrentItem(nextIndex);
				} else {
					activity.setResult(200, activity.resultIntent);
					activity.finish();
				}
				break;
			case 1:
				startIndex = PermissionSliderActivity.START_INDEX;
				currentIndex = activity.getPageOffset(0);
				// Same flow as code 2, but records PERMISSION_DENIED.
				activity.resultIntent.putExtra(activity.requiredPermissions[currentIndex], PackageManager.PERMISSION_DENIED);
				nextIndex = activity.getPageOffset(1);
				if (nextIndex < activity.permissionLayouts.length) {
					activity.viewPager.setCurrentItem(nextIndex);
				} else {
					activity.setResult(200, activity.resultIntent);
					activity.finish();
				}
				break;
			case 0:
				// The pager does not move here and no result is recorded.
				Uri uri = Uri.fromParts("package", activity.activity.getPackageName(), null);
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(uri);
				activity.startActivity(intent);
				break;
			default:
				startIndex = PermissionSliderActivity.START_INDEX;
				currentIndex = activity.getPageOffset(0);
				String currentPermission = activity.requiredPermissions[currentIndex];
				// An unlisted permission keeps -1 and reaches the inner default, which returns
				// without requesting anything.
				byte matchedIndex = -1;
				
				switch (currentPermission) {
				
					case "android.permission.ACCESS_COARSE_LOCATION":
						matchedIndex = 0;
						break;
					case "android.permission.ACCESS_BACKGROUND_LOCATION":
						matchedIndex = 1;
						break;
					case "android.permission.POST_NOTIFICATIONS":
						matchedIndex = 2;
						break;
					case "android.permission.READ_EXTERNAL_STORAGE":
						matchedIndex = 3;
						break;
					case "android.permission.READ_PHONE_STATE":
						matchedIndex = 4;
						break;
					case "android.permission.GET_ACCOUNTS":
						matchedIndex = 5;
						break;
					case "android.permission.READ_CONTACTS":
						matchedIndex = 6;
						break;
					case "android.permission.CAMERA":
						matchedIndex = 7;
						break;
					
				}
				
				String[] requestedPermissions;
				
				// Codes expand to permission groups requested together, for example code 6 asks
				// for READ_CONTACTS and WRITE_CONTACTS; currentIndex doubles as the request code.
				switch (matchedIndex) {
				
					case 6:
						requestedPermissions = new String[]{"android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS"};
						break;
					case 7:
						requestedPermissions = new String[]{"android.permission.CAMERA"};
						break;
					case 5:
						requestedPermissions = new String[]{"android.permission.GET_ACCOUNTS"};
						break;
					case 4:
						requestedPermissions = new String[]{"android.permission.READ_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS"};
						break;
					case 3:
						// From isAtLeastR onward, storage opens the all-files-access settings
						// screen with request code 1245 and returns before any runtime request.
						if (AppUtils.isAtLeastR()) {
							Intent intent2 = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION");
							intent2.addCategory("android.intent.category.DEFAULT");
							intent2.setData(Uri.parse(String.format("package:%s", activity.getApplicationContext().getPackageName())));
							activity.startActivityForResult(intent2, 1245);
							return;
						}
						requestedPermissions = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
						break;
					case 2:
						requestedPermissions = new String[]{"android.permission.POST_NOTIFICATIONS"};
						break;
					case 1:
						// On SDK 29 background location is requested through ActivityCompat, newer
						// versions open app details with request code 1246, and older ones do
						// nothing; every path returns.
						if (AppUtils.isAtLeastQ()) {
							if (Build.VERSION.SDK_INT == 29) {
								ActivityCompat.requestPermissions(activity, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, currentIndex);
							} else {
								// Background location has to be granted from the app's settings page
								Uri settingsUri = Uri.fromParts("package", activity.activity.getPackageName(), null);
								Intent settingsIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
								settingsIntent.setData(settingsUri);
								activity.startActivityForResult(settingsIntent, 1246);
							}
						}
						return;
					case 0:
						requestedPermissions = new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
						break;
					default:
						return;
				}
				
				// Only codes 0, 2, 4 to 7 and storage before R reach this call.
				activity.requestPermissions(requestedPermissions, currentIndex);
				return;
			
		}
	}
}
