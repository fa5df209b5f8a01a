/*
 * Walks the user through the permissions passed in the launching intent, one ViewPager page per
 * permission, with a row of dots marking the current page. onCreate styles the system bars for the
 * running API level, maps each permission to a page layout, and wires the pager, the dots and four
 * buttons to their listeners. Grant results arrive through onRequestPermissionsResult or
 * onActivityResult and are written into resultIntent keyed by permission name, and then the pager
 * moves one page forward. Once it would move past the last page, the activity returns resultIntent
 * with result code 200 and finishes. onResume re-checks the current page's permission to choose
 * between the grant and confirm buttons.
 */
package com.velratro.android.security.permission_slider;

import androidx.core.content.ContextCompat;

import app.insets.WindowInsetsListener;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import decor.DecorViewWrapper;


import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.velratro.android.security.K7Application;
import com.velratro.android.security.R;
import com.velratro.android.security.registration.RegistrationStatus;

import permission.ui.PageSelectedListener;
import permission.ui.PermissionClickListener;
import permission.ui.PermissionPagerAdapter;

import androidx.appcompat.app.AppCompatActivity;

import app.common.AppUtils;
import app.common.MultiDispatcher;
import app.ui.ScreenInsetsListener;

public class PermissionSliderActivity extends AppCompatActivity {
    /**
     * Set once in onCreate from the intent extra; index i here is the pager page i and
     * permissionLayouts[i].
     */
    public String[] requiredPermissions;
    /**
     * Parallel to requiredPermissions; an entry stays 0 when its permission matches no case in
     * onCreate's switch.
     */
    public int[] permissionLayouts;
    public LinearLayout dotContainer;
    /**
     * Replaced with a new array on every updateDots call.
     */
    public ImageView[] dotViews;
    public ViewPager viewPager;
    public Button skipButton;
    public Button nextButton;
    public Button confirmButton;
    public Button grantButton;

    /**
     * First page shown; updateDots marks it before the adapter is attached.
     */
    public static final int START_INDEX = 0;
    /**
     * Points to this once onCreate runs and is null before that; used as the Context for
     * permission checks and preferences.
     */
    public PermissionSliderActivity activity;
    /**
     * Collects one status int per permission name and is handed back through setResult(200, ...);
     * the coarse location key can be written again from several paths, so the last write wins.
     */
    public final Intent resultIntent = new Intent();

    /**
     * True only when the stored registration's build id equals this app's build id string
     * resource; computed in onCreate.
     */
    public boolean buildIdMatches = false;

    /**
     * Added to viewPager in onCreate, after the adapter is set.
     */
    public final PageSelectedListener pageChangeListener = new PageSelectedListener(this, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_slider);

        // One window controller is chosen by SDK level and used only for the bar appearance below;
        // for example, SDK 33 falls through to the API 30 controller and SDK 28 to the API 26 one.
        Window window = getWindow();
        DecorViewWrapper decorViewWrapper = new DecorViewWrapper(window.getDecorView());
        WindowInsetsControllerCompat windowController;
        if (Build.VERSION.SDK_INT >= 35) {
            windowController = new WindowInsetsControllerCompat(window, decorViewWrapper.view);
        } else if (Build.VERSION.SDK_INT >= 30) {
            windowController = new WindowInsetsControllerCompat(window, decorViewWrapper.view);
        } else if (Build.VERSION.SDK_INT >= 26) {
            windowController = new WindowInsetsControllerCompat(window, decorViewWrapper.view);
        } else {
            windowController = new WindowInsetsControllerCompat(window, decorViewWrapper.view);
        }

        View rootView = findViewById(R.id.root_scroll_view);
        // Routes window insets for the scrolling root and the bottom button bar through their own
        // listeners.
        ViewCompat.setOnApplyWindowInsetsListener(rootView, new WindowInsetsListener(29));

        View bottomView = findViewById(R.id.bottom_layout_container);
        ViewCompat.setOnApplyWindowInsetsListener(bottomView, new MultiDispatcher(0));

