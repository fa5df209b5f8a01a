/*
 * Shows the activity-log rows whose activity column names event type 14 or 13, and lets the user
 * clear them. onCreate reads the matching rows once through ActivityLogDatabase, turns each into
 * an item with fromCursor, and hands the list to a MultiTypeAdapter backing the ListView.
 * onDeleteBlockedListClicked empties the adapter and deletes the same rows, so the query and the
 * delete clause must name the same two event types.
 */
package com.velratro.android.security.privacy;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import com.velratro.android.security.R;

import com.velratro.android.security.base.BaseActivity;

import app.ui2.MultiTypeAdapter;

import activity.log.ActivityLogDatabase;

public class BlockedHistoryActivity extends BaseActivity {
    public MultiTypeAdapter adapter;
    public ActivityLogDatabase dbHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_history);

        dbHelper = new ActivityLogDatabase(this);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        final ArrayList<Object> list = new ArrayList<>();
        if (db != null) {
            // Matches rows by the string names EnumConverters gives for event types 14 and 13; the
            // delete clause below repeats this filter.
            String selectQuery = "SELECT * FROM activity_logs"
                    + " WHERE activity = '"
                    + com.velratro.android.security.receiver.EnumConverters.toEventTypeName(14) + "'"
                    + " OR activity = '"
                    + com.velratro.android.security.receiver.EnumConverters.toEventTypeName(13) + "'"
                    ;
            Cursor c = db.rawQuery(selectQuery, null);
            if (c != null) {
                try {
                    // Walks every row; an exception while converting a row stops the walk but
                    // keeps the items already added, and the cursor is closed afterward either
                    // way.
                    if (c.moveToFirst()) {
                        while (!c.isAfterLast()) {
                            Object entry = ActivityLogDatabase.fromCursor(c);
                            list.add(entry);
                            c.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                c.close();
            }
            // The database is closed before the list is shown, so the adapter holds a detached
            // copy of the rows.
            db.close();
        }

        adapter = new MultiTypeAdapter(4);
        adapter.activity = this;
        // The adapter gets a fresh list filled with the loaded items, so it shares no list object
        // with the local variable.
        adapter.items = new ArrayList<>();
        adapter.items.clear();
        adapter.items.addAll(list);
        adapter.notifyDataSetChanged();
        ListView listView = findViewById(R.id.deeper_view_scroll_view);
        // If the layout has no such ListView the items are loaded but never shown.
        if (listView != null) {
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndSubtitle(R.string.bc_block_history_title, R.string.bc_block_history_description);
    }

    public void onDeleteBlockedListClicked(View view) {
        // The list on screen is cleared before the rows are deleted, so the view empties even when
        // no writable database is returned.
        adapter.items.clear();
        adapter.items.addAll(new ArrayList<>());
        adapter.notifyDataSetChanged();
        String whereClause = "activity = '"
                + com.velratro.android.security.receiver.EnumConverters.toEventTypeName(14)
                + "' OR activity = '"
                + com.velratro.android.security.receiver.EnumConverters.toEventTypeName(13) + "'";
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db != null) {
            db.delete("activity_logs", whereClause, null);
        }
    }
}
