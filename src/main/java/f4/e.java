/*
 * A purchase (b) together with the activity (c) whose billing client consumes it.
 */
package f4;

public final class e {
    public Object b;
    public Object c;
}
