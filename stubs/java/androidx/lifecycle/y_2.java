/*
 * Stands in for lifecycle's posting MutableLiveData (androidx.lifecycle internal y_2): a value
 * stored in f under lock a is delivered on the main thread by j; k marks "nothing pending".
 */
package androidx.lifecycle;

public final class y_2 extends MutableLiveData<Object> {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;
    public final Runnable j = () -> {
        Object value;
        synchronized (a) {
            value = f;
            f = k;
        }
        setValue(value);
    };
}
