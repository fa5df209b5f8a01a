/*
 * Stands in for a settings fetch listener of Firebase's settings provider (not served): kind tells
 * which settings it serves.
 */
package listener;

public final class ResponseListener {
    public final int kind;

    public ResponseListener(int kind) {
        this.kind = kind;
    }
}
