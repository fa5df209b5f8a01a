/*
 * Runs the anti-theft registration screen. When RegistrationStatus has no stored email, it shows a
 * form for email, password, phone number and a four-character PIN. Otherwise it starts
 * AntiTheftRegistrationService at once. On submit, the fields are checked in a fixed order,
 * written to AntiTheftConfig, and the same service is started. While the screen is started,
 * registrationReceiver listens for the service's result broadcasts. Back and logo presses lead to
 * DashboardActivity.
 */
package com.velratro.android.security.antitheft.registration;

import app.insets.WindowInsetsListener;

import com.google.firebase.FirebaseApp;

import app.receivers.DispatchReceiver;

import androidx.core.view.ViewCompat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import app.task.TaskListener;

import com.google.android.gms.tasks.Task;

import androidx.core.view.WindowCompat;
import com.google.firebase.messaging.FirebaseMessaging;
import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;

import app.common.AppUtils;
import app.common.WorkScheduler;

import providers.ComponentProvider;


public class AntiTheftRegistrationActivity extends Activity {
    /**
     * Set to this instance in onCreate and used as the Context by every other method, so none of
     * them may run before onCreate.
     */
    public AntiTheftRegistrationActivity activity;

    public AntiTheftConfig config;
    public EditText emailField;
    public EditText passwordField;
    public EditText phoneField;
    public EditText pinField;
    public TextView titleView;
    public ProgressBar progressBar;

    public String email;
    public String password;
    public String phoneNumber;
    public String pin;

    /**
     * Registered in onStart and unregistered in onStop, so it only receives the registration
     * result broadcasts while the screen is started.
     */
    public final DispatchReceiver registrationReceiver = new DispatchReceiver(1,this);

    @Override
    public final void onBackPressed() {
        Intent dashboard = new Intent(activity, DashboardActivity.class);
        // With CLEAR_TOP, if a dashboard already exists in the task, the activities above it,
        // including this one, are closed instead of a second dashboard being stacked.
        dashboard.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(dashboard);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The spinner layout is inflated first so PopUpTopLayout exists when the insets listener
        // is attached; either branch below then replaces the content view.
        setContentView(R.layout.progress_spinner);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        RelativeLayout topLayout = (RelativeLayout) findViewById(R.id.PopUpTopLayout);
        ViewCompat.setOnApplyWindowInsetsListener(topLayout, new WindowInsetsListener(29));

        activity = this;
        com.velratro.android.security.registration.RegistrationStatus status = com.velratro.android.security.registration.RegistrationStatus.load(this);
        // A null email and an empty email both count as "no account yet".
        if (status.getEmail() == null || status.getEmail().equals("")) {
            // No registered account yet: show the registration form
            setContentView(R.layout.activity_drawer_registration);
            config = AntiTheftConfig.load(activity);
            emailField = (EditText) findViewById(R.id.txtRegister_Email);
            if (emailField != null) {
                // Email always starts blank. Password is prefilled from RegistrationStatus, while
                // phone and PIN come from AntiTheftConfig.
                emailField.setText("");
                emailField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
            }
            passwordField = (EditText) findViewById(R.id.txtRegister_Password);
            if (passwordField != null) {
                passwordField.setText(status.getPassword());
                passwordField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
            }
            phoneField = (EditText) findViewById(R.id.txt_PhoneNumber);
            if (phoneField != null) {
                phoneField.setText(config.getPhoneNumber());
                phoneField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
            }
            pinField = (EditText) findViewById(R.id.txt_PIN);
            if (pinField != null) {
                pinField.setText(config.getPin());
                pinField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
            }
        } else {
            // Account already known: register the device right away
            setContentView(R.layout.progress_spinner);
            startRegistration();
        }

        // These lookups run after whichever layout was chosen, and either view may be missing from
        // it, hence the null checks. On the already-registered path, startRegistration ran before
        // this line, so progressBar was still null during that call.
        progressBar = (ProgressBar) findViewById(R.id.mobiTrack_Registration_Progress);
        titleView = (TextView) findViewById(R.id.lbl_Title);
        if (titleView != null) {
            titleView.setTypeface(AppUtils.getBoldCondensedFont(activity));
        }
    }

