/*
 * Builds the about page view from its layout and sets fonts on three text views: bold condensed
 * for the two titles and the light font for the product name.
 */
package app.ui3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.common.AppUtils;

import com.velratro.android.security.R;

public class AboutFragment extends Fragment
{

    /**
     * Inflates the page and sets the title fonts
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_about, container, false);
        if (null != view)
        {
            TextView titleTextView = view.findViewById(R.id.firstTitle);
            // Each view is looked up and null-checked on its own, so a layout without one of them
            // still inflates and the rest are styled.
            if (null != titleTextView)
            {
                titleTextView.setTypeface(AppUtils.getBoldCondensedFont(requireActivity().getBaseContext()));
            }
            TextView titleTextView2 = view.findViewById(R.id.privacy_notice_title);
            if (null != titleTextView2)
            {
                titleTextView2.setTypeface(AppUtils.getBoldCondensedFont(requireActivity().getBaseContext()));
            }
            TextView appVersionTextView = view.findViewById(R.id.product_name);
            if (null != appVersionTextView)
            {
                appVersionTextView.setTypeface(AppUtils.getLightFont(requireActivity().getBaseContext()));
            }
        }
        return view;
    }
}
