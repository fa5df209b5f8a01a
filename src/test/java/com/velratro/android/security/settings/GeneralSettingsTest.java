package com.velratro.android.security.settings;

import static org.junit.Assert.*;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.PowerManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.util.DBUtil;

import com.velratro.android.security.EULAActivity;
import com.velratro.android.security.R;
import com.velratro.android.security.db_manager.dbAdapter.AppDatabase_Impl;

import java.util.List;
import java.util.concurrent.Executors;

import app.ads.EventDbHelper;
import app.db.entity.ListItem;
import app.dbquery.DbQueryFunction;

import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class GeneralSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void boot() {
        Host.boot();
    }

    private static int icon(GeneralSettings settings, int id) {
        return Shadows.shadowOf(((ImageView) settings.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The visible telemetry fields as the screen's own query reads them, off the main thread as Room requires. */
    @SuppressWarnings("unchecked")
    private static List<ListItem> storedFields() throws Exception {
        return Executors.newSingleThreadExecutor().submit(() -> (List<ListItem>) DBUtil.performBlocking(
                (AppDatabase_Impl) EventDbHelper.database.telemetryFieldListDao().database, true, false,
                new DbQueryFunction(9))).get();
    }

    @Test
    public void rowsReflectTheSystemStateAndOpenItsSettings() {
        ActivityController<GeneralSettings> controller = Robolectric.buildActivity(GeneralSettings.class).setup();
        GeneralSettings settings = controller.get();
        assertFalse(settings.cbBoxState.isEnabled());
        assertFalse(settings.notificationSwitch.isChecked());
        assertEquals(R.drawable.ic_cross_circle, icon(settings, R.id.tk_displayover));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.lbl_displayover_summary2).getVisibility());
        assertEquals(R.drawable.ic_cross_circle, icon(settings, R.id.tk_batteryopt));

        settings.findViewById(R.id.lyt_display_over).performClick();
        ShadowActivity.IntentForResult overlay = Shadows.shadowOf(settings).getNextStartedActivityForResult();
        assertEquals("android.settings.action.MANAGE_OVERLAY_PERMISSION", overlay.intent.getAction());
        assertEquals(1121, overlay.requestCode);
        settings.findViewById(R.id.lyt_batteryopt).performClick();
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", Shadows.shadowOf(settings).getNextStartedActivity().getAction());

        // The user grants notifications and the battery exemption in the system, then comes back.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Shadows.shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        assertTrue(settings.cbBoxState.isEnabled());
        assertTrue(settings.notificationSwitch.isChecked());
        assertEquals(R.drawable.ic_check_circle, icon(settings, R.id.tk_batteryopt));
        assertEquals(View.GONE, settings.findViewById(R.id.lbl_batteryopt_summary2).getVisibility());
        settings.findViewById(R.id.lyt_batteryopt).performClick();
        assertEquals("android.settings.IGNORE_BATTERY_OPTIMIZATION_SETTINGS", Shadows.shadowOf(settings).getNextStartedActivity().getAction());

        // The notification bar option starts on; switching it off is stored.
        assertTrue(settings.cbBoxState.isChecked());
        settings.cbBoxState.performClick();
        assertFalse(app.getSharedPreferences("settings_pref", Context.MODE_PRIVATE).getBoolean("settings_key", true));
    }

    @Test
    public void theTelemetryFieldListShowsAndTogglesItsRows() throws Exception {
        // The EULA screen of a fresh install fills the field list in the background.
        Robolectric.buildActivity(EULAActivity.class).setup();
        long deadline = System.currentTimeMillis() + 10000;
        while (storedFields().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        RecyclerView list = Robolectric.buildActivity(GeneralSettings.class).setup().get().recyclerView;
        while (list.getAdapter() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(storedFields().size(), list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        String name = ((TextView) list.getChildAt(0).findViewById(R.id.interpolator_path_header)).getText().toString();
        CheckBox box = list.getChildAt(0).findViewById(R.id.enterAlways_then);
        box.performClick();
        while (System.currentTimeMillis() < deadline) {
            if (storedFields().stream().anyMatch(item -> item.fieldName.equals(name) && item.fieldStatus == box.isChecked())) {
                return;
            }
            Thread.sleep(50);
        }
        fail("the toggle of " + name + " was not stored");
    }
}
