package com.velratro.android.security.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velratro.android.security.R;

import host.Host;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyListActivityTest {

    /** The contacts provider: phone row 7 holds +15550007, row 8 no number; lookups find +15550007 only. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{"data1"});
            if (args != null) {
                rows.addRow(new Object[]{"7".equals(args[0]) ? "+15550007" : ""});
            } else if ("+15550007".equals(uri.getLastPathSegment())) {
                rows.addRow(new Object[]{"+15550007"});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void boot() {
        Host.boot();
    }

    /** The view under root that shows the given text. */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void add(PrivacyListActivity screen, String number) {
        ((EditText) screen.findViewById(R.id.txt_number_to_add)).setText(number);
        withText(screen.getWindow().getDecorView(), screen.getString(R.string.add_button_label)).performClick();
    }

    @Test
    public void eachListAddsOnceRefusesBadInputDeletesAndStaysEqualToItsTable() {
        Object[][] lists = {
                {CallBlackListActivity.class, "call_black_list"},
                {CallWhiteListActivity.class, "call_white_list"},
                {SmsBlackListActivity.class, "sms_black_list"},
                {SmsWhiteListActivity.class, "sms_white_list"},
        };
        for (Object[] list : lists) {
            @SuppressWarnings("unchecked")
            Class<? extends PrivacyListActivity> type = (Class<? extends PrivacyListActivity>) list[0];
            String table = (String) list[1];
            PrivacyListActivity screen = Robolectric.buildActivity(type).setup().get();
            EditText box = screen.findViewById(R.id.txt_number_to_add);

            add(screen, "+15551234");
            add(screen, "5559876");
            assertEquals(table, Arrays.asList("+15551234", "5559876"), screen.listAdapter.items);
            assertEquals(table, screen.listAdapter.items, screen.listDbHelper.listPhoneNumbers(table));
            assertEquals("", box.getText().toString());

            ShadowToast.reset();
            add(screen, "+15551234");
            assertNotNull(table, ShadowToast.getTextOfLatestToast());
            add(screen, "hello");
            assertEquals("hello", box.getText().toString());
            assertEquals(table, 2, screen.listDbHelper.listPhoneNumbers(table).size());

            // A new screen shows the stored numbers; the row's delete button removes one.
            screen = Robolectric.buildActivity(type).setup().get();
            assertEquals(table, Arrays.asList("+15551234", "5559876"), screen.listAdapter.items);
            View row = screen.listAdapter.getView(0, null, screen.listView);
            row.findViewById(R.id.row_action_button).performClick();
            assertEquals(table, Collections.singletonList("5559876"), screen.listAdapter.items);
            assertEquals(table, screen.listAdapter.items, screen.listDbHelper.listPhoneNumbers(table));
        }
    }

    @Test
    public void contactPickerFillsTheBoxOnceReadContactsIsGranted() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        CallWhiteListActivity screen = Robolectric.buildActivity(CallWhiteListActivity.class).setup().get();
        View fetch = withText(screen.getWindow().getDecorView(), screen.getString(R.string.fetch_button_label));

        fetch.performClick();
        assertEquals(100, shadowOf(screen).getLastRequestedPermission().requestCode);
        shadowOf(screen).getNextStartedActivityForResult();

        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        fetch.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(1001, pick.requestCode);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/7")));
        EditText box = screen.findViewById(R.id.txt_number_to_add);
        assertEquals("+15550007", box.getText().toString());

        // A contact without a number leaves the box as it was and says so.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/8")));
        assertEquals("+15550007", box.getText().toString());
        assertEquals(screen.getString(R.string.fetch_contact_exception), ShadowToast.getTextOfLatestToast());
    }
}
