/*
 * Prepares the setup wizard screen. It picks a window controller for the running SDK, installs
 * insets listeners on the root layout and the top container, and sets the status and navigation
 * bar appearance, with a separate edge-to-edge path from API 35. It then wires three page
 * indicators and a ViewPager whose page changes go to PageSelectedListener, and finally attaches a
 * WizardController. The controller must be chosen before the bar settings, which are applied
 * through it.
 */
package com.velratro.android.security.setup_wizard;

import app.insets.WindowInsetsListener;

import decor.DecorViewWrapper;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.common.AppUtils;
import app.common.MultiDispatcher;
import app.ui.ScreenInsetsListener;
import app.ui3.MainPagerAdapter;

import permission.ui.PageSelectedListener;

import com.velratro.android.security.R;

/**
 * @noinspection deprecation
 */
public class SetupWizardActivity extends FragmentActivity {

    public static final int START_PAGE = 0;

    public ViewPager pager = null;
    public ImageView[] pageIndicators;
    public WizardController wizardController;

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        Window window = getWindow();
        View decorView = window.getDecorView();
        DecorViewWrapper decorWrapper = new DecorViewWrapper(decorView);
        int sdk = Build.VERSION.SDK_INT;
        // pick the window controller matching the running platform
        WindowInsetsControllerCompat controller;
        // Thresholds are checked from newest down, so each device gets the highest matching
        // controller. For example, SDK 33 fails the 35 test and gets WindowControllerApi30, and
        // anything below 26 gets WindowControllerApi20.
        if (sdk >= 35) {
            controller = new WindowInsetsControllerCompat(window, decorWrapper.view);
        } else if (sdk >= 30) {
            controller = new WindowInsetsControllerCompat(window, decorWrapper.view);
        } else if (sdk >= 26) {
            controller = new WindowInsetsControllerCompat(window, decorWrapper.view);
        } else {
            controller = new WindowInsetsControllerCompat(window, decorWrapper.view);
        }

        View mainLayout = findViewById(R.id.mainLayout);

        WindowInsetsListener windowInsetsListener = new WindowInsetsListener(29);
        ViewCompat.setOnApplyWindowInsetsListener(mainLayout, windowInsetsListener);

        View mainToolbar = findViewById(R.id.ivMainTopContainer);
        ViewCompat.setOnApplyWindowInsetsListener(mainToolbar, new MultiDispatcher(0));

        // From API 35 the decor view gets its own insets listener, and requestApplyInsets triggers
        // a pass at once instead of waiting for the next layout. Older versions set a white status
        // bar color directly instead.
        if (AppUtils.isAtLeastVanillaIceCream()) {
            controller.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.default_light_bars_fullscreen));
            controller.setAppearanceLightNavigationBars(false);
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new ScreenInsetsListener(this, 6));
            getWindow().getDecorView().requestApplyInsets();
        } else {
            controller.setAppearanceLightStatusBars(getResources().getBoolean(R.bool.default_light_service_status));
            controller.setAppearanceLightNavigationBars(false);
            getWindow().setStatusBarColor(getColor(R.color.white));
        }

        // Slots 0 to 2 hold the indicators for setup pages one to three, in that order.
        pageIndicators = new ImageView[3];
        pageIndicators[0] = ((ImageView) findViewById(R.id.page_indicator_setupone));
        pageIndicators[1] = ((ImageView) findViewById(R.id.page_indicator_setuptwo));
        pageIndicators[2] = ((ImageView) findViewById(R.id.page_indicator_setupthree));

        pager = (ViewPager) findViewById(R.id.pager);
        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new PageSelectedListener(this, 1));

        // Created after the pager and the indicators are set up, so both already exist when it is
        // attached.
        wizardController = new WizardController(this);
        wizardController.attach(this);
    }

}