        // On the newest releases the decor view takes its own insets listener and the
        // light-status-bar flag comes from is_context_black; on older releases the flag comes from
        // is_context_white and the status bar is painted themeBlue.
        if (AppUtils.isAtLeastVanillaIceCream()) {
            windowController.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.is_context_black));
            windowController.setAppearanceLightNavigationBars(false);
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new ScreenInsetsListener(this, 4));

            // Asks for insets to be dispatched now, so the new listener runs without waiting for
            // the next inset change.
            getWindow().getDecorView().requestApplyInsets();
        } else {
            windowController.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.is_context_white));
            windowController.setAppearanceLightNavigationBars(false);
            getWindow().setStatusBarColor(getColor(R.color.themeBlue));
        }

        activity = this;

        Bundle bundle = getIntent().getExtras();

        // The launching intent must carry a non-empty "required_permissions" String array; its
        // length fixes the number of pages and dots.
        requiredPermissions = bundle.getStringArray("required_permissions");
        permissionLayouts = new int[requiredPermissions.length];

        RegistrationStatus status = RegistrationStatus.load(activity);
        buildIdMatches = status.getK7BuildId().equals(getString(R.string.k7_build_id));

        /// UI
        viewPager = findViewById(R.id.view_pager);

        dotContainer = findViewById(R.id.dot_layout_container);

        skipButton = findViewById(R.id.btn_skip);
        nextButton = findViewById(R.id.btn_next);
        confirmButton = findViewById(R.id.btn_confirm);
        grantButton = findViewById(R.id.btn_grant_all);

        // Starts at -1 and is incremented before use, so inside the switch i equals the index of
        // perm.
        int i = -1;
        for (String perm : requiredPermissions) {
            i++;
            switch (perm) {
                case Manifest.permission.ACCESS_COARSE_LOCATION -> {
                    permissionLayouts[i] = R.layout.view_permission_layout_location;
                }
                case Manifest.permission.CAMERA ->
                    permissionLayouts[i] = R.layout.view_permission_layout_camera;

                case Manifest.permission.GET_ACCOUNTS ->
                    permissionLayouts[i] = R.layout.view_permission_layout_account;


                case Manifest.permission.READ_CONTACTS ->
                    permissionLayouts[i] = R.layout.view_permission_layout_contact;


                case Manifest.permission.READ_PHONE_STATE ->
                    permissionLayouts[i] = R.layout.view_permission_layout_phone_state;

                case Manifest.permission.POST_NOTIFICATIONS ->
                    permissionLayouts[i] = R.layout.view_permission_layout_post_notification;

                // Background location and storage each have one layout for Android R and later and
                // a second one for older releases.
                case Manifest.permission.ACCESS_BACKGROUND_LOCATION -> {
                    if (AppUtils.isAtLeastR())
                        permissionLayouts[i] = R.layout.view_permission_layout_background_location;
                    else
                        permissionLayouts[i] = R.layout.view_permission_layout_background_location_q;
                }

                case Manifest.permission.READ_EXTERNAL_STORAGE ->
                    permissionLayouts[i] = AppUtils.isAtLeastR() ?
                            R.layout.view_permission_layout_external_storage :
                            R.layout.view_permission_layout_external_storage_osq;

            }
        }
        // The grant button starts visible; onResume then settles which buttons show for the
        // current page.
        grantButton.setVisibility(View.VISIBLE);

        // Builds the dots before the pager is populated, with page 0 active.
        updateDots(START_INDEX);
        PermissionPagerAdapter pagerAdapter = new PermissionPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        // The four buttons share one listener class and differ only by the index passed in.
        skipButton.setOnClickListener(new PermissionClickListener(this, 0));
        nextButton.setOnClickListener(new PermissionClickListener(this, 1));
        confirmButton.setOnClickListener(new PermissionClickListener(this, 2));
        grantButton.setOnClickListener(new PermissionClickListener(this, 3));
    }

    public void btn_Click(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reads the current page's permission before the version check; below Android R the method
        // returns and the button visibility stays as it was.
        int index = viewPager.getCurrentItem();
        String permissionId = requiredPermissions[index];
        if (!AppUtils.isAtLeastR()) {
            return;
        }

        boolean isPermissionGranted = false;
        // Storage counts as granted when the app holds all-files access; coarse location also
        // records its status in resultIntent, so a grant made while the activity was paused is
        // kept.
        if (permissionId.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            isPermissionGranted = Environment.isExternalStorageManager();
        } else if (permissionId.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            int status = ContextCompat.checkSelfPermission(activity, permissionId);
            resultIntent.putExtra(Manifest.permission.ACCESS_COARSE_LOCATION, status);
            if (status == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
            }
        } else {
            int status = ContextCompat.checkSelfPermission(activity, permissionId);
            if (status == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
            }
        }

        // Exactly one action button ends up visible: confirm when the permission is held, grant
        // otherwise; skip is hidden in both cases.
        if (isPermissionGranted) {
            grantButton.setVisibility(View.GONE);
            skipButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
            grantButton.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds the dot row with one ImageView per permission, using the active drawable only at
     * position; for example, with 3 permissions and position 1 the row reads inactive, active,
     * inactive.
     */
    public void updateDots(int position) {
        dotViews = new ImageView[permissionLayouts.length];

        int widthHeight = 15;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                widthHeight, widthHeight);

        int hightWeight = 40;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(hightWeight, hightWeight);

        // All dots share this single 40x40 params object, centered, with a 5-pixel left margin.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        layoutParams.setMargins(5, 0, 0, 0);
        params.height = 30;
        params.width = 30;
        int selectedDotId = R.drawable.ic_dot_active;
        int nonSelectDotId = R.drawable.ic_dot_non_active;
        // Clears the old dots first, so a repeated call does not append a second row.
        dotContainer.removeAllViews();
        for (int j = 0; j < dotViews.length; j++) {
            dotViews[j] = new ImageView(this);
            if (j == position) dotViews[j].setImageResource(selectedDotId);
            else dotViews[j].setImageResource(nonSelectDotId);
            dotViews[j].setLayoutParams(layoutParams);
            dotContainer.addView(dotViews[j]);
        }
    }


    /**
     * Records the outcome of a runtime request, flags a denial the system will no longer prompt
     * for, then moves on to the next page or finishes.
     */
    @Override
    public void onRequestPermissionsResult(final int apiRequest, final String[] permissions,
                                           final int[] permissionGrantStatus) {
        super.onRequestPermissionsResult(apiRequest, permissions, permissionGrantStatus);
        // When the request led with fine or background location, only the coarse location entry is
        // copied, so these grants are reported under the coarse location key; any other request
        // records just its first entry.
        if (permissions.length == 0 || permissionGrantStatus.length == 0) {
            // an interrupted request delivers no entries, so nothing is recorded
        } else if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    resultIntent.putExtra(permissions[i], permissionGrantStatus[i]);
                }
            }
        } else if (permissions[0].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    resultIntent.putExtra(permissions[i], permissionGrantStatus[i]);
                }
            }
        } else {
            resultIntent.putExtra(permissions[0], permissionGrantStatus[0]);

        }

        // Guarded by length so an empty status array skips the denial handling.
        if (permissionGrantStatus.length > 0) {
            if (permissionGrantStatus[0] == PackageManager.PERMISSION_DENIED) {
                String permission = permissions[0];
                // After a denial, a false rationale means the system will not show the request
                // again, so the preference for this permission under the shared permission-status
                // key is set to true.
                boolean isRationale = shouldShowRequestPermissionRationale(permission);
                boolean isPermissionDowngraded = !isRationale;
                AppUtils.putPrefBoolean(activity, K7Application.permissionStatusKey,
                        permission, isPermissionDowngraded);
            }
        }

        // Advances one page; for example, on page 2 of 3 the offset is 3, which is not below 3, so
        // the collected results are returned with code 200.
        int start = getPageOffset(1);
        if (start < permissionLayouts.length) {
            viewPager.setCurrentItem(start);
        } else {
            setResult(200, resultIntent);
            finish();
        }
    }

    /**
     * Handles returns from screens launched for result, records the status they produced, then
     * advances exactly like the permission callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 1245 records all-files access as GRANTED or DENIED under the current page's
        // permission.
        if (requestCode == 1245) {
            resultIntent.putExtra(requiredPermissions[viewPager.getCurrentItem()], Environment.isExternalStorageManager() ?
                    PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        } else if (requestCode == 1246) {
            // the background location result is reported under its own key
            resultIntent.putExtra(Manifest.permission.ACCESS_BACKGROUND_LOCATION,
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_BACKGROUND_LOCATION));
        }

        // Any other request code records nothing but still moves to the next page or finishes.
        int start = getPageOffset(1);
        if (start < permissionLayouts.length) {
            viewPager.setCurrentItem(start);
        } else {
            setResult(200, resultIntent);
            finish();
        }
    }

    /**
     * Page index value positions past the current one; both callers pass 1 to get the next page.
     */
    public int getPageOffset(int value) {
        return viewPager.getCurrentItem() + value;
    }

}
