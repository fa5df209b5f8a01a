/*
 * Contract for deciding whether a given q_2 node is selected.
 */
package tree.filter;

import c5.q_2;

public interface NodeFilter {
	
	public boolean matches(q_2 node);

}
