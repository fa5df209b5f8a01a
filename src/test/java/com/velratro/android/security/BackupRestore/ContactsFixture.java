package com.velratro.android.security.BackupRestore;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import org.robolectric.Robolectric;

/** The phone book for the tests (not a test): a contacts provider over SQLite for the app's queries and inserts. */
public final class ContactsFixture extends ContentProvider {
    private SQLiteDatabase db;

    /** Registers the provider and returns it. */
    public static ContactsFixture install() {
        return Robolectric.setupContentProvider(ContactsFixture.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY AUTOINCREMENT, account_name TEXT)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY AUTOINCREMENT, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 INTEGER)");
        return true;
    }

    /** Adds a contact as the phone book would hold it. */
    public void add(String name, String phone, String email) {
        long id = ContentUris.parseId(insert(ContactsContract.RawContacts.CONTENT_URI, new ContentValues()));
        row(id, StructuredName.CONTENT_ITEM_TYPE, name);
        row(id, Phone.CONTENT_ITEM_TYPE, phone);
        row(id, Email.CONTENT_ITEM_TYPE, email);
    }

    /** Deletes the contact with this name, as the user would. */
    public void remove(String name) {
        db.execSQL("DELETE FROM data WHERE raw_contact_id IN (SELECT raw_contact_id FROM data WHERE mimetype = ? AND data1 = ?)",
                new Object[]{StructuredName.CONTENT_ITEM_TYPE, name});
    }

    private void row(long rawId, String type, String value) {
        ContentValues values = new ContentValues();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawId);
        values.put(ContactsContract.Data.MIMETYPE, type);
        values.put("data1", value);
        insert(ContactsContract.Data.CONTENT_URI, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        String type = uri.equals(Phone.CONTENT_URI) ? Phone.CONTENT_ITEM_TYPE
                : uri.equals(Email.CONTENT_URI) ? Email.CONTENT_ITEM_TYPE : StructuredName.CONTENT_ITEM_TYPE;
        String rows = "(SELECT raw_contact_id AS _id, raw_contact_id AS contact_id, data1, data1 AS display_name, mimetype FROM data)";
        String where = "mimetype = '" + type + "'" + (selection == null ? "" : " AND (" + selection + ")");
        return db.query(rows, projection, where, args, null, null, sortOrder == null ? "_id" : sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        boolean raw = uri.equals(ContactsContract.RawContacts.CONTENT_URI);
        ContentValues row = new ContentValues();
        if (!raw) {
            row.put("raw_contact_id", values.getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
            row.put("mimetype", values.getAsString(ContactsContract.Data.MIMETYPE));
            row.put("data1", values.getAsString("data1"));
            row.put("data2", values.getAsInteger("data2"));
        } else {
            row.putNull("account_name");
        }
        return ContentUris.withAppendedId(uri, db.insert(raw ? "raw_contacts" : "data", null, row));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        throw new UnsupportedOperationException();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
