/*
 * A view that keeps the bottom, left and right window insets it was last given in m, n and o, and
 * lays itself out again for them in e().
 */
package y2;

public abstract class g_2 {
    public int m;
    public int n;
    public int o;

    public abstract void e();
}
