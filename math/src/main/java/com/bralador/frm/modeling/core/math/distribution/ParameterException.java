/*
 * Checked exception that carries only a parameter error message.
 */
package com.bralador.frm.modeling.core.math.distribution;

public class ParameterException extends Exception {

    public ParameterException(String errorMessage) {
        super(errorMessage);
    }
    
}
