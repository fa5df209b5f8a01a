/*
 * Provides a new, empty collection.
 */
package app.inject;

public interface Provider {

    Object createCollection();
}
