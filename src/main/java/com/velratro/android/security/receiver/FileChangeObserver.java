/*
 * Watches a path for the given event mask through FileObserver, but ignores every event it
 * receives.
 */
package com.velratro.android.security.receiver;

import android.os.FileObserver;

public class FileChangeObserver extends FileObserver {

  public void onEvent(int event, String file) {
  }

  public FileChangeObserver(String path,int mask) {
    super(path,mask);
  }
}
