/*
 * Stands in for a dependency injected into Firebase's settings provider (not served).
 */
package provision;

public interface Dependency {
}
