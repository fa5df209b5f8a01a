package host;

import android.os.Environment;

import com.velratro.android.security.K7Application;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.StubServer;

/**
 * K7Application on a device provisioned with the app's own server override: k7config.xyz in
 * external storage, pointing the configurable servers at the stub server, in place before the
 * application starts.
 */
public class ProvisionedApplication extends K7Application {
    public ProvisionedApplication() {
        try {
            StubServer.writeConfig(Environment.getExternalStorageDirectory(), "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
