/*
 * Shared stateless filter accepting a node only when its h flag is true and j() also returns true.
 */
package tree.filter;

import c5.q_2;

public final class TagNodeFilter implements NodeFilter {

	public static final TagNodeFilter INSTANCE = new TagNodeFilter();
	
	@Override
	public final boolean matches(q_2 node) {
		return node.h && node.j();
	}
	
	@Override
	public final String toString() {
		return "auto generated tagNode";
	}
}
