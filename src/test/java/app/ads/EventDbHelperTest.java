package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import app.db.entity.EventDetails;
import app.db.entity.EventMaster;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EventDbHelperTest {

    // Room refuses queries on the main thread, as the app's callers run them in the background.
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    private <T> T inBackground(Callable<T> work) throws Exception {
        return background.submit(work).get();
    }

    @After
    public void tearDown() {
        background.shutdownNow();
    }

    @Test
    public void eventStoredThroughTheHelperIsReadBackAndDeletedByItsIds() throws Exception {
        EventDbHelper helper = new EventDbHelper(RuntimeEnvironment.getApplication());

        long masterId = inBackground(() -> helper.insertEventMaster(new EventMaster(3, 2, "apk")));
        long pendingId = inBackground(() -> helper.insertEventMaster(new EventMaster(4, 1, "apk")));
        EventDetails details = new EventDetails((int) masterId, 3, "44d88612fea8a8f36de82e1278abb02f", 68L,
                "eicar.com", "", "/sdcard/Download/eicar.com", "", "", "eicar.com", false, null, "EICAR-Test",
                "", false, false, "internal", "", "");
        inBackground(() -> { EventDbHelper.insertEventDetails(details); return null; });

        List masters = inBackground(EventDbHelper::getEventMasters);
        assertEquals(Collections.singletonList((int) masterId), masters);
        assertTrue(pendingId != masterId);
        List rows = inBackground(EventDbHelper::getEventDetails);
        assertEquals(1, rows.size());
        EventDetails read = (EventDetails) rows.get(0);
        assertEquals("eicar.com", read.name);
        assertEquals(details.md5, read.md5);

        inBackground(() -> { EventDbHelper.deleteEventDetails(masters); EventDbHelper.deleteEventMasters(masters); return null; });
        assertTrue(inBackground(EventDbHelper::getEventMasters).isEmpty());
        assertTrue(inBackground(EventDbHelper::getEventDetails).isEmpty());
    }
}
