/*
 * A tag node of the HTML tree that tree.filter's NodeFilter implementations test: NameFilter
 * compares c(), its name; TagNodeFilter requires both the h flag and j().
 */
package c5;

public abstract class q_2 {

    public boolean h;

    public abstract String c();

    public abstract boolean j();
}
