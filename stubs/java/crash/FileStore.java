/*
 * Stands in for Firebase Crashlytics' file store (Crashlytics is not served): the directory that
 * holds its marker files.
 */
package crash;

import java.io.File;

public final class FileStore {
    public final File directory;

    public FileStore(File directory) {
        this.directory = directory;
    }
}
