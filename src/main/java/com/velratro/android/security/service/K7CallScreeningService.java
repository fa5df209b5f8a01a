/*
 * Decides for each screened call whether to let it through, using the privacy config's filtering
 * mode, the white and black number lists from SecurityDbHelper and, when enabled, a contacts
 * lookup. onScreenCall starts from a new CallResponse builder that allows the call. When the
 * number is refused, it sets the builder to disallow and reject the call and logs a call-blocked
 * event before the single final respondToCall. On Q and later, calls that are not incoming go
 * straight to respondToCall with the unchanged response.
 */
package com.velratro.android.security.service;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.CallScreeningService;

import app.common.AppUtils;
import androidx.core.content.ContentResolverCompat;
import app.database.SecurityDbHelper;

import com.velratro.android.security.R;
import com.velratro.android.security.privacy.PrivacyConfig;

public class K7CallScreeningService extends CallScreeningService {

    public K7CallScreeningService() {
    }

    /**
     * Set at the start of onScreenCall. isNumberInContacts reads it, so it must only run after
     * onScreenCall has begun.
     */
    public Context appContext;

    // Before Oreo every number is treated as a known contact.
    public final boolean isNumberInContacts(String callingNumber) {

        if (!AppUtils.isAtLeastOreo())
            return true;
        // The number is URI-encoded and appended to the PhoneLookup filter URI; any returned row
        // counts as a matching contact.
        Uri lookupUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
                Uri.encode(callingNumber));
        String[] mPhoneNumberProjection = { ContactsContract.PhoneLookup._ID};
        Cursor cur = ContentResolverCompat.query(
                appContext.getContentResolver(),
                lookupUri,
                mPhoneNumberProjection, null, null, null, null);
        // If the query returns null, moveToFirst throws, the exception is caught, and the method
        // returns false.
        try {
            if (cur.moveToFirst())
                return true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cur != null)
                cur.close();
        }
        return false;
    }

    public void onScreenCall(Call.Details callDetails) {

        appContext = getApplicationContext();
        CallScreeningService.CallResponse.Builder response = new CallScreeningService.CallResponse.Builder();
        response.setDisallowCall(false);
        response.setRejectCall(false);
        response.setSkipCallLog(false);
        response.setSkipNotification(false);

        // Before Q there is no direction check, so every call goes through the filter.
        if (AppUtils.isAtLeastQ() && callDetails.getCallDirection() != Call.Details.DIRECTION_INCOMING) {
            this.respondToCall(callDetails,response.build());
            return;
        }
        // Only a tel: handle yields a number. A null handle or another scheme leaves phoneNumber
        // null, and that null is what the list and contact checks receive.
        Uri handle = callDetails.getHandle();
        String phoneNumber = null;
        if (handle != null) {
            String scheme = handle.getScheme();
            if (scheme != null && scheme.equals("tel")) {
                phoneNumber = handle.getSchemeSpecificPart();
            }
        }
        SecurityDbHelper dbHelper = new SecurityDbHelper(appContext, 1);
        PrivacyConfig privacyConfig = PrivacyConfig.load(appContext);
        // A call is allowed unless filtering is on and the mode's rule refuses it.
        boolean isCallingNumberAllowed = true;
        if (privacyConfig.isCallFilteringEnabled())
        {
            switch (privacyConfig.getCallFilteringMode())
            {
                // In white-list mode a call is allowed only if its number is in call_white_list.
                case WhiteList:
                    isCallingNumberAllowed = AppUtils.isNumberInList(phoneNumber, dbHelper.listPhoneNumbers("call_white_list"));
                    break;
                // A listed number is refused. An unlisted one is then checked against contacts
                // when unknown-call filtering is on; for example, an unlisted non-contact number
                // is blocked.
                case BlackList:
                    isCallingNumberAllowed = !AppUtils.isNumberInList(phoneNumber, dbHelper.listPhoneNumbers("call_black_list"));
                    if(isCallingNumberAllowed && privacyConfig.isUnknownCallFilterEnabled())
                        isCallingNumberAllowed = isNumberInContacts(phoneNumber);
                    break;
                // Any other mode uses only the unknown-caller rule.
                default:
                    if (privacyConfig.isUnknownCallFilterEnabled())
                        isCallingNumberAllowed = isNumberInContacts(phoneNumber);
                    break;
            }
        }
        // The blocking steps change the same builder, so the final respondToCall serves both the
        // allowed and the refused outcome.
        if (!isCallingNumberAllowed)
        {
            response.setDisallowCall(true);
            response.setRejectCall(true);
            response.setSkipNotification(true);
            AppUtils.logScanEvent(
                appContext,
                AppUtils.getResourceString(appContext, R.string.call_blocked_text) + phoneNumber + ".",
                13
            );
        }
        this.respondToCall(callDetails,response.build());
    }
}
