/*
 * Screens incoming calls on releases before Nougat. When a PHONE_STATE broadcast reports ringing,
 * the caller's number is checked against the white or black list in SecurityDbHelper, chosen by
 * the call-filtering mode in PrivacyConfig. For a number that is not allowed, it reflectively
 * fetches the telephony service inside a try block. Every path in that block throws, and the catch
 * ignores the exception.
 */
package com.velratro.android.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.common.AppUtils;
import app.database.SecurityDbHelper;

import com.velratro.android.security.privacy.PrivacyConfig;

import java.lang.reflect.Method;

public class CallStateReceiver extends BroadcastReceiver {

    public String incomingNumber;
    public Context context;

    /**
     * Returns true when the call may ring. In WhiteList mode the number must be in
     * call_white_list. In BlackList mode it must be absent from call_black_list. Any other mode
     * allows every call.
     */
    private boolean isCallAllowed(String incomingNumber) {
        SecurityDbHelper dbHelper = new SecurityDbHelper(context, 1);
        PrivacyConfig privacyConfig = PrivacyConfig.load(context);
        switch (privacyConfig.getCallFilteringMode()) {
            case WhiteList:
                return AppUtils.isNumberInList(incomingNumber, dbHelper.listPhoneNumbers("call_white_list"));
            case BlackList:
                return !AppUtils.isNumberInList(incomingNumber, dbHelper.listPhoneNumbers("call_black_list"));
            default:
                return true;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        String ACTION = intent.getAction();
        // Only handled below Nougat; equals is called on the action, so the action must not be
        // null.
        if (!AppUtils.isAtLeastNougat() && ACTION.equals("android.intent.action.PHONE_STATE")) {
            String state = intent.getStringExtra("state");
            this.incomingNumber = intent.getStringExtra("incoming_number");
            // The state extra must be present, because equals on a missing state throws outside
            // the try block.
            if (state.equals(TelephonyManager.EXTRA_STATE_RINGING) && !isCallAllowed(this.incomingNumber)) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    Class<?> c = Class.forName(tm.getClass().getName());
                    Method m = c.getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    Object telephonyService = m.invoke(tm);
                    // the ITelephony interface is not available, so the call cannot be ended
                    if (telephonyService == null) {
                        throw new NullPointerException();
                    }
                    // Reached whenever the service exists, so every path through this block throws
                    // and ends in the catch below.
                    throw new ClassCastException();
                } catch (Exception e) {
                    e.getMessage();
                }
            }
        }
    }
}
