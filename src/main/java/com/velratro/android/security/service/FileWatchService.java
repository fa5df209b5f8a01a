/*
 * Runs one FileChangeObserver over the external storage root. The observer is built in onCreate,
 * starts watching on each start command and is stopped in onDestroy. The service is started rather
 * than bound and asks to be recreated after it is killed.
 */
package com.velratro.android.security.service;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;

import com.velratro.android.security.receiver.FileChangeObserver;

public class FileWatchService extends Service {
    public FileChangeObserver fileWatcher;
    public FileWatchService() {
    }

    @Override
    public void onCreate() {
        fileWatcher = new FileChangeObserver(Environment.getExternalStorageDirectory().getAbsolutePath(), 32);
    }

    @Override
    public void onDestroy() {
        fileWatcher.stopWatching();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is starting, due to a call to startService()
        fileWatcher.startWatching();
        // We want this service to continue running until it is explicitly
        // stopped, so return sticky.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }
}
