/*
 * Manages the phone numbers kept in the shared AntiTheftConfig. On create, the list view is filled
 * from the config. Add and delete clicks change both the config list and the adapter, and the
 * config is written to storage only when the activity stops. Until onStop runs, edits exist only
 * in the in-memory config, which other screens also see because load returns the same object.
 */
package com.velratro.android.security.antitheft;

import app.ui2.MultiTypeAdapter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.R;
import com.velratro.android.security.privacy.PrivacyListActivity;

import app.common.AppUtils;

public class AddTrustedNumbersActivity extends PrivacyListActivity {

	public MultiTypeAdapter trustedNumberAdapter;
	public AddTrustedNumbersActivity activity2;

	public AntiTheftConfig config;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity2 = this;

		// Load the anti-theft config
		config = AntiTheftConfig.load(this);

		// Setup trusted number adapter
		trustedNumberAdapter = new MultiTypeAdapter(activity2);
		final ListView trustedNumberList = (ListView) findViewById(R.id.list_privacy_contacts);
		if (trustedNumberList != null && trustedNumberAdapter != null)
		{
			trustedNumberList.setAdapter(trustedNumberAdapter);
			// The adapter gets the config's numbers once here. After that, the add and delete
			// handlers keep adapter and config in step by applying each change to both.
			if (config != null)
				trustedNumberAdapter.addAll(config.getTrustedNumbers());
		}

		final TextView titleView = (TextView) findViewById(R.id.txt_title);
		if (titleView != null)
			titleView.setText(R.string.txt_trusted_numbers);

		final TextView descView = (TextView) findViewById(R.id.txt_desc);
		if (descView != null)
			descView.setText(R.string.txt_trusted_numbers_desc);

		final ImageView imageView = (ImageView) findViewById(R.id._img_);
		if (imageView != null)
			imageView.setImageResource(R.drawable.ic_trusted_contacts);

	}

	@Override
	public final void onResume() {
		super.onResume();
		setTitleAndSubtitle(R.string.trusted_numbers_screen, R.string.ci_theft_protection_trusted_numbers);
	}

	public void onAddButtonClicked(View view) {
		final EditText phoneNumber = (EditText) findViewById(R.id.txt_number_to_add);
		CharSequence number = (phoneNumber == null) ? null : phoneNumber.getText();
		// A missing field and null text both become an empty string, which the next check treats
		// as nothing to add.
		String numberStr = (number == null) ? "" : number.toString();
		if (numberStr != null && !numberStr.equals("")) {
			// This duplicate check is an exact String match through ArrayList.contains, so
			// 555-0100 and 5550100 are both accepted as separate entries. Format-tolerant matching
			// exists only in AntiTheftConfig.isTrustedNumber.
			if (config.getTrustedNumbers().contains(numberStr)) {
				Toast.makeText(activity2,
						AppUtils.getResourceString(activity2, R.string.trusted_contact_already_exist),
						Toast.LENGTH_SHORT).show();
			} else {
				if (config != null) {
					config.addTrustedNumber(numberStr);
				}
				if (trustedNumberAdapter != null) {
					trustedNumberAdapter.add(numberStr);
				}
			}
			// Clear number edit field
			phoneNumber.setText("");
		}
	}

	public void onDeleteButtonClicked(View view) {
		// Each row's delete button carries that row's number string as its tag. A view without a
		// tag is ignored.
		final String trustedNumber = (String) view.getTag();
		if (trustedNumber != null) {
			if (config != null) {
				config.removeFromTrustedNumber(trustedNumber);
				if (trustedNumberAdapter != null) {
					// The same string is removed from the adapter as from the config, so both drop
					// the first entry equal to it.
					trustedNumberAdapter.remove(trustedNumber);
				}
				/*
				 * Disable SMS Commands once all trusted numbers are deleted
				 */
				if (config.getTrustedNumbers().size() == 0)
					config.setSMSCommandsStatus(false);
			}
		}
	}

	@Override
	public final void onStop() {
		super.onStop();

		// Persists every add and delete made since the screen opened. Changes made before this
		// point exist only in the shared in-memory config.
		if (config != null)
			config.save(activity2);
	}

}
