/*
 * Custom dialog with a title, a message and up to three buttons, inflated from a layout resource.
 * create builds the dialog and looks up its views. setButton fills in a button, makes the dialog
 * itself the button's click handler and keeps the caller's listener. onClick then finds that
 * listener through the DialogButtonType stored as the button's tag and dismisses the dialog
 * afterwards. The setters rely on the views found in create, so they must run after it.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.velratro.android.security.base.BaseActivity;

import androidx.appcompat.app.AppCompatActivity;

public final class MessageDialog extends Dialog implements View.OnClickListener {
    public BaseActivity owner;
    public TextView titleView;
    public TextView messageView;
    public Button positiveButton;
    public Button negativeButton;
    public Button neutralButton;
    public View.OnClickListener positiveListener;
    public View.OnClickListener negativeListener;
    public View.OnClickListener neutralListener;

    public MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static MessageDialog create(BaseActivity owner) {
        // owner is stored so that onCreate can size the window from its display width; a dialog
        // built with the public constructor has no owner and keeps the theme's width.
        MessageDialog dialog = new MessageDialog(owner, 2131952266);
        dialog.owner = owner;
        View view = LayoutInflater.from(owner).inflate(2131492948, null, false);
        // If inflation yields null, every view field stays null and setTitle and setMessage skip
        // their updates.
        if (view != null) {
            dialog.setContentView(view);
            dialog.titleView = (TextView) dialog.findViewById(2131296697);
            dialog.messageView = (TextView) dialog.findViewById(2131296692);
            dialog.positiveButton = (Button) dialog.findViewById(2131296696);
            dialog.negativeButton = (Button) dialog.findViewById(2131296694);
            dialog.neutralButton = (Button) dialog.findViewById(2131296695);
        }
        // Tapping outside cancels the dialog without calling any button listener.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public final void setButton(DialogButtonType type, String text, View.OnClickListener listener) {
        // Ordinal 0 is the positive button, 1 the negative and 2 the neutral, following
        // DialogButtonType's declaration order.
        int ordinal = type.ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    Button neutral = neutralButton;
                    if (neutral != null) {
                        neutral.setText(text);
                        // The dialog, not the caller's listener, is attached to the button, so a
                        // press always goes through onClick and ends in dismiss.
                        neutral.setOnClickListener(this);
                        neutral.setVisibility(View.VISIBLE);
                    }
                    // A null listener is allowed; the button then only closes the dialog.
                    neutralListener = listener;
                    // The tag is how onClick tells the three buttons apart.
                    neutralButton.setTag(type);
                }
            } else {
                Button negative = negativeButton;
                if (negative != null) {
                    negative.setText(text);
                    negative.setOnClickListener(this);
                    negative.setVisibility(View.VISIBLE);
                }
                negativeListener = listener;
                negativeButton.setTag(type);
            }
        } else {
            Button positive = positiveButton;
            if (positive != null) {
                positive.setText(text);
                positive.setOnClickListener(this);
                positive.setVisibility(View.VISIBLE);
            }
            positiveListener = listener;
            positiveButton.setTag(type);
        }
    }

    public final void setMessage(String message) {
        // A null message keeps whatever text the layout already shows; setTitle treats a null
        // title the same way.
        if (messageView != null && message != null) {
            messageView.setText(message);
        }
    }

    public final void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(DialogButtonType.TYPE_POSITIVE, text, listener);
    }

    public final void setTitle(String title) {
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
    }

    /**
     * Casting the tag assumes the view was set up through setButton, which is the only place a
     * DialogButtonType tag is set.
     */
    @Override
    public final void onClick(View view) {
        // The button's tag tells which listener to notify
        int ordinal = ((DialogButtonType) view.getTag()).ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    View.OnClickListener listener = neutralListener;
                    if (listener != null) {
                        listener.onClick(view);
                    }
                }
            } else {
                View.OnClickListener listener = negativeListener;
                if (listener != null) {
                    listener.onClick(view);
                }
            }
        } else {
            View.OnClickListener listener = positiveListener;
            if (listener != null) {
                listener.onClick(view);
            }
        }
        // Every button dismisses after its listener returns, so listeners run while the dialog is
        // still showing.
        dismiss();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        AppCompatActivity activity = owner;
        if (activity != null) {
            // The width is the screen width minus 20 pixels, so a 1080-pixel-wide screen gives
            // 1060; the height keeps whatever the theme sets.
            attributes.width = activity.getResources().getDisplayMetrics().widthPixels - 20;
            window.setAttributes(attributes);
        }
    }
}
