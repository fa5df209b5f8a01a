// Stand-in for the follow-up task of Play services' cloud-messaging IPC connection (not served):
// once connected it would send the pending requests; with no messaging service here they fail.
package app.intent;

public final class i_2 implements Runnable {
    public final k_2 connection;
    public final int kind;

    public i_2(k_2 connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        synchronized (connection) {
            connection.a(0, "Play services messaging is not available");
        }
    }
}
