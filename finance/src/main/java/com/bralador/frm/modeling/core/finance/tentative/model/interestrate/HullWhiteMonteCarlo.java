package com.bralador.frm.modeling.core.finance.tentative.model.interestrate;

/**
 * Hull White Monte Carlo class
 *
 */
public class HullWhiteMonteCarlo {

}
