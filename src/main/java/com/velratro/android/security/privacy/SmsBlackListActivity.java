/*
 * Manages the list of SMS addresses stored under "sms_black_list". Entries are loaded into the
 * adapter on create, added after a format and duplicate check, and removed by the string held in
 * the delete view's tag. The database and the adapter are updated together.
 */
package com.velratro.android.security.privacy;

import android.graphics.Typeface;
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

public class SmsBlackListActivity extends PrivacyListActivity {

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		listView = (ListView) findViewById(R.id.list_privacy_contacts);
		
		if (listView != null) {
			// Entries are loaded only when the list view exists, so without it the adapter keeps
			// its initial items.
			listAdapter.addAll(listDbHelper.listPhoneNumbers("sms_black_list"));
		}
		
		TextView title = (TextView) findViewById(R.id.txt_activity_title);
		
		if(title != null) {
			title.setText(R.string.sms_queue_off);
		}
		
		TextView subTitle = (TextView) findViewById(R.id.txt_filtering_details);
		
		if(subTitle != null) {
			subTitle.setText(R.string.sms_filter_blk_desc);
		}
		
		ImageView image = (ImageView)findViewById(R.id.img_filter_type);
		
		if(image != null) {
			image.setImageResource(R.drawable.notify_4);
		}
	}
	
	@Override
	public final void onResume() {
		super.onResume();
		
		this.setTitleAndSubtitle(R.string.sms_filter_black, R.string.sms_filter_blk);
	}
	
	public void onAddButtonClicked(View view) {
		
		EditText itemText = (EditText) findViewById(R.id.txt_number_to_add);
		
		if (itemText == null) {
			return;
		}

		String item = itemText.getText().toString();
		
		// Input that is not a well-formed SMS address is ignored without any message, and the text
		// field keeps it.
		if (PhoneNumberUtils.isWellFormedSmsAddress(item)) {
			
			// The duplicate check runs against the in-memory adapter items by exact string, so
			// "+15551234" and "15551234" count as different entries.
			if(!listAdapter.items.contains(item)) {
				
				listDbHelper.addPhoneNumber("sms_black_list", item);
				listAdapter.add(item);
				
				itemText.setText("");
				
				if(listView != null) {
					// The bold font is reapplied across the list so that the newly added row uses
					// it too.
					applyTypeface(listView, Typeface.createFromAsset(getAssets(),
							"fonts/Roboto-BoldCondensed.ttf"));
				}
			}
			else {
				Toast.makeText(activity, AppUtils.getResourceString(activity, R.string.item_exist), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void onDeleteButtonClicked(View view) {
		
		// The delete button's tag carries the entry text, and that same string is the key for both
		// the adapter and the database row.
		String content = (String) view.getTag();
		
		listAdapter.remove(content);
		listDbHelper.removePhoneNumber("sms_black_list", content);
	}
}
