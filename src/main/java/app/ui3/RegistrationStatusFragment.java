/*
 * Builds the registration status page and listens for registration response broadcasts while
 * active. onCreateView inflates the layout, attaches NavigationClickListener with action 0 to the scan type
 * button and action 1 to the start trial button, hides the progress bar and sets the title font.
 * onResume registers statusReceiver and onPause unregisters it, so the two must be called as a pair.
 */
package app.ui3;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.AppUtils;
import app.receivers.DispatchReceiver;

import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;


public class RegistrationStatusFragment extends Fragment
{

    /**
     * BroadCast receiver to get the status of Registration commands processed
     */
    public final DispatchReceiver statusReceiver = new DispatchReceiver(11, this);
    /**
     * Kept as fields; each stays null until o runs, or when the layout lacks that view.
     */
    public Button button = null;
    public ProgressBar progressBar = null;

    /**
     * Inflates the page, wires the buttons and sets the title font
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_status, container, false);
        if (null != view)
        {
            Button selectScanTypeButton = view.findViewById(R.id.scan_type_select_button);
            selectScanTypeButton.setOnClickListener(new NavigationClickListener(this, 0));

            AntiTheftConfig.load(requireActivity());
            this.button = view.findViewById(R.id.starttrial_btn);
            if (null != this.button)
            {
                this.button.setOnClickListener(new NavigationClickListener(this, 1));
            }

            this.progressBar = view.findViewById(R.id.reg_progress);
            if (null != this.progressBar)
            {
                // GONE hides the bar and frees its space until something shows it again.
                this.progressBar.setVisibility(View.GONE);
            }

            TextView titleTextView = view.findViewById(R.id.status_text);
            if (null != titleTextView)
            {
                titleTextView.setTypeface(AppUtils.getBoldCondensedFont(requireActivity()));
            }
        }
        return view;
    }

    /**
     * Registers the status receiver
     */
    @Override
    public final void onResume()
    {
        // marks the lifecycle callback as called
        super.onResume();
        {
            IntentFilter intentFilter = new IntentFilter("com.velratro.android.security.REGISTRATION_RESPONSE");
            // From API 33 the flagged registration is used with RECEIVER_NOT_EXPORTED, so
            // broadcasts from other apps are not delivered; older releases use the plain call.
            if (AppUtils.isAtLeastTiramisu())
            {
                requireContext().registerReceiver(
                        statusReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }
            else
            {
                requireActivity().registerReceiver(statusReceiver, intentFilter);
            }
        }
    }

    /**
     * Unregisters the status receiver
     */
    @Override
    public final void onPause()
    {
        // marks the lifecycle callback as called
        super.onPause();
        // Throws IllegalArgumentException if the receiver is not registered, so this must follow a
        // matching t call.
        requireActivity().unregisterReceiver(statusReceiver);
    }
}
