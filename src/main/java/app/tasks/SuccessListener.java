/*
 * Callback that receives an untyped result; ComponentDelegate implements it.
 */
package app.tasks;

public interface SuccessListener {
    void onSuccess(Object result);
}
