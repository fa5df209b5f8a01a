/*
 * Routes each broadcast to one of thirteen handlers, chosen by the integer kind fixed at
 * construction, and casts the stored target to the type that handler needs. Screens and services
 * register their own instance, for example the lock screen, anti-theft registration, scan
 * progress, update status, three product registration flows, a registration status fragment and
 * the measurement event service. Each branch reads the intent's action or extras, updates the
 * target's views or saved configuration, and returns. Branches share nothing except this receiver
 * instance, which some pass on to dialog listeners and runnables. If kind and target type don't
 * match, the first cast in that branch throws a ClassCastException.
 */
package app.receivers;

import app.task.TaskRunnable;

import app.sim.SimInfo;

import app.ui2.MultiTypeAdapter;

import app.handler.IntentHandler;

import app.measurement.ConfigFlags;
import app.measurement.EventLogger;
import app.measurement.EventService;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.database.SecurityDbHelper;

import com.google.android.gms.internal.measurement.N3_2;
import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.antitheft.TrustedSIMConfig;
import com.velratro.android.security.antitheft.location.TrimmedLocation;
import com.velratro.android.security.antitheft.lock.LockScreenActivity;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationActivity;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationService;
import com.velratro.android.security.malware_protection.scan.ScanNowActivity;
import com.velratro.android.security.malware_protection.update.MalwareUpdateActivity;
import com.velratro.android.security.malware_protection.update.UpdateWorker;
import com.velratro.android.security.registration.ProductCodeRegistrationActivity;
import com.velratro.android.security.registration.ProductRegSilentActivation;
import com.velratro.android.security.registration.ProductRegistrationActivity;
import com.velratro.android.security.registration.RegStatus;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.registration.RegistrationStatus;
import com.velratro.android.security.service.AppInstallService;
import com.velratro.android.security.web_protection.WebProtectionConfig;
import com.velratro.android.security.wifi_protection.AlertDialogActivity;

import app.registration.DialogButtonClickListener;
import app.registration.SilentActivationClickListener;
import app.registration.RegistrationDialogClickListener;

import app.runnable.StatusUpdateRunnable;
import app.ui3.RegistrationStatusFragment;
import app.tasks.ComponentDelegate;
import app.common.AppUtils;

import java.util.ArrayList;

