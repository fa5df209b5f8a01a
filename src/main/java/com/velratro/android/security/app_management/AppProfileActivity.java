/*
 * Shows a details screen for one installed application passed in the launching intent under
 * "app_profile": its label, icon, id and usage sizes. onCreate reads the profile, copies the
 * system uid onto it, fills the header views and starts LoadAppSizeTask with that uid. onResume
 * starts an AppProfileTask on a new thread, and onPause cancels any handler-queued runs of
 * refreshTask. createSizeGroup builds a card of four rows from a UsageTotals, and createSizeRow
 * inflates each row, fills its three sizes and picks its status image. All view lookups depend on
 * setContentView having run first.
 */
package com.velratro.android.security.app_management;

import app.ui2.AppProfileTask;
import app.ui2.LoadAppSizeTask;
import app.ui2.AppInfo;

import app.model.UsageGroups;

import com.velratro.android.security.base.BaseActivity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.velratro.android.security.privacy.PrivacyRadioListener;

import app.model.UsageTotals;

import app.common.AppUtils;

import codes.StatusCodes;

public class AppProfileActivity extends BaseActivity {

	/**
	 * onPause removes queued runs of this exact instance from handler; other AppProfileTask
	 * objects are not affected by that call.
	 */
	public final AppProfileTask refreshTask = new AppProfileTask(this, 0);
	public static final int DEFAULT_MODE = 0;
	public ImageView appIcon = null;
	public TextView appNameView = null;
	public TextView appIdView = null;
	public TextView summaryView = null;
	public TextView detailView = null;
	public TextView statusView = null;
	public TextView sizeView = null;
	public AppInfo appProfile;
	public ViewGroup appSizeGroup;
	public ViewGroup dataSizeGroup;
	public ViewGroup cacheSizeGroup;
	public UsageGroups viewBindings;
	public Handler handler = null;
	public AppProfileActivity activity;
	public LinearLayout sectionContainer;

	/**
	 * Each group is inflated without being attached to sectionContainer, so a group appears only
	 * after addView; here only appSizeGroup is added, and only when both it and the container are
	 * non-null.
	 */
	public static void bindSections(AppProfileActivity activity) {
		activity.sectionContainer = (LinearLayout)
				activity.findViewById(2131296379);
		activity.appSizeGroup = activity.createSizeGroup(activity.sectionContainer,
				(UsageTotals) activity.viewBindings.appUsage);
		activity.dataSizeGroup = activity.createSizeGroup(activity.sectionContainer,
				(UsageTotals) activity.viewBindings.dataUsage);
		activity.cacheSizeGroup = activity.createSizeGroup(activity.sectionContainer,
				(UsageTotals) activity.viewBindings.cacheUsage);
		if ((activity.sectionContainer != null)
				&& (activity.appSizeGroup != null)) {
			activity.sectionContainer.addView(activity.appSizeGroup);
		}

	}

	public static String findLineContaining(String origStr, String keyWord) {
		String fetchedStr = null;

		// The literal "\\t" is the two characters backslash and t, not a tab, so only backslash-t
		// sequences are removed and real tabs remain; the split pattern "\\n" is the regex \n,
		// which matches real newlines.
		String str = origStr.replace("\\t", "");

		String tokens[] = str.split("\\n");
		// Returns the first matching line, or null when none matches; an empty keyWord matches the
		// first line. For example "a=1\nkey=2\nkey=3" with keyWord "key" gives "key=2".
		for (String iterator : tokens) {
			if (iterator.contains(keyWord)) {
				fetchedStr = iterator;
				break;
			}
		}
		return fetchedStr;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Must precede every findViewById below, which would otherwise return null.
		setContentView(2131492903);
		handler = new Handler();
		activity = this;
		appIcon = (ImageView) findViewById(2131296377);
		appNameView = (TextView) findViewById(2131296388);
		appIdView = (TextView) findViewById(2131296384);
		summaryView = (TextView) findViewById(2131296378);
		detailView = (TextView) findViewById(2131296376);
		statusView = (TextView) findViewById(2131296387);
		sizeView = (TextView) findViewById(2131296383);
		Intent params = getIntent();
		if (params != null) {
			PackageManager pm = getPackageManager();
			if (pm != null) {
				appProfile = params.getParcelableExtra("app_profile");
				if (appProfile != null) {
					// The uid is copied onto the profile so LoadAppSizeTask, started further down,
					// receives the installed app's uid.
					ApplicationInfo info = appProfile.packageInfo.applicationInfo;
					if (info != null) {
						appProfile.uid = info.uid;
					}
					// Falls back to the package name when there is no application info or the
					// package manager gives no label.
					CharSequence appName = info != null ? pm.getApplicationLabel(info) : null;
					if (appName == null) {
						appName = appProfile.packageInfo.packageName;
					}
					appNameView.setText(appName);
					try {
						// If the package is no longer installed, the lookup throws and the icon
						// keeps whatever the layout set.
						appIcon.setImageDrawable(pm.getApplicationIcon(appProfile.packageInfo.packageName));
					} catch (PackageManager.NameNotFoundException e) {
						// ignore error
					}
				} else {
					// Without a profile there is nothing to show, so the screen closes; the return
					// keeps the view setup below from running.
					finish();
					return;
				}
			}
		}
		appIdView.setText(String.valueOf(appProfile.appId));
		(new LoadAppSizeTask(this, appProfile.uid)).execute();
		RadioGroup statusGroup = (RadioGroup)
				findViewById(2131296386);
		statusGroup.setOnCheckedChangeListener(new PrivacyRadioListener(this, 2));
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
		ViewGroup textViewGroup = (ViewGroup)
				findViewById(2131296382);
		applyTypeface(textViewGroup, face);

		// The cast throws ClassCastException if the view with this id is not a RadioButton; a null
		// result is skipped by the check below.
		TextView textView1 = (RadioButton) findViewById(2131296366);

		if (textView1 != null) {
			textView1.setTypeface(AppUtils.getBoldCondensedFont(activity));
		}

		TextView textView2 = (RadioButton) findViewById(2131296367);

		if (textView2 != null) {
			textView2.setTypeface(AppUtils.getBoldCondensedFont(activity));
		}

		TextView textView3 = (RadioButton) findViewById(2131296365);

		if (textView3 != null) {
			textView3.setTypeface(AppUtils.getBoldCondensedFont(activity));
		}

		TextView textView4 = (Button) findViewById(2131296385);

		if (textView4 != null) {
			textView4.setTypeface(AppUtils.getBoldCondensedFont(activity));
		}

		TextView textView5 = (TextView) findViewById(2131296364);

		if (textView5 != null) {
			textView5.setTypeface(AppUtils.getBoldCondensedFont(activity));
		}

		TextView textView6 = (TextView) appNameView;

		if (textView6 != null) {
			textView6.setTypeface(AppUtils.getBoldCondensedFont(activity));
		}
	}

