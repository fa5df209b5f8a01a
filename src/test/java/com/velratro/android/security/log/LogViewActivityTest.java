package com.velratro.android.security.log;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import activity.log.ActivityViewHolder;

import app.common.AppUtils;

import com.velratro.android.security.MoreOptions;
import com.velratro.android.security.R;
import com.velratro.android.security.privacy.PrivacyListActivityTest;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LogViewActivityTest {

    @Before
    public void boot() {
        Host.boot();
    }

    private static String shown(ListView list, int position) {
        ActivityViewHolder row = (ActivityViewHolder) list.getAdapter().getView(position, null, list).getTag();
        return row.timeView.getText().toString();
    }

    @Test
    public void loggedEventsAreListedNewestFirstWithTheirTexts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.logScanEvent(app, "Scheduled Scan Started.", 2);
        Thread.sleep(5);
        AppUtils.logScanEvent(app, "Blocked call from +15551234.", 13);
        Thread.sleep(5);
        AppUtils.logScanEvent(app, "ignored", 20);

        MoreOptions more = Robolectric.buildActivity(MoreOptions.class).setup().get();
        PrivacyListActivityTest.withText(more.getWindow().getDecorView(), more.getString(R.string.scan_log)).performClick();
        LogViewActivity log = Robolectric.buildActivity(LogViewActivity.class, shadowOf(more).getNextStartedActivity()).setup().get();

        ListView list = log.findViewById(R.id.log_list_view);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(app.getString(R.string.auto_update_enabled), shown(list, 0));
        assertEquals("Blocked call from +15551234.", shown(list, 1));
        assertEquals("Scheduled Scan Started.", shown(list, 2));
    }
}
