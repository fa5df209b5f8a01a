/*
 * Runs the product registration screen. On create it reads the saved RegistrationStatus and shows
 * one of two layouts: the completed layout (and launches AntiTheftRegistrationService) when
 * premium is activated, or else the entry form, prefilled from RegistrationStatus, AntiTheftConfig
 * and the launching intent. onRegisterClicked reads and normalises the fields and checks them in a
 * fixed order. It then saves the anti-theft settings and passes the values to
 * ProductRegistrationService through startRegistrationService. statusReceiver is registered only
 * between onResume and onPause. If READ_PHONE_STATE is missing, PermissionSliderActivity is
 * started for a result, and WorkScheduler's background work begins once the permission is reported
 * as granted.
 */
package com.velratro.android.security.registration;

import app.receivers.DispatchReceiver;

import com.velratro.android.security.base.BaseActivity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationService;
import com.velratro.android.security.permission_slider.PermissionSliderActivity;

import compat.ReceiverCompat;

import app.registration.PolicyLinkTouchListener;
import app.registration.RegistrationButtonListener;
import app.registration.TextChangeWatcher;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.common.WorkScheduler;
import app.common.AppUtils;

public class ProductRegistrationActivity extends BaseActivity {
    public static final int INITIAL_VALUE = 0;
    public EditText emailField, passwordField, pinField, phoneField, productKeyField;
    public String email, password, phoneNumber, pin, productKey;
    public CheckBox termsCheckBox;
    public ProgressBar progressBar;
    public Dialog forgotPasswordDialog;
    /**
     * Self-reference used wherever a Context is needed, including inside the methods of this
     * class.
     */
    public ProductRegistrationActivity activity;
    public AntiTheftConfig antiTheftConfig;
    public RegistrationStatus registrationStatus;
    /**
     * Set only by showRegisteredLayout; onBackPressed reads it to choose between the dashboard and
     * normal back behaviour.
     */
    public boolean isRegistered;

