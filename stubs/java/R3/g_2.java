// Stand-in for the owner of a Play services task listener merged into ComponentDelegate.onComplete
// (library code, not served): it holds the Context that the listener reports with.
package R3;

public final class g_2 {
    public final Object b;

    public g_2(Object context) {
        this.b = context;
    }
}
