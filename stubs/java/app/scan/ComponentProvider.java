/*
 * Stands in for the holder of a Play in-app review request (Play Core review is not served): the
 * screen that asked for the review.
 */
package app.scan;

public final class ComponentProvider {
    public Object owner;
}
