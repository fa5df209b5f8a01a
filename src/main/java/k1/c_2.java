/*
 * Holds the instance b that a provider builds on.
 */
package k1;

public final class c_2 {

    public final Object b;

    public c_2(Object b) {
        this.b = b;
    }
}
