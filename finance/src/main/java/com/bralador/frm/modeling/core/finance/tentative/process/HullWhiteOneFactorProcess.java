package com.bralador.frm.modeling.core.finance.tentative.process;

/**
 * Hull-White One Factor Process Class
 *
 */
public class HullWhiteOneFactorProcess {

}
