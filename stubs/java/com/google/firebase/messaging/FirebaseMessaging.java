/*
 * Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging). The registry
 * serves the library, but it can't run here: FirebaseMessaging.getInstance() needs a default
 * FirebaseApp, built from the maker's google-services settings (app id, API key, project, sender
 * id) that the first commit doesn't hold, so K7Application.onCreate would throw on every fresh
 * start; and tokens and delivery go through Google Play services, which this host lacks. There is
 * no push service here, so a token request fails the way FCM does when it cannot reach the
 * service; FirebaseMessagingService and RemoteMessage take the host's delivery.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<String> getToken() {
        return Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }
}
