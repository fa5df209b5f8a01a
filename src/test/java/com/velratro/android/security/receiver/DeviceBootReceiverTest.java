package com.velratro.android.security.receiver;

import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.app.Application;
import android.app.admin.DeviceAdminReceiver;
import android.content.Intent;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.antitheft.lock.ScreenLockService;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class DeviceBootReceiverTest {

    @Before
    public void setUp() throws Exception {
        host.Host.boot();
        AntiTheftFixture.paidInstall();
    }

    private static Intent nextService() {
        return Shadows.shadowOf((Application) context()).getNextStartedService();
    }

    @Test
    public void bootLocksWhenLockOnRestartIsSetAndReschedulesTheWork() throws Exception {
        AntiTheftConfig config = AntiTheftFixture.registered("1234");
        new DeviceBootReceiver().onReceive(context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertFalse(config.isDeviceLocked());
        assertNull(nextService());
        List<WorkInfo> work = WorkManager.getInstance(context()).getWorkInfosForUniqueWork("File Observer for chrome and whatsApp").get();
        // Queued again: WorkManager may already have started it.
        assertFalse(work.get(0).getState().isFinished());

        config.setLockOnRestart(true);
        new DeviceBootReceiver().onReceive(context(), new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(AntiTheftFixture.reloaded().isDeviceLocked());
        assertEquals(ScreenLockService.class.getName(), nextService().getComponent().getClassName());
    }

    @Test
    public void deviceAdminOnAndOffAreMirroredIntoTheConfig() throws Exception {
        DeviceSecurityAdminReceiver admin = new DeviceSecurityAdminReceiver();
        admin.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED));
        assertTrue(AntiTheftFixture.reloaded().isAdminRights());
        admin.onReceive(context(), new Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_DISABLED));
        assertFalse(AntiTheftFixture.reloaded().isAdminRights());
    }
}
