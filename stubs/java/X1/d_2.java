// Stand-in for the result type of a Play services task read by ComponentDelegate.onComplete
// (library code, not served): it carries the list of items that the task found.
package X1;

import java.util.List;

public final class d_2 {
    private final List list;

    public d_2(List list) {
        this.list = list;
    }

    public List j() {
        return list;
    }
}
