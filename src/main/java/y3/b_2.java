/*
 * Encodes a value as a string; ComponentDelegate's JSON encoder implements it.
 */
package y3;

public interface b_2 {

    String encode(Object value);
}
