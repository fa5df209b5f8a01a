/*
 * Handles clicks for two unrelated controls, chosen by kind; each constructor sets the kind along
 * with the owner, an integer and a payload. Kind 0 opens the app list screen, passing a list type,
 * a description and an optional icon in a Bundle. Kind 1 records a checkbox change both in a
 * background thread and in the adapter's item, then notifies observers.
 */
package app.ui2;

import app.concurrent.LatchRunnable;

import app.db.entity.ListItem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import app.ads.EventDbHelper;
import app.permission.ItemAdapter;

import com.velratro.android.security.app_management.AppListActivity;
import com.velratro.android.security.app_management.AppPermissionsScanActivity;

public final class ActionClickListener implements View.OnClickListener {
    // 0 opens the app list, 1 toggles an item's checkbox
    public final int kind;
    public final Object owner;
    /**
     * The list type for kind 0, or an index into the adapter's items for kind 1.
     */
    public final int position;
    /**
     * A description String for kind 0, or a ListItem for kind 1.
     */
    public final Object payload;

    public ActionClickListener(ItemAdapter itemAdapter, ListItem listItem, int i) {
        this.kind = 1;
        this.owner = itemAdapter;
        this.payload = listItem;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                AppPermissionsScanActivity appPermissionsScanActivity = (AppPermissionsScanActivity) this.owner;
                Intent intent = new Intent(appPermissionsScanActivity.context, AppListActivity.class);
                Bundle bundle = new Bundle();
                int i = this.position;
                bundle.putInt("appViewList", i);
                bundle.putString("description", (String) this.payload);
                // Only list types 1, 2 and 3 add an iconId extra; any other value opens the screen
                // without one.
                if (i == 1) {
                    bundle.putInt("iconId", 2131231014);
                } else if (i == 2) {
                    bundle.putInt("iconId", 2131231053);
                } else if (i == 3) {
                    bundle.putInt("iconId", 2131230929);
                }
                intent.putExtras(bundle);
                appPermissionsScanActivity.context.startActivity(intent);
                return;
            default:
                CheckBox checkBox = (CheckBox) view;
                ItemAdapter itemAdapter = (ItemAdapter) this.owner;
                new EventDbHelper(itemAdapter.settings);
                // The background work receives the item's name and the checkbox state as read at
                // click time.
                new Thread(new LatchRunnable(11, ((ListItem) this.payload).fieldName, Boolean.valueOf(checkBox.isChecked()))).start();
                ((ListItem) itemAdapter.items.get(this.position)).fieldStatus = checkBox.isChecked();
                itemAdapter.notifyItemChanged(this.position);
                return;
        }
    }

    public ActionClickListener(AppPermissionsScanActivity appPermissionsScanActivity, int i, String str) {
        this.kind = 0;
        this.owner = appPermissionsScanActivity;
        this.position = i;
        this.payload = str;
    }
}
