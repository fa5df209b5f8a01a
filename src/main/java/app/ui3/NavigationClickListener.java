/*
 * Handles clicks for the registration page's buttons, choosing by the action code given at
 * construction. Code 0 records a free-trial start with AnalyticsTracker and opens
 * DashboardActivity, and any other code opens RegistrationChooserActivity tagged with the screen
 * it came from.
 */
package app.ui3;

import android.content.Intent;
import android.view.View;


import app.analytics2.AnalyticsTracker;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.registration.RegistrationChooserActivity;

public final class NavigationClickListener implements View.OnClickListener
{
    public final int action;
    public final RegistrationStatusFragment registrationStatusFragment;

    public NavigationClickListener(RegistrationStatusFragment rsf, int action)
    {
        this.action = action;
        registrationStatusFragment = rsf;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent;
        RegistrationStatusFragment registrationStatusFragment = this.registrationStatusFragment;
        switch (this.action)
        {
            case 0:
                AnalyticsTracker.create(registrationStatusFragment.requireContext())
                        .trackFreeTrialStart();

                intent = new Intent(registrationStatusFragment.requireActivity(), DashboardActivity.class);
                registrationStatusFragment.requireActivity().startActivity(intent);
                return;
            default:
                intent = new Intent(registrationStatusFragment.requireActivity(), RegistrationChooserActivity.class);
                // Adds a From_Screen extra naming this page as the origin.
                intent.putExtra("From_Screen", "Product Tour Page");
                Object host = registrationStatusFragment.getHost();
                // Throws when the fragment has no host callback, so this branch requires the
                // fragment to be attached.
                if (host == null)
                {
                    throw new IllegalStateException("Fragment " + registrationStatusFragment + " not attached to Activity");
                }
                registrationStatusFragment.startActivity(intent);
        }
    }
}
