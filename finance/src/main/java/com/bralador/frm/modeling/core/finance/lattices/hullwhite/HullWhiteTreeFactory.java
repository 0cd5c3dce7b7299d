/*
 * Builds a Hull-White trinomial short-rate tree from a specs object by passing one mutable tree
 * through three stages: a root at step 0, then branching and fitting for each step from 1 to N-1,
 * then a final branching into step N. Branching hands node placement to HullWhiteBranching with
 * the step's cap, floor, adjusted volatility, mean reversion and delta time. Each stage reads the
 * boundaries the one before it recorded, so the stages must run in this order.
 */
package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import com.bralador.frm.modeling.core.finance.lattices.NodeLocation;
import com.bralador.frm.modeling.core.finance.lattices.ShortRateNode;

import java.util.ArrayList;
import java.util.List;

public class HullWhiteTreeFactory {

	private HullWhiteTreeFactory ()  {
		throw new IllegalStateException("HullWhiteTreeFactory may not be instantiated");
	}

	public static HullWhiteTrinomialTree buildHullWhiteTree (IHullWhiteTreeSpecs treeSpecs) {

		HullWhiteTrinomialTree initialTree = new HullWhiteTrinomialTree ();
		initialTree.setTreeSpecs(treeSpecs);

		HullWhiteTrinomialTree treeWithFirstStep = initializeFirstStep (initialTree);
		HullWhiteTrinomialTree treeWithoutLastStep = iterateMiddleSteps (treeWithFirstStep);
		HullWhiteTrinomialTree finalizedTree = finalizeLastStep (treeWithoutLastStep);
		return finalizedTree;
	}

	private static HullWhiteTrinomialTree initializeFirstStep (HullWhiteTrinomialTree initialTree) {

		IHullWhiteTreeSpecs treeSpecs = initialTree.getTreeSpecs ();

		// The root sits at level 0 with probability and discount factor 1 and the spot rate for
		// step 0; its boundaries of 0 and 0 make the first branching pass find exactly this one
		// parent.
		ShortRateNode initialNode = new ShortRateNode (0, 0);
		initialNode.setProbabilityDerived(1.0);
		initialNode.setDiscountFactor(1.0);
		initialNode.setShortRate(treeSpecs.getSpotRate(0));
		initialNode.setDeltaTime(treeSpecs.getStepDeltaTime(0));

		initialTree.addShortRateNode(initialNode);
		initialTree.addLowerBoundary(0, 0);
		initialTree.addUpperBoundary(0, 0);

		return initialTree;
	}

	private static HullWhiteTrinomialTree iterateMiddleSteps (HullWhiteTrinomialTree treeWithFirstStep) {

		HullWhiteTrinomialTree currentTree = treeWithFirstStep;

		// Runs N-1 passes, each branching step into step+1 and fitting the new step; with N = 8,
		// passes 0..6 build and fit steps 1..7, leaving step 8 to finalizeLastStep.
		for (int step = 0; step <= treeWithFirstStep.getTreeSpecs().getNumberOfSteps() - 2; step++)  {

			List<ShortRateNode> childNodeList = createNewNodes (currentTree, step);
			currentTree = calculateValues (currentTree, childNodeList);
		}

		return currentTree;
	}

	private static HullWhiteTrinomialTree finalizeLastStep (HullWhiteTrinomialTree treeWithoutLastStep) {

		// Step N only receives nodes and boundaries: no middle rate is fitted, so its nodes keep
		// what the branching gave them. Its boundaries start from step N-1's, so its range is
		// never narrower than that step's.
		int lastStep = treeWithoutLastStep.getTreeSpecs().getNumberOfSteps();
		int previousStep = lastStep - 1;

		HullWhiteBranching branching = new HullWhiteBranching ();
		int previousLowerBoundary = treeWithoutLastStep.getLowerBoundary(lastStep - 1);
		int previousUpperBoundary = treeWithoutLastStep.getUpperBoundary(lastStep - 1);

		IHullWhiteTreeSpecs treeSpecs = treeWithoutLastStep.getTreeSpecs();

		List<ShortRateNode> childNodeList = new ArrayList<> ();

		for (int level = previousLowerBoundary; level <= previousUpperBoundary; level++)  {
			ShortRateNode tempNode = treeWithoutLastStep.searchShortRateNode(new NodeLocation (previousStep, level));
			branching.trinomialBranching(tempNode, treeSpecs.getShortRateCap(), treeSpecs.getShortRateFloor(),
					treeSpecs.getAdjustedVolatility(previousStep), treeSpecs.getMeanReversion(),
					treeSpecs.getStepDeltaTime(previousStep));
			childNodeList.add(branching.getNewUpperNode());
			childNodeList.add(branching.getNewMiddleNode());
			childNodeList.add(branching.getNewLowerNode());
		}
		int upperBoundary = previousUpperBoundary;
		int lowerBoundary = previousLowerBoundary;
		for (ShortRateNode childNode : childNodeList)  {
			treeWithoutLastStep.addShortRateNode(childNode);
			upperBoundary = (childNode.getLevel() > upperBoundary) ? childNode.getLevel() : upperBoundary;
			lowerBoundary = (childNode.getLevel() < lowerBoundary) ? childNode.getLevel() : lowerBoundary;
		}
		treeWithoutLastStep.addUpperBoundary(lastStep, upperBoundary);
		treeWithoutLastStep.addLowerBoundary(lastStep, lowerBoundary);
		return treeWithoutLastStep;
	}

