/*
 * Acts as a multi-purpose adapter. Each instance holds a type code and a target object, and each
 * interface method casts target to the one class it needs: an ActionPresenter for menu callbacks,
 * a LayoutManager for bounds, a SqlQuery for binding, a RecyclerView for position updates, a
 * LinkedHashMap for migrations, or a ListItem list for the JSON builders. The constructors
 * set type, and for a few codes they also create the target; otherwise the caller supplies it. The
 * JSON builders read the shared static appContext for resources and device-admin checks, so it
 * must be assigned before they run. Calling a method on an instance whose target is of another
 * class fails with ClassCastException.
 */
package app.tasks;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.lifecycle.Q_2;
import androidx.lifecycle.ViewModel;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.LayoutManager;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteProgram;

import app.analytics2.AnalyticsTracker;
import app.analytics2.DeviceScanner;
import app.callbacks.ValueCallback;
import app.database.SqlQuery;
import app.db.entity.EventDetails;
import app.db.entity.EventUrlDetails;
import app.db.entity.ListItem;
import app.inject.InstanceHolder;
import app.menuview.ActionPresenter;
import app.menuview.PresenterCallback;
import app.profile.InstallDiagnostics;
import app.provider.ComponentProvider;
import app.recycler.AdapterUpdate;
import app.recycler.BoundsCallback;
import app.recycler.ItemLayoutParams;
import app.recycler.RecyclerHost;
import app.recycler.ViewHolder;
import app.recycler.ViewRecycler;
import app.services.ContextService;
import app.sqlite.BindableQuery;
import app.ui.StateCallback;
import app.viewmodel.ModelExtras;
import app.viewmodel.ModelInitializer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velratro.android.security.R;
import com.velratro.android.security.registration.RegistrationChooserActivity;
import com.velratro.android.security.service.LocationRequestHandler;
import com.velratro.android.security.service.LocationTracker;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CallbackAdapter implements SuccessListener, OnCompleteListener, Q_2, ValueCallback, MenuPresenter.Callback, PresenterCallback, InstallDiagnostics, BoundsCallback, BindableQuery, ComponentProvider {
    /**
     * Static and shared by every instance. isFeatureEnabled and buildScanResultsJson read it, and
     * isFeatureEnabled dereferences it as soon as the list holds an entry.
     */
    public static Context appContext;
    /**
     * Only onSuccess reads this, and it only tests for 0 against anything else. Every other method
     * relies solely on the class of target.
     */
    public final int type;
    /**
     * Not final. The single-code constructor leaves it null for every code except 17, so the owner
     * must assign it before calling any method that casts it.
     */
    public Object target;

    /**
     * Generic constructor: the caller pairs a code with a target of whatever class the later calls
     * expect.
     */
    public CallbackAdapter(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Returns false for the presenter's own root menu without consulting anyone. For a submenu it
     * defers to the presenter's callback, and a null callback also gives false.
     */
    @Override
    public boolean onOpenSubMenu(MenuBuilder menuModel) {
        ActionPresenter presenter = (ActionPresenter) this.target;
        if (menuModel == presenter.menu) {
            return false;
        }
        ((SubMenuBuilder) menuModel).getItem().getClass();
        // The discarded getClass() calls act only as null checks: a null menuItem or presenter
        // throws NullPointerException here, before the callback is reached.
        presenter.getClass();
        MenuPresenter.Callback callback = presenter.callback;
        return callback != null && callback.onOpenSubMenu(menuModel);
    }

    /**
     * Maps a result code to its label, logs it and passes the code on to the
     * ProfileInstallReceiver held in target. Codes without a case, such as 9 or 12, get an empty
     * label but are still logged and forwarded.
     */
    @Override
    public void onResultReceived(int i, Serializable serializable) {
        String message;
        switch (i) {
            case 1:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                message = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                message = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case 10:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            default:
                message = "";
                break;
        }
        // Codes 6, 7 and 8 are logged at error level with serializable cast to Throwable, so for
        // those codes it must be a Throwable or null. Every other code logs at debug level and
        // ignores serializable.
        if (i != 6 && i != 7 && i != 8) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) serializable);
        }
        ((ProfileInstallReceiver) this.target).setResultCode(i);
    }

    @Override
    public void onProfileCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Measures on the vertical axis: the far edge is the controller's height less its bottom
     * padding, so height 800 with padding 16 gives 784.
     */
    @Override
    public int getParentEnd() {
        LayoutManager layout = (LayoutManager) this.target;
        return layout.getHeight() - layout.getPaddingBottom();
    }

    /**
     * The start edge lies above the view's top by its decoration inset plus its top margin: top
     * 100, inset 8 and margin 4 give 88.
     */
    @Override
    public int getChildStart(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ((LayoutManager) this.target).getClass();
        return view.getTop() - ((LayoutManager) this.target).getTopDecorationHeight(view) - layoutParams.topMargin;
    }

    /**
     * Binds every recorded argument to the statement according to its type code: 1 long, 2 double,
     * 3 string, 4 blob, 5 null. Any other code leaves that slot unbound.
     */
    @Override
    public void bindTo(SupportSQLiteProgram binder) {
        SqlQuery query = (SqlQuery) this.target;
        int length = query.bindingTypes.length;
        // Starts at 1 because statement parameters are numbered from 1. Slot 0 of each binding
        // array is never read, and the highest parameter bound is length - 1.
        for (int i = 1; i < length; i++) {
            int bindingType = query.bindingTypes[i];
            if (bindingType == 1) {
                binder.bindLong(i, query.longBindings[i]);
            } else if (bindingType == 2) {
                binder.bindDouble(i, query.doubleBindings[i]);
            } else if (bindingType == 3) {
                String str = query.stringBindings[i];
                // A string or blob slot marked with its type but holding null fails here instead
                // of binding null; type 5 is the way to bind null.
                Intrinsics.checkNotNull(str);
                binder.bindString(i, str);
            } else if (bindingType == 4) {
                byte[] bytes = query.blobBindings[i];
                Intrinsics.checkNotNull(bytes);
                binder.bindBlob(i, bytes);
            } else if (bindingType == 5) {
                binder.bindNull(i);
            }
        }
    }

    /**
     * Always throws: this factory builds models only through h, which receives the extras.
     */
    @Override
    public ViewModel create(Class cls) {
        throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
    }

    /**
     * Builds a new ContextService on every call, wrapping the instance stored in the
     * InstanceHolder; that instance must be a Context.
     */
    @Override
    public Object get() {
        Context context = (Context) ((InstanceHolder) this.target).instance;
        return new ContextService(context);
    }

    /**
     * Checks every initializer against modelClass without stopping at the first match, and each
     * match sets viewModel to what its initializer returns for extras. If nothing matches, or the
     * result is null, the method throws IllegalArgumentException naming the class.
     */
    @Override
    public ViewModel h(Class modelClass, ModelExtras extras) {
        ModelInitializer[] initializers = (ModelInitializer[]) this.target;
        ViewModel viewModel = null;
        for (ModelInitializer initializer : initializers) {
            if (initializer.modelClass.equals(modelClass)) {
                viewModel = (ViewModel) initializer.initializer.invoke(extras);
            }
        }
        if (viewModel != null) {
            return viewModel;
        }
        throw new IllegalArgumentException("No initializer set for given class ".concat(modelClass.getName()));
    }

    /**
     * Mirrors getChildStart below the view: bottom 200 plus inset 8 plus margin 4 gives 212.
     */
    @Override
    public int getChildEnd(View view) {
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        ((LayoutManager) this.target).getClass();
        return view.getBottom() + ((LayoutManager) this.target).getBottomDecorationHeight(view) + layoutParams.bottomMargin;
    }

    /**
     * Top padding marks the start edge, paired with getParentEnd for the same axis.
     */
    @Override
    public int getParentStart() {
        return ((LayoutManager) this.target).getPaddingTop();
    }

    /**
     * Shifts every adapter position at or after start by count, for attached and cached holders
     * alike, then requests a layout. For example, inserting 2 items at 3 moves a holder at 3 to 5
     * and one at 7 to 9, while a holder at 2 stays put.
     */
    public void offsetPositionsForInsert(int start, int count) {
        RecyclerHost recyclerView = (RecyclerHost) this.target;
        int childCount = recyclerView.e.getAllChildCount();
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            ViewHolder holder = RecyclerHost.I(recyclerView.e.getAllChildAt(i));
            // Ignored attached holders keep their position. Each shifted attached holder sets
            // o0.structureChanged.
            if (holder != null && !holder.isIgnored() && holder.position >= start) {
                holder.offsetPosition(count, false);
                recyclerView.o0.structureChanged = true;
            }
        }
        ArrayList cachedViews = recyclerView.b.cachedViews;
        int size = cachedViews.size();
        while (index < size) {
            ViewHolder viewHolder = (ViewHolder) cachedViews.get(index);
            // Cached holders are shifted with true as the second argument, attached ones with
            // false, and cached holders are not checked with isIgnored.
            if (viewHolder != null && viewHolder.position >= start) {
                viewHolder.offsetPosition(count, true);
            }
            index++;
        }
        recyclerView.requestLayout();
        // Set after requestLayout on every call, even when no holder was shifted.
        recyclerView.r0 = true;
    }

    /**
     * Handles one item moving from from to to. That holder jumps by to - from, and every other
     * holder in the inclusive range shifts one step toward from's old slot. For example, from 2 to
     * 5 puts 2 at 5 and moves 3, 4, 5 to 2, 3, 4; from 5 to 2 puts 5 at 2 and moves 2, 3, 4 to 3,
     * 4, 5.
     */
    public void offsetPositionsForMove(int from, int to) {
        RecyclerHost recyclerView = (RecyclerHost) this.target;
        int childCount = recyclerView.e.getAllChildCount();
        int cachedOffset = -1;
        int start;
        int end;
        int offset;
        // The range is ordered low to high whichever way the move goes. The offset is -1 when the
        // item moves down the list and +1 when it moves up.
        if (from < to) {
            start = from;
            end = to;
            offset = -1;
        } else {
            end = from;
            start = to;
            offset = 1;
        }
        int i = 0;
        while (i < childCount) {
            ViewHolder holder = RecyclerHost.I(recyclerView.e.getAllChildAt(i));
            if (holder != null) {
                int position = holder.position;
                // No isIgnored test here, so every attached holder in the range is shifted.
                if (position >= start && position <= end) {
                    if (position == from) {
                        holder.offsetPosition(to - from, false);
                    } else {
                        holder.offsetPosition(offset, false);
                    }
                    recyclerView.o0.structureChanged = true;
                }
            }
            i++;
        }
        ViewRecycler recycler = recyclerView.b;
        recycler.getClass();
        int cachedStart;
        int cachedEnd;
        // The cache pass repeats the same range and direction choice. cachedOffset starts at -1
        // and becomes 1 only for an upward move, matching offset above.
        if (from < to) {
            cachedStart = from;
            cachedEnd = to;
        } else {
            cachedEnd = from;
            cachedStart = to;
            cachedOffset = 1;
        }
        ArrayList cachedViews = recycler.cachedViews;
        int size = cachedViews.size();
        for (int j = 0; j < size; j++) {
            ViewHolder viewHolder = (ViewHolder) cachedViews.get(j);
            if (viewHolder != null) {
                int position = viewHolder.position;
                if (position >= cachedStart && position <= cachedEnd) {
                    if (position == from) {
                        viewHolder.offsetPosition(to - from, false);
                    } else {
                        viewHolder.offsetPosition(cachedOffset, false);
                    }
                }
            }
        }
        recyclerView.requestLayout();
        recyclerView.r0 = true;
    }

    /**
     * Replays one recorded update on the layout manager by command: 1 add, 2 remove, 4 update,
     * 8 move. For a move, positionStart and itemCount are forwarded exactly as stored, as the from
     * and to positions of one item. Any other command is dropped.
     */
    public void dispatchUpdate(AdapterUpdate update) {
        int command = update.command;
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (command == 1) {
            recyclerView.getLayoutManager().onItemsAdded(recyclerView, update.positionStart, update.itemCount);
        } else if (command == 2) {
            recyclerView.getLayoutManager().onItemsRemoved(recyclerView, update.positionStart, update.itemCount);
        } else if (command == 4) {
            recyclerView.getLayoutManager().onItemsUpdated(recyclerView, update.positionStart, update.itemCount);
        } else if (command == 8) {
            recyclerView.getLayoutManager().onItemsMoved(recyclerView, update.positionStart, update.itemCount, 1);
        }
    }

    /**
     * Searches attached children for a non-removed holder at position and stops at the first one
     * whose view is not hidden. If only hidden holders match, the loop keeps the last of them, and
     * the check below turns it into null.
     */
    public ViewHolder findViewHolderForPosition(int position) {
        RecyclerHost recyclerView = (RecyclerHost) this.target;
        int childCount = recyclerView.e.getAllChildCount();
        ViewHolder found = null;
        for (int i = 0; i < childCount; i++) {
            ViewHolder holder = RecyclerHost.I(recyclerView.e.getAllChildAt(i));
            if (holder != null && !holder.isRemoved() && holder.position == position) {
                if (!((ArrayList) recyclerView.e.hiddenViews).contains(holder.itemView)) {
                    found = holder;
                    break;
                }
                found = holder;
            }
        }
        if (found == null) {
            return null;
        }
        // A holder whose view is hidden is not reported
        if (((ArrayList) recyclerView.e.hiddenViews).contains(found.itemView)) {
            return null;
        }
        return found;
    }

    /**
     * Marks holders with positions in [start, start + count) with flags 2 and 1024 and dirty
     * insets; start 4 with count 3 covers 4, 5 and 6 but not 7. Cached holders in the range get
     * flag 2 and are recycled out of the cache.
     */
    public void markRangeUpdated(int start, int count) {
        RecyclerHost recyclerView = (RecyclerHost) this.target;
        int childCount = recyclerView.e.getAllChildCount();
        int end = count + start;
        for (int i = 0; i < childCount; i++) {
            View view = recyclerView.e.getAllChildAt(i);
            ViewHolder holder = RecyclerHost.I(view);
            if (holder != null && !holder.isIgnored()) {
                int position = holder.position;
                if (position >= start && position < end) {
                    holder.addFlags(2);
                    holder.addFlags(1024);
                    ((ItemLayoutParams) view.getLayoutParams()).insetsDirty = true;
                }
            }
        }
        ViewRecycler recycler = recyclerView.b;
        ArrayList cachedViews = recycler.cachedViews;
        // Walks the cache from the end so that, if recycleCachedViewAt takes the entry out of the
        // list, indexes still to be visited do not shift.
        for (int i = cachedViews.size() - 1; i >= 0; i--) {
            ViewHolder holder = (ViewHolder) cachedViews.get(i);
            if (holder != null) {
                int position = holder.position;
                if (position >= start && position < end) {
                    holder.addFlags(2);
                    recycler.recycleCachedViewAt(i);
                }
            }
        }
        // Set once per call, whether or not any holder fell in the range.
        recyclerView.s0 = true;
    }

    /**
     * Returns the statement text whose parameters bindTo fills.
     */
    @Override
    public String getSql() {
        return ((SqlQuery) this.target).sql;
    }

    /**
     * A closing submenu first closes its whole root menu with false, and only then is the
     * presenter's callback told. A null callback means nothing more happens.
     */
    @Override
    public void onCloseMenu(MenuBuilder menuModel, boolean closeAll) {
        if (menuModel instanceof SubMenuBuilder) {
            ((MenuBuilder) ((SubMenuBuilder) menuModel).getParentMenu()).getRootMenu().close(false);
        }
        MenuPresenter.Callback callback = ((ActionPresenter) this.target).callback;
        if (callback != null) {
            callback.onCloseMenu(menuModel, closeAll);
        }
    }

    /**
     * Indexes migrations by start version, each mapping to a TreeMap from end version to
     * migration, so every path out of one version stays sorted by where it ends. Adding migrations
     * 1 to 2 and 1 to 3 puts both under key 1, ordered 2 then 3. Target must be the map created by
     * the code-17 constructor.
     */
    public void addMigration(Migration migration) {
        Intrinsics.checkNotNullParameter(migration, "migration");
        LinkedHashMap migrations = (LinkedHashMap) this.target;
        Integer startVersion = migration.startVersion;
        Object obj = migrations.get(startVersion);
        if (obj == null) {
            obj = new TreeMap();
            migrations.put(startVersion, obj);
        }
        TreeMap treeMap = (TreeMap) obj;
        int endVersion = migration.endVersion;
        // A second migration with the same start and end replaces the first; the warning is the
        // only trace of the replacement.
        if (treeMap.containsKey(Integer.valueOf(endVersion))) {
            Log.w("ROOM", "Overriding migration " + treeMap.get(Integer.valueOf(endVersion)) + " with " + migration);
        }
        treeMap.put(Integer.valueOf(endVersion), migration);
    }

    @Override
    public View getChildAt(int i) {
        return ((LayoutManager) this.target).getChildAt(i);
    }

    /**
     * Only code 17 creates a target, the empty migration map used by addMigration. For every other
     * code, target stays null until assigned.
     */
    public CallbackAdapter(int i) {
        this.type = i;
        switch (i) {
            case 17:
                this.target = new LinkedHashMap();
                return;
            default:
                return;
        }
    }

    /**
     * Builds the device report from info, adding location, app lists and uptime only where
     * isFeatureEnabled allows, so target must hold the ListItem list.
     */
    public JSONObject buildDeviceInfoJson(com.velratro.android.security.telemetry.DeviceInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("modelName", info.modelName);
            // In org.json, put with a null value removes the key, so ModelInternalName,
            // bootLoadUnlocked and SNBList never appear in the output.
            json.put("ModelInternalName", null);
            json.put("makeName", info.makeName);
            json.put("osName", info.osName);
            json.put("osVer", info.osVersion);
            json.put("devRooted", info.rooted);
            json.put("bootLoadUnlocked", null);
            json.put("GPlayProtectOn", info.playProtectOn);
            json.put("IntData", info.mobileDataOn);
            json.put("IntWifi", info.wifiOn);
            json.put("SNBList", null);
            json.put("unknownRes", info.unknownSources);
            json.put("DES", info.des);
            json.put("lang", Locale.getDefault());
            if (isFeatureEnabled(R.string.feature_gps)) {
                json.put("gCity", info.city);
                json.put("location", info.location);
            }
            // The app lists are considered only when at least one is non-empty, and each is then
            // added on its own flag.
            if (info.systemApps.length() != 0 || info.userApps.length() != 0) {
                if (isFeatureEnabled(R.string.si_feature_sys_apps)) {
                    json.put("sysApps", info.systemApps);
                }
                if (isFeatureEnabled(R.string.si_feature_user_apps)) {
                    json.put("userApps", info.userApps);
                }
            }
            // PHAList is the only field checked for null first. A null systemApps or userApps
            // throws above and lands in the catch.
            if (info.phaList != null && info.phaList.length() != 0) {
                json.put("PHAList", info.phaList);
            }
            json.put("ASPL", info.aspl);
            if (isFeatureEnabled(R.string.feature_uptime)) {
                json.put("mobileUptime", info.uptime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Same device block as buildDeviceInfoJson, minus DES, SNBList, PHAList, ASPL and uptime, plus
     * a fuller location block. That block holds IP, country code and name, city, timezone and
     * location, and it is added only when the GPS feature is enabled.
     */
    public JSONObject buildFullDeviceInfoJson(com.velratro.android.security.telemetry.DeviceInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("modelName", info.modelName);
            json.put("ModelInternalName", null);
            json.put("makeName", info.makeName);
            json.put("osName", info.osName);
            json.put("osVer", info.osVersion);
            json.put("devRooted", info.rooted);
            json.put("bootLoadUnlocked", null);
            json.put("GPlayProtectOn", info.playProtectOn);
            json.put("IntData", info.mobileDataOn);
            json.put("IntWifi", info.wifiOn);
            json.put("lang", Locale.getDefault());
            json.put("unknownRes", info.unknownSources);
            if (info.systemApps.length() != 0 || info.userApps.length() != 0) {
                if (isFeatureEnabled(R.string.si_feature_sys_apps)) {
                    json.put("sysApps", info.systemApps);
                }
                if (isFeatureEnabled(R.string.si_feature_user_apps)) {
                    json.put("userApps", info.userApps);
                }
            }
            if (isFeatureEnabled(R.string.feature_gps)) {
                json.put("IP", info.ip);
                json.put("gCC", info.countryCode);
                json.put("gCN", info.countryName);
                // gRC, gRN and gMC are put as null and are therefore absent from the result.
                json.put("gRC", null);
                json.put("gRN", null);
                json.put("gCity", info.city);
                json.put("gZP", "");
                json.put("TZ", info.timeZone);
                json.put("location", info.location);
                json.put("gMC", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Keeps only device identity, language and the GPS-gated location block; no app-list checks
     * are made.
     */
    public JSONObject buildLocationInfoJson(com.velratro.android.security.telemetry.DeviceInfo info) {
        JSONObject json = new JSONObject();
        try {
            json.put("modelName", info.modelName);
            json.put("ModelInternalName", null);
            json.put("makeName", info.makeName);
            json.put("osName", info.osName);
            json.put("osVer", info.osVersion);
            json.put("lang", Locale.getDefault());
            if (isFeatureEnabled(R.string.feature_gps)) {
                json.put("IP", info.ip);
                json.put("gCC", info.countryCode);
                json.put("gCN", info.countryName);
                json.put("gRC", null);
                json.put("gRN", null);
                json.put("gCity", info.city);
                json.put("gZP", "");
                json.put("TZ", info.timeZone);
                json.put("location", info.location);
                json.put("gMC", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Type 5: the target is a new AnalyticsTracker built around the given field.
     */
    public CallbackAdapter(EditText editText) {
        this.type = 5;
        this.target = new AnalyticsTracker(editText.getContext());
    }

    /**
     * Type 8: the array becomes the list that h searches. A null array throws at once.
     */
    public CallbackAdapter(ModelInitializer[] initializers) {
        this.type = 8;
        Intrinsics.checkNotNullParameter(initializers, "initializers");
        this.target = initializers;
    }

    /**
     * Turns each EventDetails row into one JSON object, in list order. Mode RT adds
     * isUpdateForApp, IT adds it together with scanLoc, and any other mode adds neither. Needs
     * appContext for the device-admin check.
     */
    public static JSONArray buildScanResultsJson(String str, List list) {
        JSONArray array = new JSONArray();
        new DeviceScanner(appContext);
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("ID", ((EventDetails) list.get(i)).eventId);
                json.put("md5", ((EventDetails) list.get(i)).md5);
                json.put("SHA", ((EventDetails) list.get(i)).sha);
                json.put("size", ((EventDetails) list.get(i)).size);
                json.put("name", ((EventDetails) list.get(i)).name);
                json.put("appInterName", ((EventDetails) list.get(i)).appInterName);
                json.put("SFC", ((EventDetails) list.get(i)).sfc);
                json.put("CFC", ((EventDetails) list.get(i)).cfc);
                json.put("KFC", ((EventDetails) list.get(i)).kfc);
                json.put("path", ((EventDetails) list.get(i)).path);
                json.put("objName", ((EventDetails) list.get(i)).objName);
                json.put("objMD5", ((EventDetails) list.get(i)).objMd5);
                json.put("store", ((EventDetails) list.get(i)).store);
                json.put("marketName", ((EventDetails) list.get(i)).marketName);
                json.put("logo", ((EventDetails) list.get(i)).logo);
                // removalStatus is true exactly when no file exists any more at the record's path.
                json.put("removalStatus", new File(((EventDetails) list.get(i)).path).exists() ? Boolean.FALSE : Boolean.TRUE);
                json.put("devAccess", ((EventDetails) list.get(i)).devAccess);
                Context context = appContext;
                json.put("devAdmin", DeviceScanner.isDeviceAdmin(context, ((EventDetails) list.get(i)).appInterName));
                json.put("detectionName", ((EventDetails) list.get(i)).detectionName);
                json.put("signId", ((EventDetails) list.get(i)).signId);
                json.put("isPlayProtected", ((EventDetails) list.get(i)).isPlayProtect);
                // The four optional string fields are left out when empty, and each must be
                // non-null, because the catch below handles only JSONException.
                if (!((EventDetails) list.get(i)).startTime.equals("")) {
                    json.put("scanStart", ((EventDetails) list.get(i)).startTime);
                }
                if (!((EventDetails) list.get(i)).endTime.equals("")) {
                    json.put("scanEnd", ((EventDetails) list.get(i)).endTime);
                }
                if (!((EventDetails) list.get(i)).error.equals("")) {
                    json.put("error", ((EventDetails) list.get(i)).error);
                }
                if (str.equals("RT")) {
                    json.put("isUpdateForApp", ((EventDetails) list.get(i)).isUpdateFor);
                } else if (str.equals("IT")) {
                    json.put("isUpdateForApp", ((EventDetails) list.get(i)).isUpdateFor);
                    json.put("scanLoc", ((EventDetails) list.get(i)).scanLoc);
                }
                if (!((EventDetails) list.get(i)).appInstallTime.equals("")) {
                    json.put("appInstallTime", ((EventDetails) list.get(i)).appInstallTime);
                }
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Writes the common status fields, then adds fields by mode. RT adds only the product name; OD
     * adds the permission set and the product name; IT adds the permission set with SSD, scanLoc
     * and errors, but no product name. Any other mode gives the common fields alone.
     */
    public static JSONObject toSummaryJson(com.velratro.android.security.telemetry.TelemetryData telemetryData, String str) {
        JSONObject json = new JSONObject();
        try {
            json.put("uniqueID", telemetryData.uniqueId);
            json.put("appVer", telemetryData.appVersion);
            json.put("tmVer", telemetryData.tmVersion);
            json.put("updateVer", telemetryData.updateVersion);
            json.put("lastUpdAt", telemetryData.lastUpdatedAt);
            json.put("subType", telemetryData.subscriptionType);
            json.put("autoUpdate", telemetryData.autoUpdate);
            json.put("DSS", telemetryData.dss);
            json.put("WPS", telemetryData.wps);
            json.put("SPS", telemetryData.sps);
            json.put("K7TS", telemetryData.tsStatus);
            if (str.equals("RT")) {
                json.put("K7ProdName", telemetryData.productName);
            } else if (str.equals("OD")) {
                json.put("MPS", telemetryData.mps);
                json.put("loc", telemetryData.locationPermission);
                json.put("cam", telemetryData.cameraPermission);
                json.put("contact", telemetryData.contactsPermission);
                json.put("MPC", telemetryData.mps);
                json.put("Filesmedia", telemetryData.filesMediaPermission);
                json.put("K7ProdName", telemetryData.productName);
            } else if (str.equals("IT")) {
                json.put("MPS", telemetryData.mps);
                json.put("loc", telemetryData.locationPermission);
                json.put("cam", telemetryData.cameraPermission);
                json.put("contact", telemetryData.contactsPermission);
                json.put("MPC", telemetryData.mps);
                json.put("Filesmedia", telemetryData.filesMediaPermission);
                json.put("SSD", telemetryData.ssd);
                json.put("scanLoc", telemetryData.scanLocation);
                json.put("errors", telemetryData.errors);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Returns the fieldStatus of the first ListItem whose fieldName equals the resource string
     * for id i. A feature missing from the list counts as enabled. The resource string is fetched
     * again for every entry.
     */
    public Boolean isFeatureEnabled(int i) {
        for (ListItem setting : (List<ListItem>) this.target) {
            if (setting.fieldName.equals(appContext.getResources().getString(i))) {
                return setting.fieldStatus;
            }
        }
        return Boolean.TRUE;
    }

    /**
     * Builds one object per EventUrlDetails row, in list order, with all six fields written
     * unconditionally.
     */
    public static JSONArray buildUpdateJson(List list) {
        JSONArray array = new JSONArray();
        new DeviceScanner(appContext);
        try {
            for (int i = 0; i < list.size(); i++) {
                JSONObject json = new JSONObject();
                json.put("ID", ((EventUrlDetails) list.get(i)).eventId);
                json.put("UN", ((EventUrlDetails) list.get(i)).urlName);
                json.put("UBT", ((EventUrlDetails) list.get(i)).urlBlockTime);
                json.put("UBBN", ((EventUrlDetails) list.get(i)).urlBlockedBrowserName);
                json.put("scanStart", ((EventUrlDetails) list.get(i)).startTime);
                json.put("scanEnd", ((EventUrlDetails) list.get(i)).endTime);
                array.put(json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return array;
    }

    /**
     * Code 0: target is another CallbackAdapter wrapping a TaskCompletionSource, whose task is
     * marked canceled whatever the result; obj must be null or a Void to pass the cast. Every
     * other code hands obj to the LocationRequestHandler in target.
     */
    @Override
    public void onSuccess(Object obj) {
        int i = this.type;
        Object target = this.target;
        switch (i) {
            case 0: {
                Void result = (Void) obj;
                ((TaskCompletionSource) ((CallbackAdapter) target).target).task.setCanceled();
                return;
            }
            default:
                ((LocationRequestHandler) target).invoke(obj);
                return;
        }
    }

    @Override
    public void onComplete(Task requestContext) {
        String str = ((LocationTracker) this.target).TAG;
    }

    /**
     * Hides the view only when it has a parent, but notifies the StateCallback with 0 in either
     * case.
     */
    public void onViewDismissed(View view) {
        if (view.getParent() != null) {
            view.setVisibility(View.GONE);
        }
        ((StateCallback) this.target).onStateChanged(0);
    }

    /**
     * Passes the loaded list to the RegistrationChooserActivity held in target.
     */
    public void onListLoaded(List list) {
        int mode = RegistrationChooserActivity.mode;
        ((RegistrationChooserActivity) this.target).onItemsLoaded(list);
    }
}
