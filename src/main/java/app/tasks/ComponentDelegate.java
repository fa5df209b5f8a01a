/*
 * Acts as one adapter object for many interfaces. Each method casts the shared delegate field to
 * the type it expects and forwards to it. For get() and onSuccess(), the kind field chooses
 * between branches. The constructors fix kind and delegate together, so a method must be called
 * only on an instance whose delegate has the type that method casts to; otherwise it throws
 * ClassCastException. Static helpers raise and dismiss an unsecured-Wi-Fi notification (id 6103)
 * and close the alert dialog activity.
 */
package app.tasks;

import D.z_2;

import Q4.y_2;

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

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.internal.measurement.v1;
import com.google.android.gms.internal.play_billing.V_2;
import com.google.android.gms.internal.play_billing.s_2;
import com.google.android.gms.internal.play_billing.w_2;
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
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;

import m.x_2;

import n.c0_2;

import q0.F_2;
import q0.G_2;
import q0.f0_2;

public class ComponentDelegate implements SuccessListener, d_2, x_2, c0_2, k1.b_2, f0_2, z0.b_2, y3.b_2, P.n_2 {
    /**
     * Chosen at construction. get() treats 13 specially, onSuccess() treats 3 specially, and the
     * one-argument constructors fix it to 18, 2 or 16.
     */
    public final int kind;
    public final Object delegate;

