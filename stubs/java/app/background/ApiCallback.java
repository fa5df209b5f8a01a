// Stand-in for Play Billing's BillingClient (Play Billing is not served). It answers as a store
// with nothing for sale and nothing bought: it connects, finds no product, and no purchase ever
// happens, so the licence stays unpaid.
package app.background;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import purchases.PendingPurchaseConfig;

import S4.w_2;

import app.task.BillingClientBuilder;

public class ApiCallback {
    public final PendingPurchaseConfig config;
    public final Context context;
    /** Receives purchase updates; none arrive from this stand-in. */
    public final Object purchasesListener;
    public final BillingClientBuilder builder;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private ExecutorService executorService;
    private boolean connected;

    public ApiCallback(PendingPurchaseConfig config, Context context, Object purchasesListener, BillingClientBuilder builder) {
        this.config = config;
        this.context = context;
        this.purchasesListener = purchasesListener;
        this.builder = builder;
    }

    public ApiCallback(PendingPurchaseConfig config, Context context, BillingClientBuilder builder) {
        this(config, context, null, builder);
    }

    public boolean isReady() {
        return connected;
    }

    /** Connects and reports success to listener on the main thread. */
    public void startConnection(BillingStateListener listener) {
        connected = true;
        uiHandler.post(() -> listener.onBillingSetupFinished(new ApiErrorCode(0, "")));
    }

    public void endConnection() {
        connected = false;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    /** Answers on the main thread with success and an empty product list: nothing is for sale. */
    public void queryProductDetailsAsync(QueryProductDetailsRequest request, ProductDetailsListener listener) {
        uiHandler.post(() -> listener.onPurchasesUpdated(new ApiErrorCode(0, ""), new ProductDetailsResult(Collections.emptyList())));
    }

    /** There is no product to buy, so the flow reports the item unavailable. */
    public ApiErrorCode launchBillingFlow(Activity activity, BillingFlowParams flowParams) {
        return new ApiErrorCode(4, "Item is not available for purchase.");
    }

    /** Acknowledges the purchase with params.b as token; no purchase is owned here. */
    public void a(w_2 params, AcknowledgeListener listener) {
        listener.onAcknowledgePurchaseResponse(new ApiErrorCode(8, "Item is not owned by the user."));
    }

    /** Consumes the purchase with params.purchaseToken; no purchase is owned here. */
    public void consumeAsync(ConsumeParams params, ConsumeListener listener) {
        listener.onConsumeResponse(new ApiErrorCode(8, "Item is not owned by the user."), params.purchaseToken);
    }

    /**
     * Runs task on executor with a timeout; returns null when the task is not taken. The stand-in
     * holds no purchase history, so no history query is taken.
     */
    public static Future submitWithTimeout(Callable task, long timeoutMillis, Runnable onTimeout, Handler handler, ExecutorService executor) {
        return null;
    }

    public void logFailure(int event, int operation, ApiErrorCode result) {
        Log.w("BillingClient", "failure " + event + " operation " + operation + ": " + result.responseCode + " " + result.debugMessage);
    }

    public ApiErrorCode getFailureResult() {
        return new ApiErrorCode(6, "An internal error occurred.");
    }

    public Handler getUiHandler() {
        return uiHandler;
    }

    public synchronized ExecutorService getExecutorService() {
        if (executorService == null) {
            executorService = Executors.newSingleThreadExecutor();
        }
        return executorService;
    }
}
