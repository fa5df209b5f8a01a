/*
 * Lists installed apps: all of them, only those with a running process (extra "running"), or
 * those asking for a permission category (extra "appViewList" 1 location, 2 contacts, messages
 * and call log, 3 camera and microphone, shown with "description" and "iconId"). A tap opens the
 * app's profile once usage access is granted, or the usage-access settings otherwise.
 */
package com.velratro.android.security.app_management;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import app.ui2.AppInfo;
import app.ui2.ClickDispatcher;
import app.ui2.MultiTypeAdapter;

import com.velratro.android.security.R;
import com.velratro.android.security.base.BaseActivity;

public class AppListActivity extends BaseActivity {

    public static final String[][] CATEGORY_PERMISSIONS = {
            {},
            {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"},
            {"android.permission.READ_CONTACTS", "android.permission.READ_SMS", "android.permission.READ_CALL_LOG"},
            {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"}
    };

    public static int listType;
    public AppListActivity context;
    public List appProfiles = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_list_layout);
        context = this;
        Intent intent = getIntent();
        listType = intent.getIntExtra("appViewList", 0);
        boolean running = intent.getBooleanExtra("running", false);
        TextView description = findViewById(R.id.app_list_description);
        description.setText(intent.getStringExtra("description"));
        int iconId = intent.getIntExtra("iconId", 0);
        if (iconId != 0) {
            ((ImageView) findViewById(R.id.app_list_icon)).setImageResource(iconId);
        }

        HashSet<Integer> runningUids = new HashSet<>();
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getSystemService(ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                runningUids.add(process.uid);
            }
        }
        List<String> wanted = Arrays.asList(CATEGORY_PERMISSIONS[listType < CATEGORY_PERMISSIONS.length ? listType : 0]);
        for (PackageInfo packageInfo : getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS)) {
            if (packageInfo.applicationInfo == null
                    || (running && !runningUids.contains(packageInfo.applicationInfo.uid))) {
                continue;
            }
            if (!wanted.isEmpty()) {
                boolean asks = false;
                if (packageInfo.requestedPermissions != null) {
                    for (String permission : packageInfo.requestedPermissions) {
                        asks |= wanted.contains(permission);
                    }
                }
                if (!asks) {
                    continue;
                }
            }
            appProfiles.add(new AppInfo(packageInfo));
        }

        MultiTypeAdapter adapter = new MultiTypeAdapter(0);
        adapter.activity = this;
        adapter.items = (ArrayList) appProfiles;
        ListView listView = findViewById(R.id.app_list_view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ClickDispatcher(0, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndSubtitle(R.string.app_list_title, R.string.app_list_description);
    }

    public boolean isAccessGranted() {
        AppOpsManager appOps = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    public void requestAccess() {
        startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
    }
}
