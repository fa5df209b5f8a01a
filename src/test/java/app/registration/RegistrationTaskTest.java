package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import app.background.ApiErrorCode;
import app.background.Purchase;
import app.net.HttpHelper;

import com.google.gson.JsonObject;
import com.velratro.android.security.R;
import com.velratro.android.security.registration.ProductCodeRegistrationActivity;
import com.velratro.android.security.registration.ProductRegistrationActivity;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.registration.RegistrationFixture;

import host.Host;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTaskTest {
    private static final String FORGOT = "/api/v1/user/forgotpassword";
    private static final String VERIFY = "/AndroidTS/Eng/Ver1/R1/VerifyPurchase.asp";
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.boot();
        RegistrationFixture.fresh(context);
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static void submit(Dialog dialog, int field, int button, String email) {
        ((EditText) dialog.findViewById(field)).setText(email);
        dialog.findViewById(button).performClick();
    }

    @Test
    public void forgotPasswordPostsTheEmailAndTheReplyPicksTheMessage() throws Exception {
        // An account the server knows, as the anti-theft sign-up leaves it.
        HttpHelper.post("https://tracker.example:3000/devices/new/",
                "{\"userInfo\":{\"EmailId\":\"known@example.com\",\"Password\":\"pw12\"},\"device_data\":{}}", null);

        ConnectivityManager network = context.getSystemService(ConnectivityManager.class);
        Shadows.shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        ProductRegistrationActivity form = Robolectric.buildActivity(ProductRegistrationActivity.class).setup().get();
        RegistrationFixture.withText(form.getWindow().getDecorView(), form.getString(R.string.forgot_password)).performClick();
        submit(form.forgotPasswordDialog, R.id.edittext_email, R.id.okbutton, "known@example.com");
        String sent = form.getString(2131886652);
        RegistrationFixture.await(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.forgotPasswordDialog.isShowing());

        ProductCodeRegistrationActivity code = Robolectric.buildActivity(ProductCodeRegistrationActivity.class).setup().get();
        RegistrationFixture.withText(code.getWindow().getDecorView(), code.getString(R.string.forgot_password)).performClick();
        submit(code.forgotPasswordDialog, 2131296640, 2131296992, "stranger@example.com");
        String failed = code.getString(2131886651);
        RegistrationFixture.await(() -> failed.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(code.forgotPasswordDialog.isShowing());
        assertEquals("stranger@example.com", StubServer.received(FORGOT).get(1).getAsJsonObject()
                .getAsJsonObject("body").get("email").getAsString());
    }

    @Test
    public void aMalformedEmailOrNoNetworkIsRefusedBeforeAnyRequest() {
        ProductRegistrationActivity form = Robolectric.buildActivity(ProductRegistrationActivity.class).setup().get();
        form.onForgotPasswordClicked(null);
        submit(form.forgotPasswordDialog, R.id.edittext_email, R.id.okbutton, "not-an-email");
        assertEquals(form.getString(2131886355), ShadowToast.getTextOfLatestToast());
        ProductCodeRegistrationActivity code = Robolectric.buildActivity(ProductCodeRegistrationActivity.class).setup().get();
        code.onForgotPasswordClicked(null);
        submit(code.forgotPasswordDialog, 2131296640, 2131296992, "");
        assertEquals(code.getString(2131886355), ShadowToast.getTextOfLatestToast());
        // The test device has no connection.
        submit(code.forgotPasswordDialog, 2131296640, 2131296992, "known@example.com");
        assertEquals(code.getString(2131886625), ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubServer.received(FORGOT).size());
    }

    private RegistrationChooserActivity chooser() {
        Intent intent = new Intent(context, RegistrationChooserActivity.class).putExtra("From_Screen", "Dashboard");
        RegistrationChooserActivity chooser = Robolectric.buildActivity(RegistrationChooserActivity.class, intent).setup().get();
        chooser.registrationStatus.setEmail("buyer@example.com");
        return chooser;
    }

    @Test
    public void aPurchaseIsSentForVerificationAndTheRefusalShown() throws Exception {
        RegistrationChooserActivity chooser = chooser();
        Purchase purchase = new Purchase("{\"productId\":\"test0001\",\"purchaseToken\":\"tok-1\",\"orderId\":\"GPA.1\",\"purchaseState\":0}");
        chooser.handlePurchaseResult(new ApiErrorCode(0, ""), Collections.singletonList(purchase));
        RegistrationFixture.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(chooser.getString(2131886854) + "The purchase could not be verified",
                Shadows.shadowOf(alert).getMessage().toString());
        JsonObject body = StubServer.received(VERIFY).get(0).getAsJsonObject().getAsJsonObject("body");
        assertEquals("GooglePlayInApp", body.get("purchaseType").getAsString());
        assertEquals("test0001", body.get("productId").getAsString());
        assertEquals("tok-1", body.get("token").getAsString());
        assertEquals("GPA.1", body.get("orderId").getAsString());
        assertEquals("buyer@example.com", body.get("email").getAsString());
        assertNull(Shadows.shadowOf(chooser).getNextStartedActivity());
        SharedPreferences store = context.getSharedPreferences("PurchaseStore", 0);
        assertEquals("tok-1", store.getString("purchaseToken", null));
        assertEquals("", store.getString("serialKey", null));
    }

    @Test
    public void pendingCancelledAndFailedPurchasesSendNothing() throws Exception {
        RegistrationChooserActivity chooser = chooser();
        Purchase pending = new Purchase("{\"productId\":\"test0001\",\"purchaseToken\":\"tok-2\",\"purchaseState\":4}");
        chooser.handlePurchaseResult(new ApiErrorCode(0, ""), Collections.singletonList(pending));
        assertEquals("Item Purchase is pending", ShadowToast.getTextOfLatestToast());
        chooser.handlePurchaseResult(new ApiErrorCode(1, ""), null);
        assertEquals("User Cancelled", ShadowToast.getTextOfLatestToast());
        chooser.handlePurchaseResult(new ApiErrorCode(6, "Service unavailable"), null);
        assertEquals("ErrorService unavailable", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertEquals(0, StubServer.received(VERIFY).size());
    }
}
