// Stand-in for a dependency of the datatransport runtime (transport-runtime is not served) that a
// w3.l_2 is built on.
package l3;

public interface b_2 {
}
