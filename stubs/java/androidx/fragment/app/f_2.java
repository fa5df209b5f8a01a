/*
 * Stands in for the fragment library callback that the app's receiver invokes (androidx.fragment's
 * internal f_2): only the member the app calls.
 */
package androidx.fragment.app;

public interface f_2 {

    void h();
}
