// Stand-in for the messenger wrapper of Play services' cloud-messaging IPC client (not served): it
// wraps the bound service's binder in a Messenger.
package R3;

import android.os.IBinder;
import android.os.Messenger;
import android.os.RemoteException;

public final class m_2 {
    public final Messenger messenger;

    public m_2(IBinder binder) throws RemoteException {
        this.messenger = new Messenger(binder);
    }
}
