package com.bralador.frm.modeling.core.finance.tentative.process;

/**
 *     Vasicek One factor Model of Interest Rate Term Structures class
 */
public class Vasicek {

}
