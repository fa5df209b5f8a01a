/*
 * Each runnable carries a kind and two untyped slots, target and payload, which are filled by
 * whichever constructor was used and cast back in run. Kind 0 writes a scan-error event pair to
 * the event database for one file and then queues telemetry. Kind 1 starts the move and fade
 * animations for a batch of view changes. Kind 2 turns a bound IBinder into a connection under the
 * handler's lock.
 */
package app.common;

import R3.m_2;

import app.analytics2.DeviceScanner;

import app.ads.EventDbHelper;

import app.db.entity.EventDetails;
import app.db.entity.EventMaster;

import app.util.HexEncoder;

import com.google.android.gms.internal.measurement.v1;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.SplashScreen;
import com.velratro.android.security.app_management.AppProfileActivity;

import app.ui2.AppProfileTask;
import com.velratro.android.security.receiver.EnumConverters;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.lock.LockScreenActivity;
import com.velratro.android.security.antitheft.lock.ScreenLockService;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationService;
import com.velratro.android.security.antitheft.registration.DeviceInfoSyncService;
import com.google.gson.Gson;
import android.content.Intent;
import app.net.HttpHelper;
import java.util.HashMap;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ScheduledExecutorService;

import q0.V_2;
import q0.f_2;
import q0.h;

import app.intent.i_2;
import app.intent.k_2;

/**
 * Runnable whose work is selected by {@link #kind}: 0 records a scan error event for a file,
 * 1 starts pending change animations, 2 finishes connecting a bound service.
 */
