// Stand-in for the SlidingMenu library's side menu (not on Maven Central): it only records the
// activity it is attached to.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;

public class SlidingMenu {
    public Activity activity;

    /** Attaches the menu to activity. */
    public void a(Activity activity) {
        this.activity = activity;
    }
}
