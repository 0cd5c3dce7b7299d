package com.bralador.frm.modeling.core.finance.tentative.model.interestrate;

import com.bralador.frm.modeling.core.finance.lattices.hullwhite.HullWhiteTrinomialTree;

/**
 * One Factor Model class
 *
 */
public class OneFactorModel {

    private HullWhiteTrinomialTree tree;

    /**
     * One factor model
     *
     */
    public OneFactorModel(int numberOfArguments) {

    }

}
