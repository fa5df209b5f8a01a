/*
 * Plain holder for a row's label, action button and integer position, with no logic.
 */
package com.velratro.android.security.privacy;

import android.widget.Button;
import android.widget.TextView;

public final class ActionRowHolder {

	public TextView label;
	public Button actionButton;
	public int position;
}
