/*
 * Declares the callable-bond contract on top of IBond: tree-based pricing, OAS storage and
 * solving, and lookups over the call schedule (first call date, strike on a date, whether a date
 * is an exercise date). Implementations such as CallableBond keep the call schedule inside the
 * tree's specs, so getters and setters for the tree and the callability list act on shared state.
 */
package com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.callablebond;

import com.bralador.frm.modeling.core.finance.instruments.Callability;
import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.IBond;
import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTrinomialTree;

import java.time.LocalDate;
import java.util.List;

public interface ICallableBond extends IBond {

	public double getCallableBondPrice();

	public List<Callability> getCallabilityList();

	public HullWhiteTrinomialTree getHullWhiteTrinomialTree();

	public void setHullWhiteTrinomialTree(HullWhiteTrinomialTree tree);

	public double getStrikePrice(LocalDate date);

	public LocalDate getFirstCallDate();

	public double getOas();

	public void setOas(double oas);

	public double solveOas();

	public void setCallabilityList(List<Callability> callabilityLIst);

	enum CallType {
		EUROPEAN, AMERICAN
	}

	public boolean isExerciseDate(LocalDate date);


}
