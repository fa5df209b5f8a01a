package com.velratro.android.security;

import static org.junit.Assert.*;

import android.view.ViewGroup;

import com.velratro.android.security.app_management.AppListActivity;
import com.velratro.android.security.log.LogViewActivity;
import com.velratro.android.security.malware_protection.update.MalwareUpdateActivity;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MoreOptionsTest {

    @Before
    public void boot() {
        Host.boot();
    }

    @Test
    public void eachOptionOpensItsScreen() {
        MoreOptions options = Robolectric.buildActivity(MoreOptions.class).setup().get();
        ViewGroup list = options.findViewById(R.id.layou_os_options);
        String[] screens = {MalwareUpdateActivity.class.getName(), LogViewActivity.class.getName(),
                AppListActivity.class.getName(), AboutActivity.class.getName()};
        for (int i = 0; i < screens.length; i++) {
            list.getChildAt(i).performClick();
            android.content.Intent started = Shadows.shadowOf(options).getNextStartedActivity();
            assertEquals(screens[i], started.getComponent().getClassName());
            if (i == 2) {
                assertTrue(started.getBooleanExtra("running", false));
            }
        }
    }
}
