/*
 * A Runnable whose work is picked by kind. Kind 29 is the registration worker that
 * ProductRegistrationService runs (b the service, c its start intent): it sends the intent's
 * details to K7Application.registerUrl, updates and saves the shared RegistrationStatus from the
 * reply, broadcasts PRODUCT_REGISTRATION_STATUS within the app and stops the service.
 */
package com.google.android.gms.internal.play_billing;

import android.app.Service;
import android.content.Intent;
import android.provider.Settings;

import app.net.HttpHelper;
import app.net.HttpResult;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.registration.RegStatus;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.registration.SubscriptionStatus;
import com.velratro.android.security.registration.SubscriptionType;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class V_2 implements Runnable {
    public final Object b;
    public final Object c;
    public final int kind;
    public final boolean flag;

    public V_2(Object b, Object c, int kind, boolean flag) {
        this.b = b;
        this.c = c;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 29:
                register((Service) b, (Intent) c);
                break;
        }
    }

    /**
     * The reply is JSON: "status" (a RegStatus code) and, on success (1 or 2), "subscription_type",
     * "licence_status", "expires_on" (ms), "subscriber_id", "serial_ref_id", "licence_type" and
     * "key". A refusal changes only the stored result code; an unreadable reply or no reply is
     * reported with no status.
     */
    private static void register(Service service, Intent intent) {
        RegistrationStatus status = RegistrationStatus.load(service);
        String email = intent.getStringExtra("email");
        String password = intent.getStringExtra("password");
        String key = intent.getStringExtra("key");
        HashMap<String, String> form = new HashMap<>();
        form.put("email", email);
        form.put("password", password);
        form.put("key", key);
        form.put("phone_num", intent.getStringExtra("phone_num"));
        form.put("product_code", intent.getStringExtra("product_code"));
        form.put("should_deregister", intent.getBooleanExtra("should_deregister", false) ? "1" : "0");
        form.put("device_id", Settings.Secure.getString(service.getContentResolver(), Settings.Secure.ANDROID_ID));
        form.put("activation_type", String.valueOf(status.getActivationType()));
        form.put("campaign_id", status.getCampaignId());
        form.put("referrer", status.getReferrerData());
        form.put("build_id", status.getK7BuildId());
        HttpResult result = HttpHelper.postForm(K7Application.registerUrl, form);

        RegStatus regStatus = null;
        if (result.statusCode == 200) {
            try {
                JSONObject reply = new JSONObject(result.body);
                int code = reply.getInt("status");
                regStatus = RegStatus.fromInteger(code);
                if (regStatus == RegStatus.SuccessOnFirstTime || regStatus == RegStatus.SuccessOnMultiple) {
                    // Every field is read before any is set, so a reply missing one changes nothing.
                    SubscriptionType type = SubscriptionType.fromInteger(reply.getInt("subscription_type"));
                    SubscriptionStatus licence = SubscriptionStatus.fromInteger(reply.getInt("licence_status"));
                    long expiresOn = reply.getLong("expires_on");
                    String issuedKey = reply.optString("key", key);
                    status.setSubscriptionType(type);
                    status.setSubscriptionStatus(licence);
                    status.setExpires_On(expiresOn);
                    status.setmSubscriberId(reply.optString("subscriber_id", null));
                    status.setmSerialNoRefId(reply.optString("serial_ref_id", null));
                    status.setlT(reply.optInt("licence_type"));
                    status.setActivated_On(System.currentTimeMillis());
                    status.setEmail(email);
                    status.setPassword(password);
                    if (issuedKey != null) {
                        status.setKey(issuedKey);
                    }
                }
                status.setRegStatus(regStatus);
                status.setStatus(code);
                status.save(service);
            } catch (JSONException e) {
                regStatus = null;
            }
        }

        Intent broadcast = new Intent("com.velratro.android.security.PRODUCT_REGISTRATION_STATUS");
        broadcast.setPackage(service.getPackageName());
        broadcast.putExtra("registered", regStatus == RegStatus.SuccessOnFirstTime || regStatus == RegStatus.SuccessOnMultiple);
        broadcast.putExtra("license_exceeds", regStatus == RegStatus.LicenseExceededForSingleUser);
        broadcast.putExtra("registration_status", regStatus);
        service.sendBroadcast(broadcast);
        service.stopSelf();
    }
}
