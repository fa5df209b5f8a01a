/*
 * Button click handler whose payload depends on kind: for kind 0 it is an Intent started from the
 * DashboardActivity, and for any other kind it is an AlertDialog that is dismissed before a long
 * toast is shown on the RegistrationChooserActivity.
 */
package app.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.velratro.android.security.DashboardActivity;
import com.velratro.android.security.registration.RegistrationChooserActivity;

public final class DialogActionClickListener implements View.OnClickListener {
    public final int kind;
    public final AppCompatActivity activity;
    public final Object payload;

    public DialogActionClickListener(AppCompatActivity activity, Object payload, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;
        switch (kind) {
            case 0:
                intent = (Intent) payload;
                // A null Intent makes the click do nothing.
                if (intent != null) {
                    ((DashboardActivity) activity).startActivity(intent);
                }
                return;
            // activity must be a RegistrationChooserActivity here, and the toast text is a string
            // resource looked up on it.
            default:
                ((AlertDialog) payload).dismiss();
                RegistrationChooserActivity chooser = (RegistrationChooserActivity) activity;
                Toast.makeText(chooser.activity, chooser.getString(2131886360), Toast.LENGTH_LONG).show();
                return;
        }
    }
}
