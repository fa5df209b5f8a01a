/*
 * Offers a user without an active paid subscription the choice between buying the in-app product
 * "test0001", entering an existing purchase, or leaving; a user whose stored status is already
 * premium is sent straight to ProductRegistrationActivity. onCreate loads the shared
 * RegistrationStatus, styles and animates the screen, registers a location-report receiver, builds
 * the billing client with this activity as purchase listener, and may start the foreground
 * location service. onActivityResult with request code 113 queries product details, connecting the
 * client first if it is not ready. Purchase results passed to handlePurchaseResult reach
 * handlePurchases, which starts a RegistrationTask per completed purchase, and onDestroy releases
 * the receiver and the billing connection.
 */
package com.velratro.android.security.registration;

import collect.BillingUtils;
import app.collections.ImmutableListIterator;
import app.collections.ImmutableList;

import compat.ReceiverCompat;
import androidx.core.content.ContextCompat;

import kotlin.jvm.internal.Intrinsics;

import runnables.StatusUpdateRunnable;

import app.insets.WindowInsetsListener;

import androidx.core.view.WindowInsetsControllerCompat;

import androidx.core.view.ViewCompat;

import decor.DecorViewWrapper;

import purchases.PendingPurchaseConfig;

import app.analytics2.AnalyticsTracker;
import app.background.QueryProductDetailsRequest;
import app.background.ApiCallback;
import app.background.ApiErrorCode;
import app.background.ProductDetailsParams;
import app.background.ProxyBillingClient;
import app.background.Purchase;
import app.background.PurchaseHistoryRunnable;
import app.common.AppUtils;
import app.common.MultiDispatcher;
import app.common.WorkScheduler;
import app.db.dao.ProductDetailsParamsBuilder;
import app.receivers.DispatchReceiver;
import app.registration.RegistrationTask;
import app.task.BillingClientBuilder;
import app.background.QueryProductParamsBuilder;
import app.tasks.CallbackAdapter;
import app.tasks.ComponentDelegate;
import app.ui.DialogActionClickListener;
import app.ui.ScreenInsetsListener;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.registration.BillingConnectionListener;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.internal.measurement.v1;
import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.w_2;
import com.velratro.android.security.R;
import com.velratro.android.security.service.ForegroundLocationFetchService;
import com.velratro.android.security.web_protection.ClickHandler;
import com.webengage.sdk.android.Analytics;

