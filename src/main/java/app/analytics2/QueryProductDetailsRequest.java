/*
 * Result of the install-referrer connection that K7Application opens while the activation type is
 * unset (-1). A referrer read applies its build id, activation type and campaign; without one the
 * install counts as a plain one (activation type 0), and WebEngage is set up.
 */
package app.analytics2;

import android.os.RemoteException;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.velratro.android.security.K7Application;

public final class QueryProductDetailsRequest implements InstallReferrerStateListener {
    public final int kind;
    public final K7Application application;

    public QueryProductDetailsRequest(int kind, K7Application application) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            try {
                K7Application.applyInstallReferrer(application);
            } catch (RemoteException e) {
                Log.w("K7Application", "Install referrer not readable", e);
            }
        } else {
            application.registrationStatus.setActivationType(0);
            application.registrationStatus.save(application);
            application.setupWebEngage();
        }
        application.activationChecker.endConnection();
    }

    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
