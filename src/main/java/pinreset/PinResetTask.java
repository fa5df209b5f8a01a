/*
 * Asks the tracker server to send a PIN reset code for this device to the registered e-mail
 * address. It shows the optional progress bar while the request runs, writes the outcome to the
 * optional status text (a toast when there is none) and records the step in the holder.
 */
package pinreset;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.velratro.android.security.R;
import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.comm.APIResponse;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationService;

import java.util.HashMap;

import app.common.AppUtils;
import app.net.HttpHelper;
import app.net.HttpResult;

public final class PinResetTask extends AsyncTask<Void, Void, Boolean> {
    public final Activity activity;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final PinResetHolder holder;

    public PinResetTask(Activity activity, ProgressBar progressBar, TextView statusText, PinResetHolder holder) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.holder = holder;
    }

    @Override
    protected void onPreExecute() {
        holder.step = PinResetStep.IN_PROGRESS;
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        AntiTheftConfig config = AntiTheftConfig.load(activity);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceID", config.getDeviceId());
        params.put("email", config.getEmail());
        Gson gson = new Gson();
        HttpResult result = HttpHelper.post(AntiTheftRegistrationService.FORGOT_PIN_URL, gson.toJson(params), "");
        if (result.responseCode != 200 || result.body == null) {
            return false;
        }
        try {
            APIResponse response = gson.fromJson(result.body, APIResponse.class);
            return response != null;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        holder.step = sent ? PinResetStep.CODE_RECEIVED : PinResetStep.CODE_NOT_RECEIVED;
        String message = AppUtils.getResourceString(activity, sent ? R.string.pin_link_sent : R.string.pin_reset_failed);
        if (statusText != null) {
            statusText.setText(message);
        } else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }
}
