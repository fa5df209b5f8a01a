/*
 * Acts as one adapter object for many interfaces. Each method casts the shared delegate field to
 * the type it expects and forwards to it. For get() and onSuccess(), the kind field chooses
 * between branches. The constructors fix kind and delegate together, so a method must be called
 * only on an instance whose delegate has the type that method casts to; otherwise it throws
 * ClassCastException. Static helpers raise and dismiss an unsecured-Wi-Fi notification (id 6103)
 * and close the alert dialog activity.
 */
package app.tasks;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.recyclerview.widget.RecyclerView.LayoutParams;
import androidx.room.driver.SupportSQLiteConnection;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteDriver;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.analytics2.AnalyticsTracker;
import app.background.ApiCallback;
import app.background.ApiErrorCode;
import app.background.BillingFlowParams;
import app.background.ConsumeParams;
import app.background.FlowProduct;
import app.background.FlowProductBuilder;
import app.background.OneTimeOffer;
import app.background.ProductDetails;
import app.background.ProductDetailsListener;
import app.background.ProductDetailsResult;
import app.background.Purchase;
import app.background.PurchaseHistoryRunnable;
import app.collections.ImmutableList;
import app.collections.ImmutableListIterator;
import app.common.AppUtils;
import app.common.WorkScheduler;
import app.database.SecurityDbHelper;
import app.json.JsonDataWriter;
import app.receivers.DispatchReceiver;

import collect.BillingUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.google.android.gms.internal.measurement.v1;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.w_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.service.LocationRequestHandler;
import com.velratro.android.security.service.LocationTracker;
import com.velratro.android.security.wifi_protection.WifiAlertActivity;
import com.velratro.android.security.wifi_protection.WifiScanService;
import com.webengage.sdk.android.Analytics;

import java.io.IOException;
import java.io.StringWriter;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import n.c0_2;

import q0.f0_2;

import runnables.StatusUpdateRunnable;

public class ComponentDelegate implements SuccessListener, OnCompleteListener, MenuPresenter.Callback, c0_2, k1.b_2, f0_2, SQLiteDriver, y3.b_2, OnApplyWindowInsetsListener, ProductDetailsListener {
    /**
     * Chosen at construction. get() treats 13 specially, onSuccess() treats 3 specially, and the
     * one-argument constructors fix it to 18, 2 or 16.
     */
    public final int kind;
    public final Object delegate;

    /**
     * Kind 1 owns a new CompletableTask and kind 12 owns a DispatchReceiver wrapping this. Every
     * other kind owns a nested kind-1 ComponentDelegate, whose delegate is a CompletableTask;
     * TaskCompletionSource casts token.delegate to CompletableTask in the same way.
     */
    public ComponentDelegate(int kind, byte unused) {
        this.kind = kind;
        switch (kind) {
            case 1:
                delegate = new CompletableTask();
                return;
            case 12:
                delegate = new DispatchReceiver(13, this);
                return;
            default:
                delegate = new ComponentDelegate(1, (byte) 0);
                return;
        }
    }

