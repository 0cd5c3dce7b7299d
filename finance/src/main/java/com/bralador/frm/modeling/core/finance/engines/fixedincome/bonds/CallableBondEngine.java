/*
 * Prices a callable bond by backward induction on its Hull-White trinomial tree, solves its
 * option-adjusted spread, and measures effective duration and convexity. getDirtyPrice first
 * solves the OAS with a Brent search whose objective sets a trial OAS on the bond and reprices it,
 * stores the result on the bond, then adds accrued interest to the callable price. In the tree
 * walk every node carries two values, a straight-bond value and a call-option value; the terminal
 * step is seeded first, then each earlier step is filled from its three children. Duration and
 * convexity rebuild the bond's tree on shifted curves and put the original tree back afterwards,
 * so those calls change the bond's state while they run.
 */
package com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.curves.yieldcurve.ParYieldCurve;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.IBond;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.callablebond.CallableBond;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.callablebond.ICallableBond;
import com.bralador.frm.modeling.core.finance.lattices.BranchType;
import com.bralador.frm.modeling.core.finance.lattices.NodeLocation;
import com.bralador.frm.modeling.core.finance.lattices.ShortRateNode;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteBranching;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTreeFactory;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTrinomialTree;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.IHullWhiteTreeSpecs;
import com.bralador.frm.modeling.core.finance.util.Constants;
import com.bralador.frm.modeling.core.utils.common.primitive.pair.DoublePair;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.util.List;

import org.apache.commons.math3.analysis.UnivariateFunction;
import org.apache.commons.math3.analysis.solvers.BrentSolver;

/**
 * This class represents the pricing engine for callable bonds.
 */
public class CallableBondEngine extends VanillaBondEngine {
	
	private static final String NOT_IMPLEMENTED = "Not Implemented";
	
	@Override
	public double getDirtyPrice(IBond bond) {
	    CallableBond cBond = (CallableBond) bond;
        double oas = cBond.solveOas();
	    // The solved OAS has to be stored before pricing, because each objective evaluation sets
	    // its own trial OAS on the bond and the last trial value is left there when the solver
	    // returns.
	    cBond.setOas(oas);
	    return cBond.getCallableBondPrice() + bond.getAccruedInterest();
	}

