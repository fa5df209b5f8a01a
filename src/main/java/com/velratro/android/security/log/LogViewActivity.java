/*
 * Shows every stored activity-log entry, newest first.
 */
package com.velratro.android.security.log;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListView;

import java.util.ArrayList;

import activity.log.ActivityLogDatabase;

import app.ui2.MultiTypeAdapter;

import com.velratro.android.security.R;
import com.velratro.android.security.base.BaseActivity;

public class LogViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_view_layout);
        ArrayList entries = new ArrayList();
        SQLiteDatabase db = new ActivityLogDatabase(this).getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM activity_logs ORDER BY log_time DESC", null);
        for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
            entries.add(ActivityLogDatabase.fromCursor(cursor));
        }
        cursor.close();
        db.close();
        MultiTypeAdapter adapter = new MultiTypeAdapter(1);
        adapter.activity = this;
        adapter.items = entries;
        ListView listView = findViewById(R.id.log_list_view);
        listView.setAdapter(adapter);
        listView.setEmptyView(findViewById(R.id.log_empty_view));
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitleAndSubtitle(R.string.log_view_title, R.string.log_view_description);
    }
}
