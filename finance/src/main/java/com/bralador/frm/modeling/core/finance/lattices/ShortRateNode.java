package com.bralador.frm.modeling.core.finance.lattices;

import java.io.Serializable;
import java.text.DecimalFormat;

/**
 * <p>
 * A node of a short rate tree holding its rate, discount factor, prices and branching probabilities
 */
public class ShortRateNode implements Serializable {

	private double shortRate;
	private double discountFactor;
	private double cashBondPrice;
	private double optionPrice;
	private double t;
	private double dt;
	private int step;
	private int level;
	private double probabilityBranchUp;
	private double probabilityBranchMiddle;
	private double probabilityBranchDown;
	private double probabilityDerived;


	public ShortRateNode(int step, int level) {
		this.step = step;
		this.level = level;
	}



	/**
	 * get delta time to next time step
	 *
	 * @return delta time be the next time step
	 */
	public double getDeltaTime() {
		return dt;
	}


	/**
	 * set delta time to next time step
	 *
	 * @param dt time to the next time step
	 */
	public void setDeltaTime(double dt) {
		this.dt = dt;
	}



	/**
	 * gets cashbond price at current node
	 *
	 * @return cashbond price
	 */
	public double getCashBondPrice() {
		return cashBondPrice;
	}


	/**
	 * sets cashbond price at current node
	 *
	 * @param cashBondPrice cashbond price
	 */
	public void setCashBondPrice(double cashBondPrice) {
		this.cashBondPrice = cashBondPrice;
	}


	/**
	 * Gets option price at current node
	 *
	 * @return option price
	 */
	public double getOptionPrice() {
		return optionPrice;
	}


	/**
	 * sets option price at current node
	 *
	 * @param optionPrice option price
	 */
	public void setOptionPrice(double optionPrice) {
		this.optionPrice = optionPrice;
	}





	/**
	 * adds to the running discount factor
	 *
	 * @param discountFactor discount factor to add
	 */
	public void addDiscountFactor(double discountFactor) {
		// Starts from 0.0, so repeated calls sum the contributions from every parent reaching this
		// node.
		this.discountFactor += discountFactor;
	}


	/**
	 * get node time
	 *
	 * @return time
	 */
	public double getNodeTime() {
		return t;
	}


	/**
	 * set node time
	 *
	 * @param t time
	 */
	public void setNodeTime(double t) {
		this.t = t;
	}


	/**
	 * get step number
	 *  @return stepNum*
	 */
	public int getStep() {
		return step;

	}

	/**
	 * get level location
	 *
	 * @retrn levelNum*
	 */
	public int getLevel() {
		return level;

	}

	/**
	 * get node location
	 *
	 * @return location of step and level
	 */
	public NodeLocation getNodeLocation() {
		// Builds a new object on each call; compare locations with equals, not ==.
		return new NodeLocation(step, level);

	}


	/**
	 * Gets shortRate
	 *
	 * @return shortRate
	 */
	public double getShortRate() {
		return shortRate;

	}

	/**
	 * sets the short rate to the current node
	 *
	 * @param shortRate
	 */
	public void setShortRate(double shortRate) {
		this.shortRate = shortRate;

	}


	/**
	 * Gets discount factor
	 *
	 * @return discountFactor*
	 */
	public double getDiscountFactor() {
		return discountFactor;

	}

	/**
	 * sets the discount factor
	 *
	 * @param discountFactor *
	 */
	public void setDiscountFactor(double discountFactor) {
		this.discountFactor = discountFactor;

	}


	/**
	 * adds to the derived probability of the current node
	 *
	 * @param probabilityDerived
	 */
	public void addProbabilityDerived(double probabilityDerived) {
		// Accumulates like the discount factor, starting from 0.0.
		this.probabilityDerived += probabilityDerived;
	}


	/**
	 * Gets probabilityDerived
	 *
	 * @return probabilityDerived
	 */
	public double getProbabilityDerived() {
		return probabilityDerived;

	}


	/**
	 * sets the derived probability of the current node
	 *
	 * @param probabilityDerived
	 */
	public void setProbabilityDerived(double probabilityDerived) {
		this.probabilityDerived = probabilityDerived;
	}

	/**
	 * get Branch up Probability *
	 *
	 * @return up branch Probability *
	 */
	public double getProbabilityBranchUp() {
		return probabilityBranchUp;

	}

	/**
	 * sets up branch probability *
	 *
	 * @param probabilityBranchUp up branch Probability
	 */
	public void setProbabilityBranchUp(double probabilityBranchUp) {
		this.probabilityBranchUp = probabilityBranchUp;

	}


	/**
	 * get middle Branch Probability *
	 *
	 * @return  middle branch Probability *
	 */
	public double getProbabilityBranchMiddle() {
		return probabilityBranchMiddle;

	}

	/**
	 * sets middle branch probability *
	 *
	 * @param probabilityBranchMiddle middle branch Probability
	 */
	public void setProbabilityBranchMiddle(double probabilityBranchMiddle) {
		this.probabilityBranchMiddle = probabilityBranchMiddle;

	}


	/**
	 * get Branch down Probability *
	 *
	 * @return branch down branch Probability *
	 */
	public double getProbabilityBranchDown() {
		return probabilityBranchDown;

	}

	/**
	 * sets down branch probability *
	 *
	 * @param probabilityBranchDown down branch Probability
	 */
	public void setProbabilityBranchDown(double probabilityBranchDown) {
		this.probabilityBranchDown = probabilityBranchDown;

	}

	/**
	 * merges the given node into this node
	 *
	 * @param node node to be merged
	 * <p>
	 * if they are the same node, the discount factor is aggregated from both nodes
	 */
	public void mergeShortRateNode(ShortRateNode node) {
		// Only the discount factor is merged; probabilityDerived is left alone. A node at another
		// location is ignored without error.
		if ((this.getLevel() == node.getLevel()) && (this.getStep() == node.getStep())) {
			this.discountFactor += node.getDiscountFactor();
		}

	}


	@Override
	public String toString() {
		// DecimalFormat keeps at most six decimals and drops trailing zeros, e.g. 0.0312500 prints
		// as 0.03125. The separator follows the default locale.
		DecimalFormat df = new DecimalFormat("#.######");
		String string = "Short Rate Node at time of " + df.format(t);
		string += ", location of " + getNodeLocation().toString();
		string += "; shortRate = " + df.format(shortRate);
		string += "; probability weighted discountFactor = " + df.format(discountFactor);
		string += "; probability = " + df.format(probabilityDerived);
		string += "; cashBondPrice = " + df.format(cashBondPrice);
		string += "; optionPrice = " + df.format(optionPrice) + "\n";

		return string;

	}

}