    /**
	 * Get the Callable Bond Price from Hull-White tree.
	 *
	 * @return Bond Price
	 */
	public double getCallableBondPrice(ICallableBond callableBond) {
		HullWhiteTrinomialTree tree = callableBond.getHullWhiteTrinomialTree();
		// The tree has nodes at steps 0 through steps; the terminal step is seeded by
		// setValueOnLastTreeStep, and the loop below fills steps-1 down to 0, visiting each level
		// from the upper boundary to the lower one.
		int steps = tree.getNumberOfSteps();
		IHullWhiteTreeSpecs treeSpecs = tree.getTreeSpecs();
		// lattice points set for last step/time

		setValueOnLastTreeStep(callableBond);

		// Loop through the tree backwards
		for (int step = steps - 1; step >= 0; step--) {
			LocalDate valuationDate = treeSpecs.getStepDate(step);
			// Retrieving the upper/lower boundary of the current tree level
			for (int level = tree.getUpperBoundary(step); level >= tree.getLowerBoundary(step); level--) {

				NodeLocation currentNodeLocation = new NodeLocation(step, level);
				// A new branching object per node picks the three child locations this node links
				// to; the branch type comes from the node, the step's adjusted volatility and the
				// short-rate cap and floor, and the probabilities are then read from the node.
				HullWhiteBranching branching = new HullWhiteBranching();
                ShortRateNode tempNode = tree.searchShortRateNode(currentNodeLocation);

                BranchType branchType = HullWhiteBranching.getTrinomialBrachingMethod(tempNode,
                        tree.getTreeSpecs().getAdjustedVolatility(step),
                        tree.getTreeSpecs().getShortRateCap(),
                        tree.getTreeSpecs().getShortRateFloor());

                // Initialize the new nodes to be used for branching with node location
                branching.initializeTrinomialNodes(tempNode, branchType);
                // compute branching probabilities from centre node
                branching.addTrinomialBrachingProbabilities(
                        tree.getTreeSpecs().getMeanReversion(), tempNode.getDeltaTime());

                // branching probabilities to the children nodes
                double pd = tempNode.getProbabilityBranchDown();
                double pm = tempNode.getProbabilityBranchMiddle();
                double pu = tempNode.getProbabilityBranchUp();
				double effectiveRate = tempNode.getShortRate() + callableBond.getOas();
				// One-step discount at the node's short rate plus the OAS, e.g. rate 0.03, OAS
				// 0.01 and step length 0.5 give exp(-0.02), about 0.9802.
				double discountFactor = Math.exp(-effectiveRate * treeSpecs.getStepDeltaTime(step));

				ShortRateNode lowerNode =
                        tree.searchShortRateNode(branching.getNewLowerNode().getNodeLocation());
				ShortRateNode middleNode =
                        tree.searchShortRateNode(branching.getNewMiddleNode().getNodeLocation());
				ShortRateNode upperNode =
                        tree.searchShortRateNode(branching.getNewUpperNode().getNodeLocation());

                // Probability-weighted child values discounted one step; the option value below
                // uses the same probabilities and discount factor.
                double cashBondValue = pd * discountFactor * lowerNode.getCashBondPrice() +
                        pm * discountFactor * middleNode.getCashBondPrice() +
                        pu * discountFactor * upperNode.getCashBondPrice();

                double optionValue = pd * discountFactor * lowerNode.getOptionPrice() +
                        pm * discountFactor * middleNode.getOptionPrice() +
                        pu * discountFactor * upperNode.getOptionPrice();

                // The option is valued against the continuation bond value before this step's cash
                // flows are added on the next line, so the call is compared with the strike using
                // a bond value that excludes flows paid during the step.
                tempNode.setOptionPrice(calculateOptionPrice(callableBond, cashBondValue, optionValue, valuationDate, step));
                tempNode.setCashBondPrice(cashBondValue + calculateCashFlowValue(callableBond, tempNode));
			}
		}
		NodeLocation lastNode = new NodeLocation(0, 0);
        // Node (0,0) is the root; the issuer's call value is subtracted from the straight-bond
        // value and accrued interest is removed, which getDirtyPrice adds back.
        return tree.searchShortRateNode(lastNode).getCashBondPrice() -
                tree.searchShortRateNode(lastNode).getOptionPrice() -
                callableBond.getAccruedInterest();
	}

    /**
     * Returns the larger of holding and exercising once calls are allowed; e.g. continuation 2.5,
     * bond value 103 and strike 100 on an exercise date give max(2.5, 3) = 3.
     */
    private double calculateOptionPrice(ICallableBond callableBond, double cashBondValue, double optionValue, LocalDate valuationDate, int step) {
        IHullWhiteTreeSpecs treeSpecs = callableBond.getHullWhiteTrinomialTree().getTreeSpecs();
        // Exercise is considered only when the step date is on or after the first call date;
        // before that the option keeps its discounted continuation value, and on non-exercise
        // dates the payoff stays 0.
        if (!callableBond.getFirstCallDate().isAfter(treeSpecs.getStepDate(step))) {
            double optionPayOff = 0.0;
            if (callableBond.isExerciseDate(valuationDate)) {
                optionPayOff =
                        Math.max(cashBondValue - callableBond.getStrikePrice(valuationDate), 0.0);
            }
            return Math.max(optionValue, optionPayOff);
        } else {
            return optionValue;
        }
    }

