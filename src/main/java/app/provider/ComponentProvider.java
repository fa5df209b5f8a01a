/*
 * Builds a component on each get().
 */
package app.provider;

public interface ComponentProvider {

    Object get();
}