    /**
     * Each permission here is checked in onCreate, and any that are ungranted are sent to
     * PermissionSliderActivity as one array.
     */
    public final String[] requiredPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};

    /**
     * Set by onForgotProductKeyClicked; while true, onRegisterClicked skips the product key length
     * check.
     */
    public boolean productKeyForgotten = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;
        isRegistered = false;

        // The stored status decides which layout is set. Every view lookup below runs against that
        // layout, and the null checks skip views the layout lacks.
        registrationStatus = RegistrationStatus.load(activity);
        if (registrationStatus.isPremiumActivated()) {
            showRegisteredLayout();
            AntiTheftRegistrationService.launch(activity);
        } else {
            setContentView(R.layout.k7_product_registration);
            BaseActivity.applyTypeface((ViewGroup) findViewById(R.id.registrationLayout), Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf"));
        }
        antiTheftConfig = AntiTheftConfig.load(activity);

        //registration view
        emailField = (EditText) findViewById(R.id.emailNormal);
        if (emailField != null) {
            String emailString = registrationStatus.getEmail();
            emailField.setText(emailString);
            emailField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        }
        passwordField = (EditText) findViewById(R.id.passwordNormal);
        if (passwordField != null) {
            passwordField.setText(registrationStatus.getPassword());
            passwordField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        }

        productKeyField = (EditText) findViewById(R.id.productKeyNormal);
        if (productKeyField != null) {
            productKeyField.setText(registrationStatus.getKey());
            productKeyField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
            // The "key" extra from the launching intent replaces the stored key set just above.
            // When that extra is non-empty, the forgot-key button is hidden.
            productKey = getIntent().getStringExtra("key");
            productKeyField.setText(productKey);
            final View forgotKeyButton = findViewById(R.id.forgotKeyButton);
            if (productKey != null && productKey.length() > 0) {
                if (forgotKeyButton != null) forgotKeyButton.setVisibility(View.GONE);
            }
            productKeyField.addTextChangedListener(new TextChangeWatcher(this, 1));

        }

        phoneField = (EditText) findViewById(R.id.phoneNumberNormal);
        if (phoneField != null) {
            phoneField.setText(antiTheftConfig.getPhoneNumber());
            phoneField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        }

        pinField = (EditText) findViewById(R.id.pinNormal);
        if (pinField != null) {
            pinField.setText(antiTheftConfig.getPin());
            pinField.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        final TextView privacyLink = (TextView) findViewById(R.id.liveUpdate_link);
        privacyLink.setOnTouchListener(new PolicyLinkTouchListener(this, 0));
        final TextView termsLink = (TextView) findViewById(R.id.liveUpdate_link2);
        termsLink.setOnTouchListener(new PolicyLinkTouchListener(this, 1));

        final Button registerNormal = (Button) findViewById(R.id.registerButton);
        termsCheckBox = (CheckBox) findViewById(R.id.accept_terms);

        initHeader();
        ArrayList<String> ungrantedPermissionList = new ArrayList<String>();
        for (String permission : requiredPermissions) {
            // A permission counts as ungranted only if the system reports it not granted and the
            // boolean that AppUtils returns for K7Application.permissionStatusKey and that
            // permission is false.
            if (ReceiverCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED && !AppUtils.getPrefBoolean(activity, K7Application.permissionStatusKey, permission)) {
                ungrantedPermissionList.add(permission);
            }
        }

        // With nothing ungranted, background work starts at once. Otherwise the slider is started
        // with request code 112, and onActivityResult handles its answer.
        if (ungrantedPermissionList.size() == 0) {
            WorkScheduler.runInBackground(activity);
        } else {
            String[] permissionList = ungrantedPermissionList.toArray(new String[ungrantedPermissionList.size()]);
            Intent intent = new Intent(this, PermissionSliderActivity.class);
            intent.putExtra("required_permissions", permissionList);
            this.startActivityForResult(intent, 112);
        }
    }

    /**
     * Created with this activity; registered in onResume and unregistered in onPause, so it
     * receives status broadcasts only while the screen is in the foreground.
     */
    public final DispatchReceiver statusReceiver = new DispatchReceiver(8, this);


    public final void showRegisteredLayout() {

        setContentView(R.layout.k7_registration_completed);
        BaseActivity.applyTypeface((ViewGroup) findViewById(R.id.registrationCompletedLayout), Typeface.createFromAsset(getAssets(), "fonts/Roboto-BoldCondensed.ttf"));

        // expiry Text
        TextView expiredDate = (TextView) findViewById(R.id.exp_date);
        if (expiredDate != null) {
            // The timestamp is a Long, which SimpleDateFormat treats as milliseconds since the
            // epoch. It is shown as day, abbreviated month and four-digit year, in the default
            // locale and time zone.
            long timestamp = registrationStatus.getExpires_On();
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
            expiredDate.setText(sdf.format(timestamp));
        }

        // From here on, back navigation goes to the dashboard instead of the previous screen.
        isRegistered = true;
        InputMethodManager inputManager = (InputMethodManager)
                activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // On the onCreate path pinField is still null, because the fields are looked up after this
        // method returns, so the keyboard is hidden only on later calls.
        if (inputManager != null && pinField != null) {
            inputManager.hideSoftInputFromWindow(pinField.getWindowToken(), 0);
        }

        SlidingMenu menu = slidingMenu;
        if (menu != null) {
            slidingMenu.a(this);
        }

        ImageView menuIndicator = (ImageView) findViewById(R.id.menu_indicator);
        menuIndicator.setOnClickListener(new RegistrationButtonListener(this, 0));

        initHeader();

    }

    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter analysisFilters = new IntentFilter("com.velratro.android.security.PRODUCT_REGISTRATION_STATUS");
        // From Tiramisu on, the receiver is registered with RECEIVER_NOT_EXPORTED through
        // ReceiverCompat, so other apps cannot deliver the status action to it; older versions use
        // the plain registration.
        if (AppUtils.isAtLeastTiramisu()) {
            ReceiverCompat.registerReceiver(activity, statusReceiver, analysisFilters, null, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(statusReceiver, analysisFilters);
        }
    }

    @Override
    public final void onPause() {
        // Pairs with the registration in onResume; each pause undoes exactly one registration.
        unregisterReceiver(statusReceiver);
        super.onPause();
    }

    @Override
    public final void onBackPressed() {
        // After registration completes, NEW_TASK together with CLEAR_TASK starts the dashboard in
        // a fresh task, so back cannot return to this screen.
        if (isRegistered) {
            Intent intent = new Intent(activity, DashboardActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            super.onBackPressed();
        }
    }

    public void onRegisterClicked(View view) {
        // Nothing is read or checked until the terms box is ticked; otherwise only a toast is
        // shown.
        if (termsCheckBox.isChecked()) {
            if (emailField != null) {
                Editable text = emailField.getText();
                if (text != null) {
                    // The email is lowercased before validation, and the lowercased form is what
                    // gets saved and sent.
                    email = text.toString().toLowerCase();
                }
            }
            if (passwordField != null) {
                Editable text = passwordField.getText();
                if (text != null) {
                    password = text.toString();
                }
            }



            if (productKeyField != null) {
                Editable text = productKeyField.getText();
                if (text != null) {
                    // The key is uppercased and its dashes removed, e.g. "abcd-efgh" becomes
                    // "ABCDEFGH". That value is committed to "BackupKey" before any validation, so
                    // a key that is later rejected is still stored.
                    productKey = text.toString().toUpperCase();
                    productKey = productKey.replace("-", "");
                    getSharedPreferences("AppPreference", Context.MODE_PRIVATE).edit().putString("BackupKey", productKey).commit();
                }
            }


            if (phoneField != null) {
                Editable text = phoneField.getText();
                if (text != null) {
                    phoneNumber = text.toString();
                }
            }

            if (pinField != null) {
                Editable text = pinField.getText();
                if (text != null) {
                    pin = text.toString();
                }
            }

            // Checks run in order and only the first failing field gets an error. The password
            // must be 4 to 50 characters inclusive, so "abc" (3) is rejected and 50 characters
            // pass.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {

                emailField.setError(AppUtils.getResourceString(activity, R.string.invalid_email_error));
            } else if (password.length() < 4) {
            passwordField.setError(AppUtils.getResourceString(activity, R.string.password_too_short));
        } else if (password.length() > 50) {
            passwordField.setError(AppUtils.getResourceString(activity, R.string.password_too_long));
        } else if (!productKeyForgotten && productKey.length() < 21)
        {
            // Reached when the normalised key has fewer than 21 characters, e.g. "ABCDEFGH" with
            // 8. The check is skipped once the forgot-key flow has run.
            productKeyField.setError(AppUtils.getResourceString(activity, R.string.invalid_prodkey_error));
        } else if (!Patterns.PHONE.matcher(phoneNumber).matches()) {
            phoneField.setError(AppUtils.getResourceString(activity, R.string.invalid_phone_no_error));
        } else if (pin.length() != 4) {
            // Only the length is checked, so "123" and "12345" are both rejected and any four
            // characters pass.
            pinField.setError(AppUtils.getResourceString(activity, R.string.pin_too_short));
        } else {
            // A fresh AntiTheftConfig is loaded into a local that shadows the field. The pin,
            // phone, email and password are saved before the service starts.
            AntiTheftConfig antiTheftConfig = AntiTheftConfig.load(activity);
            antiTheftConfig.setPin(pin);
            antiTheftConfig.setPhoneNumber(phoneNumber);
            antiTheftConfig.setEmail(email);
            antiTheftConfig.setPassword(password);
            antiTheftConfig.save(activity);
            startRegistrationService(false);
        }
    } else

    {
        Toast.makeText(activity, R.string.terms_accept_error, Toast.LENGTH_LONG).show();
    }

}


    public void onForgotPasswordClicked(View view) {
        // Each click builds and shows a new full-screen dialog and stores it in
        // forgotPasswordDialog. Its OK button gets a RegistrationButtonListener with index 1.
        forgotPasswordDialog = new Dialog(activity, R.style.FullScreenDialogStyle);
        forgotPasswordDialog.setContentView(R.layout.k7_forget_password);
        forgotPasswordDialog.show();
        final Button okButton = (Button) forgotPasswordDialog.findViewById(R.id.okbutton);
        if (okButton != null) {
            okButton.setOnClickListener(new RegistrationButtonListener(this, 1));
        }
    }

    public void onForgotProductKeyClicked(View view) {
        // Clearing the field makes onRegisterClicked read an empty key, and the flag then lets
        // that empty key pass validation.
        productKeyForgotten = true;
        productKeyField.setText("");
        productKeyField.setVisibility(View.GONE);
        View forgotKeyButton = findViewById(R.id.forgotKeyButton);
        if (forgotKeyButton != null) forgotKeyButton.setVisibility(View.GONE);
        View contactUsButton = findViewById(R.id.contactUsButton);
        if (contactUsButton != null) contactUsButton.setVisibility(View.VISIBLE);

        TextView productKeyNoteText = (TextView) findViewById(R.id.productKeyNote);
        if (productKeyNoteText != null)
            productKeyNoteText.setText(AppUtils.getResourceString(activity, R.string.product_key_info));
        TextView productKeyWarnText = (TextView) findViewById(R.id.product_key_warning_note);
        if (productKeyWarnText != null)
            productKeyWarnText.setText(AppUtils.getResourceString(activity, R.string.contact_us_for_virus_scan_warning));
        // The password field's hint is swapped for the email-password text, since the key entry is
        // now hidden.
        if (passwordField != null)
            passwordField.setHint(AppUtils.getResourceString(activity, R.string.email_password));
    }


    /**
     * The register flow passes false for shouldDeregister. The five values travel as intent
     * extras, and the progress bar is shown but never hidden here.
     */
    public final void startRegistrationService(boolean shouldDeregister) {
        Intent intent = new Intent(activity, ProductRegistrationService.class);
        intent.putExtra("email", email);
        intent.putExtra("password", password);
        intent.putExtra("key", productKey);
        intent.putExtra("phone_num", phoneNumber);
        intent.putExtra("should_deregister", shouldDeregister);
        startService(intent);
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 112 matches the code used for PermissionSliderActivity in onCreate, and a null result
        // intent is ignored. The default of -1 differs from PERMISSION_GRANTED (0), so a missing
        // extra does not start the work.
        if (requestCode == 112) {
            if (intent == null) {
                return;
            }
            int isRuntimePermissionsAllowed = intent.getIntExtra("android.permission.READ_PHONE_STATE", -1);
            if (isRuntimePermissionsAllowed == PackageManager.PERMISSION_GRANTED) {
                WorkScheduler.runInBackground(activity);
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on request code 100, and only when at least one result exists and the first
        // one is granted.
        if (requestCode == 100
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            WorkScheduler.runInBackground(activity);
        }
    }

}
