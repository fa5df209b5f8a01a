// Stand-in for FirebaseInstallationsRegistrar: firebase-installations is served, but the factory the
// app's merged code calls is a private lambda of the real registrar, and what it builds needs the
// Firebase project's configuration and Google's servers, which this build has not.
package com.google.firebase.installations;

import com.google.firebase.components.ComponentContainer;

public final class FirebaseInstallationsRegistrar {
    public static Object a(ComponentContainer container) {
        throw new UnsupportedOperationException("Firebase Installations is not available");
    }
}
