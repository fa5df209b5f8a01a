package com.velratro.android.security.privacy;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppUtils;

import activity.log.ActivityLogDatabase;

import com.velratro.android.security.R;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BlockedHistoryActivityTest {

    @Before
    public void boot() {
        Host.boot();
    }

    private static int logRows(Context context) {
        try (Cursor rows = new ActivityLogDatabase(context).getReadableDatabase()
                .rawQuery("SELECT activity FROM activity_logs", null)) {
            return rows.getCount();
        }
    }

    @Test
    public void listsTheBlockedCallsAndMessagesAndClearsOnlyThem() {
        Context context = RuntimeEnvironment.getApplication();
        AppUtils.logScanEvent(context, "Blocked call from +15551234.", 13);
        AppUtils.logScanEvent(context, "Threat detected in Demo.apk", 6);
        AppUtils.logScanEvent(context, "Blocked SMS from +15559876.", 14);

        BlockedHistoryActivity screen = Robolectric.buildActivity(BlockedHistoryActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.deeper_view_scroll_view);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Blocked call from +15551234.", ((TextView) row.findViewById(R.id.blocked_item_title)).getText().toString());
        row = list.getAdapter().getView(1, null, list);
        assertEquals("Blocked SMS from +15559876.", ((TextView) row.findViewById(R.id.blocked_item_title)).getText().toString());

        PrivacyListActivityTest.withText(screen.getWindow().getDecorView(), screen.getString(R.string.clear_history_label)).performClick();
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(1, logRows(context));
    }
}
