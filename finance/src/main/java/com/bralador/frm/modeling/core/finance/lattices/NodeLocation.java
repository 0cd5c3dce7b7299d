package com.bralador.frm.modeling.core.finance.lattices;

import java.io.Serializable;

/**
 * <p>
 * Node dimensions are step  and level. Think of location as (x,y) point.
 * <p>
 * A NodeLoction consists of
 * <li> an integer step
 * <li> an integer level
 *
 */
public class NodeLocation implements Serializable {


	private final int step;
	private final int level;

	/**
	 * Initializes a NodeLocation object.
	 *
	 * @param step
	 * @param level
	 */
	public NodeLocation(int step, int level) {
		this.step = step;
		this.level = level;
	}

	/**
	 * Gets step
	 *
	 * @return step
	 */
	public int getStep() {
		return step;
	}


	/**
	 * Gets level
	 *
	 * @return level
	 */
	public int getLevel() {
		return level;
	}


	/**
	 * The result is (41 + step) * 31 + level, e.g. (2,3) gives 43 * 31 + 3 = 1336. It stays
	 * consistent with equals, and the fields are final, so instances work as map keys.
	 */
	@Override
	public int hashCode() {

		int hash = 1;
		hash = hash * 41 + step;
		hash = hash * 31 + level;
		return hash;
	}

	@Override
	public boolean equals(Object object) {

		if (object == this) return true;
		if (!(object instanceof NodeLocation)) return false;
		NodeLocation nodeLocation = (NodeLocation) object;
		return ((nodeLocation.getStep() == this.step) && (nodeLocation.getLevel() == this.level));
	}

	@Override
	public String toString() {
		return "Node location= (" + step + "," + level + ")";

	}
}