    /**
     * Kind 1 owns a new r_2 task and kind 12 owns an M3.a_2 wrapping this. Every other kind owns a
     * nested kind-1 ComponentDelegate, whose delegate is an r_2; TaskCompletionSource casts
     * token.delegate to r_2 in the same way.
     */
    public ComponentDelegate(int kind, byte unused) {
        this.kind = kind;
        switch (kind) {
            case 1:
                delegate = new r_2();
                return;
            case 12:
                delegate = new M3.a_2(13, this);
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
        b4.b_2 networks = new b4.b_2(context, 3);
        // A network id of -1, an "unknown ssid", or networks.V(bssid) returning true all skip the
        // check and dismiss any alert.
        if (networkId != -1 && !ssid.contains("unknown ssid") && !networks.V(bssid)) {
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
                k4.d_2.M(context, bundle, context.getResources().getString(2131886893),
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
        // Cancels notification 6103, and stops WifiScanService only when its static isRunning flag
        // is set.
        new z_2(context).a.cancel(null, 6103);
        if (WifiScanService.isRunning) {
            context.stopService(new Intent(context, WifiScanService.class));
        }
    }

    /**
     * fileName is ignored; the result always wraps G() of the A0.e delegate.
     */
    @Override
    public z0.a_2 a(String fileName) {
        return new u0.a_2(((A0.e) delegate).G());
    }

    @Override
    public void b(m.l_2 menu, boolean allMenusAreClosing) {
        ((g.x_2) delegate).r(menu);
    }

    @Override
    public View c(int index) {
        return ((F_2) delegate).u(index);
    }

    @Override
    public void d(int value) {}

    @Override
    public void e(int value) {}

    /**
     * Forwards the menu to the window callback when one exists, and always reports true.
     */
    @Override
    public boolean f(m.l_2 menu) {
        Window.Callback callback = ((g.x_2) delegate).l.getCallback();
        if (callback != null) {
            callback.onMenuOpened(108, menu);
        }
        return true;
    }

    @Override
    public P.f0_2 g(View view, P.f0_2 insets) {
        // The three inset values are copied into fields m, n and o before e() runs. The same
        // insets object is returned.
        int first = insets.a();
        y2.g_2 target = (y2.g_2) delegate;
        target.m = first;
        target.n = insets.b();
        target.o = insets.c();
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
        F_2 layoutManager = (F_2) delegate;
        // Returns the layout manager's n minus F().
        return layoutManager.n - layoutManager.F();
    }

    @Override
    public int j() {
        return ((F_2) delegate).E();
    }

    @Override
    public int k(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (G_2) view.getLayoutParams();
        // The child's right edge is extended by its decoration inset and right margin; for
        // example, right 100, inset 4 and margin 8 give 112.
        return view.getRight() + ((G_2) view.getLayoutParams()).b.right + layoutParams.rightMargin;
    }

    @Override
    public int l(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (G_2) view.getLayoutParams();
        // The left edge is moved back by the inset and margin; for example, left 20, inset 4 and
        // margin 8 give 8.
        return view.getLeft() - ((G_2) view.getLayoutParams()).b.left - layoutParams.leftMargin;
    }

    @Override
    public void onSuccess(Object result) {
        switch (kind) {
            case 3: {
                LocationTracker tracker = (LocationTracker) delegate;
                // Location updates are requested only when the permission check returns 0. The
                // callbacks go to the calling thread's Looper.
                if (k4.b_2.c(tracker.context, tracker.permission) == 0) {
                    tracker.locationClient.f(tracker.locationRequest, tracker.locationCallback, Looper.myLooper());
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
    public void o(i_2 task) {
        boolean successful = task.g();
        R3.g_2 owner = (R3.g_2) delegate;
        // A failed task and an empty result list both lead to the same k4.b_2.b(context, "IT",
        // false) call.
        if (!successful) {
            k4.b_2.b((Context) owner.b, "IT", false);
            return;
        }
        List list = ((X1.d_2) task.e()).j();
        if (list.isEmpty()) {
            k4.b_2.b((Context) owner.b, "IT", false);
            return;
        }
        // A non-empty list is handed to a new single-thread executor off the calling thread.
        Executors.newSingleThreadExecutor().execute(new E2.a_2(this, list, 29, false));
    }

    public String encode(Object value) {
        StringWriter writer = new StringWriter();
        try {
            g3.d_2 config = (g3.d_2) delegate;
            g3.e encoder = new g3.e(writer, config.a, config.b, config.c, config.d);
            encoder.h(value);
            encoder.j();
            encoder.b.flush();
        } catch (IOException ignored) {}
        return writer.toString();
    }

    // Atomically increments the counter of every table whose id is in tableIds.
    public void invalidateTables(Set tableIds) {
        if (tableIds.isEmpty()) {
            return;
        }
        y_2 state;
        Object expected;
        int[] updated;
        // Each attempt builds a fresh array instead of changing the shared one, and state.g
        // retries if another thread changed it first. For example, [2,0,5] with ids {0,2} becomes
        // [3,0,6].
        do {
            state = (y_2) delegate;
            expected = R4.c_2.b;
            Object current = y_2.e.get(state);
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
        } while (!state.g(expected, updated));
    }

    public void consumePurchase() {
        f4.e holder = (f4.e) delegate;
        String token = ((Z0.g_2) holder.b).b();
        // A missing purchase token is rejected before the billing client is called.
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        J0.b_2 params = new J0.b_2();
        params.a = token;
        W1.z_2 listener = new W1.z_2(19);
        ((RegistrationChooserActivity) holder.c).billingClient.b(params, listener);
    }

    public void onPurchasesUpdated(Z0.d_2 billingResult, u3.c_2 response) {
        int responseCode = billingResult.a;
        RegistrationChooserActivity chooser = (RegistrationChooserActivity) delegate;
        if (responseCode != 0) {
            // Every nonzero code shows the error toast. Code 7 additionally queries purchases
            // through purchaseRetryListener first.
            if (responseCode != 7) {
                Toast.makeText(chooser.activity, "Error" + billingResult.c, 1).show();
            } else {
                Z0.a_2 billingClient = chooser.billingClient;
                l_2 listener = chooser.purchaseRetryListener;
                // When h returns null, the client logs through v(25, 9, ...) and the listener is
                // notified directly with w_2.e.
                if (Z0.a_2.h(new Z0.k_2(billingClient, listener, "inapp"), 30000L, new E2.a_2(20, billingClient, listener), billingClient.i(), billingClient.g()) == null) {
                    billingClient.v(25, 9, billingClient.l());
                    com.google.android.gms.internal.play_billing.p_2 empty = s_2.b;
                    listener.D(w_2.e);
                }
                Toast.makeText(chooser.activity, "Error" + billingResult.c, 1).show();
            }
        } else {
            AbstractCollection products = (AbstractCollection) response.b;
            if (products != null && ((List) products).size() > 0) {
                S0.e tracker = S0.e.d(chooser.activity);
                Z0.f_2 details = (Z0.f_2) ((List) products).get(0);
                Analytics analytics = (Analytics) tracker.b;
                if (analytics != null) {
                    Z0.e offer = details.a();
                    Long price;
                    if (offer != null) {
                        price = offer.b;
                    } else {
                        price = null;
                    }
                    HashMap map = new HashMap<>();
                    map.put("Product Name", ((Context) tracker.a).getResources().getString(2131886216));
                    map.put("No. Of Products", 1);
                    // E4.h.b checks price before use, and the long division truncates; for
                    // example, 199990000 gives 199.
                    E4.h.b(price);
                    map.put("Total Amount", price / 1000000);
                    map.put("User Type", "Customer");
                    Z0.e priceOffer = details.a();
                    String priceText = String.valueOf(priceOffer != null ? priceOffer.a : null);
                    Z0.e currencyOffer = details.a();
                    String currencyCode = currencyOffer != null ? currencyOffer.c : null;
                    String[] productDetails = new String[5];
                    String currency = String.valueOf(currencyCode);
                    String name = details.f;
                    productDetails[0] = name;
                    productDetails[1] = details.d;
                    productDetails[2] = details.c;
                    productDetails[3] = priceText;
                    productDetails[4] = currency;
                    map.put("Product Details", new ArrayList<>(new r4.c_2(productDetails, true)));
                    // The SKU label is "1device/1year" only for the product named "test0001".
                    map.put("SKU", E4.h.a(name, "test0001") ? "1device/1year" : "None");
                    Z0.e lastOffer = details.a();
                    map.put("Currency", String.valueOf(lastOffer != null ? lastOffer.c : null));
                    map.toString();
                    analytics.track("Checkout Started", map);
                }
                R3.j_2 builder = new R3.j_2(4);
                Z0.f_2 firstDetails = (Z0.f_2) ((List) products).get(0);
                builder.b = firstDetails;
                // The offer token is copied only when an offer with a non-null token exists.
                if (firstDetails.a() != null) {
                    String offerToken = firstDetails.a().d;
                    if (offerToken != null) {
                        builder.c = offerToken;
                    }
                }
                if ((Z0.f_2) builder.b == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }
                Z0.b_2 params = new Z0.b_2(builder);
                D2.b_2 emptyList = D2.d_2.b;
                Object[] elements = {params};
                v1.g(1, elements);
                D2.i_2 paramsList = D2.d_2.h(1, elements);
                ArrayList list = new ArrayList<>(paramsList);
                if (list.isEmpty()) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }
                for (Z0.b_2 item : (ArrayList<Z0.b_2>) list) {
                    if (item == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                }
                S2.p_2 flowParams = new S2.p_2();
                flowParams.a = !((Z0.b_2) list.get(0)).a.d().isEmpty();
                // Every argument here is null, so hasOldPurchase is false and this check never
                // throws on this path.
                boolean hasOldPurchase = !TextUtils.isEmpty(null) || !TextUtils.isEmpty(null);
                boolean noExternalId = TextUtils.isEmpty(null);
                if (hasOldPurchase && !noExternalId) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }
                flowParams.b = new W1.z_2(14);
                flowParams.d = new ArrayList<>();
                flowParams.c = s_2.l(list);
                // Starts the purchase flow for the first product only.
                chooser.billingClient.d(chooser, flowParams);
                return;
            }
            // Shown when the product list is null or empty.
            Toast.makeText(chooser.activity, "Purchase item not found ", 1).show();
        }
    }

    public void postResponse(d1.g_2 request, S2.p_2 response, V_2 callback) {
        // Marks the request as delivered under its e_2 lock before the response is posted.
        synchronized (request.e_2) {
            request.j = true;
        }
        request.a("post-response");
        ((L.m_2) delegate).execute(new K0.f_2(request, response, callback, 22));
    }

    public void removeViewAt(int index) {
        ViewGroup recyclerView = (RecyclerView) delegate;
        View child = recyclerView.getChildAt(index);
        if (child != null) {
            // The child goes through RecyclerView.I and has its animation cleared before its
            // parent removes it.
            RecyclerView.I(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    public ComponentDelegate(int kind, Object delegate) {
        this.kind = kind;
        this.delegate = delegate;
    }

    /**
     * Kind 18 pairs with a(), which reads G() from this A0.e.
     */
    public ComponentDelegate(A0.e openHelper) {
        kind = 18;
        delegate = openHelper;
    }

    public ComponentDelegate(Handler handler) {
        kind = 2;
        delegate = new L.m_2(handler, 1);
    }

    /**
     * The counts array starts at zero with one slot per table id; invalidateTables increments
     * these slots.
     */
    public ComponentDelegate(int size) {
        kind = 16;
        int[] counts = new int[size];
        delegate = new y_2(counts);
    }
}