    public void onK7LogoClicked(View v) {
        Intent intent = new Intent(this, DashboardActivity.class);
        // REORDER_TO_FRONT brings an existing dashboard forward without closing the activities
        // above it, unlike the back-press path.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);
    }

    public void onMobiTrackRegisterClicked(View v) {
        if (emailField != null) {
            Editable editable = emailField.getText();
            if (editable != null) {
                // Only the email is lowercased; the other fields are kept exactly as typed.
                email = editable.toString().toLowerCase(Locale.ROOT);
            }
        }

        if (passwordField != null) {
            Editable editable = passwordField.getText();
            if (editable != null) {
                password = editable.toString();
            }
        }

        if (phoneField != null) {
            Editable editable = phoneField.getText();
            if (editable != null) {
                phoneNumber = editable.toString();
            }
        }

        if (pinField != null) {
            Editable editable = pinField.getText();
            if (editable != null) {
                pin = editable.toString();
            }
        }

        // The checks stop at the first failure, so only one field shows an error at a time. For
        // example, a bad email with a 3-character password flags only the email. The password must
        // be 4 to 50 characters inclusive, and the PIN must be exactly 4 characters of any kind.
        boolean error = false;
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            error = true;
            emailField.setError(AppUtils.getResourceString(activity, R.string.registration_Email_Error));
        } else if (password.length() < 4) {
            error = true;
            passwordField.setError(AppUtils.getResourceString(activity, R.string.registration_Password_Min_Error));
        } else if (password.length() > 50) {
            error = true;
            passwordField.setError(AppUtils.getResourceString(activity, R.string.registration_Password_Max_Error));
        } else if (!Patterns.PHONE.matcher(phoneNumber).matches()) {
            error = true;
            phoneField.setError(AppUtils.getResourceString(activity, R.string.registration_PhoneNumber_Error));
        } else if (pin.length() != 4) {
            error = true;
            pinField.setError(AppUtils.getResourceString(activity, R.string.registration_PIN_Error));
        }

        if (!error) {
            // The config is reloaded here because the config field is only set on the form path.
            // It is saved before startRegistration so the service, which loads AntiTheftConfig
            // when it is created, sees these values.
            AntiTheftConfig config = AntiTheftConfig.load(activity);
            config.setPin(pin);
            config.setPhoneNumber(phoneNumber);
            config.setEmail(email);
            config.setPassword(password);
            config.save(activity);

            startRegistration();
        }
    }

    public void onRetryTrackerRegisterClicked(View v) {
        Context context = activity;
        // An empty stored id means no push token is saved yet. Only then is a new
        // FirebaseMessaging token requested, with two listeners built around this activity
        // attached to the returned task; with a stored id the click does nothing.
        String tracker_push_id = WorkScheduler.getStoredRegistrationId(activity);
        if(tracker_push_id.equals("")) {
            // No push id stored yet: request a new token first
            FirebaseApp.initializeApp(context);
            Task<String> task = FirebaseMessaging.getInstance().getToken();
            task.addOnSuccessListener(new TaskListener(11, this));
            task.addOnFailureListener(new ComponentProvider(10, this));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Covers the completion and both failure actions. The service sends the complete and
        // plain-failed actions with setPackage set to this app.
        IntentFilter registrationFilter = new IntentFilter("com.velratro.android.security.ANTI_THEFT_REGISTRATION_COMPLETE");
        registrationFilter.addAction("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED");
        registrationFilter.addAction("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED_FCM");
        // On Android 13 and later, dynamically registered receivers need an explicit export flag,
        // passed here with the platform's flags overload.
        if (AppUtils.isAtLeastTiramisu())
            activity.registerReceiver(registrationReceiver, registrationFilter, null, null, 4);
        else
            registerReceiver(registrationReceiver, registrationFilter);
    }

    @Override
    public final void onStop() {
        // Pairs with the registration in onStart, so each start/stop cycle registers and
        // unregisters exactly once.
        unregisterReceiver(registrationReceiver);

        super.onStop();
    }

    /**
     * Shows the spinner if it has been found, then starts the service with an intent carrying no
     * extras. The service itself ignores repeat start commands while its run is active.
     */
    public final void startRegistration() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        Intent service = new Intent(activity, AntiTheftRegistrationService.class);
        startService(service);
    }
}
