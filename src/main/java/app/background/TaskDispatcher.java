/*
 * Packs many small deferred actions into one Runnable. The constructor records a task number and a
 * target object. run() switches on the number, casts the target to the type that branch expects,
 * and performs that action once. The branches cover unrelated areas: LiveData delivery, wake-lock
 * timeout release, dialog dismissal, native URL scanner reload, package install and removal
 * logging, telemetry reporting, bottom-sheet settling, fast-scroll fading, RecyclerView pending
 * animations and RPC timeouts. The instance keeps no state beyond its two final fields, so it can
 * be posted and run later, but a target of the wrong type throws ClassCastException only when
 * run() executes.
 */
package app.background;

import app.viewcompat.ViewAnimatorRegistry;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewPropertyAnimator;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.d_2;
import androidx.fragment.app.u_2;
import androidx.room.util.DBUtil;
import app.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.base.BaseActivity;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;
import com.velratro.android.security.malware_protection.scan.ScanNowActivity;
import com.velratro.android.security.malware_protection.update.UpdateWorker;
import com.velratro.android.security.receiver.PackageRecordTask;
import com.velratro.android.security.receiver.EnumConverters;
import com.velratro.android.security.receiver.AppInstallReceiver;
import com.velratro.android.security.telemetry.DeviceInfoCollector;
import com.velratro.android.security.telemetry.TelemetrySender;
import com.velratro.android.security.telemetry.TelemetryService;
import com.velratro.android.security.web_protection.WebProtectionActivity;
import com.velratro.android.security.web_protection.scanner.NativeScanner;

import app.ads.EventDbHelper;
import app.analytics2.DeviceScanner;
import app.animation.ChangeBatchRunnable;
import app.db.dao.EntityInsertTask;
import app.db.dao.AppListDetailsDao;
import app.drag.DragHelper;
import app.drawable.FadingDrawableContainer;
import app.intent.StatusReporter;
import app.recycler.BatchRunnable;
import app.recycler.ChangeInfo;
import app.recycler.FadeOutListener;
import app.recycler.FastScrollThumb;
import app.recycler.ItemAnimation;
import app.recycler.ItemHolder;
import app.recycler.MoveInfo;
import app.recycler.StandardItemAnimation;
import app.res.AppScanTask;
import app.review.ReviewFlowListener;
import com.google.android.play.core.review.ReviewManagerFactory;
import app.scan.ComponentProvider;
import app.sheet.SheetSettleTracker;
import app.db.entity.AppListDetails;
import com.google.android.gms.tasks.OnCanceledListener;
import app.tasks.CanceledCallbackHolder;
import com.google.android.gms.tasks.TaskCompletionSource;
import app.wakelock.TimedWakeLock;
import app.widget.OverflowMenuPresenter;
import app.widget.PopupListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Runs one of several deferred tasks, chosen by {@code taskId}, against {@code target}.
 */
public final class TaskDispatcher implements Runnable {
    /**
     * Selects the branch of run(). Any value outside 0 to 19 falls to the default branch, which
     * expects a TextInputLayout target.
     */
    public final int taskId;
    /**
     * Object the action works on. Its runtime type must match the cast in the branch chosen by
     * taskId.
     */
    public final Object target;

    public TaskDispatcher(int taskId, Object target) {
        this.taskId = taskId;
        this.target = target;
    }

    /**
     * Used by case 6. Resetting mPendingData to NOT_SET while the lock is held marks that nothing
     * is pending, so a value posted afterwards is treated as a new pending value rather than as
     * part of this delivery.
     */
    private final void flushPendingValue() {
        Object pending;
        synchronized (((LiveData) target).mDataLock) {
            pending = ((LiveData) target).mPendingData;
            ((LiveData) target).mPendingData = LiveData.NOT_SET;
        }
        // Takes the pending value under the lock and delivers it outside of it.
        ((LiveData) target).setValue(pending);
    }

    /**
     * Used by case 7. The listener is read and invoked while the holder's lock is held, so it
     * cannot change during the call. Nothing happens when no listener is set.
     */
    private final void cancelPendingCall() {
        synchronized (((CanceledCallbackHolder) target).lock) {
            OnCanceledListener call = (OnCanceledListener) ((CanceledCallbackHolder) target).listener;
            if (call != null) {
                call.onCanceled();
            }
        }
    }

