// Stand-in for a datatransport runtime component (transport-runtime is not served), built on its
// dependency.
package w3;

public final class l_2 {
    public final l3.b_2 dependency;

    public l_2(l3.b_2 dependency) {
        this.dependency = dependency;
    }
}
