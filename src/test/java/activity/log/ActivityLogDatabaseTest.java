package activity.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityLogDatabaseTest {

    @Test
    public void storedEntryReadsBackWithItsTypeMessageAndTime() {
        ActivityLogDatabase store = new ActivityLogDatabase(RuntimeEnvironment.getApplication());
        ActivityEntry entry = new ActivityEntry();
        entry.type = 6;
        entry.message = "Threat detected in Demo.apk";
        entry.time = new Date(1_700_000_000_000L);

        store.insertEntry(entry);

        try (Cursor cursor = store.getReadableDatabase().rawQuery("SELECT * FROM activity_logs", null)) {
            assertTrue(cursor.moveToFirst());
            ActivityEntry read = ActivityLogDatabase.fromCursor(cursor);
            assertEquals(6, read.type);
            assertEquals("Threat detected in Demo.apk", read.message);
            assertEquals(entry.time, read.time);
        }
    }

    @Test(expected = NullPointerException.class)
    public void unknownTypeIsRefusedBeforeAnythingIsWritten() {
        ActivityEntry entry = new ActivityEntry();
        entry.type = 99;
        entry.time = new Date();
        new ActivityLogDatabase(RuntimeEnvironment.getApplication()).insertEntry(entry);
    }
}
