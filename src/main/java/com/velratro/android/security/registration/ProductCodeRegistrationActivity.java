/*
 * Screen for entering an activation code or a product key and starting ProductRegistrationService
 * with it. If the stored status is already premium, it shows the expiry screen and launches
 * AntiTheftRegistrationService instead. Otherwise the activation type from RegistrationStatus
 * picks which input field is shown, and onRegisterClicked validates that input, saves a
 * placeholder PIN, and starts the service. statusReceiver listens for the registration-status
 * broadcast only between onResume and onPause. premiumMode, set by showPremiumScreen, changes how
 * back behaves.
 */
package com.velratro.android.security.registration;

import app.receivers.DispatchReceiver;

import com.velratro.android.security.base.BaseActivity;

import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationService;

import app.registration.ActivityClickListener;
import app.registration.TextChangeWatcher;

import compat.ReceiverCompat;

import java.text.SimpleDateFormat;

import app.common.AppUtils;
import app.common.WorkScheduler;

import app.activation.ActivationCodeFormatter;

public class ProductCodeRegistrationActivity extends BaseActivity
{
    public static final int DEFAULT_TYPE = 0;
    /**
     * Set to this in onCreate and used as the Context for intents, config loads and resource
     * lookups, so it is null before onCreate.
     */
    public ProductCodeRegistrationActivity activity;
    /**
     * Copied from RegistrationStatus in onCreate. onRegisterClicked checks the activation code for
     * 2 and the product key for 3; any other value skips validation.
     */
    public int activationType;
    public EditText activationInput;
    /**
     * Lowercased text from activationInput. For type 3 it is replaced by the cleaned product key,
     * and it is sent as the product_code extra.
     */
    public String activationCode;
    public Dialog forgotPasswordDialog;
    public RegistrationStatus registrationStatus;
    public ProgressBar progressBar;
    public EditText productKeyInput;
    /**
     * Becomes true only in showPremiumScreen. onBackPressed then opens the dashboard rather than
     * finishing.
     */
    public boolean premiumMode;
    public final DispatchReceiver statusReceiver;
    /**
     * Fixed values. The PIN is written to AntiTheftConfig on register, and the empty email,
     * password and phone strings are sent as service extras.
     */
    public final String placeholderPin;
    public final String email;
    public final String password;
    /**
     * Empty until onRegisterClicked stores the uppercased input with dashes removed.
     */
    public String productKey;
    public final String phoneNumber;
    
