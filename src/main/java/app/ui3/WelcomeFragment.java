/*
 * Builds the welcome page view from its layout and, when the title view is present, gives it the
 * bold condensed font; the null checks let a missing view or title pass.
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

public class WelcomeFragment extends Fragment
{
    /**
     * Inflates the page and sets the title font
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // false leaves attaching the view to the container to the caller.
        View view = inflater.inflate(R.layout.fragment_welcome, container, false);
        if (null != view)
        {
            TextView titleTextView = view.findViewById(R.id.welcome_name_text);
            if (null != titleTextView)
            {
                titleTextView.setTypeface(AppUtils.getBoldCondensedFont(requireActivity().getBaseContext()));
            }
        }
        return view;
    }
}
