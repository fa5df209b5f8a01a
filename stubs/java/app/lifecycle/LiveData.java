/*
 * Stands in for lifecycle's LiveData posting internals (package-private in androidx.lifecycle): a
 * posted value waits in mPendingData, under mDataLock, until it is delivered.
 */
package app.lifecycle;

import androidx.lifecycle.MutableLiveData;

public class LiveData<T> extends MutableLiveData<T> {
    public static final Object NOT_SET = new Object();
    public final Object mDataLock = new Object();
    public volatile Object mPendingData = NOT_SET;
}
