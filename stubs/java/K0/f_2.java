// Stand-in for Volley's response-delivery runnable (private to Volley): it hands a response that
// failed to the request through the public deliverError, then runs the follow-up callback.
package K0;

import com.android.volley.Request;
import com.android.volley.Response;

public final class f_2 implements Runnable {
    private final Request request;
    private final Response response;
    private final Runnable callback;

    public f_2(Request request, Response response, Runnable callback, int kind) {
        this.request = request;
        this.response = response;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (!request.isCanceled() && !response.isSuccess()) {
            request.deliverError(response.error);
        }
        if (callback != null) {
            callback.run();
        }
    }
}
