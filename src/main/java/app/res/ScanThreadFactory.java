/*
 * Names every worker thread "ThreatScannerWorker" and gives it priority 4, one below
 * Thread.NORM_PRIORITY, so scanning yields the CPU to normal-priority threads.
 */
package app.res;

import com.velratro.android.security.malware_protection.scan.ThreatScannerAppService;

import java.util.concurrent.ThreadFactory;

public final class ScanThreadFactory implements ThreadFactory {
    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        int initMarker = ThreatScannerAppService.initMarker;
        Thread thread = new Thread(runnable, "ThreatScannerWorker");
        thread.setPriority(4);
        return thread;
    }
}