    public static void alertUnsecuredWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
        int networkId = wifiManager.getConnectionInfo().getNetworkId();
        String bssid = wifiManager.getConnectionInfo().getBSSID();
        String ssid = wifiManager.getConnectionInfo().getSSID();
        SecurityDbHelper networks = new SecurityDbHelper(context, 3);
        // A network id of -1, an "unknown ssid", or a whitelisted bssid all skip the
        // check and dismiss any alert.
        if (networkId != -1 && !ssid.contains("unknown ssid") && !networks.isWifiWhiteListed(bssid)) {
            // Waits up to three seconds for a scan result of the connected access point.
            long deadline = System.currentTimeMillis() + 3000L;
            boolean searching = true;
            boolean secured = true;
            do {
                // Polls getScanResults repeatedly until the connected BSSID appears. Because
                // secured starts as true, an access point not found within the deadline is treated
                // as secured and the alert is dismissed.
                for (ScanResult result : wifiManager.getScanResults()) {
                    if (bssid.equals(result.BSSID)) {
                        String capabilities = result.capabilities;
                        // Matching "WPA" already covers "WPA2". Capabilities such as "[WEP]" or
                        // "[ESS]" alone count as unsecured.
                        secured = capabilities.contains("WPA") || capabilities.contains("WPA2");
                        searching = false;
                    }
                }
            } while (searching && System.currentTimeMillis() < deadline);
            if (!secured) {
                Bundle bundle = new Bundle();
                bundle.putString("BSSID", bssid);
                // The surrounding quotes are removed, so "\"Home\"" becomes Home.
                bundle.putString("SSID", ssid.replaceAll("\"", ""));
                bundle.putInt("NetworkId", networkId);
                // This is the same id that dismissWifiAlert cancels.
                bundle.putInt("NotificationId", 6103);
                Drawable drawable = context.getResources().getDrawable(2131231190, null);
                AppUtils.showHeadsUpNotification(context, bundle, context.getResources().getString(2131886893),
                        context.getResources().getString(2131886894), drawable,
                        context.getResources().getString(2131886547), context.getResources().getString(2131886714),
                        WifiAlertActivity.class);
                context.startService(new Intent(context, WifiScanService.class));
                return;
            }
            dismissWifiAlert(context);
            return;
        }
        dismissWifiAlert(context);
    }

    /**
     * Only the top activity of the single most recent task is inspected; a null list, an empty
     * list or a null activity returns without any broadcast.
     */
    public static void closeAlertDialog(Context context) {
        List<ActivityManager.RunningTaskInfo> runningTasks = ((ActivityManager) context.getSystemService("activity"))
                .getRunningTasks(1);
        if (runningTasks == null) {
            return;
        }
        if (runningTasks.size() == 0) {
            return;
        }
        ActivityManager.RunningTaskInfo info = runningTasks.get(0);
        if (info == null) {
            return;
        }
        if (info.topActivity == null) {
            return;
        }
        if (info.topActivity.getClassName()
                .equals("com.velratro.android.security.wifi_protection.AlertDialogActivity")) {
            Intent intent = new Intent("com.velratro.android.security.ALERT_DIALOG_CLOSE");
            // The broadcast is limited to this app's own package.
            intent.setPackage(context.getPackageName());
            intent.putExtra("START_SERVICE", false);
            context.sendBroadcast(intent);
        }
    }

    public static boolean isWpaSecured(WifiConfiguration configuration) {
        int securityType;
        // Key-management bit 1 gives type 2, bits 2 or 3 give type 3, a first WEP key gives 1, and
        // anything else gives 0. Only type 2 maps to a WPA name, so only bit 1 yields true. For
        // example, bit 2 alone yields type 3, then "NONE", then false.
        if (configuration.allowedKeyManagement.get(1)) {
            securityType = 2;
        } else {
            boolean eap = configuration.allowedKeyManagement.get(2);
            securityType = 3;
            if (!eap && !configuration.allowedKeyManagement.get(3)) {
                if (configuration.wepKeys[0] != null) {
                    securityType = 1;
                } else {
                    securityType = 0;
                }
            }
        }
        String security;
        if (securityType != 1) {
            if (securityType != 2) {
                security = "NONE";
            } else if (configuration.allowedProtocols.get(1)) {
                security = "WPA2";
            } else {
                security = "WPA";
            }
        } else {
            security = "WEP";
        }
        return security.contains("WPA") || security.contains("WPA2");
    }

    public static void dismissWifiAlert(Context context) {
        // Cancels notification 6103, and stops WifiScanService only when its static running flag
        // is set.
        NotificationManagerCompat.from(context).cancel(null, 6103);
        if (WifiScanService.running) {
            context.stopService(new Intent(context, WifiScanService.class));
        }
    }

    /**
     * fileName is ignored; the result always wraps the writable database of the open-helper
     * delegate.
     */
    @Override
    public SQLiteConnection open(String fileName) {
        return new SupportSQLiteConnection(((SupportSQLiteOpenHelper) delegate).getWritableDatabase());
    }

    @Override
    public void onCloseMenu(MenuBuilder menu, boolean allMenusAreClosing) {
        ((g.x_2) delegate).r(menu);
    }

    @Override
    public View c(int index) {
        return ((LayoutManager) delegate).getChildAt(index);
    }

    @Override
    public void d(int value) {}

    @Override
    public void e(int value) {}

    /**
     * Forwards the menu to the window callback when one exists, and always reports true.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menu) {
        Window.Callback callback = ((g.x_2) delegate).l.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The three inset values are copied into fields m, n and o before e() runs. The same
        // insets object is returned.
        int first = insets.getSystemWindowInsetBottom();
        y2.g_2 target = (y2.g_2) delegate;
        target.m = first;
        target.n = insets.getSystemWindowInsetLeft();
        target.o = insets.getSystemWindowInsetRight();
        target.e();
        return insets;
    }

    @Override
    public Object get() {
        switch (kind) {
            case 13: {
                Context context = (Context) ((k1.c_2) delegate).b;
                // The schema version comes from p1.k_2.d; the valueOf call only boxes and then
                // unboxes it.
                int schemaVersion = Integer.valueOf(p1.k_2.d);
                return new p1.k_2(context, "com.google.android.datatransport.events", schemaVersion);
            }
            default: {
                l3.b_2 dependency = (l3.b_2) ((k1.c_2) delegate).b;
                return new w3.l_2(dependency);
            }
        }
    }

    @Override
    public int i() {
        LayoutManager layoutManager = (LayoutManager) delegate;
        // Returns the layout manager's width minus its right padding.
        return layoutManager.getWidth() - layoutManager.getPaddingRight();
    }

    @Override
    public int j() {
        return ((LayoutManager) delegate).getPaddingLeft();
    }

    @Override
    public int k(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // The child's right edge is extended by its decoration inset and right margin; for
        // example, right 100, inset 4 and margin 8 give 112.
        return view.getRight() + ((LayoutManager) delegate).getRightDecorationWidth(view) + layoutParams.rightMargin;
    }

    @Override
    public int l(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        // The left edge is moved back by the inset and margin; for example, left 20, inset 4 and
        // margin 8 give 8.
        return view.getLeft() - ((LayoutManager) delegate).getLeftDecorationWidth(view) - layoutParams.leftMargin;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 3: {
                LocationTracker tracker = (LocationTracker) delegate;
                // Location updates are requested only when the permission check returns 0. The
                // callbacks go to the calling thread's Looper.
                if (WorkScheduler.countGrantedPermissions(tracker.prefs, tracker.LOCATION_PERMISSIONS) == 0) {
                    tracker.locationClient.requestLocationUpdates(tracker.locationRequest, tracker.locationCallback, Looper.myLooper());
                }
                return;
            }
            default: {
                ((LocationRequestHandler) delegate).invoke(result);
                return;
            }
        }
    }

    @Override
    public void onComplete(Task task) {
        boolean successful = task.isSuccessful();
        R3.g_2 owner = (R3.g_2) delegate;
        // A failed task and an empty result list both lead to the same
        // WorkScheduler.enqueueTelemetry(context, "IT", false) call.
        if (!successful) {
            WorkScheduler.enqueueTelemetry((Context) owner.b, "IT", false);
            return;
        }
        List list = ((X1.d_2) task.getResult()).j();
        if (list.isEmpty()) {
            WorkScheduler.enqueueTelemetry((Context) owner.b, "IT", false);
            return;
        }
        // A non-empty list is handed to a new single-thread executor off the calling thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new E2.a_2(this, list, 29, false));
        executor.shutdown();
    }

    public String encode(Object value) {
        StringWriter writer = new StringWriter();
        try {
            g3.d_2 config = (g3.d_2) delegate;
            JsonDataWriter encoder = new JsonDataWriter(writer, config.a, config.b, config.c, config.d);
            encoder.writeValue(value);
            encoder.checkNotClosed();
            encoder.writer.flush();
        } catch (IOException ignored) {}
        return writer.toString();
    }

    // Atomically increments the counter of every table whose id is in tableIds.
    public void invalidateTables(Set tableIds) {
        if (tableIds.isEmpty()) {
            return;
        }
        MutableStateFlow state;
        Object expected;
        int[] updated;
        // Each attempt builds a fresh array instead of changing the shared one, and compareAndSet
        // retries if another thread changed it first. For example, [2,0,5] with ids {0,2} becomes
        // [3,0,6].
        do {
            state = (MutableStateFlow) delegate;
            expected = null;
            Object current = state.getValue();
            if (current == expected) {
                current = null;
            }
            int[] counts = (int[]) current;
            int length = counts.length;
            updated = new int[length];
            for (int index = 0; index < length; index++) {
                updated[index] = tableIds.contains(Integer.valueOf(index)) ? counts[index] + 1 : counts[index];
            }
            if (current != null) {
                expected = current;
            }
        } while (!state.compareAndSet(expected, updated));
    }

    public void consumePurchase() {
        f4.e holder = (f4.e) delegate;
        String token = ((Purchase) holder.b).getPurchaseToken();
        // A missing purchase token is rejected before the billing client is called.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        ConsumeParams params = new ConsumeParams();
        params.purchaseToken = token;
        W1.z_2 listener = new W1.z_2(19);
        ((RegistrationChooserActivity) holder.c).billingClient.consumeAsync(params, listener);
    }

    public void onPurchasesUpdated(ApiErrorCode billingResult, ProductDetailsResult response) {
        int responseCode = billingResult.responseCode;
        RegistrationChooserActivity chooser = (RegistrationChooserActivity) delegate;
        if (responseCode != 0) {
            // Every nonzero code shows the error toast. Code 7 additionally queries purchases
            // through purchaseRetryListener first.
            if (responseCode != 7) {
                Toast.makeText(chooser.activity, "Error" + billingResult.debugMessage, 1).show();
            } else {
                ApiCallback billingClient = chooser.billingClient;
                CallbackAdapter listener = chooser.purchaseRetryListener;
                // When submitWithTimeout returns null, the client logs through logFailure(25, 9, ...)
                // and the listener is notified directly with w_2.e.
                if (ApiCallback.submitWithTimeout(new PurchaseHistoryRunnable(billingClient, listener, "inapp"), 30000L, new StatusUpdateRunnable(20, billingClient, listener), billingClient.getUiHandler(), billingClient.getExecutorService()) == null) {
                    billingClient.logFailure(25, 9, billingClient.getFailureResult());
                    com.google.android.gms.internal.play_billing.p_2 empty = s_2.b;
                    listener.onListLoaded(w_2.e);
                }
                Toast.makeText(chooser.activity, "Error" + billingResult.debugMessage, 1).show();
            }
        } else {
            AbstractCollection products = (AbstractCollection) response.b;
            if (products != null && ((List) products).size() > 0) {
                AnalyticsTracker tracker = AnalyticsTracker.create(chooser.activity);
                ProductDetails details = (ProductDetails) ((List) products).get(0);
                Analytics analytics = (Analytics) tracker.delegate;
                if (analytics != null) {
                    OneTimeOffer offer = details.getOneTimeOffer();
                    Long price;
                    if (offer != null) {
                        price = offer.priceAmountMicros;
                    } else {
                        price = null;
                    }
                    HashMap map = new HashMap<>();
                    map.put("Product Name", tracker.context.getResources().getString(2131886216));
                    map.put("No. Of Products", 1);
                    // requireNonNull checks price before use, and the long division truncates; for
                    // example, 199990000 gives 199.
                    Objects.requireNonNull(price);
                    map.put("Total Amount", price / 1000000);
                    map.put("User Type", "Customer");
                    OneTimeOffer priceOffer = details.getOneTimeOffer();
                    String priceText = String.valueOf(priceOffer != null ? priceOffer.formattedPrice : null);
                    OneTimeOffer currencyOffer = details.getOneTimeOffer();
                    String currencyCode = currencyOffer != null ? currencyOffer.priceCurrencyCode : null;
                    String[] productDetails = new String[5];
                    String currency = String.valueOf(currencyCode);
                    String name = details.productId;
                    productDetails[0] = name;
                    productDetails[1] = details.title;
                    productDetails[2] = details.description;
                    productDetails[3] = priceText;
                    productDetails[4] = currency;
                    map.put("Product Details", new ArrayList<>(Arrays.asList(productDetails)));
                    // The SKU label is "1device/1year" only for the product named "test0001".
                    map.put("SKU", Objects.equals(name, "test0001") ? "1device/1year" : "None");
                    OneTimeOffer lastOffer = details.getOneTimeOffer();
                    map.put("Currency", String.valueOf(lastOffer != null ? lastOffer.priceCurrencyCode : null));
                    map.toString();
                    analytics.track("Checkout Started", map);
                }
                FlowProductBuilder builder = new FlowProductBuilder(4);
                ProductDetails firstDetails = (ProductDetails) ((List) products).get(0);
                builder.productDetails = firstDetails;
                // The offer token is copied only when an offer with a non-null token exists.
                if (firstDetails.getOneTimeOffer() != null) {
                    String offerToken = firstDetails.getOneTimeOffer().offerToken;
                    if (offerToken != null) {
                        builder.offerToken = offerToken;
                    }
                }
                if ((ProductDetails) builder.productDetails == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                FlowProduct params = new FlowProduct(builder);
                ImmutableListIterator emptyList = BillingUtils.emptyIterator;
                Object[] elements = {params};
                v1.g(1, elements);
                ImmutableList paramsList = BillingUtils.asImmutableList(1, elements);
                ArrayList list = new ArrayList<>(paramsList);
                if (list.isEmpty()) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                for (FlowProduct item : (ArrayList<FlowProduct>) list) {
                    if (item == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                }
                BillingFlowParams flowParams = new BillingFlowParams();
                flowParams.hasPackageName = !((FlowProduct) list.get(0)).productDetails.getPackageName().isEmpty();
                // Every argument here is null, so hasOldPurchase is false and this check never
                // throws on this path.
                boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                boolean noExternalId = TextUtils.isEmpty(null);
                if (hasOldPurchase && !noExternalId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                flowParams.listener = new W1.z_2(14);
                flowParams.subscriptionUpdates = new ArrayList<>();
                flowParams.products = s_2.l(list);
                // Starts the purchase flow for the first product only.
                chooser.billingClient.launchBillingFlow(chooser, flowParams);
                return;
            }
            // Shown when the product list is null or empty.
            Toast.makeText(chooser.activity, "Purchase item not found ", 1).show();
        }
    }

    public void postResponse(Request request, Response response, Runnable callback) {
        // Marks the request as delivered under its lock before the response is posted.
        request.markDelivered();
        request.addMarker("post-response");
        ((Executor) delegate).execute(new K0.f_2(request, response, callback, 22));
    }

    public void removeViewAt(int index) {
        ViewGroup recyclerView = (RecyclerView) delegate;
        View child = recyclerView.getChildAt(index);
        if (child != null) {
            // The child goes through onChildDetachedFromWindow and has its animation cleared
            // before its parent removes it.
            ((RecyclerView) recyclerView).onChildDetachedFromWindow(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    public ComponentDelegate(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 18 pairs with open(), which reads the writable database of this open helper.
     */
    public ComponentDelegate(SupportSQLiteOpenHelper openHelper) {
        kind = 18;
        delegate = openHelper;
    }

    public ComponentDelegate(Handler handler) {
        kind = 2;
        delegate = (Executor) handler::post;
    }

    /**
     * The counts array starts at zero with one slot per table id; invalidateTables increments
     * these slots.
     */
    public ComponentDelegate(int size) {
        kind = 16;
        int[] counts = new int[size];
        delegate = StateFlowKt.MutableStateFlow(counts);
    }
}
