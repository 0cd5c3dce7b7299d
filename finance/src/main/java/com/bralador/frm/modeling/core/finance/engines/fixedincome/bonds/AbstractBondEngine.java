package com.bralador.frm.modeling.core.finance.engines.fixedincome.bonds;

/**
 * Base class for all bond pricing engines.
 */
public abstract class AbstractBondEngine implements IBondEngine {

}
