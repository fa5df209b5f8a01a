/*
 * Runs a background service that loads the native URL scanner's definitions when it is created and
 * releases them when it is destroyed, and starts one UrlScanTask2 worker thread on the first start
 * command. The static helpers read the newest Chrome bookmark-table URL and history URL through
 * content providers, caching each in a field so that a failed or empty query returns the previous
 * value. The other helpers open Chrome or the stock browser on the deny file. The handler, its
 * urlMonitor thread, the activity manager and the cached URLs are public state for code that holds
 * this service.
 */
package com.velratro.android.security.web_protection;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.web_protection.scanner.NativeScanner;

public class UrlWatcherService extends Service {
    /**
     * Cached results of the last successful reads; readBookmarkUrl and readLastHistoryUrl return
     * these when a query fails or finds no row.
     */
    public String lastBookmarkUrl = "";
    public String lastHistoryUrl = "";
    public String currentUrl;
    public String pendingUrl;
    /**
     * Guards onStartCommand so repeated start commands launch only one worker thread; only
     * onCreate sets it back to false.
     */
    public boolean running;
    public Handler handler;
    public HandlerThread handlerThread;
    public UrlWatcherService service;
    public ActivityManager activityManager;
    /**
     * onDestroy removes any pending posts of this task from handler.
     */
    public final UrlScanTask2 watchTask = new UrlScanTask2(this, 0);
    @Override
    public final IBinder onBind(Intent intent) {return null;}

    @Override
    public final void onCreate() {
        super.onCreate();
        running = false;
        service = this;
        // The thread must be started before getLooper(), or there is no looper for the handler to
        // use.
        handlerThread = new HandlerThread("urlMonitor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        // The scanner is initialized before its definitions are loaded from the AV definitions
        // directory; onDestroy undoes both steps in reverse order.
        NativeScanner.K7UrlScn_initialize();
        NativeScanner.K7UrlScn_load_dats(K7Application.getAvDefsDir(this));
    }

    public static  String readBookmarkUrl(UrlWatcherService urlWatcherService) {


        Cursor cursor = null;
        try {

            String[] projection = new String[]{
                    "title",
                    "url"
            };


            Uri allTitles = Uri.parse("content://com.android.chrome.browser/bookmarks");
            // The selection "bookmark = 0" keeps only rows whose bookmark column is 0.
            cursor =  urlWatcherService.getContentResolver().query(allTitles,  projection, "bookmark = 0", null, null);

            cursor.moveToFirst();
            // The last row is read. An empty result makes getString throw
            // CursorIndexOutOfBoundsException and a null cursor throws NullPointerException; both
            // are caught below, so the cached lastBookmarkUrl is returned unchanged.
            cursor.moveToLast();
            urlWatcherService.lastBookmarkUrl = cursor.getString(cursor
                    .getColumnIndex("url"));
            cursor.close();

            return urlWatcherService.lastBookmarkUrl;
        } catch (CursorIndexOutOfBoundsException cursorIndexOutOfBoundsException) {
            cursorIndexOutOfBoundsException.toString();
            if (cursor != null) {
                cursor.close();
            }
        } catch (NullPointerException nullPointerException) {
            nullPointerException.toString();
        }

        return urlWatcherService.lastBookmarkUrl;
    }




    public static  String readLastHistoryUrl(UrlWatcherService urlWatcherService) {


        try {

            // Sorting by date descending puts the newest row first.
            Cursor cursor = urlWatcherService.getContentResolver().query(HistoryColumns.uri, HistoryColumns.projection, null, null, "date DESC");


            if (cursor != null) {
                if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                    // The value in column 1 of HistoryColumns.projection becomes the cached URL; a
                    // null or empty cursor leaves lastHistoryUrl as it was.
                    urlWatcherService.lastHistoryUrl = cursor.getString(1);

                }
                cursor.close();
            }

            return urlWatcherService.lastHistoryUrl;
        } catch (CursorIndexOutOfBoundsException cursorIndexOutOfBoundsException) {
            cursorIndexOutOfBoundsException.toString();
        } catch (NullPointerException nullPointerException) {
            nullPointerException.toString();
        }

        return urlWatcherService.lastHistoryUrl;

    }


    public static void launchChrome(UrlWatcherService urlWatcherService) {

        Uri audioUri = Uri.fromFile(K7Application.getDenyPageFile(urlWatcherService));

        // Targets Chrome's component by explicit class name, with the deny file as data. NEW_TASK
        // is required because a Service has no activity task to start into, and CLEAR_TASK
        // together with it clears the existing task first.
        Intent chromeLaunch = new Intent(Intent.ACTION_VIEW);
        chromeLaunch.setClassName("com.android.chrome","com.google.android.apps.chrome.Main");
        chromeLaunch.addFlags(Intent.FLAG_FROM_BACKGROUND);
        chromeLaunch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        chromeLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        chromeLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        chromeLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        chromeLaunch.setData(audioUri);
        urlWatcherService.startActivity(chromeLaunch);
        urlWatcherService.startActivity(chromeLaunch);
        urlWatcherService.startActivity(chromeLaunch);
        urlWatcherService.startActivity(chromeLaunch);
    }


    public static void launchStockBrowser(UrlWatcherService urlWatcherService) {

        Uri audioUri = Uri.fromFile(K7Application.getDenyPageFile(urlWatcherService));

        Intent browserLaunch = new Intent(Intent.ACTION_VIEW);
        // Works like launchChrome but targets the stock browser, with the application_id extra
        // naming the browser's own package.
        browserLaunch.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
        browserLaunch.addFlags(Intent.FLAG_FROM_BACKGROUND);
        browserLaunch.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        browserLaunch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        browserLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        browserLaunch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        browserLaunch.putExtra("com.android.browser.application_id", "com.android.browser");
        browserLaunch.setData(audioUri);
        urlWatcherService.startActivity(browserLaunch);
        urlWatcherService.startActivity(browserLaunch);
        urlWatcherService.startActivity(browserLaunch);
        urlWatcherService.startActivity(browserLaunch);
    }



    @Override
    public final void onDestroy() {
        // Cancels pending watchTask posts before the native scanner is unloaded and finished.
        handler.removeCallbacks(watchTask);
        handlerThread.quit();
        NativeScanner.K7UrlScn_unload_dats();
        NativeScanner.K7UrlScn_finish();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (!running) {
            running = true;
            // The worker runs on a new plain thread, not on handler; START_STICKY asks the system
            // to recreate the service after it is killed.
            new Thread(new UrlScanTask2(this, 1)).start();
        }
        return START_STICKY;
    }
}
