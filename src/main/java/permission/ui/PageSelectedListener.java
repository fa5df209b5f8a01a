/*
 * Page-change callback shared by two screens, with pageKind choosing which one. For kind 0 it
 * moves the slider's dots and shows the confirm button if the page's permission is already held,
 * or the grant button if not; the skip button is hidden either way. Any other kind treats the host
 * as the setup wizard and marks only the indicator at the new position as active.
 */
package permission.ui;

import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.velratro.android.security.R;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;
import com.velratro.android.security.setup_wizard.SetupWizardActivity;

import app.common.AppUtils;

public final class PageSelectedListener implements ViewPager.OnPageChangeListener {

	public final int pageKind;
	public final FragmentActivity host;

	public PageSelectedListener(FragmentActivity host, int pageKind) {
		this.pageKind = pageKind;
		this.host = host;
	}

	@Override
	public final void onPageSelected(int position) {
		
		int activePermission = 0;
		boolean granted = true;
		
		switch (pageKind) {
			case 0:
				int startIndex = PermissionSliderActivity.START_INDEX;
				PermissionSliderActivity activity = (PermissionSliderActivity) host;
				activity.updateDots(position);
				String currentRequiredPermission = activity.requiredPermissions[position];
				
				// From isAtLeastR onward, storage counts as held only when all-files access is
				// granted, matching the settings screen the click handler opens.
				if (AppUtils.isAtLeastR() && currentRequiredPermission.equals("android.permission.READ_EXTERNAL_STORAGE")) {
					granted = Environment.isExternalStorageManager();
				} else {
					int permissionStatus = ContextCompat.checkSelfPermission(activity.activity, currentRequiredPermission);
					// A status of 0, PackageManager's granted value, counts as held.
					granted = permissionStatus != activePermission ? false : true;
				}
				if (granted) {
					activity.grantButton.setVisibility(View.GONE);
					activity.skipButton.setVisibility(View.GONE);
					activity.confirmButton.setVisibility(View.VISIBLE);
				} else {
					activity.confirmButton.setVisibility(View.GONE);
					activity.grantButton.setVisibility(View.VISIBLE);
					activity.skipButton.setVisibility(View.GONE);
				}
				break;
			default:
				// The cast throws if the host is not a SetupWizardActivity; null indicator slots
				// are skipped.
				SetupWizardActivity setupWizardActivity = (SetupWizardActivity) host;
				for (int i = activePermission; i < setupWizardActivity.pageIndicators.length; i++) {
					ImageView dotImageView = setupWizardActivity.pageIndicators[i];
					if (dotImageView != null) {
						if (i == position) {
							dotImageView.setImageResource(R.drawable.dot_active);
						} else {
							dotImageView.setImageResource(R.drawable.dot_inactive);
						}
					}
				}
				break;
		}
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
