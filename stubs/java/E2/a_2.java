// Stand-in for the library runnable that ComponentDelegate.onComplete hands a task's non-empty
// result list to (library code, not served): it passes each item to the delegate's listener.
package E2;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;

public final class a_2 implements Runnable {
    private final OnSuccessListener listener;
    private final List list;

    public a_2(OnSuccessListener listener, List list, int kind, boolean flag) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public void run() {
        for (Object item : list) {
            listener.onSuccess(item);
        }
    }
}
