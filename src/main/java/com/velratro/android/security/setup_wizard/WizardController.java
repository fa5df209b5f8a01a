/*
 * Back handling of the setup wizard: Back shows the previous page, and on the first page leaves the
 * wizard as usual.
 */
package com.velratro.android.security.setup_wizard;

import androidx.activity.OnBackPressedCallback;

public final class WizardController extends OnBackPressedCallback {
    public final SetupWizardActivity activity;

    public WizardController(SetupWizardActivity activity) {
        super(true);
        this.activity = activity;
    }

    /** Registers this callback with the owner's back dispatcher for as long as the owner lives. */
    public void attach(SetupWizardActivity owner) {
        owner.getOnBackPressedDispatcher().addCallback(owner, this);
    }

    @Override
    public void handleOnBackPressed() {
        int page = activity.pager.getCurrentItem();
        if (page > SetupWizardActivity.START_PAGE) {
            activity.pager.setCurrentItem(page - 1);
        } else {
            setEnabled(false);
            activity.getOnBackPressedDispatcher().onBackPressed();
        }
    }
}
