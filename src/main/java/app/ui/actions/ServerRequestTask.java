/*
 * Runs one of two background jobs picked by the constructor. The BaseActivity constructor (mode 0)
 * shows a blocking progress dialog, POSTs a JSON object to the URL passed to execute, and hands
 * the parsed reply to a ResponseListener on the UI thread. The Context constructor (mode 1) builds
 * a device-data update from the stored anti-theft config and posts it without reporting back. The
 * activity and listener fields are reused in mode 1 to carry the lock PIN and push ID, so their
 * meaning depends on mode.
 */
package app.ui.actions;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.velratro.android.security.base.BaseActivity;
import com.google.gson.Gson;
import app.net.HttpHelper;
import app.net.PinnedSocketFactory;


import com.velratro.android.security.antitheft.AntiTheftConfig;
import com.velratro.android.security.antitheft.registration.AntiTheftRegistrationService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public final class ServerRequestTask extends AsyncTask {
    // 0: posts JSON to a URL behind a progress dialog; 1: sends the device data
    public final int mode;
    // In mode 1 this holds the lock PIN
    public Object activity;
    /**
     * Static, so it is shared by every instance: onPreExecute of a mode 0 task replaces it, and
     * each task keeps its own reference so onPostExecute dismisses the dialog that task showed.
     */
    public static ProgressDialog progressDialog;
    // The dialog shown by this task in mode 0
    private ProgressDialog ownDialog;
    // In mode 1 this holds the push ID
    public Object listener;
    /**
     * A JSONObject in mode 0 and an AntiTheftConfig in mode 1; doInBackground casts it according
     * to mode.
     */
    public final Object data;

    public ServerRequestTask(BaseActivity baseActivity, ResponseListener listener,
                             JSONObject content) {
        mode = 0;
        this.listener = listener;
        this.activity = baseActivity;
        this.data = content;
    }

    /**
     * Leaves activity unset, so it is null; LockPIN and PushID are sent only if activity and
     * listener are given string values before execute.
     */
    public ServerRequestTask(Context context) {
        mode = 1;
        listener = null;
        data = AntiTheftConfig.load(context);
    }

    @Override
    public final Object doInBackground(Object[] voids) {
        String responseString = null;
        switch (mode) {
            case 0: {
                // Mode 0 expects execute to be called with a String array whose first element is
                // the target URL.
                String urlString = ((String[]) voids)[0];
                Objects.toString(data);

                HttpsURLConnection urlConnection = null;
                try {
                    URL url = new URL(urlString);
                    URLConnection connection = url.openConnection();
                    // A URLConnection that is not HTTP skips the request, so responseString stays
                    // null and the caller gets the Not-OK reply built in onPostExecute.
                    if (connection instanceof HttpURLConnection) {
                        connection.setDoOutput(true);
                        connection.setDoInput(true);
                        if (urlString.startsWith("https")) {
                            urlConnection = (HttpsURLConnection) connection;
                        } else {
                            urlConnection = (HttpsURLConnection) connection;
                        }

                        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(
                                TrustManagerFactory.getDefaultAlgorithm());
                        // Passing a null KeyStore makes the factory use the platform's default
                        // trusted certificates, and those trust managers are given to
                        // PinnedSocketFactory.
                        trustManagerFactory.init((KeyStore) null);
                        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
                        urlConnection.setSSLSocketFactory(new PinnedSocketFactory(trustManagers));
                        urlConnection.setRequestMethod("POST");
                        // Fixed-length mode must be set before getOutputStream, and the length
                        // must match the bytes written below; both come from the same
                        // data.toString().getBytes() call with the default charset.
                        urlConnection.setFixedLengthStreamingMode(data.toString().getBytes().length);
                        urlConnection.setRequestProperty("Content-Type", "application/json");
                        urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 ( compatible ) ");
                        urlConnection.setRequestProperty("Accept", "*/*");
                        urlConnection.setRequestProperty("Connection", "close");
                        OutputStream os = urlConnection.getOutputStream();
                        os.write(data.toString().getBytes());
                        // clean up
                        os.close();
                        InputStream in = urlConnection.getInputStream();
                        // Now read the response from the server.
                        BufferedReader input = new BufferedReader(
                                new InputStreamReader(in));
                        StringBuffer result = new StringBuffer();
                        String line = "";
                        while ((line = input.readLine()) != null) {
                            // readLine drops line terminators and each line is rejoined with a
                            // carriage return, so a reply of "a\nb" becomes "a\rb\r".
                            result.append(line).append('\r');
                        }
                        input.close();
                        responseString = result.toString();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Disconnect runs on success and failure alike; urlConnection is null only
                    // when the cast was never reached.
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
                return responseString;
            }
            default:
                HttpHelper helper = HttpHelper.getInstance();
                HashMap<String, String> deviceData = new HashMap<String, String>();
                if (activity != null) {
                    deviceData.put("LockPIN", (String) activity);
                }
                if (listener != null) {
                    deviceData.put("PushID", (String) listener);
                }
                // The posted body has the shape {"deviceID": id, "devicedata": {"LockPIN": ...,
                // "PushID": ...}}, with either inner key left out when its value is null.
                HashMap<String, Object> parameters = new HashMap<String, Object>();
                parameters.put("deviceID", ((AntiTheftConfig) data).getDeviceId());
                parameters.put("devicedata", deviceData);
                String jsonText = new Gson().toJson(parameters);
                // Posted with an empty token; the HttpResult is not read, so mode 1 always returns
                // null and onPostExecute has nothing to handle.
                HttpHelper.post(AntiTheftRegistrationService.UPDATE_DEVICE_DATA_URL, jsonText, "");
                return null;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        switch (mode) {
            case 0: {
                String data = (String) obj;
                super.onPostExecute(data);

                // The dialog was created in onPreExecute; dismissing it before parsing means it
                // closes even if the reply cannot be parsed.
                if (ownDialog.isShowing()) {
                    ownDialog.dismiss();
                }
                Context ctx = (BaseActivity) activity;
                try {
                    JSONObject responseJSON = null;
                    // A null result means the request failed or never ran, so a local reply with
                    // status "Not-OK" and a resource message stands in for it and the listener
                    // still gets called.
                    if (data != null) {
                        try {
                            responseJSON = new JSONObject(data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            data = null;
                        }
                    }
                    if (data == null) {
                        responseJSON = new JSONObject();
                        responseJSON.put("status", "Not-OK");
                        responseJSON
                                .put("message",
                                        ctx.getResources().getString(
                                                2131886768));
                    }
                    // A reply that is not valid JSON is treated like a null result, so the
                    // listener still gets the Not-OK reply.
                    ResponseListener listener = (ResponseListener) this.listener;
                    listener.onResponse(responseJSON);
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, ctx.getResources().getString(2131886852), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            default:
                super.onPostExecute(obj);
        }

    }

    @Override
    public void onPreExecute() {
        switch (mode) {
            case 0: {
                super.onPreExecute();
                BaseActivity ctx = (BaseActivity) activity;
                progressDialog = new ProgressDialog(ctx);
                ownDialog = progressDialog;
                progressDialog.setMessage(ctx.getResources().getString(2131886675));
                // Not cancelable, so the dialog stays until onPostExecute dismisses it.
                progressDialog.setCancelable(false);
                progressDialog.show();

                break;
            }
            default:
                super.onPreExecute();
        }
    }
}