	@Override
	public final void onPause() {
		// Removing the callbacks before pausing means no queued run of refreshTask fires while the
		// activity is paused.
		handler.removeCallbacks(refreshTask);
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		setTitleAndSubtitle(2131886405, 2131886404);
		(new Thread(new AppProfileTask(this, 1))).start();
	}

	public void onSystemInfoClicked(View view) {
		Intent intent = new Intent();
		intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		// Builds a "package:<name>" URI, which the settings action uses to open this app's system
		// details page.
		intent.setData(Uri.fromParts("package", appProfile.packageInfo.packageName,
				null));
		startActivity(intent);
	}

	/**
	 * Callers pass transmitted bytes as total, received bytes as inTotal and their sum as
	 * outTotal, so sizeBox shows the transmitted figure and outBox the combined one. For totalTx
	 * 100 and totalRx 50, sizeBox reads 100, inBox 50 and outBox 150.
	 */
	public final View createSizeRow(int i, LinearLayout layout, long total, long inTotal, long outTotal) {
		ImageView image;
		TextView outBox;
		TextView inBox;
		TextView sizeBox;
		LayoutInflater inflater = getLayoutInflater();
		View row = null;
		if (inflater != null) {
			row = inflater.inflate(2131492905, layout, false);
			if (row != null) {
				image = (ImageView) row.findViewById(2131296854);
				outBox = (TextView) row.findViewById(2131296856);
				sizeBox = (TextView) row.findViewById(2131296855);
				inBox = (TextView) row.findViewById(2131296857);
				if (outBox != null) {
					outBox.setText(AppUtils.formatFileSize(outTotal));
				}
				if (sizeBox != null) {
					sizeBox.setText(AppUtils.formatFileSize(total));
				}
				if (inBox != null) {
					inBox.setText(AppUtils.formatFileSize(inTotal));
				}
				// The row kind selects the status image; the last kind shows none.
				int level = StatusCodes.ordinal(i);
				// Levels other than 0 to 3 leave the inflated image unchanged; case 3 clears both
				// the bitmap and the background.
				switch (level) {
				case 0:
					if (image != null) {
						image.setImageResource(2131231169);
					}
					break;
				case 1:
					if (image != null) {
						image.setImageResource(2131231191);
					}
					break;
				case 2:
					if (image != null) {
						image.setImageResource(2131231141);
					}
					break;
				case 3:
					if (image != null) {
						image.setImageBitmap(null);
						image.setBackgroundResource(0);
					}
					break;
				}
			}
		}
		return row;
	}


	/**
	 * The parameter has the same name as the UsageTotals type, and inside this method
	 * UsageTotals.totalTx reads the parameter because a variable takes precedence over a type of
	 * that name. A null argument throws NullPointerException at the first row.
	 */
	public final ViewGroup createSizeGroup(ViewGroup parent, UsageTotals UsageTotals) {
		LayoutInflater inflater = getLayoutInflater();
		ViewGroup group = (ViewGroup) inflater.inflate(2131492904, parent, false);
		LinearLayout layout = (LinearLayout) group.findViewById(2131296380);
		View detailRow = createSizeRow(1,
				layout,
				UsageTotals.totalTx,
				UsageTotals.totalRx, UsageTotals.totalRx + UsageTotals.totalTx);
		layout.addView(detailRow);

		// Rows are added as total, daily, then monthly, with kinds 1, 3 and 2; the kind only
		// chooses the status image through StatusCodes.ordinal.
		detailRow = createSizeRow(3,
				layout,
				UsageTotals.dailyTx,
				UsageTotals.dailyRx, UsageTotals.dailyRx + UsageTotals.dailyTx);
		layout.addView(detailRow);

		detailRow = createSizeRow(2,
				layout,
				UsageTotals.monthlyTx,
				UsageTotals.monthlyRx, UsageTotals.monthlyRx + UsageTotals.monthlyTx);
		layout.addView(detailRow);

		// The last row sums all three periods. With transmitted 100, 10 and 40 and received 50, 5
		// and 20, it shows 150 transmitted, 75 received and 225 combined.
		detailRow = createSizeRow(4,
				layout,
				UsageTotals.totalTx + UsageTotals.dailyTx + UsageTotals.monthlyTx,
				UsageTotals.totalRx + UsageTotals.dailyRx + UsageTotals.monthlyRx,
				UsageTotals.totalTx + UsageTotals.dailyTx + UsageTotals.monthlyTx +
						UsageTotals.totalRx + UsageTotals.dailyRx + UsageTotals.monthlyRx);
		layout.addView(detailRow);

		return group;

	}

}
