/*
 * Callback that receives an untyped result; ComponentDelegate implements it.
 */
package app.tasks;

import com.google.android.gms.tasks.OnSuccessListener;

public interface SuccessListener extends OnSuccessListener<Object> {
    void onSuccess(Object result);
}
