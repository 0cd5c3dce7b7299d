/*
 * Wraps one tree as a holder of specs: buildTreeSpecs stores them on it, and build passes them to
 * HullWhiteTreeFactory for a new tree, returning null when none are set.
 */
package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

public class HullWhiteTreeBuilder {

	private HullWhiteTrinomialTree tree;

	public HullWhiteTreeBuilder (HullWhiteTrinomialTree tree) {

		this.tree = tree;
	}

	public HullWhiteTrinomialTree buildTreeSpecs (IHullWhiteTreeSpecs treeSpecs) {

		tree.setTreeSpecs(treeSpecs);

		return tree;
	}

	public HullWhiteTrinomialTree build () {

		HullWhiteTrinomialTree newTree = null;

		if (tree.getTreeSpecs() != null) {
			newTree = HullWhiteTreeFactory.buildHullWhiteTree(tree.getTreeSpecs());
		}

		return newTree;
	}
}
