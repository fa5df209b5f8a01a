/*
 * Each method forwards exactly one call with fixed arguments to a NotificationManager, RoleManager
 * or RecyclerView and adds no checks, so callers must guard the API level themselves.
 */
package com.velratro.android.security.service;

import android.app.NotificationManager;
import android.app.role.RoleManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

// Static wrappers around newer platform calls.
public abstract class NotificationDelegates {

    public static void enableGmsDelegate(NotificationManager manager) {
        manager.setNotificationDelegate("com.google.android.gms");
    }

    public static void clearDelegate(NotificationManager mgr) {
        // Passing null removes any delegate set before.
        mgr.setNotificationDelegate((String) null);
    }

    public static boolean isCallScreeningRoleHeld(RoleManager roleManager) {
        // The role is named by its platform string constant.
        return roleManager.isRoleHeld("android.app.role.CALL_SCREENING");
    }

    public static void saveStyleableAttributes(
            RecyclerView recyclerView,
            Context context,
            int[] attrs,
            AttributeSet attributeSet,
            TypedArray typedArray,
            int defStyleAttr
    ) {
        // The final 0 is the defStyleRes argument, so no default style resource is recorded.
        recyclerView.saveAttributeDataForStyleable(
            context,
            attrs,
            attributeSet,
            typedArray,
            defStyleAttr,
            0
        );
    }
}