    /**
     * get cash flow value for the tree
     *
     * @param currentNode current node in the tree
     */
    private double calculateCashFlowValue(ICallableBond callableBond, ShortRateNode currentNode) {
        IHullWhiteTreeSpecs treeSpecs = callableBond.getHullWhiteTrinomialTree().getTreeSpecs();
        double cashFlowValue = 0.0;
        // Only cash flows timed between this step and the next are collected; each is discounted
        // over the gap from the step time to its own time, e.g. step at 1.0 and coupon at 1.25
        // give 0.25, with the bond's OAS passed to the tree's discount factor.
        List<DoublePair> cashFlowList = callableBond.getCashFlows().getCashFlowsList(
                treeSpecs.getStepTime(currentNode.getStep()),
                treeSpecs.getStepTime(currentNode.getStep() + 1));
        // A null list adds nothing, so the node gets 0.
        if (cashFlowList != null) {
            for (DoublePair cf : cashFlowList) {
                double cashFlowDiscounter = callableBond.getHullWhiteTrinomialTree().getDiscountFactor(currentNode,
                        cf.getLeft() - treeSpecs.getStepTime(currentNode.getStep()), callableBond.getOas());
                cashFlowValue += cf.getRight() * cashFlowDiscounter;
            }
        }
        return cashFlowValue;
    }

	/**
	 * Assign values to the last tree step including the last coupon, interest and principal
	 * All nodes of the last tree step will have the same value
	 */
	private void setValueOnLastTreeStep(ICallableBond callableBond) {
        HullWhiteTrinomialTree tree = callableBond.getHullWhiteTrinomialTree();
        int steps = tree.getNumberOfSteps();
		// Only the amount of the final cash flow is used, not its time; the option is set to zero
		// because no call remains at the terminal step.
		double lastCashFlow = callableBond.getCashFlows().getLastCashFlow().getRight();
		for (int level = tree.getUpperBoundary(steps); level >= tree.getLowerBoundary(steps); level--) {
			NodeLocation currentNode = new NodeLocation(steps, level);
            tree.searchShortRateNode(currentNode).setCashBondPrice(lastCashFlow);
            tree.searchShortRateNode(currentNode).setOptionPrice(0.0);
		}
	}

	/**
	 * Method to solve the option adjusted spread of a bond
	 * 
	 * @return OAS of the bond
	 */
	public double solveOas(ICallableBond callableBond) {
		UnivariateFunction functor = new CallableBondFunctor(callableBond);
		BrentSolver bs = new BrentSolver();
		// Brent's method with at most 500 evaluations searches the OAS in [-1, 1]; model price
		// minus market price must change sign across that interval or the Commons Math solver
		// throws.
		return bs.solve(500, functor, -1, 1);
	}

    /**
     * Objective for the OAS search: each call sets the trial OAS on the bond, reprices it, and
     * returns model price minus market price, which is zero at the solved spread.
     */
    private class CallableBondFunctor implements UnivariateFunction {

        private ICallableBond callableBond;

        public CallableBondFunctor(ICallableBond callableBond) {
            this.callableBond = callableBond;
        }

        public double value(double oas) {
            this.callableBond.setOas(oas);
            return this.callableBond.getCallableBondPrice() - this.callableBond.getMarketPrice();
        }
    }

	@Override
	public double getDuration(IBond bond)
			throws NoSuchMethodException,
			InstantiationException,
			IllegalAccessException,
			InvocationTargetException {
		DurationConvexityPrices prices =
                getDurationConvexityPrices(bond);
		// Effective duration from a symmetric rate shift; e.g. prices 100, 101 and 99 with a slide
		// of 0.01 give 2 / (2 * 100 * 0.01) = 1.
		return (prices.getPriceWithRatesDown() - prices.getPriceWithRatesUp()) / (2 * prices.getCurrentPrice() * Constants.DURATION_CONVEXITY_RATE_SLIDE);
	}

