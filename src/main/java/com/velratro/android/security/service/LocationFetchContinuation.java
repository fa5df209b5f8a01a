/*
 * invokeSuspend stores the value it is resumed with, sets label's top bit, and calls
 * ForegroundLocationFetchService.fetchLocation again with this object, so every step re-enters the
 * same method with this shared state.
 */
package com.velratro.android.security.service;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Continuation state for ForegroundLocationFetchService.fetchLocation.
public final class LocationFetchContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ForegroundLocationFetchService service;
    public final ForegroundLocationFetchService owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Integer.MIN_VALUE has only the sign bit set, so the OR leaves label's lower bits
        // unchanged.
        this.label |= Integer.MIN_VALUE;
        return ForegroundLocationFetchService.fetchLocation(this.owner, this);
    }

    public LocationFetchContinuation(ForegroundLocationFetchService owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }
}
