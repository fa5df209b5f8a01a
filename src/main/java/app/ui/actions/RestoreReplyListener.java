/*
 * Handles the server's reply to a restore request: "OK" hands the reply, which holds the stored
 * backup under "message", to ActionTask mode 2, which restores the missing contacts; any other
 * status only shows the message.
 */
package app.ui.actions;

import android.widget.Toast;

import com.velratro.android.security.BackupRestore.Restore;

import org.json.JSONObject;

public final class RestoreReplyListener implements ResponseListener {
    public final Restore activity;

    public RestoreReplyListener(Restore activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        if ("OK".equals(response.optString("status"))) {
            new ActionTask(activity, 2).execute(new JSONObject[]{response});
        } else {
            Toast.makeText(activity, response.optString("message"), Toast.LENGTH_SHORT).show();
        }
    }
}
