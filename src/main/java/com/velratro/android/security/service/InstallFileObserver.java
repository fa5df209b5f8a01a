/*
 * Receives FileObserver events for one directory and asks AppInstallService to scan files that
 * finished writing or were moved in. A file qualifies only if its name ends in apk, com, txt or
 * zip, it still exists, and the directory equals downloadDir or whatsAppDocsDir.
 */
package com.velratro.android.security.service;

import android.os.FileObserver;
import android.util.Log;

import com.velratro.android.security.K7Application;

import java.io.File;

public final class InstallFileObserver extends FileObserver {
    public final AppInstallService service;
    public final String watchedPath;

    @Override
    public void onEvent(int event, String path) {
        Log.v("AppInstallService", "start Observed file : " + path);
        if (path != null)
        {
            // The suffixes are checked on the bare name with no dot, so any name ending in those
            // letters passes.
            if(path.endsWith("apk")||path.endsWith("com")||path.endsWith("txt")||path.endsWith("zip")) {
                // The comparison is by equality, so an event value with any other bit set is
                // ignored.
                if (event == FileObserver.CLOSE_WRITE || event == FileObserver.MOVED_TO) {
                    Boolean serviceRunning = AppInstallService.serviceRunning;
                    AppInstallService appInstallService = this.service;
                    // The event path is relative to the watched directory, so it is resolved
                    // against watchedPath.
                    File file = new File(this.watchedPath, path);
                    // Files deleted or renamed away before the event is handled are skipped.
                    if (file.exists()) {
                        Log.v("AppInstallService", "identified Location : " + this.watchedPath);
                        String whatsAppDocsDir = K7Application.whatsAppDocsDir;
                        Log.v("AppInstallService", "whatsapp Location : " + whatsAppDocsDir);
                        if (this.watchedPath.equals(K7Application.downloadDir)) {
                            // Skip files that browsers are still downloading
                            if (!path.contains("com.google.Chrome") && !path.contains("crdownload") && !path.contains("pending")) {
                                appInstallService.sendScanRequest(file);
                            }
                        } else if (this.watchedPath.equals(whatsAppDocsDir)) {
                            appInstallService.sendScanRequest(file);
                        }
                    }
                }
            }
        }
    }

    public InstallFileObserver(AppInstallService service, String path, String watchedPath) {
        // Only CLOSE_WRITE and MOVED_TO are subscribed, so opens, reads and deletes never reach
        // onEvent.
        super(path, FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO);
        this.service = service;
        this.watchedPath = watchedPath;
    }
}