    @Override
    public final void run() {
        // Each branch returns right after its action, so exactly one action runs per call.
        switch (taskId) {
            case 0: {
                LocationTracker tracker = (LocationTracker) target;
                // The payload's state is reset to 0 before it is updated with code 24, the
                // tracker's key and the shared DEFAULT_VALUES object. That same object is then
                // handed to onValues.
                TelemetryPayload payload = tracker.payload;
                payload.setState(0);
                ApiErrorCode values = ApiClientHolder.DEFAULT_VALUES;
                payload.update(24, tracker.key, values);
                tracker.onValues(values);
                return;
            }
            case 1: {
                // The target's owner supplies the activity. A DeviceScanner built from that
                // activity goes with the listener for the result of the review flow request. The
                // arguments 4 and false are passed unchanged.
                ScanNowActivity activityHolder = (ScanNowActivity) ((ComponentProvider) target).owner;
                ScanNowActivity activity = activityHolder.activity;
                DeviceScanner scanner = new DeviceScanner(activity);
                ReviewManagerFactory.create(activityHolder.activity).requestReviewFlow().addOnCompleteListener(new ReviewFlowListener(activityHolder, scanner, 4, false));
                return;
            }
            case 2: {
                TimedWakeLock holder = (TimedWakeLock) target;
                Object lock = holder.lock;
                synchronized (lock) {
                    // Acts only if the lock is still held when the timeout fires. A lock released
                    // normally in time makes this branch a no-op.
                    if (holder.isHeld()) {
                        Log.e("WakeLock", String.valueOf(holder.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **"));
                        // Acquisitions are released first. If the lock is still held afterwards,
                        // refCount is forced to 1 so that the single release() starts from one
                        // reference, whatever count remained.
                        holder.releaseAcquisitions();
                        if (holder.isHeld()) {
                            holder.refCount = 1;
                            holder.release();
                        }
                    }
                }
                return;
            }
            case 3: {
                d_2 holder = (d_2) target;
                // endViewTransition is the ViewGroup call that ends the hold on a view kept for a
                // transition. It runs before holder.c.d().
                holder.a.endViewTransition(holder.b);
                holder.c.d();
                return;
            }
            case 4: {
                DialogFragment holder = (DialogFragment) target;
                // Reports the dismissal with the fragment's own dialog. This assumes
                // mOnDismissListener has been set.
                holder.onDismiss(holder.requireDialog());
                return;
            }
            case 5:
                ((FragmentManager) target).executePendingTransactions();
                return;
            case 6:
                flushPendingValue();
                return;
            case 7:
                cancelPendingCall();
                return;
            case 8: {
                UpdateWorker worker = (UpdateWorker) target;
                try {
                    // urlScannerLoaded is a static flag shared with BaseActivity. When it is set,
                    // the scanner is unloaded, finished, re-initialized and reloaded from the
                    // definitions directory, so newly updated definitions take effect.
                    if (BaseActivity.urlScannerLoaded) {
                        NativeScanner.K7UrlScn_unload_dats();
                        NativeScanner.K7UrlScn_finish();
                        NativeScanner.K7UrlScn_initialize();
                        NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(worker.context));
                    } else {
                        // On the first load the flag is set before initialize and load run. If
                        // loading then throws, the flag stays true, and the next run takes the
                        // reload path.
                        BaseActivity.urlScannerLoaded = true;
                        NativeScanner.K7UrlScn_initialize();
                        NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(worker.context));
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            case 9: {
                u_2 holder = (u_2) target;
                // registration holds the broadcast action. Only the three package actions below
                // are handled; any other action does nothing.
                if (((String) ((AppScanTask) holder.b).registration).equals("android.intent.action.PACKAGE_ADDED")) {
                    Intent intent = (Intent) ((AppScanTask) holder.b).activity;
                    intent.getIntExtra("android.intent.extra.UID", 0);

                    PackageInfo packageInfo = null;
                    try {
                        // Looks up the package named by the static AppInstallReceiver.action, not
                        // by the intent. On NameNotFoundException, packageInfo stays null.
                        packageInfo = AppInstallReceiver.packageManager.getPackageInfo(AppInstallReceiver.action, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // Falls back to -1 and an empty label when the package info is unavailable.
                    int flag = -1;
                    String name = "";
                    if (packageInfo != null && packageInfo.applicationInfo != null) {
                        // flag first holds the raw ApplicationInfo flags and is then reduced to 1
                        // for a system app and 0 otherwise. For example, raw flags with the
                        // FLAG_SYSTEM bit set become 1, and flags without it become 0.
                        flag = packageInfo.applicationInfo.flags;
                        boolean isSystemApp = (flag & ApplicationInfo.FLAG_SYSTEM) != 0;
                        name = packageInfo.applicationInfo.loadLabel(((Context) ((AppScanTask) holder.b).context).getPackageManager()).toString();
                        flag = isSystemApp ? 1 : 0;
                    }

                    // A record is stored only when lastUpdateStatus is not -1. Any failure while
                    // building or inserting it is caught below and printed.
                    if (AppInstallReceiver.lastUpdateStatus != -1) {
                        try {
                            // Constructor arguments are positional. The install and update times
                            // are formatted by scanInfo, and the two zeros and the static receiver
                            // fields are passed unchanged.
                            AppListDetails appListDetails = new AppListDetails(name,
                                    AppInstallReceiver.action,
                                    packageInfo.versionName,
                                    AppInstallReceiver.scanInfo.formatDate(packageInfo.firstInstallTime),
                                    AppInstallReceiver.scanInfo.formatDate(packageInfo.lastUpdateTime),
                                    flag,
                                    AppInstallReceiver.installFlag,
                                    AppInstallReceiver.packageInfoHolder,
                                    0,
                                    0,
                                    AppInstallReceiver.lastUpdateStatus);

                            AppDatabase appDatabase = EventDbHelper.database;
                            AppListDetailsDao dao = appDatabase.appListDetailsDao();
                            EntityInsertTask entityInsertTask = new EntityInsertTask(1, dao, appListDetails);
                            // The insert runs through DBUtil.performBlocking on the DAO's database, with the
                            // false and true options passed as they are.
                            DBUtil.performBlocking((AppDatabase_Impl) dao.database, false, true, entityInsertTask);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (((String) ((AppScanTask) holder.b).registration).equals("android.intent.action.PACKAGE_FULLY_REMOVED")) {
                    Intent intent = (Intent) ((AppScanTask) holder.b).activity;
                    intent.getStringExtra("android.intent.extra.USER");
                    // Removal uses EnumConverters.toNetworkTypeCode(4) with a final PackageRecordTask argument of 1.
                    // Replacement below uses code(3) with 0.
                    int eventType = EnumConverters.toNetworkTypeCode(4);
                    Context context = (Context) ((AppScanTask) holder.b).context;
                    PackageManager packageManager = AppInstallReceiver.packageManager;
                    // The package name comes from the data URI. For example,
                    // "package:com.example.app" split on ":" gives "com.example.app" at index 1.
                    String packageName = intent.getData().toString().split(":")[1];
                    PackageRecordTask eventTask = new PackageRecordTask(context, packageName, eventType, 1);
                    // Each event task runs on a new plain thread, so this branch returns without
                    // waiting for it.
                    new Thread(eventTask).start();
                } else if (((String) ((AppScanTask) holder.b).registration).equals("android.intent.action.PACKAGE_REPLACED")) {
                    Intent intent = (Intent) ((AppScanTask) holder.b).activity;
                    int eventType = EnumConverters.toNetworkTypeCode(3);
                    Context context = (Context) ((AppScanTask) holder.b).context;
                    PackageManager packageManager = AppInstallReceiver.packageManager;
                    String packageName = intent.getData().toString().split(":")[1];
                    // Same flow as the removal branch, but for a replaced package.
                    PackageRecordTask eventTask = new PackageRecordTask(context, packageName, eventType, 0);
                    new Thread(eventTask).start();
                }

                return;
            }
            case 10: {
                TelemetryService service = (TelemetryService) target;

                TelemetryService context;
                context = service.instance;
                // The EventDbHelper is constructed before the static getters below are read, and
                // the instance itself is not kept.
                new EventDbHelper(context);
                context = service.instance;
                TelemetrySender db = new TelemetrySender(context);
                List eventDetails = EventDbHelper.getEventDetails();
                List eventUrlDetails = EventDbHelper.getEventUrlDetails();
                List eventMasters = EventDbHelper.getEventMasters();
                context = service.instance;
                StatusReporter reporter = new StatusReporter(context);
                context = service.instance;
                DeviceInfoCollector activeState = new DeviceInfoCollector(context);
                // The report combines event details, masters, the reporter's status,
                // activeState.collect(), the fixed "IT" value, false and the URL details. stopSelf ends
                // the service as soon as report returns.
                db.report(eventDetails, eventMasters, reporter.collectTelemetry(), activeState.collect(), "IT", false, eventUrlDetails);
                service.stopSelf();
                return;
            }
            case 11: {
                WebProtectionActivity activity = (WebProtectionActivity) target;
                // Sets the switch from the actual overlay permission, so the switch reflects the
                // system setting rather than the user's last tap.
                if (!Settings.canDrawOverlays(activity.getApplicationContext())) {
                    activity.secondaryToggle.setChecked(false);
                    return;
                }
                activity.secondaryToggle.setChecked(true);
                return;
            }
            case 12: {
                SheetSettleTracker holder = (SheetSettleTracker) target;
                // settlePosted is cleared first so that continueSettling can post this tracker
                // again.
                holder.settlePosted = false;
                BottomSheetBehavior behavior = (BottomSheetBehavior) holder.behavior;
                DragHelper dragHelper = holder.dragHelper;
                // While the drag helper still reports settling, settling continues toward
                // targetState. Otherwise, when the state is 2 (settling), setState is called with
                // targetState.
                if (dragHelper != null && dragHelper.settle()) {
                    holder.continueSettling(holder.targetState);
                } else if (behavior.getState() == 2) {
                    behavior.setState(holder.targetState);
                }
                return;
            }
            case 13: {
                FadingDrawableContainer drawable = (FadingDrawableContainer) target;
                // Advances the fade by one frame, then invalidates so the new frame is drawn.
                drawable.animateFrame(true);
                drawable.invalidateSelf();
                return;
            }
            case 14: {
                PopupListView view = (PopupListView) target;
                // Clearing hoverRunnable marks this callback as no longer pending before the
                // drawable state is refreshed.
                view.hoverRunnable = null;
                view.drawableStateChanged();
                return;
            }
            case 15: {
                Toolbar toolbar = (Toolbar) target;
                ActionMenuView menuView = OverflowMenuPresenter.menuViewOf(toolbar);
                // The overflow is shown only when both the menu view and its presenter exist;
                // otherwise the call does nothing.
                if (menuView != null) {
                    OverflowMenuPresenter presenter = OverflowMenuPresenter.of(menuView);
                    if (presenter != null) {
                        presenter.showOverflow();
                    }
                }
                return;
            }
            case 16: {
                FastScrollThumb holder = (FastScrollThumb) target;
                ValueAnimator animator = holder.showHideAnimator;
                int i = holder.animationState;
                // State 1 cancels the running animator and then fades out. State 2 fades out
                // directly. Any other state leaves the thumb alone.
                if (i == 1) {
                    animator.cancel();
                } else if (i != 2) {
                    return;
                }

                // State 3 marks the thumb as fading out.
                holder.animationState = 3;
                // The fade starts from the current animated value, so it continues smoothly. For
                // example, a value of 0.6 animates from 0.6 to 0 over 500 ms.
                float f = ((Float) animator.getAnimatedValue()).floatValue();
                animator.setFloatValues(f, 0.0F);
                animator.setDuration(500);
                animator.start();
                return;
            }
            case 17: {
                RecyclerView recycler = (RecyclerView) target;
                ItemAnimation layoutAnimator = recycler.getItemAnimator() instanceof ItemAnimation ? (ItemAnimation) recycler.getItemAnimator() : null;
                if (layoutAnimator != null) {
                    StandardItemAnimation animator = (StandardItemAnimation) layoutAnimator;
                    ArrayList pendingAdds = animator.pendingAdds;
                    boolean addsEmpty = pendingAdds.isEmpty();
                    ArrayList pendingMoves = animator.pendingMoves;
                    boolean movesEmpty = pendingMoves.isEmpty();
                    ArrayList pendingChanges = animator.pendingChanges;
                    boolean changesEmpty = pendingChanges.isEmpty();
                    ArrayList pendingRemovals = animator.pendingRemovals;
                    boolean removalsEmpty = pendingRemovals.isEmpty();
                    // When all four pending lists are empty, no animation starts, but the posted flag is still
                    // cleared at the end.
                    if (!addsEmpty || !movesEmpty || !removalsEmpty || !changesEmpty) {
                        Iterator iterator = pendingAdds.iterator();
                        while (iterator.hasNext()) {
                            ItemHolder holder = (ItemHolder) iterator.next();
                            View itemView = holder.itemView;
                            ViewPropertyAnimator itemAnimator = itemView.animate();
                            long duration = animator.addDuration;
                            // Each pending add's view is recorded in runningAdds and animates its
                            // alpha to 0 over addDuration. FadeOutListener is given the holder,
                            // animator and view.
                            animator.runningAdds.add(holder);
                            itemAnimator.setDuration(duration).alpha(0.0F).setListener(new FadeOutListener(animator, holder, itemAnimator, itemView)).start();
                        }
                        pendingAdds.clear();
                        if (!movesEmpty) {
                            ArrayList moves = new ArrayList();
                            // The moves are copied into a new list, which is stored in moveBatches
                            // before the pending list is cleared, so the runnable works on a batch
                            // that later additions cannot change.
                            moves.addAll(pendingMoves);
                            animator.moveBatches.add(moves);
                            pendingMoves.clear();
                            BatchRunnable movesRunnable = new BatchRunnable(animator, moves, 0);
                            long duration = animator.addDuration;
                            // Moves wait for addDuration when adds were started in this pass;
                            // otherwise they run at once. The post uses the first move's view.
                            if (!addsEmpty) {
                                View movesItemView = ((MoveInfo) moves.get(0)).holder.itemView;
                                WeakHashMap viewMap = ViewAnimatorRegistry.animatorMap;
                                movesItemView.postOnAnimationDelayed(movesRunnable, duration);
                            } else {
                                movesRunnable.run();
                            }
                        }
                        if (!changesEmpty) {
                            ArrayList changes = new ArrayList();
                            changes.addAll(pendingChanges);
                            animator.changeBatches.add(changes);
                            pendingChanges.clear();
                            ChangeBatchRunnable changesRunnable = new ChangeBatchRunnable(animator, changes);
                            long duration = animator.addDuration;
                            // Changes follow the same timing as moves: they are delayed by
                            // addDuration only when adds exist.
                            if (!addsEmpty) {
                                View changesItemView = ((ChangeInfo) changes.get(0)).oldHolder.itemView;
                                WeakHashMap viewMap = ViewAnimatorRegistry.animatorMap;
                                changesItemView.postOnAnimationDelayed(changesRunnable, duration);
                            } else {
                                changesRunnable.run();
                            }
                        }
                        if (!removalsEmpty) {
                            ArrayList removals = new ArrayList();
                            removals.addAll(pendingRemovals);
                            animator.removalBatches.add(removals);
                            pendingRemovals.clear();
                            BatchRunnable removalsRunnable = new BatchRunnable(animator, removals, 1);
                            // Removals run at once only when nothing else was pending.
                            if (addsEmpty && movesEmpty && changesEmpty) {
                                removalsRunnable.run();
                            } else {
                                // Otherwise the delay is the add time plus the longer of the move
                                // and change times. For example, add 120, move 250 and no changes
                                // give 120 + max(250, 0) = 370 ms.
                                long removalDelay = addsEmpty ? 0L : animator.addDuration;
                                long moveDuration = movesEmpty ? 0L : animator.moveDuration;
                                long changeDuration = changesEmpty ? 0L : animator.changeDuration;
                                long maxDuration = Math.max(moveDuration, changeDuration);
                                View removalsItemView = ((ItemHolder) removals.get(0)).itemView;
                                WeakHashMap viewMap = ViewAnimatorRegistry.animatorMap;
                                removalsItemView.postOnAnimationDelayed(removalsRunnable, removalDelay + maxDuration);
                            }
                        }
                    }
                }
                ItemAnimation.runnerPosted.put(recycler, Boolean.FALSE);
                return;
            }
            case 18:
                ((StaggeredGridLayoutManager) target).invalidateSpanAssignments();
                return;
            case 19: {
                IOException e = new IOException("TIMEOUT");
                // Logs only when trySetException returns true, that is, when this timeout failure
                // was actually recorded.
                if (((TaskCompletionSource) target).trySetException(e)) {
                    Log.w("Rpc", "No response");
                }
                return;
            }
            default: {
                // Reached for any taskId not matched above. It clicks the end icon of the TextInputLayout, then
                // jumps its drawables to their current state so no state-change animation plays.
                View view = ((TextInputLayout) target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            }
        }
    }
}