    public ProductCodeRegistrationActivity() {
        this.placeholderPin = "$$$$";
        this.email = "";
        this.password = "";
        this.productKey = "";
        this.phoneNumber = "";
        this.activationType = 0;
        this.statusReceiver = new DispatchReceiver(6, this);
    }
    
    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Background work runs only when the result intent's READ_PHONE_STATE extra equals 0. A
        // missing extra reads as -1 and does nothing.
        if (requestCode == 112 && intent != null && intent.getIntExtra("android.permission.READ_PHONE_STATE", -1) == 0) {
            WorkScheduler.runInBackground(this.activity);
        }
    }
    
    @Override
    public final void onBackPressed() {
        if (this.premiumMode) {
            final Intent intent = new Intent(this.activity, DashboardActivity.class);
            // New task, clearing the existing one
            intent.setFlags(268468224);
            this.startActivity(intent);
            return;
        }
        super.onBackPressed();
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        this.premiumMode = false;
        AntiTheftConfig.load(this);
        this.registrationStatus = RegistrationStatus.load(this);
        // The premium layout has no input fields, so productKeyInput and activationInput stay null
        // on that path. The null checks below and in onRegisterClicked depend on this.
        if (this.registrationStatus.isPremiumActivated()) {
            this.showPremiumScreen();
            AntiTheftRegistrationService.launch(this.activity);
        }
        else {
            this.setContentView(2131493038);
            WorkScheduler.startEventSync(this.activity, ActivationCodeFormatter.forType(2));
            this.productKeyInput = (EditText)this.findViewById(2131296945);
            this.activationInput = (EditText)this.findViewById(2131296942);
            final TextView textView = (TextView)this.findViewById(2131296721);
            final TextView textView2 = (TextView)this.findViewById(2131297195);
            this.activationType = this.registrationStatus.getActivationType();
            // Type 2 shows the activation field with its labels. Any other type shows the product
            // key field; visibility 0 is View.VISIBLE.
            if (this.activationType == 2) {
                textView2.setText(this.getResources().getString(2131886319));
                textView.setText(this.getResources().getString(2131886352));
                this.activationInput.setVisibility(0);
            }
            else {
                textView2.setText(this.getResources().getString(2131886766));
                textView.setText(this.getResources().getString(2131886354));
                this.productKeyInput.setVisibility(0);
            }
        }
        // Both fields exist in the non-premium layout, so only the activation field is cleared and
        // given the light font here.
        if (this.activationInput != null) {
            this.activationInput.setText("");
            this.activationInput.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
        }
        // The progress bar is looked up after either layout is set and may be null, so
        // startRegistrationService checks it before showing it.
        this.progressBar = (ProgressBar)this.findViewById(2131296951);
        if (this.productKeyInput != null) {
            this.productKeyInput.addTextChangedListener(new TextChangeWatcher(this, 0));
        }
        this.refreshViews();
    }
    
    public void onForgotPasswordClicked(final View view) {
        (this.forgotPasswordDialog = new Dialog(this.activity, 2131952266)).setContentView(2131492945);
        this.forgotPasswordDialog.show();
        final Button button = (Button)this.forgotPasswordDialog.findViewById(2131296992);
        if (button != null) {
            button.setOnClickListener(new ActivityClickListener(this, 1));
        }
    }
    
    /**
     * Swaps two buttons, hiding one (8 is View.GONE) and showing the other, and replaces two
     * labels. Each view is null-checked because it may be missing from the current layout.
     */
    public void onForgotProductKeyClicked(final View view) {
        final Button button = (Button)this.findViewById(2131296638);
        if (button != null) {
            button.setVisibility(8);
        }
        final Button button2 = (Button)this.findViewById(2131296639);
        if (button2 != null) {
            button2.setVisibility(0);
        }
        final TextView textView = (TextView)this.findViewById(2131296941);
        if (textView != null) {
            textView.setText(AppUtils.getResourceString(this.activity, 2131886378));
        }
        final TextView textView2 = (TextView)this.findViewById(2131296898);
        if (textView2 != null) {
            textView2.setText(AppUtils.getResourceString(this.activity, 2131886615));
        }
    }
    
    @Override
    public final void onPause() {
        // This pairs with the registration in onResume, so status broadcasts only arrive while the
        // screen is in the foreground.
        this.unregisterReceiver(this.statusReceiver);
        super.onPause();
    }
    
    public void onRegisterClicked(final View view) {
        if (this.productKeyInput != null) {
            final Editable text = this.productKeyInput.getText();
            if (text != null) {
                // Example: "abcd-efgh" becomes "ABCDEFGH". It is written to the private
                // "AppPreference" file under BackupKey with a synchronous commit, before any
                // validation below.
                this.productKey = text.toString().toUpperCase();
                this.productKey = this.productKey.replace("-", "");
                this.getSharedPreferences("AppPreference", 0).edit().putString("BackupKey", this.productKey).commit();
            }
        }
        if (this.activationInput != null) {
            final Editable text2 = this.activationInput.getText();
            if (text2 != null) {
                this.activationCode = text2.toString().toLowerCase();
            }
        }
        // Type 2 needs at least four characters, all letters or digits. "ab1" fails the length
        // check and "ab-12" fails the pattern; either one sets an error on the field and returns
        // without starting the service.
        if (this.activationType == 2) {
            if (this.activationCode.length() < 4) {
                this.activationInput.setError(AppUtils.getResourceString(this.activity, 2131886318));
                return;
            }
            if (!this.activationCode.matches("^[a-zA-Z0-9]+$")) {
                this.activationInput.setError(AppUtils.getResourceString(this.activity, 2131886318));
                return;
            }
        }
        else if (this.activationType == 3) {
            if (this.productKey.length() < 21) {
                this.productKeyInput.setError(AppUtils.getResourceString(this.activity, 2131886680));
                return;
            }
            this.activationCode = this.productKey;
        }
        // The placeholder PIN is saved before the service starts, so the anti-theft config already
        // holds a PIN while registration runs.
        final AntiTheftConfig config = AntiTheftConfig.load(this.activity);
        config.setPin(this.placeholderPin);
        config.save(this.activity);
        this.startRegistrationService(false);
    }
    
    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 100 runs background work only if the first result is 0 (PERMISSION_GRANTED). An
        // empty result array, as from a cancelled request, does nothing.
        if (requestCode == 100 && grantResults.length > 0 && grantResults[0] == 0) {
            WorkScheduler.runInBackground(this.activity);
        }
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
        // Before Tiramisu the receiver is registered without an export flag.
        this.registerReceiver(this.statusReceiver, intentFilter);
    }
    
    /**
     * Switches to the premium layout, applies the bold font to its container, and shows the expiry
     * time as day, abbreviated month and four-digit year in the default locale. It marks premium
     * mode, hides the keyboard if an activation field exists, refreshes the sliding menu if
     * present, and wires the image view's click listener. It can run from onCreate or any later
     * caller.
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
        final InputMethodManager inputMethodManager = (InputMethodManager)this.getSystemService("input_method");
        if (inputMethodManager != null && this.activationInput != null) {
            inputMethodManager.hideSoftInputFromWindow(this.activationInput.getWindowToken(), 0);
        }
        if (this.slidingMenu != null) {
            this.slidingMenu.a(this);
        }
        ((ImageView)this.findViewById(2131296447)).setOnClickListener(new ActivityClickListener(this, 0));
        this.refreshViews();
    }
    
    public final void startRegistrationService(final boolean shouldDeregister) {
        // The register button passes false for should_deregister. The progress bar is shown after
        // the service is started.
        final Intent intent = new Intent(this.activity, ProductRegistrationService.class);
        intent.putExtra("email", this.email);
        intent.putExtra("password", this.password);
        intent.putExtra("key", this.productKey);
        intent.putExtra("phone_num", this.phoneNumber);
        intent.putExtra("product_code", this.activationCode);
        intent.putExtra("should_deregister", shouldDeregister);
        this.startService(intent);
        if (this.progressBar != null) {
            this.progressBar.setVisibility(0);
        }
    }
}
