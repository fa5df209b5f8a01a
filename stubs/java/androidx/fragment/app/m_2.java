/*
 * Stands in for the fragment library's parent fragment as its manager sees it (androidx.fragment
 * internal m_2): k gives the manager the parent belongs to.
 */
package androidx.fragment.app;

public final class m_2 {
    public final C_2 manager;

    public m_2(C_2 manager) {
        this.manager = manager;
    }

    public C_2 k() {
        return manager;
    }
}
