/*
 * Stand-in for the connection of Play services' cloud-messaging IPC client (MessengerIpcClient),
 * which is not served here: it holds the pending requests by id (e). Nothing is ever bound, so
 * c(), which releases the connection once no request is pending, has nothing to release; a(code,
 * message) fails the pending requests.
 */
package app.intent;

import android.util.SparseArray;

import java.util.concurrent.Executors;

import R3.m_2;
import s3.s_2;

public class k_2 {
    public final SparseArray<l_2> e = new SparseArray<>();

    public void c() {
    }

    /** Connection state; 2 once a service binder has been wrapped. */
    public int a;
    /** Messenger of the bound service. */
    public m_2 c;
    /** The client that owns this connection; c is its executor. */
    public final Client f = new Client();

    /** Fails the connection: every pending request fails with the message, and none stays. */
    public void a(int code, String message) {
        for (int i = 0; i < e.size(); i++) {
            e.valueAt(i).b(new s_2(message, null));
        }
        e.clear();
    }

    public static final class Client {
        public final Object c = Executors.newSingleThreadScheduledExecutor();
    }
}
