/*
 * Blocks unwanted incoming calls when the phone starts ringing. onReceive stores the context and
 * number in fields. It then asks isCallAllowed whether the number passes the call-filtering mode
 * in PrivacyConfig. A rejected call is ended in endIncomingCall through reflection on the
 * telephony service, and the block is logged. On Oreo and later a rejected call only raises an
 * exception that is caught and printed.
 */
package com.velratro.android.security.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import app.common.AppUtils;
import app.database.SecurityDbHelper;

import com.velratro.android.security.R;
import com.velratro.android.security.privacy.PrivacyConfig;
import com.velratro.android.security.privacy.PrivacyMode;

import java.lang.reflect.Method;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public class IncomingCallReceiver extends BroadcastReceiver {

    /**
     * Set on each broadcast and read by endIncomingCall for the log text, so it always holds the
     * number from the latest broadcast.
     */
    public String incomingNumber;
    /**
     * Assigned in onReceive and read by isCallAllowed, so isCallAllowed must run only after
     * onReceive has stored it.
     */
    public Context context;

    /**
     * Starts as allowed and only the two list modes can change it; any other filtering mode lets
     * the call through.
     */
    public boolean isCallAllowed(String incomingNumber) {
        boolean allowed = true;
            SecurityDbHelper dbHelper = new SecurityDbHelper(context, 1);
            PrivacyConfig privacyConfig = PrivacyConfig.load(context);
            PrivacyMode callFilteringMode = privacyConfig.getCallFilteringMode();
            switch (callFilteringMode) {
                case WhiteList:
                    ArrayList phoneNumbers = dbHelper.listPhoneNumbers("call_white_list");
                    // An empty white list lets every call through instead of blocking all of them:
                    // with no entries, any ringing number returns true.
                    if (phoneNumbers.size() == 0) {
                        allowed = true;
                    } else {
                        allowed = AppUtils.isNumberInList(incomingNumber, phoneNumbers);
                    }
                    break;
                case BlackList:
                    // Blocked only when the number appears in call_black_list.
                    allowed = !AppUtils.isNumberInList(incomingNumber,dbHelper.listPhoneNumbers("call_black_list"));
                    break;
            }

        return allowed;
    }

    /**
     * Ends the current call by calling getITelephony on the TelephonyManager through reflection
     * and then endCall on the returned object. Any failure along the way is printed and the log
     * entry is skipped.
     */
    public void endIncomingCall (Context context){
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Class <?>classTel = Class.forName(telManager.getClass().getName());
            Method methodGetTel = classTel.getDeclaredMethod("getITelephony");
            methodGetTel.setAccessible(true);
            Object telephonyService =  methodGetTel.invoke(telManager);
            // A null service makes getClass throw, which lands in the catch below.
            Class<?> classTelService = Class.forName(telephonyService.getClass().getName());
            Method methodEndCall = classTelService.getDeclaredMethod("endCall");
            methodEndCall.invoke(telephonyService);
            // Logs with event code 13, which toEventTypeName maps to CallBlocked. The text is the
            // CALL_BLOCKED string followed by the number and a full stop.
            AppUtils.logScanEvent(context, context.getResources().getString(R.string.CALL_BLOCKED) + incomingNumber+"." , 13);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        try {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            // getExtras() must be non-null. The number itself may be null, which the check below
            // allows for.
            incomingNumber = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            // The state extra must be present; a null state throws and is caught by the outer
            // catch.
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
                TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                try {
                    Method m = telephony.getClass().getDeclaredMethod("getITelephony");
                    m.setAccessible(true);
                    // The reflected telephony object goes to Intrinsics.checkNotNull
                    // first; an exception there skips filtering for this call.
                    Intrinsics.checkNotNull(m.invoke(telephony));

                    // When no number was supplied, no filtering is done.
                    if ((incomingNumber != null)) {
                        if(!isCallAllowed(incomingNumber)) {
                            if(AppUtils.isAtLeastOreo()) {
                                // no telephony service is available here to end the call
                                throw new NullPointerException();
                            }
                            else
                            endIncomingCall(context);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {


            }
            if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
