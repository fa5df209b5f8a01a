package com.velratro.android.security.BackupRestore;

import static com.velratro.android.security.antitheft.AntiTheftFixture.click;
import static com.velratro.android.security.antitheft.AntiTheftFixture.context;
import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftFixture;
import com.velratro.android.security.registration.RegistrationStatus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreActivityTest {

    private ContactsFixture contacts;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        host.Host.boot();
        AntiTheftFixture.paidInstall();
        // What premium activation leaves: the account e-mail and the product key kept for backups.
        RegistrationStatus.load(context()).setEmail("owner@example.com");
        prefs().edit().putString("BackupKey", "ABCDE1234FGHI5678").commit();
        Shadows.shadowOf((Application) context()).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS");
        contacts = ContactsFixture.install();
        contacts.add("Asha", "5550100", "asha@example.com");
        contacts.add("Ravi", "5550199", "ravi@example.com");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences("AppPreference", 0);
    }

    private static int contactCount() {
        return context().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null).getCount();
    }

    private static Intent next(android.app.Activity screen) {
        return Shadows.shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void contactsAreBackedUpToTheTrackerAndMissingOnesRestored() throws Exception {
        BackupRestoreActivity home = Robolectric.buildActivity(BackupRestoreActivity.class,
                new Intent(context(), BackupRestoreActivity.class)).setup().get();

        // Backup: a label for this device, then the backup screen.
        click(home, home.getString(R.string.backup_head));
        AlertDialog label = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) label.findViewById(R.id.user_input)).setText("home");
        label.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent toBackup = next(home);
        assertEquals("home_" + Build.MODEL, toBackup.getStringExtra("UserLabel"));
        Backup backup = Robolectric.buildActivity(Backup.class, toBackup).setup().get();
        assertEquals("2 " + backup.getString(R.string.Contacts), backup.contactCountText.getText().toString());
        backup.backupLayout.performClick();
        assertTrue(backup.backupCheckBox.isChecked());
        click(backup, backup.getString(R.string.backup_head));
        AntiTheftFixture.until(backup::isFinishing);
        JsonObject sent = StubServer.received("/backup/new/").get(0).getAsJsonObject().getAsJsonObject("body");
        assertEquals("ABCDE1234FGHI5678", sent.get("ProductKey").getAsString());
        assertEquals("home_" + Build.MODEL, sent.get("backupLabel").getAsString());
        assertEquals(2, sent.getAsJsonObject("backupcontent").getAsJsonArray("Contact").size());
        assertEquals("2 Contacts", prefs().getString("BackupContacts", null));

        // The user loses a contact; restore brings it back and leaves the other alone.
        contacts.remove("Ravi");
        assertEquals(1, contactCount());
        click(home, home.getString(R.string.restore_head));
        AntiTheftFixture.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent toRestore = next(home);
        assertEquals("home_" + Build.MODEL, toRestore.getStringExtra("RestoreFile"));
        Restore restore = Robolectric.buildActivity(Restore.class, toRestore).setup().get();
        restore.contactsCheckBox.setChecked(true);
        click(restore, restore.getString(R.string.restore_head));
        AntiTheftFixture.until(() -> restore.getString(2131886833).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, contactCount());
        assertEquals("2 Contacts", prefs().getString("BackupContacts", null));
        assertEquals(sent.get("last_backup_date").getAsString(), prefs().getString("BackupDate", null));
    }

    @Test
    public void afterABackupTheScreenShowsItAndTheAllowedUserCheckGatesTheNext() throws Exception {
        prefs().edit().putString("BackupDate", "2026-12-01 10:00:00").putString("BackupContacts", "2 Contacts").commit();
        BackupRestoreActivity home = Robolectric.buildActivity(BackupRestoreActivity.class,
                new Intent(context(), BackupRestoreActivity.class)).setup().get();
        assertTrue(home.lastBackupView.getText().toString().endsWith("2026-12-01 10:00:00"));
        assertTrue(home.backupContactsView.getText().toString().endsWith("2 Contacts"));

        // The register server knows no licensed key: MaxUsers 3333 (invalid trial key).
        AntiTheftFixture.until(() -> prefs().getInt("CheckKey", 0) != 0);
        assertEquals(3333, prefs().getInt("CheckKey", 0));
        click(home, home.getString(R.string.backup_head));
        assertEquals(home.getString(R.string.backup_trial_key_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(next(home));
    }
}
