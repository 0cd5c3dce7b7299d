package com.bralador.frm.modeling.core.finance.curves.volatility.parameterized;

/**
 * Placeholder for an SVI volatility surface - i.e. across a term axis and a moneyness axis of SVI
 * params.
 */
public class StochasticVolatilityInspiredSurface {
}
