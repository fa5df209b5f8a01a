/*
 * Starts device registration as soon as the screen opens, with no user input. onCreate schedules
 * background work and loads the registration status. It shows the expiry screen if the status is
 * already premium; otherwise it shows a progress layout and calls registerDevice. registerDevice
 * stores a placeholder PIN and empty contact details in AntiTheftConfig, then starts
 * ProductRegistrationService with should_deregister true. statusReceiver hears status broadcasts
 * only between onResume and onPause, and the retry button repeats registerDevice.
 */
package com.velratro.android.security.registration;

import app.receivers.DispatchReceiver;

import com.velratro.android.security.base.BaseActivity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.antitheft.AntiTheftConfig;

import java.text.SimpleDateFormat;

import app.common.AppUtils;
import app.common.WorkScheduler;

import app.ui.actions.ClickActionListener;

import compat.ReceiverCompat;

public class ProductRegSilentActivation extends BaseActivity
{
    public static final int DEFAULT_STATE = 0;
    /**
     * Set to this in onCreate and used as the Context for config, intents and the receiver
     * registration.
     */
    public ProductRegSilentActivation activity;
    public Button retryButton;
    public RegistrationStatus registrationStatus;
    public ProgressBar progressBar;
    public TextView statusText;
    public boolean premiumMode;
    /**
     * Registered in onResume and unregistered in onPause for the product registration status
     * action.
     */
    public final DispatchReceiver statusReceiver;
    public final String phoneNumber;
    public final String productKey;
    public final String password;
    public final String email;
    /**
     * Fixed values written into AntiTheftConfig and sent as service extras on every registerDevice
     * call.
     */
    public final String placeholderPin;
    
    public ProductRegSilentActivation() {
        this.placeholderPin = "$$$$";
        this.email = "";
        this.password = "";
        this.productKey = "";
        this.phoneNumber = "";
        this.statusReceiver = new DispatchReceiver(7, this);
    }
    
    @Override
    public final void onBackPressed() {
        // Back always opens the dashboard, whether or not the premium screen is showing.
        final Intent intent = new Intent(this.activity, DashboardActivity.class);
        // New task, clearing the existing one
        intent.setFlags(268468224);
        this.startActivity(intent);
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        this.premiumMode = false;
        WorkScheduler.runInBackground(this.activity);
        this.registrationStatus = RegistrationStatus.load(this.activity);
        if (this.registrationStatus.isPremiumActivated()) {
            this.showPremiumScreen();
        }
        else {
            this.setContentView(2131493059);
            this.statusText = (TextView)this.findViewById(2131297056);
            this.retryButton = (Button)this.findViewById(2131296443);
            this.progressBar = (ProgressBar)this.findViewById(2131297055);
            // Registration starts at once on the non-premium path. onRetryProductRegisterClicked
            // makes the same call again.
            this.registerDevice();
        }
    }
    
    @Override
    public final void onPause() {
        this.unregisterReceiver(this.statusReceiver);
        super.onPause();
    }
    
    @Override
    public final void onResume() {
        super.onResume();
        final IntentFilter intentFilter = new IntentFilter("com.velratro.android.security.PRODUCT_REGISTRATION_STATUS");
        if (AppUtils.isAtLeastTiramisu()) {
            // Flag 4: receiver not exported
            ReceiverCompat.registerReceiver(this.activity, this.statusReceiver, intentFilter, null, 4);
            return;
        }
        this.registerReceiver(this.statusReceiver, intentFilter);
    }
    
    public void onRetryProductRegisterClicked(final View view) {
        this.registerDevice();
    }
    
    /**
     * Each call overwrites the config's PIN, phone number, email and password with the fixed
     * values and saves them before the service starts. Unlike the code-entry screen, it sends no
     * product_code extra and always asks for deregistration.
     */
    public final void registerDevice() {
        final AntiTheftConfig config = AntiTheftConfig.load(this.activity);
        config.setPin(this.placeholderPin);
        final String phoneNumber = this.phoneNumber;
        config.setPhoneNumber(phoneNumber);
        final String email = this.email;
        config.setEmail(email);
        final String password = this.password;
        config.setPassword(password);
        config.save(this.activity);
        final Intent intent = new Intent(this.activity, ProductRegistrationService.class);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        intent.putExtra("key", this.productKey);
        intent.putExtra("phone_num", phoneNumber);
        intent.putExtra("should_deregister", true);
        this.startService(intent);
        // Both views exist only in the non-premium layout, so they are null when registerDevice
        // runs without that layout set.
        if (this.progressBar != null) {
            this.progressBar.setVisibility(0);
        }
        if (this.statusText != null) {
            this.statusText.setText("Registering the device");
        }
    }
    
    /**
     * Same premium layout, font, expiry format and menu refresh as the code-entry screen, but it
     * hides no keyboard and uses a ClickActionListener on the image view.
     */
    public final void showPremiumScreen() {
        this.setContentView(2131493039);
        BaseActivity.applyTypeface((ViewGroup)this.findViewById(2131296950),
                Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-BoldCondensed.ttf"));
        final TextView textView = (TextView)this.findViewById(2131296944);
        if (textView != null) {
            textView.setText(new SimpleDateFormat("dd MMM yyyy").format(Long.valueOf(this.registrationStatus.getExpires_On())));
        }
        this.premiumMode = true;
        if (this.slidingMenu != null) {
            this.slidingMenu.a(this);
        }
        ((ImageView)this.findViewById(2131296447)).setOnClickListener(new ClickActionListener(8, this));
        this.refreshViews();
    }
}
