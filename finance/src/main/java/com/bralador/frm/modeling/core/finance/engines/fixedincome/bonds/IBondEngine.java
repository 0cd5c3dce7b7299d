package com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds;

import com.bralador.frm.modeling.core.finance.instruments.fixedincome.bonds.IBond;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

/**
 * Interface for all bond pricing engines.
 */
public interface IBondEngine extends Serializable {

	/**
	 * Get the Duration of the IBond.
	 *
	 * @return Duration of the IBond
	 */
	double getDuration(IBond bond)
                throws NoSuchMethodException,
                InstantiationException, 
                IllegalAccessException, 
                InvocationTargetException;
	
}
