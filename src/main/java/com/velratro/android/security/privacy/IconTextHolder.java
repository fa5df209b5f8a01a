/*
 * Plain holder for a row's title, subtitle and icon views, with no behaviour of its own.
 */
package com.velratro.android.security.privacy;

import android.widget.ImageView;
import android.widget.TextView;

public final class IconTextHolder {

	public TextView title;
	public TextView subtitle;
	public ImageView icon;
}
