/*
 * Gives a value on each get().
 */
package app.callbacks;

public interface ValueCallback {

    Object get();
}
