/*
 * One installed app of the app list, passed to the profile screen as the "app_profile" extra:
 * its package, uid and app id (the uid without the user part), and the live figures of its
 * running processes (resident memory in KB, threads, processes, file-descriptor slots), valid
 * while hasStats is true.
 */
package app.ui2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;

import com.velratro.android.security.app_management.AppProfileActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Scanner;

public final class AppInfo implements Parcelable {
    public PackageInfo packageInfo;
    public int uid;
    public int appId;
    public boolean hasStats;
    public long sizeKb;
    public int detailCount;
    public int statusCount;
    public int sizeCount;

    public AppInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
        if (packageInfo.applicationInfo != null) {
            uid = packageInfo.applicationInfo.uid;
            appId = uid % 100000;
        }
    }

    /**
     * Re-reads the figures from /proc/<pid>/status of every running process of the uid.
     */
    public void refresh(Context context) {
        long memoryKb = 0;
        int threads = 0, processes = 0, fdSlots = 0;
        List<ActivityManager.RunningAppProcessInfo> running = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (running != null) {
            for (ActivityManager.RunningAppProcessInfo process : running) {
                if (process.uid != uid) {
                    continue;
                }
                processes++;
                try (Scanner scanner = new Scanner(new File("/proc/" + process.pid + "/status"))) {
                    String status = scanner.useDelimiter("\\A").next();
                    memoryKb += number(AppProfileActivity.findLineContaining(status, "VmRSS"));
                    threads += number(AppProfileActivity.findLineContaining(status, "Threads"));
                    fdSlots += number(AppProfileActivity.findLineContaining(status, "FDSize"));
                } catch (IOException | RuntimeException e) {
                    e.getMessage();
                }
            }
        }
        hasStats = processes > 0;
        sizeKb = memoryKb;
        detailCount = threads;
        statusCount = processes;
        sizeCount = fdSlots;
    }

    private static int number(String line) {
        String digits = line == null ? "" : line.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(packageInfo, flags);
        dest.writeInt(uid);
        dest.writeInt(appId);
        dest.writeInt(hasStats ? 1 : 0);
        dest.writeLong(sizeKb);
        dest.writeInt(detailCount);
        dest.writeInt(statusCount);
        dest.writeInt(sizeCount);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel source) {
            AppInfo info = new AppInfo((PackageInfo) source.readParcelable(PackageInfo.class.getClassLoader()));
            info.uid = source.readInt();
            info.appId = source.readInt();
            info.hasStats = source.readInt() == 1;
            info.sizeKb = source.readLong();
            info.detailCount = source.readInt();
            info.statusCount = source.readInt();
            info.sizeCount = source.readInt();
            return info;
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
