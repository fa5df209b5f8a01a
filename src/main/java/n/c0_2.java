/*
 * Receives two int notifications, d and e; ComponentDelegate implements it.
 */
package n;

public interface c0_2 {

    void d(int value);

    void e(int value);
}
