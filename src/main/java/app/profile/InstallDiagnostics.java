/*
 * Receives the result codes of a profile installation and the note that the profile is
 * compressed.
 */
package app.profile;

import java.io.Serializable;

public interface InstallDiagnostics {

    void onResultReceived(int code, Serializable data);

    void onProfileCompressed();
}
