/*
 * Stores a trinomial short-rate tree as nodes keyed by step and level, plus per-step lower and
 * upper level boundaries that callers use to walk each step's levels. A node added at an occupied
 * location is merged into the node already there, so that first node stays the one returned. Rate
 * and discount queries read the rate fitted on a node's step and discount it over a caller-given
 * time with an optional spread.
 */
package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import com.bralador.frm.modeling.core.finance.lattices.NodeLocation;
import com.bralador.frm.modeling.core.finance.lattices.ShortRateNode;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class HullWhiteTrinomialTree implements Serializable {

	protected Map<NodeLocation, ShortRateNode> shortRateNodeMap;
	protected IHullWhiteTreeSpecs treeSpecs;
	/**
	 * These are the widest upper and lower levels recorded over all steps. Both start at 0, only
	 * ever widen, and are shown in toString.
	 */
	protected int topLevel;
	protected int bottomLevel;

	protected Map<Integer, Integer> upperBoundaryMap;
	protected Map<Integer, Integer> lowerBoundaryMap;

	public HullWhiteTrinomialTree() {

		shortRateNodeMap = new HashMap<> ();
		upperBoundaryMap = new HashMap<> ();
		lowerBoundaryMap = new HashMap<> ();
	}
	
	//if there is a node with the same location (step and level), this method will 
	//merge the new node into the existing one
	public void addShortRateNode (ShortRateNode shortRateNode) {

		NodeLocation nodeLocation = shortRateNode.getNodeLocation ();

		if (shortRateNodeMap.containsKey(nodeLocation)) {
			shortRateNodeMap.get(nodeLocation).mergeShortRateNode(shortRateNode);
		} else {
			shortRateNodeMap.put (nodeLocation, shortRateNode);
		}

	}

	public IHullWhiteTreeSpecs getTreeSpecs() {

		return treeSpecs;
	}

	public void setTreeSpecs(IHullWhiteTreeSpecs treeSpecs) {

		this.treeSpecs = treeSpecs;
	}

	public ShortRateNode searchShortRateNode (NodeLocation nodeLocation) {

		return shortRateNodeMap.get(nodeLocation);
	}

	public int getNumberOfNodes () {

		return shortRateNodeMap.size();
	}

	public int getNumberOfSteps () {

		return getTreeSpecs().getNumberOfSteps();
	}

	public int getUpperBoundary (int step) {

		// Unboxing needs a recorded boundary for the step; an unrecorded step throws
		// NullPointerException.
		return upperBoundaryMap.get(step);
	}

	public int getLowerBoundary (int step) {

		return lowerBoundaryMap.get(step);
	}

	public void addUpperBoundary (int step, int level) {

		// Zero is accepted, so a one-node step can record 0 for both boundaries.
		if (level < 0) {
			throw new IllegalArgumentException("upper boundary should always be a positive integer");
		}
		upperBoundaryMap.put(step, level);
		topLevel = Math.max(topLevel, level);
	}

	public void addLowerBoundary (int step, int level) {

		if (level > 0) {
			throw new IllegalArgumentException("lower boundary should always be a negative integer");
		}
		lowerBoundaryMap.put(step, level);
		bottomLevel = Math.min(bottomLevel, level);
	}

	//short rate at the level of previousNode, as fitted on its step
	public double getShortRate (ShortRateNode previousNode, double deltaTime) {
		
		double dt = treeSpecs.getStepDeltaTime (previousNode.getStep());
		// deltaTime is only checked here and never used in the result; it may not exceed the
		// step's own delta time.
		if (deltaTime > dt) { 
			throw new IllegalArgumentException("Delta time should be always less dr");
		}
		
		// The level's own node holds its fitted rate, already clipped to the cap or floor.
		return searchShortRateNode (previousNode.getNodeLocation()).getShortRate();
		
	}
	
	
	public double getDiscountFactor(ShortRateNode previousNode, double deltaTime, double spread) {
		
		// Nodes on the last step are refused; the factory fits no rate for that step.
		if (previousNode.getStep() >= getNumberOfSteps()) {
			
			throw new IllegalArgumentException ("The previousNode must not be on the last step of the tree");
		}
		
		// For example, a fitted rate of 0.04, a spread of 0.01 and a deltaTime of 0.25 give
		// exp(-0.0125), about 0.9876.
		double shortRate = getShortRate(previousNode, deltaTime) + spread;
		
		return Math.exp (- shortRate * deltaTime);
	}

	@Override
	public String toString () {

		StringBuilder bld = new StringBuilder ();

		bld.append(getTreeSpecs().getHullWhiteTreeType().toString() 
				+ " HullWhite Trinomial Tree with");
		bld.append("; mean reversion = " + treeSpecs.getMeanReversion());
		bld.append("; numberOfSteps = " + treeSpecs.getNumberOfSteps());
		bld.append("; top level = " + topLevel);
		bld.append("; bottom level = " + bottomLevel + "\n");

		// Walks steps 0 through N inclusive, so every step needs recorded boundaries and a node at
		// each level between them.
		for (int currentStep = 0; currentStep <= treeSpecs.getNumberOfSteps(); currentStep++)	{
			for (int level = getLowerBoundary(currentStep); level <= getUpperBoundary(currentStep); level++) {
				bld.append(searchShortRateNode(new NodeLocation (currentStep, level)).toString());
			}
		}
		return bld.toString();
	}
}
