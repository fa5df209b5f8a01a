/*
 * Holds one instance for the providers that build on it.
 */
package app.inject;

public final class InstanceHolder {
    public final Object instance;

    public InstanceHolder(Object instance) {
        this.instance = instance;
    }
}
