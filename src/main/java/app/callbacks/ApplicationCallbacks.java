/*
 * Marks the application class; it declares no members of its own.
 */
package app.callbacks;

public interface ApplicationCallbacks {
}