// Shared receiver: kind selects the behaviour, target is the object that owns the registration.
public final class DispatchReceiver extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive. Values 0 to 12 have their own cases, and any other value
     * falls to the default, which treats target as a ComponentDelegate.
     */
    public final int kind;
    /**
     * Object that owns the registration. Its runtime type must match what the kind's branch casts
     * to, or onReceive throws ClassCastException.
     */
    public final Object target;

    /**
     * Pairs any kind with any target. Nothing checks that the two agree until a broadcast arrives,
     * so the caller must keep them consistent.
     */
    public DispatchReceiver(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Every branch returns directly instead of breaking, so no code after the switch ever runs. By
     * default this runs on the main thread, which is why branches touch the target's views
     * directly.
     */
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Local copy of the field, used by every cast below.
        Object target = this.target;
        switch (this.kind) {
            // Lock screen: only the close action finishes the activity. Any other action, or no
            // action, is ignored.
            case 0:
                // The action is null-checked before equals because an intent may carry no action.
                if (intent.getAction() != null
                        && intent.getAction().equals("com.velratro.android.security.CLOSE_LOCK_SCREEN")) {
                    ((LockScreenActivity) target).finish();
                    return;
                }
                return;
            // Anti-theft registration: the completion action closes the screen. The two failure
            // actions keep it open and show the same message with a different numeric suffix.
            case 1:
                // Putting the constant first means a null action matches nothing instead of
                // throwing.
                if ("com.velratro.android.security.ANTI_THEFT_REGISTRATION_COMPLETE"
                        .equals(intent.getAction())) {
                    ((AntiTheftRegistrationActivity) target).finish();
                    return;
                } else {
                    // A single cast serves both failure checks below. Any action other than the
                    // two failures falls through to the final return with no change.
                    AntiTheftRegistrationActivity antiTheftRegistrationActivity =
                            (AntiTheftRegistrationActivity) target;
                    if ("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED"
                            .equals(intent.getAction())) {
                        // Failure code 100 is appended to the message, so the two failure kinds
                        // can be told apart on screen. Each view is null-checked and skipped when
                        // absent.
                        TextView textView = antiTheftRegistrationActivity.titleView;
                        if (textView != null) {
                            textView.setText(
                                    antiTheftRegistrationActivity.getString(2131886209)
                                            + "(100)");
                        }
                        // 4 is View.INVISIBLE, so the progress bar disappears but keeps its layout
                        // space.
                        View view = antiTheftRegistrationActivity.progressBar;
                        if (view != null) {
                            view.setVisibility(4);
                        }
                        return;
                    }
                    // Same handling as the failure above, but with suffix (101).
                    if ("com.velratro.android.security.ANTI_THEFT_REGISTRATION_FAILED_FCM"
                            .equals(intent.getAction())) {
                        TextView textView2 = antiTheftRegistrationActivity.titleView;
                        if (textView2 != null) {
                            textView2.setText(
                                    antiTheftRegistrationActivity.getString(2131886209)
                                            + "(101)");
                        }
                        View view2 = antiTheftRegistrationActivity.progressBar;
                        if (view2 != null) {
                            view2.setVisibility(4);
                            return;
                        }
                        return;
                    }
                    return;
                }
            // The whole intent goes to the IntentHandler without being inspected here.
            case 2:
                ((IntentHandler) target).handleIntent(intent);
                return;
            // Event service: checks the intent, maps the action to an index, and posts background
            // work for the two known actions only.
            case 3:
                EventService eventService = (EventService) target;
                // A null intent, and below a null action, is logged as a warning and dropped. Both
                // checks must come before action.hashCode(), which would throw on null.
                if (intent == null) {
                    EventService.ensureInitialized(eventService.logger);
                    eventService.logger.warning.log("App receiver called with null intent");
                    return;
                }
                // The action string decides the path. The extras are never read in this branch.
                String action = intent.getAction();
                if (action == null) {
                    EventService.ensureInitialized(eventService.logger);
                    eventService.logger.warning.log("App receiver called with null action");
                    return;
                }
                // 65535 means "no match". It changes only when both hash and equals agree. For
                // example, BATCHES_AVAILABLE hashes to 1279883384, passes equals, and sets c to 1.
                char c = 65535;
                // hashCode only narrows the candidates. The equals inside each case guards against
                // another string that happens to share the hash.
                switch (action.hashCode()) {
                    case -1928239649:
                        if (action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                            c = 0;
                            break;
                        }
                        break;
                    // A hash match whose equals fails leaves c at 65535, so that action is handled
                    // as unknown.
                    case 1279883384:
                        if (action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                            c = 1;
                            break;
                        }
                        break;
                }
                // c != 0 covers both the batches path (1) and the unknown path (65535). The
                // triggers path (0) continues after this block.
                if (c != 0) {
                    if (c == 1) {
                        // When the batches flag is off, the broadcast is ignored silently, with no
                        // log entry.
                        if (!eventService.config.isEnabled(null, ConfigFlags.BATCHES_RECEIVER_ENABLED)) {
                            return;
                        }
                        // ensureInitialized is called on the logger, and then on the task queue,
                        // just before each is used.
                        EventService.ensureInitialized(eventService.logger);
                        EventLogger eventLogger = eventService.logger;
                        eventLogger.verbose.log(
                                "[sgtm] App Receiver notified batches are available");
                        EventService.ensureInitialized(eventService.taskQueue);
                        // This runnable is given the receiver instance itself, while the triggers
                        // path below gives its runnable the EventService.
                        eventService.taskQueue.post(new TaskRunnable(27, this));
                        return;
                    }
                    // Reached only when c is still 65535, that is, for an action that matched
                    // neither the hash nor the equals of either pair.
                    EventService.ensureInitialized(eventService.logger);
                    eventService.logger.warning.log("App receiver called with unknown action");
                    return;
                }
                N3_2.b();
                // The triggers path is gated by its own flag, independent of the batches flag.
                if (!eventService.config.isEnabled(null, ConfigFlags.TRIGGERS_RECEIVER_ENABLED)) {
                    return;
                }
                EventService.ensureInitialized(eventService.logger);
                EventLogger eventLogger2 = eventService.logger;
                // Verbose log, written only after the flag check passes.
                eventLogger2.verbose.log("App receiver notified triggers are available");
                EventService.ensureInitialized(eventService.taskQueue);
                eventService.taskQueue.post(new TaskRunnable(26, eventService));
                return;
            // Scan screen: handles four scan actions in turn. A null action, or any other action,
            // is ignored.
            case 4:
                if (intent.getAction() != null) {
                    if (intent.getAction().equals("com.velratro.android.security.THREAT_FOUND")) {
                        // abortBroadcast stops an ordered broadcast from reaching lower-priority
                        // receivers. It has effect only when the broadcast was sent as ordered.
                        abortBroadcast();
                        ScanNowActivity scanNowActivity = (ScanNowActivity) target;
                        // A missing database helper skips the threat refresh, but the button
                        // update below still runs.
                        SecurityDbHelper securityDbHelper = scanNowActivity.dbHelper;
                        if (securityDbHelper != null) {
                            // The full threat list is reloaded from the database rather than read
                            // from the intent, so the adapter shows every stored threat, not only
                            // the new one.
                            ArrayList arrayList = securityDbHelper.getThreats();
                            if (scanNowActivity.adapter != null) {
                                // The threats-found view is shown only for a non-empty list. The
                                // adapter's items are replaced either way, so an empty list clears
                                // the displayed threats.
                                if (!arrayList.isEmpty()) {
                                    scanNowActivity.showThreatsFound();
                                }
                                MultiTypeAdapter multiTypeAdapter = scanNowActivity.adapter;
                                multiTypeAdapter.items = arrayList;
                                multiTypeAdapter.notifyDataSetChanged();
                            }
                        }
                        // The action button is re-enabled and recoloured whether or not the
                        // database or adapter was available.
                        View view3 = scanNowActivity.actionButton;
                        if (view3 != null) {
                            view3.setEnabled(true);
                            scanNowActivity.actionButton.setTextColor(
                                    scanNowActivity.getResources()
                                            .getColor(2131099759));
                            return;
                        }
                        return;
                    }
                    // Progress action: moves the bar and records completion.
                    if (intent.getAction().equals("com.velratro.android.security.SCAN_PROGRESS")) {
                        ScanNowActivity scanNowActivity2 = (ScanNowActivity) target;
                        // A missing progress extra reads as 0. Any value of 100 or more marks the
                        // scan completed: 100 sets the flag, while 99 only moves the bar.
                        int intExtra = intent.getIntExtra("progress", 0);
                        scanNowActivity2.progressBar.setProgress(intExtra);
                        if (intExtra >= 100) {
                            scanNowActivity2.scanCompleted = true;
                            return;
                        }
                        return;
                    }
                    // Current-item action: shows the name of the item being scanned.
                    if (intent.getAction()
                            .equals("com.velratro.android.security.CURRENTLY_SCANNED_ITEM")) {
                        ScanNowActivity scanNowActivity3 = (ScanNowActivity) target;
                        // The item name is inserted into a formatted string resource. If the extra
                        // is missing, null is passed to the format.
                        String stringExtra = intent.getStringExtra("current_item");
                        TextView textView3 = scanNowActivity3.currentItemText;
                        if (textView3 != null) {
                            textView3.setText(
                                    context.getResources()
                                            .getString(2131886322, stringExtra));
                            return;
                        }
                        return;
                    }
                    // Start action: the activity performs its own start-up UI changes.
                    if (intent.getAction()
                            .equals("com.velratro.android.security.SCAN_START")) {
                        int i = ScanNowActivity.REQUEST_CODE;
                        ((ScanNowActivity) target).onScanStarted();
                        return;
                    }
                    return;
                }
                return;
            // Update status: the status extra (null if absent) is passed, together with this
            // receiver, to a runnable posted on the activity's UI thread.
            case 5:
                ((MalwareUpdateActivity) target).runOnUiThread(
                        new StatusUpdateRunnable(
                                this, intent.getStringExtra("status"), 28, false));
                return;
            // Product code registration: the outcome comes from three extras, checked in a fixed
            // order. Licence exceeded is checked first, then the two multi-serial statuses, then
            // the registered flag.
            case 6:
                // Both flags default to false, so an intent without extras takes the failure path.
                boolean booleanExtra = intent.getBooleanExtra("registered", false);
                boolean booleanExtra2 = intent.getBooleanExtra("license_exceeds", false);
                // A missing status extra gives null. Null matches neither multi-serial status and
                // so falls through to the registered/failure check.
                RegStatus regStatus = (RegStatus) intent.getSerializableExtra("registration_status");
                ProductCodeRegistrationActivity productCodeRegistrationActivity =
                        (ProductCodeRegistrationActivity) target;
                // Licence exceeded takes priority even when registered is also true. The dialog's
                // positive listener receives this receiver and index 0.
                if (booleanExtra2) {
                    new AlertDialog.Builder(productCodeRegistrationActivity.activity)
                            .setTitle(
                                    AppUtils.getResourceString(
                                            context, 2131886478))
                            .setMessage(
                                    context.getResources()
                                            .getString(2131886477))
                            .setPositiveButton(
                                    context.getResources().getString(2131886909),
                                    new DialogButtonClickListener(this, 0))
                            .setNegativeButton(
                                    context.getResources().getString(2131886622),
                                    new app.ui.DismissClickListener(9))
                            .show();
                } else {
                    // The same pair of statuses opens the second dialog in all three registration
                    // cases.
                    RegStatus registrationStatus = RegStatus.MultipleSerialNumbers;
                    // Either multi-serial status shows the second dialog. Its positive listener
                    // gets index 1, so the same listener class can tell the two dialogs apart.
                    if (regStatus == registrationStatus
                            || regStatus == RegStatus.LicenseExceededForMultiUser) {
                        new AlertDialog.Builder(productCodeRegistrationActivity.activity)
                                .setTitle(
                                        AppUtils.getResourceString(
                                                context, 2131886614))
                                .setMessage(
                                        context.getResources().getString(2131886613))
                                .setPositiveButton(
                                        context.getResources().getString(2131886389),
                                        new DialogButtonClickListener(this, 1))
                                .setNegativeButton(
                                        context.getResources().getString(2131886268),
                                        new app.ui.DismissClickListener(10))
                                .show();
                    } else {
                        // Success path: the saved registration status is reloaded first, because
                        // the premium and tracking checks read the newly loaded object.
                        if (booleanExtra) {
                            productCodeRegistrationActivity.registrationStatus =
                                    RegistrationStatus.load(productCodeRegistrationActivity.activity);
                            if (productCodeRegistrationActivity.registrationStatus.isPremiumActivated()
                                    && productCodeRegistrationActivity.registrationStatus
                                            .isMobileTrackEnabled()) {
                                // Anti-theft registration starts only when premium is activated
                                // and mobile tracking is enabled.
                                AntiTheftRegistrationService.launch(productCodeRegistrationActivity.activity);
                            }
                            // Queues an update through UpdateWorker right after activation, before
                            // any UI feedback.
                            UpdateWorker.enqueueUpdate(productCodeRegistrationActivity.activity, true);
                            Toast.makeText(
                                            productCodeRegistrationActivity.activity,
                                            AppUtils.getResourceString(
                                                    productCodeRegistrationActivity.activity,
                                                    2131886229),
                                            0)
                                    .show();
                            // The Oreo check chooses between startForegroundService and a plain startService call
                            // for the same AppInstallService intent.
                            Intent intent2 =
                                    new Intent(productCodeRegistrationActivity, AppInstallService.class);
                            if (AppUtils.isAtLeastOreo()) {
                                androidx.core.content.ContextCompat.startForegroundService(productCodeRegistrationActivity, intent2);
                            } else {
                                productCodeRegistrationActivity.activity.startService(intent2);
                            }
                            // Web protection is switched on and saved at once, so any later load
                            // of the config sees it enabled.
                            WebProtectionConfig fromInstance = WebProtectionConfig.load(productCodeRegistrationActivity.activity);
                            fromInstance.setEnabled(true);
                            fromInstance.save(productCodeRegistrationActivity.activity);
                            productCodeRegistrationActivity.showPremiumScreen();
                            // Stores true under the preference named by the two application
                            // feature fields.
                            AppUtils.putPrefBoolean(
                                    productCodeRegistrationActivity.activity,
                                    K7Application.wifiProtectionFeature,
                                    K7Application.wifiCheckerFeature,
                                    true);
                            productCodeRegistrationActivity.startService(
                                    new Intent(productCodeRegistrationActivity, AppInstallService.class));
                            // The trusted SIM list is seeded only when it is empty, so a list that
                            // already has entries is never changed here.
                            if (TrustedSIMConfig.load(productCodeRegistrationActivity.activity)
                                            .getTrustedSIMs()
                                            .size()
                                    == 0) {
                                // The config is loaded a second time; this second instance is the
                                // one modified and saved.
                                TrustedSIMConfig fromInstance2 =
                                        TrustedSIMConfig.load(productCodeRegistrationActivity.activity);
                                // The current SIM may be null, for example when it can't be read.
                                // In that case nothing is added and no toast appears.
                                SimInfo currentSIM = fromInstance2.getCurrentSIM();
                                // A SIM is added only if it is present and not already trusted.
                                // The subscription id and the config are saved before the toast
                                // confirms the change.
                                if (currentSIM != null && !fromInstance2.contains(currentSIM)) {
                                    fromInstance2.addToTrustedSIMs(currentSIM);
                                    fromInstance2.saveSubscriptionId(productCodeRegistrationActivity.activity);
                                    fromInstance2.save(productCodeRegistrationActivity.activity);
                                    Toast.makeText(
                                                    productCodeRegistrationActivity.activity,
                                                    productCodeRegistrationActivity
                                                            .getResources()
                                                            .getString(2131886779),
                                                    0)
                                            .show();
                                }
                            }
                        } else {
                            // Failure: starts with a generic resource message, which is replaced
                            // by the status text when a specific status is known.
                            String resourceString =
                                    AppUtils.getResourceString(
                                            context,
                                            2131886861);
                            // A known status appears as an error on the input field. A null or
                            // UnKnowStatus status shows the generic message as a long toast
                            // instead.
                            if (regStatus != null && regStatus != RegStatus.UnKnowStatus) {
                                resourceString = regStatus.toString();
                                productCodeRegistrationActivity.activationInput.setError(
                                        resourceString + "");
                            } else {
                                Toast.makeText(
                                                productCodeRegistrationActivity.activity,
                                                resourceString,
                                                1)
                                        .show();
                            }
                        }
                    }
                }
                // 8 is View.GONE. The progress bar is hidden after every outcome of this case,
                // including both dialogs.
                View view4 = productCodeRegistrationActivity.progressBar;
                if (view4 != null) {
                    view4.setVisibility(8);
                    return;
                }
                return;
            // Silent activation: same extras, decision order and success steps as the product code
            // case, with its own listener class and dismiss ids.
            case 7:
                boolean booleanExtra3 = intent.getBooleanExtra("registered", false);
                boolean booleanExtra4 = intent.getBooleanExtra("license_exceeds", false);
                RegStatus regStatus2 = (RegStatus) intent.getSerializableExtra("registration_status");
                ProductRegSilentActivation productRegSilentActivation =
                        (ProductRegSilentActivation) target;
                // Licence exceeded dialog: SilentActivationClickListener receives this receiver
                // and index 0.
                if (booleanExtra4) {
                    new AlertDialog.Builder(productRegSilentActivation.activity)
                            .setTitle(
                                    AppUtils.getResourceString(
                                            context, 2131886478))
                            .setMessage(
                                    context.getResources()
                                            .getString(2131886477))
                            .setPositiveButton(
                                    context.getResources().getString(2131886909),
                                    new SilentActivationClickListener(this, 0))
                            .setNegativeButton(
                                    context.getResources().getString(2131886622),
                                    new app.ui.DismissClickListener(11))
                            .show();
                } else {
                    RegStatus registrationStatus2 = RegStatus.MultipleSerialNumbers;
                    // The multi-serial dialog gives its positive listener index 1.
                    if (regStatus2 == registrationStatus2
                            || regStatus2 == RegStatus.LicenseExceededForMultiUser) {
                        new AlertDialog.Builder(productRegSilentActivation.activity)
                                .setTitle(
                                        AppUtils.getResourceString(
                                                context, 2131886614))
                                .setMessage(
                                        context.getResources().getString(2131886613))
                                .setPositiveButton(
                                        context.getResources().getString(2131886389),
                                        new SilentActivationClickListener(this, 1))
                                .setNegativeButton(
                                        context.getResources().getString(2131886268),
                                        new app.ui.DismissClickListener(12))
                                .show();
                    } else {
                        // Success steps match the product code case: the status is reloaded, then
                        // the anti-theft check, update, service start, web protection, preference
                        // and SIM seeding follow.
                        if (booleanExtra3) {
                            productRegSilentActivation.registrationStatus =
                                    RegistrationStatus.load(productRegSilentActivation.activity);
                            if (productRegSilentActivation.registrationStatus.isPremiumActivated()
                                    && productRegSilentActivation.registrationStatus
                                            .isMobileTrackEnabled()) {
                                AntiTheftRegistrationService.launch(productRegSilentActivation.activity);
                            }
                            UpdateWorker.enqueueUpdate(productRegSilentActivation.activity, true);
                            Toast.makeText(
                                            productRegSilentActivation.activity,
                                            AppUtils.getResourceString(
                                                    productRegSilentActivation.activity,
                                                    2131886229),
                                            0)
                                    .show();
                            Intent intent3 =
                                    new Intent(productRegSilentActivation, AppInstallService.class);
                            if (AppUtils.isAtLeastOreo()) {
                                // Same Oreo split as before.
                                androidx.core.content.ContextCompat.startForegroundService(productRegSilentActivation, intent3);
                            } else {
                                productRegSilentActivation.activity.startService(intent3);
                            }
                            WebProtectionConfig fromInstance3 =
                                    WebProtectionConfig.load(productRegSilentActivation.activity);
                            fromInstance3.setEnabled(true);
                            fromInstance3.save(productRegSilentActivation.activity);
                            productRegSilentActivation.showPremiumScreen();
                            AppUtils.putPrefBoolean(
                                    productRegSilentActivation.activity,
                                    K7Application.wifiProtectionFeature,
                                    K7Application.wifiCheckerFeature,
                                    true);
                            productRegSilentActivation.startService(
                                    new Intent(productRegSilentActivation, AppInstallService.class));
                            // The trusted SIM list is seeded only when empty, following the same
                            // rules as the product code case.
                            if (TrustedSIMConfig.load(productRegSilentActivation.activity)
                                            .getTrustedSIMs()
                                            .size()
                                    == 0) {
                                TrustedSIMConfig fromInstance4 =
                                        TrustedSIMConfig.load(productRegSilentActivation.activity);
                                SimInfo currentSIM2 = fromInstance4.getCurrentSIM();
                                if (currentSIM2 != null && !fromInstance4.contains(currentSIM2)) {
                                    fromInstance4.addToTrustedSIMs(currentSIM2);
                                    fromInstance4.saveSubscriptionId(productRegSilentActivation.activity);
                                    fromInstance4.save(productRegSilentActivation.activity);
                                    Toast.makeText(
                                                    productRegSilentActivation.activity,
                                                    productRegSilentActivation
                                                            .getResources()
                                                            .getString(2131886779),
                                                    0)
                                            .show();
                                }
                            }
                        } else {
                            // On failure, the status name replaces the generic message when a
                            // specific status is known. Null or UnKnowStatus keeps the generic
                            // message.
                            String resourceString2 =
                                    AppUtils.getResourceString(
                                            context,
                                            2131886861);
                            if (regStatus2 != null && regStatus2 != RegStatus.UnKnowStatus) {
                                resourceString2 = regStatus2.toString();
                            }
                            // The same text is shown as a long toast and, below, in the status
                            // text view.
                            Toast.makeText(
                                            productRegSilentActivation.activity, resourceString2, 1)
                                    .show();
                            // 0 is View.VISIBLE: on failure the retry button is revealed, in
                            // addition to the message.
                            View view5 = productRegSilentActivation.retryButton;
                            if (view5 != null) {
                                view5.setVisibility(0);
                            }
                            TextView textView4 = productRegSilentActivation.statusText;
                            if (textView4 != null) {
                                textView4.setText(resourceString2);
                            }
                        }
                    }
                }
                // The progress bar is hidden after every outcome, as in the other registration
                // cases.
                View view6 = productRegSilentActivation.progressBar;
                if (view6 != null) {
                    view6.setVisibility(8);
                    return;
                }
                return;
            // Full registration screen: reads the same three extras. Here the multi-serial test is
            // written inverted, so the success and failure paths come before the multi-serial
            // dialog.
            case 8:
                boolean booleanExtra5 = intent.getBooleanExtra("registered", false);
                boolean booleanExtra6 = intent.getBooleanExtra("license_exceeds", false);
                RegStatus regStatus3 = (RegStatus) intent.getSerializableExtra("registration_status");
                ProductRegistrationActivity productRegistrationActivity = (ProductRegistrationActivity) target;
                // Licence exceeded dialog: RegistrationDialogClickListener receives this receiver
                // and index 0.
                if (booleanExtra6) {
                    new AlertDialog.Builder(productRegistrationActivity.activity)
                            .setTitle(
                                    AppUtils.getResourceString(
                                            context, 2131886478))
                            .setMessage(
                                    context.getResources()
                                            .getString(2131886477))
                            .setPositiveButton(
                                    context.getResources().getString(2131886909),
                                    new RegistrationDialogClickListener(this, 0))
                            .setNegativeButton(
                                    context.getResources().getString(2131886622),
                                    new app.ui.DismissClickListener(13))
                            .show();
                } else {
                    RegStatus registrationStatus3 = RegStatus.MultipleSerialNumbers;
                    // Only when neither multi-serial status applies does the registered flag
                    // decide between success and failure.
                    if (regStatus3 != registrationStatus3
                            && regStatus3 != RegStatus.LicenseExceededForMultiUser) {
                        if (booleanExtra5) {
                            productRegistrationActivity.registrationStatus =
                                    RegistrationStatus.load(productRegistrationActivity.activity);
                            // Unlike the two cases above, anti-theft registration here needs only
                            // premium activation, not the mobile tracking flag.
                            if (productRegistrationActivity.registrationStatus.isPremiumActivated()) {
                                AntiTheftRegistrationService.launch(productRegistrationActivity.activity);
                            }
                            UpdateWorker.enqueueUpdate(productRegistrationActivity.activity, true);
                            Toast.makeText(
                                            productRegistrationActivity.activity,
                                            AppUtils.getResourceString(
                                                    productRegistrationActivity.activity,
                                                    2131886229),
                                            0)
                                    .show();
                            Intent intent4 =
                                    new Intent(productRegistrationActivity, AppInstallService.class);
                            if (AppUtils.isAtLeastOreo()) {
                                // Same Oreo split as before.
                                androidx.core.content.ContextCompat.startForegroundService(productRegistrationActivity, intent4);
                            } else {
                                productRegistrationActivity.activity.startService(intent4);
                            }
                            WebProtectionConfig fromInstance5 =
                                    WebProtectionConfig.load(productRegistrationActivity.activity);
                            fromInstance5.setEnabled(true);
                            fromInstance5.save(productRegistrationActivity.activity);
                            productRegistrationActivity.showRegisteredLayout();
                            AppUtils.putPrefBoolean(
                                    productRegistrationActivity.activity,
                                    K7Application.wifiProtectionFeature,
                                    K7Application.wifiCheckerFeature,
                                    true);
                            productRegistrationActivity.startService(
                                    new Intent(productRegistrationActivity, AppInstallService.class));
                            // The trusted SIM list is seeded only when empty; an existing list is
                            // left unchanged.
                            if (TrustedSIMConfig.load(productRegistrationActivity.activity)
                                            .getTrustedSIMs()
                                            .size()
                                    == 0) {
                                TrustedSIMConfig fromInstance6 =
                                        TrustedSIMConfig.load(productRegistrationActivity.activity);
                                SimInfo currentSIM3 = fromInstance6.getCurrentSIM();
                                if (currentSIM3 != null && !fromInstance6.contains(currentSIM3)) {
                                    fromInstance6.addToTrustedSIMs(currentSIM3);
                                    fromInstance6.saveSubscriptionId(productRegistrationActivity.activity);
                                    fromInstance6.save(productRegistrationActivity.activity);
                                    Toast.makeText(
                                                    productRegistrationActivity.activity,
                                                    productRegistrationActivity
                                                            .getResources()
                                                            .getString(2131886779),
                                                    0)
                                            .show();
                                }
                            }
                        } else {
                            // Failure shows only a long toast, with the status name or the generic
                            // message. No input error is set and no retry button is shown in this
                            // case.
                            String resourceString3 =
                                    AppUtils.getResourceString(
                                            context,
                                            2131886861);
                            if (regStatus3 != null && regStatus3 != RegStatus.UnKnowStatus) {
                                resourceString3 = regStatus3.toString();
                            }
                            Toast.makeText(
                                            productRegistrationActivity.activity, resourceString3, 1)
                                    .show();
                        }
                    } else {
                        // Multi-serial dialog: RegistrationDialogClickListener receives index 1.
                        new AlertDialog.Builder(productRegistrationActivity.activity)
                                .setTitle(
                                        AppUtils.getResourceString(
                                                context, 2131886614))
                                .setMessage(
                                        context.getResources().getString(2131886613))
                                .setPositiveButton(
                                        context.getResources().getString(2131886389),
                                        new RegistrationDialogClickListener(this, 1))
                                .setNegativeButton(
                                        context.getResources().getString(2131886268),
                                        new app.ui.DismissClickListener(14))
                                .show();
                    }
                }
                // The progress bar is hidden after every outcome of this case.
                View view7 = productRegistrationActivity.progressBar;
                if (view7 != null) {
                    view7.setVisibility(8);
                    return;
                }
                return;
            case 9:
                // A null intent is ignored without touching the target.
                if (intent != null) {
                    TrimmedLocation location = (TrimmedLocation) intent.getSerializableExtra("location");
                    int i2 = RegistrationChooserActivity.NO_FLAGS;
                    ((RegistrationChooserActivity) target).getClass();
                    return;
                }
                return;
            case 10:
                ((androidx.fragment.app.f_2) target).h();
                return;
            // Registration status fragment: reads a status enum and a message, hides the progress
            // bar, then branches on the status.
            case 11:
                // The status comes from the extras bundle under "status". Its type is the
                // antitheft registration enum, not the RegistrationStatus class used by the
                // product cases.
                com.velratro.android.security.antitheft.registration.RegistrationStatus registrationStatus4 =
                        (com.velratro.android.security.antitheft.registration.RegistrationStatus)
                                intent.getExtras().get("status");
                String stringExtra2 = intent.getStringExtra("message");
                RegistrationStatusFragment registrationStatusFragment =
                        (RegistrationStatusFragment) target;
                // The progress bar is hidden before the status is examined, so it disappears on
                // every outcome.
                View view8 = registrationStatusFragment.progressBar;
                if (view8 != null) {
                    view8.setVisibility(8);
                }
                Toast.makeText(context, stringExtra2, 0).show();
                switch (registrationStatus4) {
                    // SignedUp and Registered both open the dashboard, started from the receiver's
                    // context.
                    case SignedUp:
                    case Registered:
                        Toast.makeText(context, stringExtra2, 1).show();
                        context.startActivity(new Intent(context, DashboardActivity.class));
                        return;
                    // Any other status re-enables the button so the user can make another attempt.
                    default:
                        View view9 = registrationStatusFragment.button;
                        if (view9 != null) {
                            view9.setEnabled(true);
                            return;
                        }
                        return;
                }
            // Copies the START_SERVICE extra into autoScan, then closes the activity.
            case 12:
                ((AlertDialogActivity) target).autoScan =
                        intent.getExtras().getBoolean("START_SERVICE");
                ((AlertDialogActivity) target).finish();
                return;
            // Any kind outside 0 to 12: the target is treated as a ComponentDelegate and the
            // unsecured Wi-Fi alert is shown.
            default:
                ((ComponentDelegate) target).getClass();
                ComponentDelegate.alertUnsecuredWifi(context);
                // Unregistering here means this instance raises the alert at most once per
                // registration.
                context.unregisterReceiver(this);
                return;
        }
    }

    /**
     * Convenience constructor that fixes kind to 3, the event service branch, with the service as
     * target.
     */
    public DispatchReceiver(EventService eventService) {
        this.kind = 3;
        this.target = eventService;
    }
}
