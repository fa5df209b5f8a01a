// Stand-in for FirebaseInstallationsRegistrar (firebase-installations is not served): its component
// factory, which cannot build Firebase Installations in this build.
package com.google.firebase.installations;

import com.google.firebase.components.ComponentContainer;

public final class FirebaseInstallationsRegistrar {
    public static Object a(ComponentContainer container) {
        throw new UnsupportedOperationException("Firebase Installations is not available");
    }
}
