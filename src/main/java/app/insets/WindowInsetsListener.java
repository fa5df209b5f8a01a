/*
 * Insets listener for a screen's top view; kind 29 moves the view below the status bar by setting
 * its top margin to the status-bar inset (MultiDispatcher kind 0 does the same with the bottom).
 */
package app.insets;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class WindowInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public WindowInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        if (kind == 29) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
            view.setLayoutParams(lp);
        }
        return insets;
    }
}