	@Override
	public double getConvexity(IBond bond)
			throws NoSuchMethodException,
			InstantiationException,
			IllegalAccessException,
			InvocationTargetException {
		DurationConvexityPrices prices =
                getDurationConvexityPrices(bond);
		// Effective convexity from the same three prices; e.g. 100, 101.1 and 99 with a slide of
		// 0.01 give 0.1 / (2 * 100 * 0.0001) = 5.
		return (prices.getPriceWithRatesDown() + prices.getPriceWithRatesUp() - 2 * prices.getCurrentPrice()) / (2 * prices.getCurrentPrice() * Math.pow(Constants.DURATION_CONVEXITY_RATE_SLIDE, 2));
	}

    /**
     * The tree is rebuilt for each stressed curve; at the end the base curve goes back on the
     * shared tree specs and the original tree object is put back. Both stress curves come from the same base curve, not from each other.
     */
    private DurationConvexityPrices getDurationConvexityPrices(IBond bond)
            throws NoSuchMethodException,
            InstantiationException,
            IllegalAccessException,
            InvocationTargetException{
        ICallableBond cBond = (ICallableBond) bond;
        HullWhiteTrinomialTree curTree= cBond.getHullWhiteTrinomialTree();
        ParYieldCurve baseCurve = cBond.getParYieldCurve();
        // The base price is taken before any curve changes; all three prices use the bond's
        // current OAS, which is not solved again for the shifted curves.
        double curPrice = cBond.getCallableBondPrice();
        double priceWithRatesDown = 0d;
        double priceWithRatesUp = 0d;

        // Shifted curves are floored at 0.0, so a down shift stops at zero for rates below the
        // slide.
        ParYieldCurve stressRatesDownCurve = (ParYieldCurve) baseCurve.addWithFloor(-Constants.DURATION_CONVEXITY_RATE_SLIDE, 0.0);
        cBond.getHullWhiteTrinomialTree().getTreeSpecs().setParYieldCurve(stressRatesDownCurve);
        // A new tree is built from the updated specs and set on the bond because tree pricing
        // reads the tree from the bond.
        cBond.setHullWhiteTrinomialTree(HullWhiteTreeFactory.buildHullWhiteTree(
                cBond.getHullWhiteTrinomialTree().getTreeSpecs()));
        priceWithRatesDown = cBond.getCallableBondPrice();

        ParYieldCurve stressRatesUpCurve = (ParYieldCurve) baseCurve.addWithFloor(Constants.DURATION_CONVEXITY_RATE_SLIDE, 0.0d);
        cBond.getHullWhiteTrinomialTree().getTreeSpecs().setParYieldCurve(stressRatesUpCurve);
        cBond.setHullWhiteTrinomialTree(HullWhiteTreeFactory.buildHullWhiteTree(
                cBond.getHullWhiteTrinomialTree().getTreeSpecs()));
        priceWithRatesUp = cBond.getCallableBondPrice();

        // The base curve goes back on the saved tree's specs and the saved tree goes back on the
        // bond, so later pricing sees the base state; an exception thrown before this point would
        // leave a stressed tree in place.
        curTree.getTreeSpecs().setParYieldCurve(baseCurve);
        cBond.setHullWhiteTrinomialTree(curTree);
        return new DurationConvexityPrices(curPrice, priceWithRatesDown, priceWithRatesUp);
    }

    /**
     * Holds the base, rates-down and rates-up prices from one stress run for the duration and
     * convexity formulas.
     */
    private class DurationConvexityPrices {
        private double currentPrice;
        private double priceWithRatesDown;
        private double priceWithRatesUp;

        public DurationConvexityPrices(double currentPrice, double priceWithRatesDown, double priceWithRatesUp) {
            this.currentPrice = currentPrice;
            this.priceWithRatesDown = priceWithRatesDown;
            this.priceWithRatesUp = priceWithRatesUp;
        }

        public double getCurrentPrice() {
            return this.currentPrice;
        }

        public double getPriceWithRatesDown() {
            return this.priceWithRatesDown;
        }

        public double getPriceWithRatesUp() {
            return this.priceWithRatesUp;
        }
    }
}
