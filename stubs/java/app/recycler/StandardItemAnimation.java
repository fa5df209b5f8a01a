/*
 * Stands in for DefaultItemAnimator's pending and running lists and durations (library internal).
 */
package app.recycler;

import java.util.ArrayList;

public class StandardItemAnimation extends ItemAnimation {
    public final ArrayList pendingAdds = new ArrayList();
    public final ArrayList pendingMoves = new ArrayList();
    public final ArrayList pendingChanges = new ArrayList();
    public final ArrayList pendingRemovals = new ArrayList();
    public final ArrayList runningAdds = new ArrayList();
    public final ArrayList moveBatches = new ArrayList();
    public final ArrayList changeBatches = new ArrayList();
    public final ArrayList removalBatches = new ArrayList();
    public long addDuration = 120L;
    public long moveDuration = 250L;
    public long changeDuration = 250L;
}
