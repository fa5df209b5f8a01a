/*
 * Manages the SMS addresses stored under "sms_white_list". It loads them into the adapter on
 * create, adds a new address only if it is a well-formed SMS address not already listed, and
 * deletes by the string in the tapped view's tag. Each change updates the database and the adapter
 * together.
 */
package com.velratro.android.security.privacy;

import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velratro.android.security.R;

import app.common.AppUtils;

public class SmsWhiteListActivity extends PrivacyListActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listView = (ListView) findViewById(R.id.list_privacy_contacts);
		
		if (listView != null) {
			listAdapter.addAll(listDbHelper.listPhoneNumbers("sms_white_list"));
		}
		
		TextView title = (TextView) findViewById(R.id.txt_activity_title);
		
		if(title != null) {
			title.setText(R.string.sms_queue_safe);
		}
		
		TextView subTitle = (TextView) findViewById(R.id.txt_filtering_details);
		
		if(subTitle != null) {
			subTitle.setText(R.string.sms_filter_wht_desc);
		}
		
		ImageView image = (ImageView)findViewById(R.id.img_filter_type);
		
		if(image != null) {
			image.setImageResource(R.drawable.notify_8);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		this.setTitleAndSubtitle(R.string.sms_filter_white, R.string.sms_filter_wht);
	}

	public void onAddButtonClicked(View view) {
		
		EditText itemText = (EditText) findViewById(R.id.txt_number_to_add);
		
		if (itemText == null) {
			return;
		}

		String item = itemText.getText().toString();
		
		if (PhoneNumberUtils.isWellFormedSmsAddress(item)) {
			
			// Duplicates are detected only by exact match against the adapter's current items, and
			// a duplicate only triggers the toast, with nothing written.
			if(!listAdapter.items.contains(item)) {
				
				listDbHelper.addPhoneNumber("sms_white_list", item);
				listAdapter.add(item);
				
				// The field is cleared only after a successful insert. Rejected or duplicate input
				// stays in place for editing.
				itemText.setText("");
			}
			else {
				Toast.makeText(activity, AppUtils.getResourceString(activity, R.string.item_exist), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void onDeleteButtonClicked(View view) {
		
		// The tag string must match the stored entry exactly, or nothing is removed from either
		// store.
		String content = (String) view.getTag();
		
		listAdapter.remove(content);
		listDbHelper.removePhoneNumber("sms_white_list", content);
	}
}
