/*
 * Accepts a node whose c() text equals name, ignoring case; a null node never matches.
 */
package tree.filter;

import c5.q_2;

public final class NameFilter implements NodeFilter {
	
	public String name;
	
	@Override
	public final boolean matches(q_2 node) {
		return node == null ? false : node.c().equalsIgnoreCase(name);
	}
	
}
