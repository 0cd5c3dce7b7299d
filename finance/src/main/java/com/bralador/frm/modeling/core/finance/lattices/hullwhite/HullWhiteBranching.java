/*
 * Branches one parent node of a Hull-White trinomial tree into three children on the next step.
 * trinomialBranching first picks the branch type by testing whether a move of one level spacing up
 * or down stays inside the cap and floor. It then creates the three child nodes, sets the up,
 * middle and down probabilities on the parent, and adds the parent's discounted,
 * probability-weighted value to each child. The parent, the three children and the branch type are
 * held as fields between these steps, so they must run in that order; the wrapper does this. The
 * children are new objects on each call, and ShortRateNode.mergeShortRateNode can sum the discount
 * factors of children that share a location.
 */
package com.bralador.frm.modeling.core.finance.lattices.hullwhite;

import com.bralador.frm.modeling.core.finance.lattices.BranchType;
import com.bralador.frm.modeling.core.finance.lattices.ShortRateNode;

import java.io.Serializable;

/**
 * This is a class that handles the calculation of the branching probabilities and child discount factors for a given node.
 */
public class HullWhiteBranching implements Serializable {

	private ShortRateNode currentShortRateNode;
	private ShortRateNode newUpperShortRateNode;
	private ShortRateNode newLowerShortRateNode;
	private ShortRateNode newMiddleShortRateNode;
	BranchType branchType;

	public void initializeTrinomialNodes(ShortRateNode nodeToBranch, BranchType branchType) {
		this.currentShortRateNode = nodeToBranch;
		this.branchType = branchType;

		int nodeSerialNumber = 0;

		// Picks the centre level k of the three children for parent level j: middle gives k = j,
		// lower gives k = j + 1, upper gives k = j − 1; for j = 3 with upper branching the
		// children sit at levels 3, 2 and 1.
		switch (this.branchType) {
			case MIDDLE_BRANCH:
				nodeSerialNumber = nodeToBranch.getLevel();
				break;
			case LOWER_BRANCH:
				nodeSerialNumber = nodeToBranch.getLevel() + 1;
				break;
			case UPPER_BRANCH:
				nodeSerialNumber = nodeToBranch.getLevel() - 1;
				break;
			// Unreachable for the three enum values; if reached, the children would be centred on
			// level 0.
			default:
				break;
		}
		/*
		 *  initialize the 3 nodes
		 *  u = +1; m = 0; l = -1
		 */

		newUpperShortRateNode = new ShortRateNode(nodeToBranch.getStep() + 1, nodeSerialNumber + 1);
		// Children go to step + 1 at levels k + 1, k and k − 1, and start with a zero discount
		// factor.
		newMiddleShortRateNode = new ShortRateNode(nodeToBranch.getStep() + 1, nodeSerialNumber);
		newLowerShortRateNode = new ShortRateNode(nodeToBranch.getStep() + 1, nodeSerialNumber - 1);

	}

	/*
	 *  think of nodeToBranch as a tuple (i,j)
	 */
	public static BranchType getTrinomialBrachingMethod(ShortRateNode nodeToBranch, double dr, double cap, double floor) {
		double shortRate = nodeToBranch.getShortRate();
		BranchType nodeToBranchType;
		// moving up or down stays within [floor, cap]
		if ((shortRate + dr <= cap) && (shortRate - dr >= floor)) {
			nodeToBranchType = BranchType.MIDDLE_BRANCH;
		}
		// moving up would exceed the cap
		else if (shortRate + dr > cap) {
			nodeToBranchType = BranchType.UPPER_BRANCH;
		}
		// moving down would go below the floor
		else {
			nodeToBranchType = BranchType.LOWER_BRANCH;
		}


		return nodeToBranchType;
	}

