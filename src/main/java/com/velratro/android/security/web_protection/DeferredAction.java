/*
 * Runs one of three deferred jobs chosen by mode. Mode 1 queries items through the item DAO and
 * sets an ItemAdapter holding the result on the GeneralSettings recycler view. Mode 2 times out a
 * pending IPC request. Every other mode, including the 0 set by the two-argument constructor,
 * opens PopupMalwareProtection for a URL and the service's current package.
 */
package com.velratro.android.security.web_protection;

import app.db.dao.TelemetryFieldListDao;

import androidx.room.util.DBUtil;
import app.dbquery.DbQueryFunction;
import app.ads.EventDbHelper;
import app.permission.ItemAdapter;

import app.intent.k_2;
import app.intent.l_2;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;

import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;
import com.velratro.android.security.settings.GeneralSettings;

import java.util.List;

import s3.s_2;

public final class DeferredAction implements Runnable {
    public final int mode;
    /**
     * Meaning depends on mode: for mode 0, first is the URL and second the service; for mode 2,
     * first is the client and second the request.
     */
    public final Object first, second;
    public DeferredAction(MyAccessibilityService service, String str) {
        mode = 0;
        this.second = service;
        this.first = str;
    }
    @Override
    public final void run() {
        switch (this.mode) {
            case 1:
                new EventDbHelper((GeneralSettings)this.first);
                TelemetryFieldListDao dao = EventDbHelper.database.telemetryFieldListDao();
                DbQueryFunction queryFunction = new DbQueryFunction(9);
                List list = (List) DBUtil.performBlocking((AppDatabase_Impl) dao.database, true, false, queryFunction);
                GeneralSettings settings = ((GeneralSettings)this.second).activity;
                ItemAdapter isRemoved = new ItemAdapter();
                isRemoved.inflater = LayoutInflater.from(settings);
                isRemoved.items = list;
                isRemoved.settings = settings;
                ((GeneralSettings)this.second).recyclerView.setAdapter(isRemoved);
                return;
            case 2:
                l_2 handled;
                k_2 ipcClient = (k_2) this.first;
                int i = ((l_2)this.second).a;
                // Lookup, removal and failure all happen under the client's lock, so a request
                // already gone from ipcClient.e is left alone and a timed-out request is failed
                // only once.
                synchronized (ipcClient) {
                    handled = (l_2) ipcClient.e.get(i);
                    if (handled == null) {
                        // A missing id means the request was already completed or removed.
                        return;
                    }
                    Log.w("MessengerIpcClient", "Timing out request: " + i);
                    ipcClient.e.remove(i);
                    // The pending request is completed with an s_2 carrying the timeout message.
                    handled.b(new s_2("Timed out waiting for response", null));
                    ipcClient.c();
                }
                return;
        }
        MyAccessibilityService service = (MyAccessibilityService) this.second;
        Application app = service.getApplication();
        Intent intent = new Intent(app, PopupMalwareProtection.class);
        intent.putExtra("URL", (String) this.first);
        intent.putExtra("PackageName", service.currentPackage);
        // NEW_TASK is needed because the activity starts from the Application context; SINGLE_TOP
        // with CLEAR_TOP reuses an open popup instead of stacking another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        service.getApplication().startActivity(intent);
    }

    public DeferredAction(int n, Object ref1, Object ref2) {
        this.mode = n;
        this.first = ref1;
        this.second = ref2;
    }
}
