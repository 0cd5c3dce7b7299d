/*
 * Models a callable bond by delegating almost every valuation method to the CallableBondEngine,
 * passing this bond in so the engine can read its schedule, tree and fields. Only the market price
 * and the OAS are stored on the bond itself. The call schedule is not stored here: it is read from
 * and written to the Hull-White tree's specs, so replacing the tree also replaces the call
 * schedule this bond reports. The tree must be supplied at construction because the par yield
 * curve for the base class comes from it.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.callablebond;

import com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds.CallableBondEngine;
import com.bralador.frm.modeling.core.finance.instruments.Callability;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.AbstractBond;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTrinomialTree;
import com.bralador.frm.modeling.core.finance.time.ISchedule;
import com.bralador.frm.modeling.core.finance.time.calendar.ICalendar;
import com.bralador.frm.modeling.core.finance.time.calendar.USACalendar;

import java.lang.reflect.InvocationTargetException;
import java.time.LocalDate;
import java.util.List;

/**
 * Callable bond priced with a Hull-White trinomial tree through a callable bond engine.
 */
public class CallableBond extends AbstractBond implements ICallableBond {

	private static final String NOT_IMPLEMENTED = "Not Implemented";
	private double currentPrice;
	private double oas;
	private CallableBondEngine engine;
	private HullWhiteTrinomialTree tree;


	// constructor
	public CallableBond(final ISchedule schedule, final double faceValue, final double couponRate, final double redemptionValue,
	                    final double currentPrice, final double oas, final CallableBondEngine engine, final HullWhiteTrinomialTree tree) {
		// The par yield curve handed to the base class comes from the tree's specs, so a null tree
		// fails here; setHullWhiteTrinomialTree later swaps only the tree field and passes no new
		// curve to the base class.
		super(schedule, faceValue, couponRate, redemptionValue, tree.getTreeSpecs().getParYieldCurve());
		this.engine = engine;
		this.tree = tree;
		this.currentPrice = currentPrice;
		this.oas = oas;
	}

	@Override
	public double getCallableBondPrice() {
		return engine.getCallableBondPrice(this);
	}

	@Override
	public double getZSpread() {
		return engine.getZspread(this);
	}

	@Override
	public double getMarketPrice() {
		return currentPrice;
	}

	@Override
	public double getCleanPrice() {
		return engine.getCleanPrice(this);
	}

	@Override
	public double getDirtyPrice() {
		return engine.getDirtyPrice(this);
	}

	@Override
	public double getOas() {
		return oas;
	}

	@Override
	public double solveOas() {
		return engine.solveOas(this);
	}

	@Override
	public double getYield() {
		return engine.getYield(this);
	}

	@Override
	public double getYTM() {
		return engine.getYTM(this);
	}

	@Override
	public double getDuration() throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
		return engine.getDuration(this);
	}

	@Override
	public double getConvexity() throws NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException {
		return engine.getConvexity(this);
	}

	@Override
	public List<Callability> getCallabilityList() {
		return tree.getTreeSpecs().getCallabilityList();
	}

	//return the first callable date
	@Override
	public LocalDate getFirstCallDate() {
		// Takes the start of element 0, so the list is expected to be ordered with the earliest
		// period first; an empty list throws IndexOutOfBoundsException from get(0).
		LocalDate firstCallDate = tree.getTreeSpecs().getCallabilityList().get(0).getCallPeriod().getPeriodStart();
		// The adjustment uses the US government bond calendar with modified following, not the
		// bond schedule's calendar and roll convention that isExerciseDate uses.
		USACalendar calendar = new USACalendar(USACalendar.Market.GOVERNMENTBOND);
		return calendar.getAdjustedDate(firstCallDate, ICalendar.DateRollConvention.MODIFIED_FOLLOWING);
	}

	@Override
	public double getStrikePrice(LocalDate date) {
		LocalDate firstCallDate = getFirstCallDate();
		double strikePrice = 0.0;

		// Compared against the adjusted first call date, so a date equal to it passes even if the
		// raw period start differs.
		if (date.isBefore(firstCallDate)) {
			throw new IllegalArgumentException("The bond is not callable yet on this date");
		}

		// Loop through all callabilities
		for (Callability callability : tree.getTreeSpecs().getCallabilityList()) {
			// Both period ends are inclusive and the first matching callability wins, so
			// overlapping periods resolve to the earlier entry in the list.
			if (((date.isAfter(callability.getCallPeriod().getPeriodStart())) || (date.isEqual(callability.getCallPeriod().getPeriodStart()))) && ((date.isBefore(callability.getCallPeriod().getPeriodEnd())) || (date.isEqual(callability.getCallPeriod().getPeriodEnd())))) {
				strikePrice = callability.getStrikePrice();
				break;
			}
		}
		// 0.0 marks "no period matched", so a date in a gap between periods also gets this
		// message, as does a matched period whose strike is exactly 0.0.
		if (strikePrice == 0.0) {
			throw new IllegalArgumentException("The given date is after the last callable date of the bond");
		}

		return strikePrice;
	}

	@Override
	public HullWhiteTrinomialTree getHullWhiteTrinomialTree() {
		return tree;
	}

	@Override
	public void setHullWhiteTrinomialTree(HullWhiteTrinomialTree tree) {
		this.tree = tree;

	}

	@Override
	public void setOas(double oas) {
		this.oas = oas;

	}

	@Override
	public void	setCallabilityList(List<Callability> callabilityList){
				// Writes into the specs object shared with the tree, so anything else holding
				// those specs sees the new list; the list is stored as given, without calendar
				// adjustment.
				tree.getTreeSpecs().setCallabilityList(callabilityList);
	}

	@Override
	public boolean isExerciseDate(LocalDate date) {
		for (Callability tempCallability : tree.getTreeSpecs().getCallabilityList()) {
			// Both sides are adjusted with the bond schedule's calendar and roll convention, so
			// two raw dates that roll to the same business day match; only each period's event
			// date is tested, not its start-to-end range.
			if (schedule.getCalendar().getAdjustedDate(date, schedule.getDateRollConvention()).equals(
					schedule.getCalendar().getAdjustedDate(tempCallability.getCallPeriod().getEventDate(), schedule.getDateRollConvention()))) {
				return true;
			}
		}
		return false;
	}

	@Override
	public String toString() {
			String treeString = "Callable bond with\n";
			treeString += "; current price = " + currentPrice + "\n";
			treeString += "; OAS = " + oas + "\n";
			// The callability list is printed through the list's own toString, not as a count.
			treeString += "; callable since " + getFirstCallDate() + " and with " + tree.getTreeSpecs().getCallabilityList() + " call periods (strikes )\n";
			return treeString;

	}

	@Override
	public double getSpreadOverTreasury() {
		// Runs a full OAS solve through the engine on every call rather than returning the stored
		// oas field.
		return solveOas();
	}
}
