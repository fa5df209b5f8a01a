// Stand-in for the change-animation bookkeeping of RecyclerView's DefaultItemAnimator (package-private
// in the served recyclerview): batches of changes waiting to run (n), holders being animated (r) and
// the change duration in ms (f).
package q0;

import java.util.ArrayList;

public class h {
    public final ArrayList n = new ArrayList();
    public final ArrayList r = new ArrayList();
    public long f = 250;
}
