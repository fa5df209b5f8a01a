// Stand-in for DefaultItemAnimator.ChangeInfo (package-private in the served recyclerview): the old
// and new holders (a, b) and the move from (c, d) to (e, f).
package q0;

public class f_2 {
    public V_2 a;
    public V_2 b;
    public int c;
    public int d;
    public int e;
    public int f;
}
