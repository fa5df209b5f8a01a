/*
 * Pager adapter that builds one page per entry in the activity's permissionLayouts. Each page is
 * inflated on request, added to the pager and returned as its own key, so isViewFromObject matches
 * a view to its key by identity, and destroyItem removes that view again. One layout has its text
 * built when the page is created.
 */
package permission.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.velratro.android.security.R;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;

public final class PermissionPagerAdapter extends PagerAdapter {
	
	public final PermissionSliderActivity activity;

	public PermissionPagerAdapter(PermissionSliderActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.permissionLayouts.length;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public final Object instantiateItem(ViewGroup container, int position) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(activity.permissionLayouts[position], container, false);
		// This page's text is filled in at runtime
		if (activity.permissionLayouts[position] == 2131493026) {
			TextView permissionPageTextView = view.findViewById(R.id.permission_page_text);
			// When buildIdMatches is true, the first format argument is an empty string, otherwise
			// a string resource; the second argument is always matched_upload_data.
			String selectedString = activity.buildIdMatches ? "" : activity.getString(2131886813);
			permissionPageTextView.setText(activity.getString(R.string.please_select_and_click, selectedString, activity.getString(R.string.matched_upload_data)));
		}
		container.addView(view);
		return view;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
}
