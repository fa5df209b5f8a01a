// Stand-in for FirebaseSessionsRegistrar (firebase-sessions is not served): its component
// factories, which cannot build Firebase Sessions components in this build.
package com.google.firebase.sessions;

import com.google.firebase.components.ComponentContainer;

public final class FirebaseSessionsRegistrar {
    public static Object a(ComponentContainer container) {
        throw new UnsupportedOperationException("Firebase Sessions is not available");
    }

    public static Object b(ComponentContainer container) {
        throw new UnsupportedOperationException("Firebase Sessions is not available");
    }
}