import java.util.HashSet;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class RegistrationChooserActivity extends AppCompatActivity {

    /**
     * Created in onCreate with this activity as the purchases listener, either as a
     * ProxyBillingClient or a plain ApiCallback; onActivityResult, queryProductDetails and
     * handlePurchaseResult use it, and onDestroy ends its connection.
     */
    public ApiCallback billingClient;
    /**
     * Shared instance from RegistrationStatus.load; onCreate reads it to decide whether to skip
     * this screen, and onPurchaseNowClicked prefills the email field from it.
     */
    public RegistrationStatus registrationStatus;
    /**
     * Set to this in both onCreate branches before any use; serves as the Context for toasts,
     * analytics, the billing client builder and the permission checks.
     */
    public RegistrationChooserActivity activity;
    public static final int NO_FLAGS = 0;

    /**
     * Foreground location permissions checked together at the end of onCreate, as part of the test
     * that decides whether the location service is started.
     */
    public final String[] locationPermissions = {
            android.Manifest.permission.ACCESS_COARSE_LOCATION,
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Registered in onCreate on every path, including the premium redirect, so the unconditional
     * unregisterReceiver in onDestroy always has a matching registration.
     */
    public final DispatchReceiver locationReceiver = new DispatchReceiver(9, this);

    /**
     * Passed with the billing client to the purchase-history query that handlePurchaseResult
     * starts for response code 7, and called directly when that query cannot be submitted.
     */
    public final CallbackAdapter purchaseRetryListener = new CallbackAdapter(7, this);

    /** Read by purchaseRetryListener when a purchase-history list arrives. */
    public static int mode;

    /**
     * Purchase-history answer passed on by purchaseRetryListener: owned purchases are verified as
     * handlePurchases does.
     */
    public final void onItemsLoaded(List<Purchase> purchases) {
        handlePurchases(purchases);
    }

    /**
     * Has the public void (View) signature that an android:onClick attribute needs; closes this
     * screen without touching billing or the stored status.
     */
    public void dismissRegistrationSelector(View view) {
        finish();
    }

    /**
     * Handles each purchase on its own, keyed on its first product id and its purchaseState, which
     * is read with a default of 1 when absent. A null list is ignored, and purchases for other
     * products do nothing.
     */
    public final void handlePurchases(List<Purchase> purchases) {
        if (purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            if ("test0001".equals(purchase.getProducts().get(NO_FLAGS)) && purchase.parsedJson.optInt("purchaseState", 1) != 4) {
                String originalJson = purchase.getOriginalJson();
                JSONObject purchaseJson = purchase.parsedJson;
                int quantity = purchaseJson.optInt("quantity", 1);
                String payload = purchaseJson.optString("developerPayload");
                String token = purchase.getPurchaseToken();
                // Each non-pending "test0001" purchase gets its own RegistrationTask, so a list
                // with two such purchases starts two tasks.
                new RegistrationTask(this, 2).execute(purchase);
            } else if ("test0001".equals(purchase.getProducts().get(0))) {
                JSONObject json = purchase.parsedJson;
                // State 4 is treated as pending: the user is told and the failure is recorded, but
                // no registration is started for that purchase here.
                if (json.optInt("purchaseState", 1) == 4) {
                    AnalyticsTracker.create(activity).trackPaymentFailure(purchases.get(0), "The purchase is still being processed and the user has not yet received the product");
                    Toast.makeText(activity, "Item Purchase is pending", Toast.LENGTH_SHORT).show();
                }
            }
            if ("test0001".equals(purchase.getProducts())) {
                JSONObject json2 = purchase.parsedJson;
                json2.optInt("purchaseState", 1);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 113) {
            if (data == null) {
                return;
            }
            // The extra defaults to -1, so a result without it also shows the location caption;
            // only an explicit 0 suppresses the toast.
            if (data.getIntExtra("android.permission.READ_CONTACTS", -1) != 0) {
                String caption = getString(R.string.rc_alert_caption_location);
                Toast.makeText(activity, caption, Toast.LENGTH_LONG).show();
            }
            // queryProductDetails needs a connected client, so when it is not ready
            // startConnection is given a listener built from this activity instead of querying
            // right away.
            if (billingClient.isReady()) {
                queryProductDetails();
            } else {
                billingClient.startConnection(new BillingConnectionListener(10, this));
            }
        }
    }

    /**
     * Opens ProductRegistrationActivity without finishing, so Back returns to this chooser.
     */
    public void onAlreadyPurchasedClicked(View view) {
        startActivity(new Intent(activity, ProductRegistrationActivity.class));

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        WindowInsetsControllerCompat windowInsetsController;
        super.onCreate(savedInstanceState);
        registrationStatus = RegistrationStatus.load(this);
        if (registrationStatus.isPremiumActivated()) {
            activity = this;
            startActivity(new Intent(this, ProductRegistrationActivity.class));
            finish();
        } else {
            setContentView(R.layout.activity_registration_chooser);
            activity = this;
            Window window = getWindow();
            View decorView = window.getDecorView();
            DecorViewWrapper decorViewWrapper = new DecorViewWrapper(decorView);
            // Picks the insets controller by SDK level (35+, 30+, 26+, else the API 20 variant;
            // WindowInsetsControllerCompat picks its own variant inside); it is then used only
            // for the light status-bar and navigation-bar settings.
            if (Build.VERSION.SDK_INT >= 35) {
                windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            } else if (Build.VERSION.SDK_INT >= 30) {
                windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            } else if (Build.VERSION.SDK_INT >= 26) {
                windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            } else {
                windowInsetsController = new WindowInsetsControllerCompat(window, decorView);
            }
            View mainView = findViewById(R.id.registration_sub_view);
            WindowInsetsListener windowInsetsListener = new WindowInsetsListener(29);
            WeakHashMap weakHashMap = new WeakHashMap();
            ViewCompat.setOnApplyWindowInsetsListener(mainView, windowInsetsListener);
            View mainView2 = findViewById(R.id.llv_reg_chooser_btn);
            MultiDispatcher multiDispatcher = new MultiDispatcher(NO_FLAGS);
            ViewCompat.setOnApplyWindowInsetsListener(mainView2, multiDispatcher);
            // On the newest platform no status-bar colour is set; a decor-view insets listener is
            // installed and an insets pass is requested so it runs at once. Older versions get a
            // transparent status bar instead. The navigation bar is set to non-light in both
            // branches.
            if (AppUtils.isAtLeastVanillaIceCream()) {
                windowInsetsController.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.is_light_mode));
                windowInsetsController.setAppearanceLightNavigationBars(false);
                window.getDecorView().setOnApplyWindowInsetsListener(new ScreenInsetsListener(this, 5));
                window.getDecorView().requestApplyInsets();
            } else {
                windowInsetsController.setAppearanceLightStatusBars(getResources().getBoolean(2131034123));
                windowInsetsController.setAppearanceLightNavigationBars(false);
                window.setStatusBarColor(getColor(R.color.transparent));
            }
            // Slides the button row up from 400 pixels below its laid-out position to rest over
            // 1000 ms.
            Animation animation = new TranslateAnimation(0.0f, 0.0f, 400.0f, 0.0f);
            animation.setDuration(1000L);
            LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llv_reg_chooser_btn);
            linearLayout.startAnimation(animation);

            // Only direct TextView children, Buttons included since Button extends TextView, get
            // the bold condensed font; views nested inside other layouts keep theirs.
            for (int i = NO_FLAGS; i < linearLayout.getChildCount(); i++) {
                View child = linearLayout.getChildAt(i);
                if (child != null && (child instanceof TextView)) {
                    Typeface boldCondensedFont = AppUtils.getBoldCondensedFont(activity);
                    TextView textView = (TextView) child;
                    textView.setTypeface(boldCondensedFont);
                }

            }
            // The calling screen's name comes from the "From_Screen" extra; an empty name is not
            // reported, and nothing is sent when the tracker has no Analytics delegate.
            String stringExtra = getIntent().getStringExtra("From_Screen");
            AnalyticsTracker analyticsTracker = AnalyticsTracker.create(activity);
            Intrinsics.checkNotNull(stringExtra, "screenName");
            Analytics analytics = (Analytics) analyticsTracker.delegate;
            if (analytics != null && !stringExtra.equals("")) {
                analytics.screenNavigated(stringExtra);
            }
        }
        // On Android 13 and later the receiver goes through ReceiverCompat with an extra flags
        // argument; older versions use the plain registerReceiver call.
        IntentFilter locationFilter = new IntentFilter("com.velratro.android.security.LOCATION_REPORT");
        if (AppUtils.isAtLeastTiramisu()) {
            ReceiverCompat.registerReceiver(this, locationReceiver, locationFilter, null, 4);
        } else {
            registerReceiver(locationReceiver, locationFilter);
        }
        // The builder needs a non-null context, a purchases listener and a pending-purchase
        // config, and throws IllegalArgumentException when one is missing; all three are set here,
        // so the listener-taking constructor is the one used.
        RegistrationChooserActivity reg = this.activity;
        BillingClientBuilder billingClientBuilder = new BillingClientBuilder(reg);
        billingClientBuilder.pendingPurchaseConfig = new PendingPurchaseConfig(14);
        billingClientBuilder.purchasesListener = this;
        if (reg != null) {
            if (((RegistrationChooserActivity) billingClientBuilder.purchasesListener) == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (((PendingPurchaseConfig) billingClientBuilder.pendingPurchaseConfig) == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }
            ((PendingPurchaseConfig) billingClientBuilder.pendingPurchaseConfig).getClass();
            if (((RegistrationChooserActivity) billingClientBuilder.purchasesListener) != null) {
                // useProxyClient decides between the proxy wrapper and the direct client; both
                // receive the same config, context, listener and builder.
                ApiCallback client = billingClientBuilder.useProxyClient() ? new ProxyBillingClient((PendingPurchaseConfig) billingClientBuilder.pendingPurchaseConfig, reg, (RegistrationChooserActivity) billingClientBuilder.purchasesListener, billingClientBuilder) : new ApiCallback((PendingPurchaseConfig) billingClientBuilder.pendingPurchaseConfig, reg, (RegistrationChooserActivity) billingClientBuilder.purchasesListener, billingClientBuilder);
                this.billingClient = client;
            } else {
                ApiCallback client2 = billingClientBuilder.useProxyClient() ? new ProxyBillingClient((PendingPurchaseConfig) billingClientBuilder.pendingPurchaseConfig, reg, billingClientBuilder) : new ApiCallback((PendingPurchaseConfig) billingClientBuilder.pendingPurchaseConfig, reg, billingClientBuilder);
                this.billingClient = client2;
            }
        } else {
            throw new IllegalArgumentException("Please provide a valid Context.");
        }
        // The location service starts only if the foreground pair check returns 0 and, on Android
        // 10 and later, the background-location check does not return -1; any other result returns
        // early.
        if (WorkScheduler.countGrantedPermissions(this.activity, locationPermissions) != 0) {
            return;
        }
        if (AppUtils.isAtLeastQ()) {
            String accLoc = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;

            String[] permissions = {accLoc};
            if (WorkScheduler.countGrantedPermissions(this.activity, permissions) == -1) {
                return;
            }
        }
        Intent intent = new Intent(this, ForegroundLocationFetchService.class);
        // From Android 8 the service is started through a separate helper call; earlier versions
        // call startService directly.
        if (AppUtils.isAtLeastOreo()) {
            ContextCompat.startForegroundService(this, intent);
        } else {
            startService(intent);
        }
    }

    @Override
    public final void onDestroy() {
        unregisterReceiver(locationReceiver);
        ApiCallback client = this.billingClient;
        if (client != null) {
            client.endConnection();
        }
        super.onDestroy();
    }

    /**
     * Shows a dialog asking for the commercial email, prefilled from registrationStatus.
     * setCancelable(false) disables Back and outside taps, so the confirm and cancel listeners,
     * both given the dialog, are the only ways to close it.
     */
    public void onPurchaseNowClicked(View view) {
        View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fragment_commercial_mail, null);
        Button confirmButton = dialogView.findViewById(R.id.btn_commercial_mail_id_ok);
        Button cancelButton = dialogView.findViewById(R.id.btn_commercial_mail_id_cancel);
        EditText emailEditText = dialogView.findViewById(R.id.edt_commercial_mail_id);
        emailEditText.setText(registrationStatus.getEmail());
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(false);
        Dialog dialog = alertDialogBuilder.create();
        dialog.show();
        confirmButton.setOnClickListener(new ClickHandler(this, emailEditText, dialog, 1));
        cancelButton.setOnClickListener(new DialogActionClickListener(this, dialog, 1));
    }

    /**
     * Builds a single-product request for in-app product "test0001" and starts an asynchronous
     * details query whose result goes to a ComponentDelegate bound to this activity.
     */
    public final void queryProductDetails() {
        QueryProductParamsBuilder queryProductParamsBuilder = new QueryProductParamsBuilder(26);
        ProductDetailsParamsBuilder productDetailsParamsBuilder = new ProductDetailsParamsBuilder();
        productDetailsParamsBuilder.productId = "test0001";
        productDetailsParamsBuilder.productType = "inapp";
        ProductDetailsParams productDetailsParams = new ProductDetailsParams(productDetailsParamsBuilder);

        ImmutableListIterator immutableListIterator = BillingUtils.emptyIterator;

        Object[] objArr = {productDetailsParams};
        v1.g(1, objArr);
        ImmutableList copyOf = BillingUtils.asImmutableList(1, objArr);
        // The list must be non-empty and, ignoring "play_pass_subs", every entry must share one
        // product type. With the single "inapp" entry built here the set holds one element, so
        // neither exception is thrown.
        if (copyOf == null || copyOf.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        HashSet hashSet = new HashSet();
        ImmutableListIterator productIterator = copyOf.listIterator(NO_FLAGS);
        while (productIterator.hasNext()) {
            ProductDetailsParams next = (ProductDetailsParams) productIterator.next();
            if (!"play_pass_subs".equals(next.productType)) {
                hashSet.add(next.productType);
            }
        }
        if (hashSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        queryProductParamsBuilder.productList = s_2.l(copyOf);
        if (queryProductParamsBuilder.productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        QueryProductDetailsRequest queryProductDetailsRequest = new QueryProductDetailsRequest(queryProductParamsBuilder);
        ApiCallback client = this.billingClient;
        ComponentDelegate delegate = new ComponentDelegate(6, this);
        // Needs a connected client; onActivityResult calls this directly only after isReady()
        // returns true.
        client.queryProductDetailsAsync(queryProductDetailsRequest, delegate);
    }

    /**
     * Dispatches on the billing response code: 0 hands the purchases to handlePurchases, 1 reports
     * a user cancellation, 7 starts a purchase-history query for in-app items, and any other code
     * is recorded and shown with its debug message.
     */
    public final void handlePurchaseResult(ApiErrorCode billingResult, List<Purchase> list) {
        int i = billingResult.responseCode;
        if (i != 0) {
            if (i != 1) {
                if (i == 7) {
                    ApiCallback client = this.billingClient;
                    CallbackAdapter retryExecution = this.purchaseRetryListener;
                    // The history query is submitted with a 30000 ms timeout, a
                    // StatusUpdateRunnable, and the client's UI handler and executor. A null
                    // return means it was not submitted, so the failure is logged and
                    // purchaseRetryListener is called directly.
                    if (ApiCallback.submitWithTimeout(new PurchaseHistoryRunnable(client, retryExecution, "inapp"), 30000L, new StatusUpdateRunnable(20, client, retryExecution), client.getUiHandler(), client.getExecutorService()) == null) {
                        client.logFailure(25, 9, client.getFailureResult());
                        p_2 defaultList = s_2.b;
                        retryExecution.onListLoaded(w_2.e);
                    }
                } else {
                    AnalyticsTracker.create(activity).trackPaymentFailure(null, billingResult.debugMessage);
                    Toast.makeText(activity, "Error" + billingResult.debugMessage, Toast.LENGTH_LONG).show();
                }
            } else {
                AnalyticsTracker.create(activity).trackPaymentFailure(null, "User Cancelled");
                Toast.makeText(activity, "User Cancelled", Toast.LENGTH_LONG).show();
            }
        } else {
            handlePurchases(list);
        }
    }

}