	//calculate branching probabilities and transition probabilities on the node pair
	// Note PL+PM+PU = 1
	public void addTrinomialBrachingProbabilities(double meanReversionSpeed, double dt) {
		double upperProbability = 0;
		double middleProbability = 0;
		double lowerProbability = 0;

		// With x = meanReversionSpeed × dt × parent level, each case's three probabilities sum to
		// 1 for any x; for middle branching with speed 0.1, dt 0.25 and level 2, x = 0.05 gives up
		// 0.14292, middle 0.66417 and down 0.19292.
		switch (branchType) {

			case MIDDLE_BRANCH:
				// middle branch probabilities
				upperProbability = (1.0 / 6.0) + ((Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2) - meanReversionSpeed * dt * (currentShortRateNode.getLevel())) / 2);
				middleProbability = (2.0 / 3.0) - (Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2));
				lowerProbability = (1.0 / 6.0) + ((Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2) + meanReversionSpeed * dt * (currentShortRateNode.getLevel())) / 2);

				break;

			case LOWER_BRANCH:
				//  lower branch Probability
				upperProbability = (1.0 / 6.0) + ((Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2) + meanReversionSpeed * dt * (currentShortRateNode.getLevel())) / 2);
				// In this case the middle term is −1/3 − x² − 2x; x = −0.2 gives up 0.0867, middle
				// 0.0267 and down 0.8867, and the down weight goes to the parent's own level
				// because the children are shifted one level up.
				middleProbability = (-1.0 / 3.0) - (Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2)) - (2 * (meanReversionSpeed * dt * (currentShortRateNode.getLevel())));
				lowerProbability = (7.0 / 6.0) + ((Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2) + 3 * (meanReversionSpeed * dt * (currentShortRateNode.getLevel()))) / 2);
				break;

			case UPPER_BRANCH:
				// upper branch Probability
				upperProbability = (7.0 / 6.0) + ((Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2) - 3 * (meanReversionSpeed * dt * (currentShortRateNode.getLevel()))) / 2);
				// Mirror of the lower case with the sign of x reversed; here the up weight goes to
				// the parent's own level because the children are shifted one level down.
				middleProbability = (-1.0 / 3.0) - (Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2)) + (2 * (meanReversionSpeed * dt * (currentShortRateNode.getLevel())));
				lowerProbability = (1.0 / 6.0) + ((Math.pow(meanReversionSpeed * dt * (currentShortRateNode.getLevel()), 2) - meanReversionSpeed * dt * (currentShortRateNode.getLevel())) / 2);
				break;

			default:
				break;
		}

		// Probabilities are stored on the parent node, where addTrinomialDiscountFactors reads
		// them back.
		currentShortRateNode.setProbabilityBranchUp(upperProbability);
		currentShortRateNode.setProbabilityBranchMiddle(middleProbability);
		currentShortRateNode.setProbabilityBranchDown(lowerProbability);


	}


	//cumulate discount factors at child nodes for each (1,u) (0,m) (-l,d) nodes
	public void addTrinomialDiscountFactors(double dt) {
		double pUpper = currentShortRateNode.getProbabilityBranchUp();
		double pMiddle = currentShortRateNode.getProbabilityBranchMiddle();
		double pLower = currentShortRateNode.getProbabilityBranchDown();
		double currentDiscountFactor = currentShortRateNode.getDiscountFactor();
		double currentShortRate = currentShortRateNode.getShortRate();

		// discount factors to the children nodes
		double upperDiscountFactor = currentDiscountFactor * pUpper * Math.exp(-currentShortRate * dt);
		double lowerDiscountFactor = currentDiscountFactor * pLower * Math.exp(-currentShortRate * dt);
		double middleDiscountFactor = currentDiscountFactor * pMiddle * Math.exp(-currentShortRate * dt);

		// add the discount factors to the children nodes
		newUpperShortRateNode.addDiscountFactor(upperDiscountFactor);
		newLowerShortRateNode.addDiscountFactor(lowerDiscountFactor);
		newMiddleShortRateNode.addDiscountFactor(middleDiscountFactor);

	}


	// wrap all the calculation under one method
	public void trinomialBranching(ShortRateNode nodeToBranch, double cap, double floor, double dr, double meanReversionSpeed, double dt) {

		// The branch type is set here and set again to the same value inside
		// initializeTrinomialNodes.
		this.branchType = getTrinomialBrachingMethod(nodeToBranch, dr, cap, floor);

		initializeTrinomialNodes(nodeToBranch, branchType);
		addTrinomialBrachingProbabilities(meanReversionSpeed, dt);
		addTrinomialDiscountFactors(dt);
	}



	// get the node on the next step

	public ShortRateNode getNewUpperNode() {
		return newUpperShortRateNode;
	}

	public ShortRateNode getNewMiddleNode() {
		return newMiddleShortRateNode;
	}

	public ShortRateNode getNewLowerNode() {
		return newLowerShortRateNode;
	}

	public ShortRateNode getBranchingNode() {
		return currentShortRateNode;
	}


	@Override
	public String toString() {
		String string = "Branching from " + this.currentShortRateNode.toString();
		// Requires a prior branching call, since the parent node and branch type are null until
		// then.
		string += "; with branching type of " + this.branchType.toString() + "\n";

		return string;
	}
}
