/*
 * Releases a CountDownLatch on any task outcome. Success, failure, cancellation and completion each
 * count it down once, so with the default count of one the first event of any kind wakes every
 * waiter.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.CountDownLatch;

public final class LatchCallback implements SuccessListener, FailureListener, OnCanceledListener, OnCompleteListener {
    public final CountDownLatch latch;

    public LatchCallback(CountDownLatch latch) {
        this.latch = latch;
    }

    @Override
    public void onCanceled() {
        latch.countDown();
    }

    @Override
    public void onFailure(Exception e) {
        latch.countDown();
    }

    @Override
    public void onSuccess(Object result) {
        latch.countDown();
    }

    @Override
    public void onComplete(Task requestContext) {
        latch.countDown();
    }

    public LatchCallback() {
        latch = new CountDownLatch(1);
    }
}
