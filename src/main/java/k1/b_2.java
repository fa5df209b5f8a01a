/*
 * Provides an instance on each get(); ComponentDelegate's providers implement it.
 */
package k1;

public interface b_2 {

    Object get();
}
