/*
 * Stands in for a settings callback of Firebase's settings provider (not served): kind tells which
 * settings it serves.
 */
package listener;

public final class Callback {
    public final int kind;

    public Callback(int kind) {
        this.kind = kind;
    }
}
