package com.bralador.frm.modeling.core.finance.engines.options.implieddistribution;

import com.bralador.frm.modeling.core.math.distribution.Distribution;

/**
 * Marker interface for distributions implied from option prices.
 *
 */
public interface IImpliedDistribution extends Distribution {}
