/*
 * Opens a web page in a JavaScript-enabled WebView and passes the product key and device details
 * as query parameters built by HttpHelper. The device type is "phone" when a device id can be read
 * and "tablet" otherwise. The layout's share and back buttons are hidden on this screen.
 */
package com.velratro.android.security;

import com.velratro.android.security.base.BaseActivity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import app.net.HttpHelper;

import com.velratro.android.security.registration.RegistrationStatus;

import java.util.HashMap;
import java.util.Map;

public class MBOWebViewActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mbo_web_view);
        WebView myWebView = (WebView) findViewById(R.id.mbo_web_view);
        WebSettings webSettings = myWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("product_key", RegistrationStatus.load(this).getKey());
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        // When no TelephonyManager is returned, imei_no is left out of the query entirely.
        if (telephonyManager != null) {
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                deviceId = null;
            }
            parameters.put("imei_no", deviceId);
        }
        // Example: a null or empty id, from a missing service or a denied read, gives device_type
        // "tablet".
        if (deviceId != null && !deviceId.isEmpty()) {
            parameters.put("device_type", "phone");
        } else {
            parameters.put("device_type", "tablet");
        }
        parameters.put("serial_no", Build.SERIAL);
        parameters.put("device_model", Build.BRAND + "-" + Build.MODEL);
        myWebView.loadUrl("https://www.vendor.example/en/mbo/?" + HttpHelper.getInstance().buildQuery(parameters));
        ImageButton share_view = (ImageButton) findViewById(R.id.share_feedback);
        if (share_view != null) {
            share_view.setVisibility(View.INVISIBLE);
        }
        ImageButton back_view = (ImageButton) findViewById(R.id.back);
        if(back_view != null) {
            back_view.setVisibility(View.INVISIBLE);
        }
    }
}
