/*
 * Backs seven different list screens with one BaseAdapter; viewType decides which row layout is
 * inflated, which holder is cached in the row's tag, and how an element of the shared items list
 * is bound. Rows are recycled in the usual Android way: a null convertView is inflated and given a
 * holder, and later calls reuse the holder from getTag. Elements are cast to the type each screen
 * stores (AppInfo, ActivityEntry, Threat or String), and activity is cast to the matching screen,
 * so both must fit the viewType. The add, addAll and remove helpers change items and then call
 * notifyDataSetChanged so the list redraws.
 */
package app.ui2;

import app.res.AppItemViewHolder;
import app.res.ScanResultViewHolder;

import app.database.Threat;

import activity.log.ActivityEntry;
import activity.log.ActivityViewHolder;

import com.velratro.android.security.base.BaseActivity;

import codes.StatusCodes;


import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velratro.android.security.app_management.AppListActivity;
import com.velratro.android.security.log.LogViewActivity;
import com.velratro.android.security.malware_protection.scan.AppWhiteListActivity;
import com.velratro.android.security.privacy.ActionRowHolder;
import com.velratro.android.security.privacy.BlockedHistoryActivity;
import com.velratro.android.security.privacy.IconTextHolder;
import com.velratro.android.security.privacy.PrivacyListActivity;
import com.velratro.android.security.wifi_protection.WifiWhiteListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class MultiTypeAdapter extends BaseAdapter {
    /**
     * Element list that every viewType reads. It stays null after the int-only constructor until
     * assigned, and getCount throws until then.
     */
    public ArrayList items = null;
    /**
     * Screen used as the Context for inflation and package lookups; most getView branches cast it
     * to a specific activity.
     */
    public BaseActivity activity;
    // Selects which list layout this adapter backs
    public final int viewType;

    /**
     * Leaves items and activity null, so the caller must set both before the adapter is attached.
     */
    public MultiTypeAdapter(int i) {
        this.viewType = i;
    }

    public MultiTypeAdapter(BaseActivity baseActivity) {
        // Type 3 binds Threat scan results and needs only a BaseActivity, so any subclass can host
        // it.
        this.viewType = 3;
        this.activity = baseActivity;
        this.items = new ArrayList();
    }

    public MultiTypeAdapter(PrivacyListActivity privacyListActivity) {
        // Type 5 binds plain strings, each row with an action button.
        this.viewType = 5;
        this.activity = privacyListActivity;
        this.items = new ArrayList();
    }

    public void add(String str) {
        // Each single add triggers its own redraw, while addAll batches many elements into one
        // notification.
        this.items.add(str);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList arrayList) {
        // A null list is ignored and observers are not notified.
        if (arrayList != null) {
            this.items.addAll(arrayList);
            notifyDataSetChanged();
        }
    }

    public void remove(String str) {
        // Removes only the first equal string; the redraw is requested even when nothing matched.
        this.items.remove(str);
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        switch (this.viewType) {
            case 1:
                return this.items.size();
            default:
                return this.items.size();
        }
    }

    @Override
    public final Object getItem(int i) {
        switch (this.viewType) {
            case 2:
                // Types 2 and 4 cast the element, so a different stored object throws
                // ClassCastException. Other types return the element as it is.
                return (Threat) this.items.get(i);
            case 4:
                return (ActivityEntry) this.items.get(i);
            default:
                return this.items.get(i);
        }
    }

    @Override
    public final long getItemId(int i) {
        switch (this.viewType) {
            case 1:
            default:
                // The row position doubles as the id, so ids change when items shift.
                return i;
        }
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        switch (this.viewType) {
            case 0:
                AppListActivity appListActivity = (AppListActivity) this.activity;
                // Views and a holder are created only for a fresh row; recycled rows already carry
                // an AppViewHolder in their tag.
                if (view == null) {
                    view = LayoutInflater.from(appListActivity).inflate(2131492910, viewGroup, false);
                    AppViewHolder appViewHolder = new AppViewHolder();
                    appViewHolder.icon = (ImageView) view.findViewById(2131296394);
                    appViewHolder.label = (TextView) view.findViewById(2131296395);
                    view.setTag(appViewHolder);
                }
                AppViewHolder appViewHolder2 = (AppViewHolder) view.getTag();
                AppInfo appInfo = (AppInfo) this.items.get(i);
                try {
                    // The icon is looked up by package name. A missing package clears the icon; an
                    // OutOfMemoryError leaves the ImageView as it was, and binding continues with
                    // the label.
                    appViewHolder2.icon.setImageDrawable(appListActivity.getPackageManager().getApplicationIcon(appInfo.packageInfo.packageName));
                } catch (PackageManager.NameNotFoundException notFound) {
                    String packageName = appInfo.packageInfo.packageName;
                    appViewHolder2.icon.setImageDrawable(null);
                } catch (OutOfMemoryError error) {
                    error.toString();
                }
                CharSequence applicationLabel = appListActivity.getPackageManager().getApplicationLabel(appInfo.packageInfo.applicationInfo);
                // Falls back to the raw package name when the package manager returns no label.
                if (applicationLabel == null) {
                    applicationLabel = appInfo.packageInfo.packageName;
                }
                appViewHolder2.label.setText(applicationLabel);
                return view;
            case 1:
                LogViewActivity logViewActivity = (LogViewActivity) this.activity;
                if (view == null) {
                    view = LayoutInflater.from(logViewActivity).inflate(2131492952, viewGroup, false);
                    ActivityViewHolder activityViewHolder = new ActivityViewHolder();
                    activityViewHolder.titleView = (TextView) view.findViewById(2131296738);
                    activityViewHolder.messageView = (TextView) view.findViewById(2131296740);
                    TextView textView = (TextView) view.findViewById(2131296741);
                    activityViewHolder.timeView = (TextView) view.findViewById(2131296739);
                    view.setTag(activityViewHolder);
                }
                ActivityEntry activityEntry = (ActivityEntry) this.items.get(i);
                // A null entry returns the row without rebinding it.
                if (activityEntry != null) {
                    ActivityViewHolder activityViewHolder2 = (ActivityViewHolder) view.getTag();
                    // The three text views show, in order: the date as year/month/day, the
                    // timestamp in a pattern read from a string resource, and the entry's describe
                    // text.
                    activityViewHolder2.titleView.setText(new SimpleDateFormat("yyyy/MM/dd").format(activityEntry.time));
                    activityViewHolder2.messageView.setText(new SimpleDateFormat(logViewActivity.getResources().getString(2131886493)).format(activityEntry.time));
                    activityViewHolder2.timeView.setText(activityEntry.describe(logViewActivity));
                }
                return view;
            case 2:
                AppWhiteListActivity appWhiteListActivity = (AppWhiteListActivity) this.activity;
                if (view == null) {
                    view = LayoutInflater.from(appWhiteListActivity).inflate(2131492908, viewGroup, false);
                }
                AppItemViewHolder appItemViewHolder;
                if (view != null) {
                    Object tag = view.getTag();
                    // Unlike type 0, the tag is checked with instanceof, so a row that holds
                    // another holder class gets a fresh AppItemViewHolder.
                    if (tag != null && tag instanceof AppItemViewHolder) {
                        appItemViewHolder = (AppItemViewHolder) tag;
                    } else {
                        appItemViewHolder = new AppItemViewHolder();
                        appItemViewHolder.icon = (ImageView) view.findViewById(2131296390);
                        appItemViewHolder.label = (TextView) view.findViewById(2131296391);
                        view.setTag(appItemViewHolder);
                    }
                } else {
                    appItemViewHolder = null;
                }
                if (appItemViewHolder != null) {
                    Threat threat = (Threat) this.items.get(i);
                    if (threat != null) {
                        // StatusCodes.ordinalOf turns fileType into a small integer. 0 shows the
                        // installed app icon for the package named in metaData, 5 and 7 set fixed
                        // background images, and any other value leaves the icon as it was.
                        int fileKind = StatusCodes.ordinalOf(threat.fileType);
                        if (fileKind != 0) {
                            if (fileKind != 5) {
                                if (fileKind == 7) {
                                    appItemViewHolder.icon.setBackgroundResource(2131230859);
                                }
                            } else {
                                appItemViewHolder.icon.setBackgroundResource(2131231159);
                            }
                        } else {
                            try {
                                // An unknown package leaves the icon unchanged; the label is set
                                // regardless.
                                appItemViewHolder.icon.setImageDrawable(appWhiteListActivity.getPackageManager().getApplicationIcon(threat.metaData));
                            } catch (PackageManager.NameNotFoundException notFound) {
                            }
                        }
                        appItemViewHolder.label.setText(threat.getDisplayName(appWhiteListActivity));
                    }
                }
                return view;
            case 3:
                Context context = this.activity;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(2131493070, viewGroup, false);
                    ScanResultViewHolder scanResultViewHolder = new ScanResultViewHolder();
                    scanResultViewHolder.icon = (ImageView) view.findViewById(2131297160);
                    scanResultViewHolder.title = (TextView) view.findViewById(2131297161);
                    scanResultViewHolder.subtitle = (TextView) view.findViewById(2131297159);
                    view.setTag(scanResultViewHolder);
                }
                Threat threat2 = (Threat) this.items.get(i);
                if (threat2 != null) {
                    ScanResultViewHolder scanResultViewHolder2 = (ScanResultViewHolder) view.getTag();
                    // Uses the same fileType mapping as type 2, except that 7 sets the image
                    // rather than the background. Each image load catches OutOfMemoryError, so a
                    // failed decode only leaves the icon as it was.
                    int scanKind = StatusCodes.ordinalOf(threat2.fileType);
                    if (scanKind != 0) {
                        if (scanKind != 5) {
                            if (scanKind == 7) {
                                try {
                                    scanResultViewHolder2.icon.setImageResource(2131230859);
                                } catch (OutOfMemoryError error) {
                                    error.toString();
                                }
                            }
                        } else {
                            try {
                                scanResultViewHolder2.icon.setBackgroundResource(2131231159);
                            } catch (OutOfMemoryError error) {
                                error.toString();
                            }
                        }
                    } else {
                        try {
                            scanResultViewHolder2.icon.setImageDrawable(context.getPackageManager().getApplicationIcon(threat2.metaData));
                        } catch (PackageManager.NameNotFoundException notFound) {
                            notFound.toString();
                        }
                    }
                    scanResultViewHolder2.title.setText(threat2.getDisplayName(context));
                    // The subtitle shows the threat's description text.
                    scanResultViewHolder2.subtitle.setText(threat2.description);
                }
                return view;
            case 4:
                BlockedHistoryActivity blockedHistoryActivity = (BlockedHistoryActivity) this.activity;
                if (view == null) {
                    view = LayoutInflater.from(blockedHistoryActivity).inflate(2131492918, viewGroup, false);
                }
                Drawable drawable = null;
                IconTextHolder iconTextHolder;
                if (view == null) {
                    iconTextHolder = null;
                } else {
                    // The tag is cast directly, so it must be null or an IconTextHolder; a null
                    // tag gets a new holder.
                    iconTextHolder = (IconTextHolder) view.getTag();
                    if (iconTextHolder == null) {
                        iconTextHolder = new IconTextHolder();
                        iconTextHolder.icon = (ImageView) view.findViewById(2131296418);
                        iconTextHolder.title = (TextView) view.findViewById(2131296419);
                        iconTextHolder.subtitle = (TextView) view.findViewById(2131296420);
                        view.setTag(iconTextHolder);
                    }
                }
                ActivityEntry activityEntry2 = (ActivityEntry) this.items.get(i);
                if (iconTextHolder != null && activityEntry2 != null) {
                    ImageView icon = iconTextHolder.icon;
                    if (icon != null) {
                        // The entry type is mapped through StatusCodes.ordinalOf: 12 and 13 each
                        // pick a drawable. Any other value leaves drawable null, so
                        // setImageDrawable clears any icon left by a recycled row.
                        int entryKind = StatusCodes.ordinalOf(activityEntry2.type);
                        if (entryKind != 12) {
                            if (entryKind == 13) {
                                drawable = blockedHistoryActivity.getResources().getDrawable(2131231160);
                            }
                        } else {
                            drawable = blockedHistoryActivity.getResources().getDrawable(2131230891);
                        }
                        icon.setImageDrawable(drawable);
                    }
                    TextView title = iconTextHolder.title;
                    if (title != null) {
                        // The describe output is trimmed before it is displayed.
                        title.setText(activityEntry2.describe(blockedHistoryActivity).trim());
                    }
                    TextView subtitle = iconTextHolder.subtitle;
                    if (subtitle != null) {
                        // The pattern puts the AM/PM marker before a 12-hour time, after the
                        // year/month/day date.
                        subtitle.setText(new SimpleDateFormat("yyyy/MM/dd - aa hh:mm").format(activityEntry2.time));
                    }
                }
                return view;
            case 5:
                PrivacyListActivity privacyListActivity = (PrivacyListActivity) this.activity;
                if (view == null) {
                    view = LayoutInflater.from(privacyListActivity).inflate(2131493031, viewGroup, false);
                    ActionRowHolder actionRowHolder = new ActionRowHolder();
                    actionRowHolder.label = (TextView) view.findViewById(2131296914);
                    actionRowHolder.actionButton = (Button) view.findViewById(2131296913);
                    view.setTag(actionRowHolder);
                }
                ActionRowHolder actionRowHolder2 = (ActionRowHolder) view.getTag();
                // Rows get first, last or middle backgrounds by position
                if (i == 0) {
                    // holder.position records the background last applied (1 first, 2 last, 3
                    // middle), so a recycled row calls setBackgroundResource only when its role
                    // changes. A one-item list takes the first branch, so its only row gets the
                    // first-row background.
                    if (actionRowHolder2.position != 1) {
                        view.setBackgroundResource(2131231122);
                        actionRowHolder2.position = 1;
                    }
                } else if (i == this.items.size() - 1) {
                    if (actionRowHolder2.position != 2) {
                        view.setBackgroundResource(2131231121);
                        actionRowHolder2.position = 2;
                    }
                } else if (actionRowHolder2.position != 3) {
                    view.setBackgroundResource(2131231120);
                    actionRowHolder2.position = 3;
                }
                String name = (String) this.items.get(i);
                if (name != null) {
                    actionRowHolder2.label.setText(name);
                    // Tagging the button with the name lets anything that reads the button's tag
                    // recover which entry the row shows.
                    actionRowHolder2.actionButton.setTag(name);
                }
                view.setTag(actionRowHolder2);
                return view;
            default:
                // Any viewType outside 0 to 5 lands here and expects a WifiWhiteListActivity with
                // String items.
                WifiWhiteListActivity wifiWhiteListActivity = (WifiWhiteListActivity) this.activity;
                if (view == null) {
                    view = LayoutInflater.from(wifiWhiteListActivity).inflate(2131493079, viewGroup, false);
                    ActionRowHolder wifiViewHolder = new ActionRowHolder();
                    wifiViewHolder.label = (TextView) view.findViewById(2131296914);
                    wifiViewHolder.actionButton = (Button) view.findViewById(2131296913);
                    view.setTag(wifiViewHolder);
                }
                ActionRowHolder wifiViewHolder2 = (ActionRowHolder) view.getTag();
                // Mirrors type 5, including the cached background role, for the Wi-Fi list.
                if (i == 0) {
                    if (wifiViewHolder2.position != 1) {
                        view.setBackgroundResource(2131231122);
                        wifiViewHolder2.position = 1;
                    }
                } else if (i == this.items.size() - 1) {
                    if (wifiViewHolder2.position != 2) {
                        view.setBackgroundResource(2131231121);
                        wifiViewHolder2.position = 2;
                    }
                } else if (wifiViewHolder2.position != 3) {
                    view.setBackgroundResource(2131231120);
                    wifiViewHolder2.position = 3;
                }
                String wifiName = (String) this.items.get(i);
                if (wifiName != null) {
                    wifiViewHolder2.label.setText(wifiName);
                    wifiViewHolder2.actionButton.setTag(wifiName);
                }
                view.setTag(wifiViewHolder2);
                return view;
        }
    }
}
