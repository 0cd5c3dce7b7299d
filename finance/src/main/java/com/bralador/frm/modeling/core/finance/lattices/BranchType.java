package com.bralador.frm.modeling.core.finance.lattices;

import java.io.Serializable;

/**
 * <p>
 * Type of trinomial branching from a node
 * <p>
 * <li>UPPER_BRANCH - the child nodes are shifted one level down
 * <li>MIDDLE_BRANCH - the child nodes are centred on the node's level
 * <li>LOWER_BRANCH - the child nodes are shifted one level up
 */
public enum BranchType implements Serializable {
	/**
	 * UPPER_BRANCH is picked when an up move would pass the cap; its children shift down.
	 */
	UPPER_BRANCH, MIDDLE_BRANCH, LOWER_BRANCH
}
