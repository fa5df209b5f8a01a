/*
 * Signs the anti-theft account in to the web API. login posts the e-mail and password and returns
 * the server's reply; on success (LoginSuccess) the access token of the reply is kept in
 * accessToken for the requests that follow.
 */
package app.account;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velratro.android.security.K7Application;
import com.velratro.android.security.antitheft.comm.APIResponse;
import com.velratro.android.security.antitheft.comm.APIResponseStatus;

import java.util.HashMap;

import app.net.HttpHelper;
import app.net.HttpResult;

public final class AccountLoginManager {
    private static AccountLoginManager instance;

    public String accessToken;

    public static synchronized AccountLoginManager getInstance() {
        if (instance == null) {
            instance = new AccountLoginManager();
        }
        return instance;
    }

    /**
     * Never returns null: a failed request or an unreadable reply gives an APIResponse without a
     * code, which reports ServerError.
     */
    public APIResponse login(String email, String password) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", email);
        params.put("password", password);
        Gson gson = new Gson();
        HttpResult result = HttpHelper.post(K7Application.apiBaseUrl + "/user/login/", gson.toJson(params), "");
        APIResponse response = null;
        try {
            response = gson.fromJson(result.body, APIResponse.class);
            if (response != null && response.getStatus() == APIResponseStatus.LoginSuccess) {
                JsonObject reply = gson.fromJson(result.body, JsonObject.class);
                accessToken = reply.has("token") ? reply.get("token").getAsString() : null;
            }
        } catch (Exception e) {
            response = null;
        }
        return response != null ? response : new APIResponse();
    }
}
