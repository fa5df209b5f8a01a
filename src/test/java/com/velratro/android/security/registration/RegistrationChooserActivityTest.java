package com.velratro.android.security.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.velratro.android.security.R;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistrationChooserActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Host.boot();
        RegistrationFixture.fresh(context);
    }

    private RegistrationChooserActivity launch() {
        Intent intent = new Intent(context, RegistrationChooserActivity.class).putExtra("From_Screen", "Product Tour Page");
        return Robolectric.buildActivity(RegistrationChooserActivity.class, intent).setup().get();
    }

    @Test
    public void purchaseNowStoresTheEmailAndFindsNoItemToBuy() throws Exception {
        RegistrationChooserActivity chooser = launch();
        RegistrationFixture.withText(chooser.getWindow().getDecorView(), chooser.getString(R.string.purchase_now)).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText email = dialog.findViewById(R.id.edt_commercial_mail_id);

        email.setText("");
        dialog.findViewById(R.id.btn_commercial_mail_id_ok).performClick();
        assertEquals(chooser.getString(2131886360), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        email.setText("buyer@example.com");
        dialog.findViewById(R.id.btn_commercial_mail_id_ok).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("Purchase item not found ", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(chooser).getNextStartedActivity());
        RegistrationFixture.forgetStatus();
        RegistrationStatus stored = RegistrationStatus.load(context);
        assertEquals("buyer@example.com", stored.getEmail());
        assertFalse(stored.isPremiumActivated());
    }

    @Test
    public void aPremiumUserGoesOnToProductRegistration() throws Exception {
        RegistrationFixture.store(context, SubscriptionType.PAID, System.currentTimeMillis() + 86400000L);
        RegistrationChooserActivity chooser = launch();
        assertTrue(chooser.isFinishing());
        assertEquals(ProductRegistrationActivity.class.getName(),
                Shadows.shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
    }
}
