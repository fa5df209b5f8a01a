/*
 * Shows a web page in a WebView, taking its address from the "PageUrl" extra of the starting
 * intent; the logo handler returns to the dashboard.
 */
package com.velratro.android.security;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class PrivacyPolicy extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        WebView view;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_policy);

        // Get the Page Url from the intent.
        String url = getIntent().getExtras().getString("PageUrl");

        // Load web page into WebView
        // using the loadUrl method.
        view = findViewById(R.id.webview);
        if (view != null)
            view.loadUrl(url);

    }
    
	public void onK7LogoClicked(View view) {
		Intent intent = new Intent(this, DashboardActivity.class);
    	// REORDER_TO_FRONT brings an existing DashboardActivity forward instead of stacking a new
    	// copy.
    	intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
	}
}