@SuppressWarnings("all")
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public TaskRunnable(SplashScreen activity, String path, String extra) {
        this.kind = 0;
        this.target = activity;
        this.payload = path;
    }

    /**
     * This constructor stores the animator in payload and the list in target, the reverse of the
     * other constructors' order; case 1 reads them that way.
     */
    public TaskRunnable(h animator, ArrayList animations) {
        this.kind = 1;
        this.payload = animator;
        this.target = animations;
    }

    public TaskRunnable(k_2 handler, IBinder binder) {
        this.kind = 2;
        this.target = handler;
        this.payload = binder;
    }

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.payload = null;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SplashScreen splashActivity = (SplashScreen) this.target;
                if (K7Application.alwaysTrue) {
                    DeviceScanner scanner = new DeviceScanner(splashActivity);
                    EventDbHelper dbHelper = new EventDbHelper(splashActivity);
                    String filePath = (String) this.payload;
                    File file = new File(filePath);
                    FileInputStream fis = null;
                    try {
                        // An unopenable file only prints the stack trace: fis stays null, the
                        // checksum stays empty and the event is still recorded.
                        fis = new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // File.length returns 0 for a missing file.
                    long fileSize = file.length();
                    String checksum = "";
                    if (fis != null) {
                        try {
                            // The digest bytes are hex-encoded into the checksum string; a read
                            // failure is logged and leaves the checksum empty.
                            byte[] md5 = v1.s(fis);
                            char[] hex = HexEncoder.encode(md5);
                            checksum = new String(hex);
                        } catch (IOException e) {
                            scanner.logError(EnumConverters.concatCopy("Unable to create MD5 for ", filePath), "Scan", DeviceScanner.getTag());
                        } finally {
                            try {
                                fis.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Boolean isCloud = Boolean.FALSE;
                    int infectedStatus = EnumConverters.toScanStatusCode(2);
                    EventMaster event = new EventMaster(infectedStatus, EnumConverters.toScanStatusCode(4), "file");
                    // The master event's row id ties the details row to it, narrowed from long to
                    // int.
                    int eventId = (int) dbHelper.insertEventMaster(event);
                    String fileName = DeviceScanner.getNameFromPath(filePath);
                    String packageName = null;
                    if (filePath.endsWith(".apk")) {
                        PackageManager pm = DeviceScanner.context.getPackageManager();
                        // getPackageArchiveInfo returns null for an archive it cannot parse,
                        // leaving packageName null.
                        PackageInfo info = pm.getPackageArchiveInfo(filePath, 0);
                        if (info != null)
                            packageName = info.applicationInfo.packageName;
                    }
                    String fileType = DeviceScanner.getFileType(filePath);
                    int detailStatus = EnumConverters.toScanStatusCode(2);
                    String emptyStr = "";
                    Boolean isCloudFlag = false;
                    String deviceId = DeviceScanner.getDeviceInfo();
                    // The details row carries status code 2 and the LAST_SCAN_ERROR label, with
                    // both cloud flags false.
                    EventDetails details = new EventDetails(eventId, detailStatus, checksum, fileSize, fileType, packageName, filePath, emptyStr, emptyStr, fileName, isCloudFlag, null, emptyStr, emptyStr, isCloud, isCloud, deviceId, emptyStr, "LAST_SCAN_ERROR");
                    EventDbHelper.insertEventDetails(details);
                    // Telemetry is queued only after both rows are written.
                    WorkScheduler.enqueueTelemetry(splashActivity, "OD", false);
                }
                break;
            case 1:
                ArrayList animsList = (ArrayList) this.target;
                Iterator it = animsList.iterator();
                h animator = (h) this.payload;
                while (it.hasNext()) {
                    f_2 change = (f_2) it.next();
                    V_2 oldHolder = change.a;
                    View newView = null;
                    View oldView = oldHolder == null ? null : oldHolder.a;
                    V_2 newHolder = change.b;
                    if (newHolder != null) newView = newHolder.a;
                    ArrayList pending = animator.r;
                    long duration = animator.f;
                    if (oldView != null) {
                        ViewPropertyAnimator oa = oldView.animate().setDuration(duration);
                        // Each holder is added to animator.r before its animation starts, and the
                        // listener gets flag 0 for the old view and 1 for the new one.
                        pending.add(change.a);
                        f_2 changeRef = change;
                        ViewPropertyAnimator animRef = oa;
                        View viewRef = oldView;
                        // The old view is translated by e - c and f - d while fading to alpha 0;
                        // for example, c=10 and e=40 give translationX 30.
                        oa.translationX(changeRef.e - changeRef.c);
                        oa.translationY(changeRef.f - changeRef.d);
                        oa.alpha(0).setListener(new q0.e(animator, changeRef, animRef, viewRef, 0)).start();
                    }
                    if (newView != null) {
                        ViewPropertyAnimator na = newView.animate();
                        pending.add(change.b);
                        // The new view returns to zero translation and full opacity, using the
                        // same duration as the old view.
                        na.translationX(0).translationY(0).setDuration(duration).alpha(1).setListener(new q0.e(animator, change, na, newView, 1)).start();
                    }
                }
                // After every change in the batch has started, the list is emptied and dropped
                // from animator.n.
                animsList.clear();
                animator.n.remove(animsList);
                break;
            case 18:
                // Re-reads the profile screen's live figures off the main thread, shows them on
                // it, and comes back through refreshTask 5 s later until onPause removes it.
                AppProfileActivity profileActivity = ((AppProfileTask) this.target).activity;
                profileActivity.appProfile.refresh(profileActivity);
                profileActivity.handler.post(new AppProfileTask(profileActivity, 2));
                profileActivity.handler.postDelayed(profileActivity.refreshTask, 5000L);
                break;
            case 8: {
                // ScreenLockService's check: while the device stays locked, the lock screen is
                // brought back whenever it is not in front (LockScreenActivity sets isTestMode
                // while resumed), every second; once unlocked the service ends.
                ScreenLockService lockService = (ScreenLockService) this.target;
                if (AntiTheftConfig.load(lockService).isDeviceLocked()) {
                    if (!K7Application.isTestMode) {
                        lockService.startActivity(new Intent(lockService, LockScreenActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    lockService.handler.postDelayed(this, 1000L);
                } else {
                    lockService.posted = false;
                    lockService.stopSelf();
                }
                break;
            }
            case 9:
                ((AntiTheftRegistrationService) this.target).registerDevice();
                break;
            case 10: {
                // DeviceInfoSyncService's hourly sync: sends the phone number, lock PIN and push
                // id to the tracker server, then ends the service.
                DeviceInfoSyncService syncService = (DeviceInfoSyncService) this.target;
                HashMap<String, String> deviceData = new HashMap<String, String>();
                deviceData.put("MobileNumber", syncService.config.getPhoneNumber());
                deviceData.put("LockPIN", syncService.config.getPin());
                deviceData.put("PushID", WorkScheduler.getStoredRegistrationId(syncService));
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("deviceID", syncService.config.getDeviceId());
                parameters.put("devicedata", deviceData);
                HttpHelper.post(AntiTheftRegistrationService.UPDATE_DEVICE_DATA_URL, new Gson().toJson(parameters), "");
                syncService.syncStarted = false;
                syncService.stopSelf();
                break;
            }
            default:
                k_2 connHandler = (k_2) this.target;
                IBinder iBinder = (IBinder) this.payload;
                // The handler's monitor covers the check, the field updates and the scheduling, so
                // other code locking the handler sees them as one step.
                synchronized (connHandler) {
                    if (iBinder == null) {
                        // A null binder reports failure through a with code 0 and a message, and
                        // leaves the state field untouched.
                        connHandler.a(0, "Null service connection");
                    } else {
                        try {
                            connHandler.c = new m_2(iBinder);
                        } catch (RemoteException e) {
                            connHandler.a(0, e.getMessage());
                            // Returning here exits the synchronized block, so a wrapping failure
                            // neither sets state 2 nor schedules the follow-up task.
                            return;
                        }
                        // State 2 is set before the follow-up task is queued on the executor held
                        // in f.c.
                        connHandler.a = 2;
                        ((ScheduledExecutorService) connHandler.f.c).execute(new i_2(connHandler, 0));
                    }
                }
                break;
        }
    }
}
