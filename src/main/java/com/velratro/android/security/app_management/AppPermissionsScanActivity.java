/*
 * Offers the three permission categories of the app list (1 location, 2 contacts, messages and
 * call log, 3 camera and microphone); each button opens the apps asking for that category.
 */
package com.velratro.android.security.app_management;

import android.os.Bundle;

import app.ui2.ActionClickListener;

import com.velratro.android.security.R;
import com.velratro.android.security.base.BaseActivity;

public class AppPermissionsScanActivity extends BaseActivity {

    public AppPermissionsScanActivity context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_permissions_layout);
        context = this;
        int[] buttons = {R.id.permission_location_button, R.id.permission_personal_button, R.id.permission_media_button};
        int[] descriptions = {R.string.permission_location_desc, R.string.permission_personal_desc, R.string.permission_media_desc};
        for (int i = 0; i < 3; i++) {
            findViewById(buttons[i]).setOnClickListener(new ActionClickListener(this, i + 1, getString(descriptions[i])));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndSubtitle(R.string.app_permissions_title, R.string.app_permissions_description);
    }
}
