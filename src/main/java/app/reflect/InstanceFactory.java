/*
 * Creates a new instance of the type it was made for.
 */
package app.reflect;

public interface InstanceFactory {

    Object createCollection();
}
