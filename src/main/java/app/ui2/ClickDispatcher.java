/*
 * Routes item clicks from several list and dropdown widgets to handling for each screen; each
 * instance holds one owner and an integer kind that picks the branch in onItemClick. The owner is
 * cast to the type its kind implies, so pairing a kind with the wrong owner throws
 * ClassCastException on the first click. Activity-backed kinds read the clicked element by
 * position from the owner's adapter or profile list, then open another screen or show a dialog.
 * Popup-backed kinds update their host widget and then dismiss the popup.
 */
package app.ui2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import com.velratro.android.security.app_management.AppListActivity;
import com.velratro.android.security.app_management.AppProfileActivity;
import com.velratro.android.security.malware_protection.popup.MalwareAppPopupActivity;
import com.velratro.android.security.malware_protection.scan.AppWhiteListActivity;
import com.velratro.android.security.malware_protection.scan.ScanNowActivity;
import com.velratro.android.security.malware_protection.threat.ThreatListActivity;

import app.common.AppUtils;
import app.database.Threat;
import app.res.WhiteListDialogListener;

import app.widget.DropdownPopup;
import app.widget.ListPopup;

import app.textfield.AutoCompleteField;

public final class ClickDispatcher implements AdapterView.OnItemClickListener {
    // Selects which screen's click handling applies to the owner
    public final int kind;
    /**
     * Object that receives the click handling; its required class depends on kind.
     */
    public final Object owner;

    public ClickDispatcher(int i, Object obj) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long j) {
        Object obj = this.owner;
        switch (this.kind) {
            case 0:
                int i = AppListActivity.listType;
                AppListActivity appListActivity = (AppListActivity) obj;
                // The profile screen opens only when access is granted, carrying the clicked
                // profile as the app_profile extra. Otherwise the click only calls requestAccess.
                if (appListActivity.isAccessGranted()) {
                    Intent intent = new Intent(appListActivity.context, AppProfileActivity.class);
                    intent.putExtra("app_profile", (Parcelable) appListActivity.appProfiles.get(position));
                    appListActivity.startActivity(intent);
                    return;
                }
                appListActivity.requestAccess();
                return;
            case 1:
                AppWhiteListActivity appWhiteListActivity = (AppWhiteListActivity) obj;
                Threat threat = (Threat) appWhiteListActivity.adapter.items.get(position);
                // Builds a dialog titled with the threat's display name and a message formatted
                // with its threatType. Both buttons get a WhiteListDialogListener for the same
                // threat, told apart by the trailing 1 for the positive button and 0 for the
                // negative button.
                new AlertDialog.Builder(appWhiteListActivity.activity).setTitle(threat.getDisplayName(appWhiteListActivity.activity)).setMessage(appWhiteListActivity.getResources().getString(2131886214, threat.threatType)).setPositiveButton(AppUtils.getResourceString(appWhiteListActivity.activity, 2131886217), new WhiteListDialogListener(appWhiteListActivity, threat, 1)).setNegativeButton(AppUtils.getResourceString(appWhiteListActivity.activity, 2131886218), new WhiteListDialogListener(appWhiteListActivity, threat, 0)).show();
                return;
            case 2:
                ScanNowActivity scanNowActivity = (ScanNowActivity) obj;
                Threat threat2 = (Threat) scanNowActivity.adapter.items.get(position);
                Intent intent2 = new Intent(scanNowActivity.context, MalwareAppPopupActivity.class);
                intent2.putExtra("threat", threat2);
                // Started for a result with request code 43, so the scan screen's onActivityResult
                // must check for that code to react to what the popup returns.
                scanNowActivity.startActivityForResult(intent2, 43);
                return;
            case 3:
                ThreatListActivity threatListActivity = (ThreatListActivity) obj;
                Threat threat3 = (Threat) threatListActivity.threatAdapter.items.get(position);
                // Opens the same popup as the scan screen, but through the activity's self field
                // and without asking for a result.
                Intent intent3 = new Intent(threatListActivity.self, MalwareAppPopupActivity.class);
                intent3.putExtra("threat", threat3);
                threatListActivity.self.startActivity(intent3);
                return;
            case 4:
                DropdownPopup dropdownPopup = (DropdownPopup) obj;
                // The selection is applied before the click is forwarded, so the spinner's own
                // listener sees the new position. The click is forwarded only when such a listener
                // exists, and the row id comes from the popup's adapter.
                dropdownPopup.spinner.setSelection(position);
                AdapterView adapterView2 = dropdownPopup.spinner;
                if (adapterView2.getOnItemClickListener() != null) {
                    adapterView2.performItemClick(view, position, dropdownPopup.listAdapter.getItemId(position));
                }
                dropdownPopup.dismiss();
                return;
            case 5:
                ((SearchView.SearchAutoComplete) ((SearchView) obj).findViewById(androidx.appcompat.R.id.search_src_text)).getOnItemClickListener().onItemClick(null, null, position, 0);
                return;
            default:
                AutoCompleteField autoCompleteField = (AutoCompleteField) obj;
                // A negative position means no row was clicked. In that case the popup's selected
                // item is used while the popup is showing, and null otherwise; applyItem receives
                // that item either way.
                Object item = position < 0 ? autoCompleteField.popup.popupWindow.isShowing() ? autoCompleteField.popup.dropDownList.getSelectedItem() : null : autoCompleteField.getAdapter().getItem(position);
                AutoCompleteField.applyItem(autoCompleteField, item);
                AdapterView.OnItemClickListener onItemClickListener = autoCompleteField.getOnItemClickListener();
                ListPopup popup = autoCompleteField.popup;
                if (onItemClickListener != null) {
                    // Without a clicked view, report the popup's current selection instead
                    if (view == null || position < 0) {
                        // When the popup is hidden, these become null, -1 and Long.MIN_VALUE, the
                        // values AdapterView uses for an invalid position and an invalid row id.
                        view = popup.popupWindow.isShowing() ? popup.dropDownList.getSelectedView() : null;
                        position = !popup.popupWindow.isShowing() ? -1 : popup.dropDownList.getSelectedItemPosition();
                        j = !popup.popupWindow.isShowing() ? Long.MIN_VALUE : popup.dropDownList.getSelectedItemId();
                    }
                    onItemClickListener.onItemClick(popup.dropDownList, view, position, j);
                }
                // The popup is dismissed on every path, whether or not a listener was notified.
                popup.dismiss();
                return;
        }
    }
}