	private static List<ShortRateNode> createNewNodes (HullWhiteTrinomialTree tree, int step) {

		IHullWhiteTreeSpecs treeSpecs = tree.getTreeSpecs ();
		List<ShortRateNode> parentNodeList = new ArrayList<> ();
		List<ShortRateNode> childNodeList = new ArrayList<> ();

		for (int level = tree.getLowerBoundary(step); level <= tree.getUpperBoundary(step); level++)  {
			ShortRateNode node = tree.searchShortRateNode(new NodeLocation (step, level));
			parentNodeList.add(node);
		}

		HullWhiteBranching branching = new HullWhiteBranching ();

		for (ShortRateNode currentNode : parentNodeList)  {

			currentNode.setNodeTime(treeSpecs.getStepTime(step));
			branching.trinomialBranching(currentNode, treeSpecs.getShortRateCap(), treeSpecs.getShortRateFloor(),
					treeSpecs.getAdjustedVolatility(step), treeSpecs.getMeanReversion(),
					treeSpecs.getStepDeltaTime(step));

			// The list can hold several children at one location; they are merged only later, when
			// calculateValues adds them through addShortRateNode.
			childNodeList.add(branching.getNewUpperNode());
			childNodeList.add(branching.getNewMiddleNode());
			childNodeList.add(branching.getNewLowerNode());

		}

		return childNodeList;
	}

	private static HullWhiteTrinomialTree calculateValues (HullWhiteTrinomialTree tree, List<ShortRateNode> childNodeList) {

		double weightedDiscountFactor = 0.0;
		IHullWhiteTreeSpecs treeSpecs = tree.getTreeSpecs();
		int upperBoundary = 0;
		int lowerBoundary = 0;
		int currentStep = childNodeList.get(0).getStep(); 
		
		for (ShortRateNode childNode : childNodeList)  {

			// Sums, over every child entry before merging, its discount factor times exp(-level *
			// adjusted volatility * dt); since level j's rate is middle + j * spacing, its
			// one-step discount is exp(-middle * dt) times this term.
			weightedDiscountFactor += childNode.getDiscountFactor() 
					* Math.exp(-childNode.getLevel() 
							* treeSpecs.getAdjustedVolatility(currentStep) * treeSpecs.getStepDeltaTime(currentStep));

			tree.addShortRateNode(childNode);
			// Boundaries start from 0, so the recorded upper is never negative and the lower never
			// positive, as addUpperBoundary and addLowerBoundary require.
			upperBoundary = (childNode.getLevel() > upperBoundary) ? childNode.getLevel() : upperBoundary;	
			lowerBoundary = (childNode.getLevel() < lowerBoundary) ? childNode.getLevel() : lowerBoundary;	
		}

		tree.addLowerBoundary(currentStep, lowerBoundary);
		tree.addUpperBoundary(currentStep, upperBoundary);

		double currentSpotRate = treeSpecs.getSpotRate(currentStep + 1);
		double currentDiscountFactor = Math.exp(-currentSpotRate * treeSpecs.getStepTime(currentStep + 1));

		// Solves weighted * exp(-middle * dt) = P for the middle rate, where P is the spot
		// discount factor at the next step's time; e.g. weighted 0.96, P 0.95 and dt 0.25 give
		// ln(1.0105) / 0.25, about 0.0419.
		double middleShortRate = Math.log(weightedDiscountFactor / currentDiscountFactor) 
				/ treeSpecs.getStepDeltaTime(currentStep);

		for (int level = upperBoundary; level >= lowerBoundary; level--)  {

			ShortRateNode thisShortRateNode = tree.searchShortRateNode(
					new NodeLocation (currentStep, level));

			// Levels are spaced the adjusted volatility apart around the middle rate.
			double shortRate = middleShortRate 
					+ level * treeSpecs.getAdjustedVolatility(currentStep);

			// Rates at or above the cap become the cap and those at or below the floor become the
			// floor; the floor test runs second, so it wins if both hold. For example, middle
			// 0.04, spacing 0.01 and level 3 give 0.07, which is cut to a cap of 0.06.
			if (middleShortRate
					+ level * treeSpecs.getAdjustedVolatility(currentStep) 
					>= treeSpecs.getShortRateCap()) {
				shortRate = treeSpecs.getShortRateCap();
			}

			if (middleShortRate 
					+ level * treeSpecs.getAdjustedVolatility(currentStep)
					<= treeSpecs.getShortRateFloor()) {
				shortRate = treeSpecs.getShortRateFloor();
			}

			thisShortRateNode.setShortRate(shortRate);
			thisShortRateNode.setDeltaTime(treeSpecs.getStepDeltaTime(currentStep));
			thisShortRateNode.setNodeTime(treeSpecs.getStepTime(currentStep));
		}

		return tree;
	}

}
